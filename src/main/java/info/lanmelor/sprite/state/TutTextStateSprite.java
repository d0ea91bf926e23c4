/*
 * After super.doAction, a sprite whose state is a NormalStateSprite gets its clip set to "blank",
 * and its state stays unchanged.
 */
package info.lanmelor.sprite.state;

import info.lanmelor.sprite.Sprite;

public class TutTextStateSprite extends BaseStateSprite implements IStateSprite {

	@Override
	public void doAction(Sprite context) {
		super.doAction(context);
		IStateSprite state = context.getState();
		if (state instanceof NormalStateSprite) {
			context.SetCurrentClip("blank");
		}
	}

}
