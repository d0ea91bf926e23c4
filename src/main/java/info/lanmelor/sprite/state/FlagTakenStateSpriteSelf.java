/*
 * After super.doAction, a sprite whose state is then a NormalStateSprite is switched to its
 * "bullet" clip, and its state is left unchanged.
 */
package info.lanmelor.sprite.state;

import info.lanmelor.sprite.Sprite;

public class FlagTakenStateSpriteSelf extends BaseStateSprite implements
		IStateSprite {

	@Override
	public void doAction(Sprite context) {
		super.doAction(context);
		IStateSprite state = context.getState();

		if (state instanceof NormalStateSprite) {

			context.SetCurrentClip("bullet");

		} // endif
	}

}
