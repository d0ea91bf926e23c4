/*
 * First leg of a grenade chain; pops the middle leg's length when its countdown ends.
 */
package info.lanmelor.sprite.state;

import info.lanmelor.sprite.Sprite;

public class BulletGrenadeStartStateSprite extends BaseStateSprite implements IStateSprite {
	@Override
	public void doAction(Sprite context) {
		super.doAction(context);
		
		IStateSprite state = context.getState();
		
		if (state instanceof NormalStateSprite) {
			int frameMiddle = this.getFrameStatusStack();
			if (frameMiddle > 0){
				// Built after the pop, so the middle state's copy holds only the entries still
				// below it.
				BaseStateSprite stateSpriteMiddleGrenade = new BulletGrenadeMiddleStateSprite(this);
				stateSpriteMiddleGrenade.setFrameStatus(frameMiddle);
				
				context.setState(stateSpriteMiddleGrenade);
			}
		}
	}
}
