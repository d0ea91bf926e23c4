/*
 * Explosion phase: once the inherited countdown swaps the context to normal, the sprite goes
 * straight to a dead state.
 */
package info.lanmelor.sprite.state;

import info.lanmelor.sprite.Sprite;

public class BulletFlameExplosionStateSprite extends BaseStateSprite implements IStateSprite {
	
	@Override
	public void doAction(Sprite context) {
		super.doAction(context);
		
		IStateSprite state = context.getState();
		
		if (state instanceof NormalStateSprite)
			context.setState(new DeadStateSprite());
	}
}
