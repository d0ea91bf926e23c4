/*
 * Grenade in flight: when its countdown ends it plays the grenade explosion sound and zeroes its
 * orientation. It then moves to the explosion clip and a BulletFlameExplosionStateSprite lasting
 * GRENADE_EXPLOSION_N_FRAMES ticks, after which the sprite is dead.
 */
package info.lanmelor.sprite.state;

import info.lanmelor.common.Pointf;
import info.lanmelor.game.GameManager;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.manager.SpriteManager;

public class BulletGrenadeStateSprite extends BaseStateSprite implements IStateSprite {
	@Override
	public void doAction(Sprite context) {
		super.doAction(context);
		
		IStateSprite state = context.getState();
		
		if (state instanceof NormalStateSprite) {
			
			int frameExplosion = SpriteManager.GRENADE_EXPLOSION_N_FRAMES;
			
			SpriteManager.mSoundManager.playSoundForGameEvent(GameManager.GameEvent.GrenadeExplosion);

			context.SetOrientation(new Pointf(0.0, 0.0));
			
	        //switch to explosion state
	        BaseStateSprite stateSprite = new BulletFlameExplosionStateSprite();
	        stateSprite.setFrameStatus(frameExplosion);
	        
			context.SetCurrentClip("explosion");
	        context.setState(stateSprite);
		}
	}
}
