/*
 * One-shot timed state: after super.doAction, a sprite whose state is a NormalStateSprite is
 * switched to DeadStateSprite.
 */
package info.lanmelor.sprite.state;

import info.lanmelor.sprite.Sprite;

public class TutArrowUpStateSprite extends BaseStateSprite implements
		IStateSprite {

	@Override
	public void doAction(Sprite context) {
		super.doAction(context);
		IStateSprite state = context.getState();
		if (state instanceof NormalStateSprite) {
			context.setState(new DeadStateSprite());
		}
	}
}
