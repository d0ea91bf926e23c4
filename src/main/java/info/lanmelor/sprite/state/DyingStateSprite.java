/*
 * Waits out the dying countdown, then shows the dead_end clip and moves the sprite to the dead
 * state.
 */
package info.lanmelor.sprite.state;

import info.lanmelor.sprite.Sprite;

public class DyingStateSprite extends BaseStateSprite implements IStateSprite {
	@Override
	public void doAction(Sprite context) {
		super.doAction(context);
		
		IStateSprite state = context.getState();
		
		if (state instanceof NormalStateSprite) {
			context.SetCurrentClip("dead_end");
			
			context.setState(new DeadStateSprite());
		}
	}
}
