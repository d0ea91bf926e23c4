/*
 * Plain bullet: once the inherited countdown swaps it to normal, the sprite goes straight to the
 * dead state.
 */
package info.lanmelor.sprite.state;

import info.lanmelor.sprite.Sprite;

public class BulletStateSprite extends BaseStateSprite implements IStateSprite {
	@Override
	public void doAction(Sprite context) {
		super.doAction(context);
		
		IStateSprite state = context.getState();
		
		if (state instanceof NormalStateSprite)
			context.setState(new DeadStateSprite());
	}
}
