/*
 * Flame bullet in flight: when its countdown ends it plays the flame-burst sound, zeroes its
 * orientation, and switches to the explosion clip and a BulletFlameExplosionStateSprite.
 */
package info.lanmelor.sprite.state;

import info.lanmelor.common.Pointf;
import info.lanmelor.game.GameManager;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.manager.SpriteManager;

public class BulletFlameStateSprite extends BaseStateSprite implements IStateSprite {
	@Override
	public void doAction(Sprite context) {
		super.doAction(context);
		
		IStateSprite state = context.getState();
		
		if (state instanceof NormalStateSprite) {
			
			int frameExplosion = SpriteManager.GRENADE_EXPLOSION_N_FRAMES;
			
			SpriteManager.mSoundManager.playSoundForGameEvent(GameManager.GameEvent.FlameBurst);

			context.SetOrientation(new Pointf(0.0, 0.0));
			
	        //switch to explosion state
	        BaseStateSprite stateSprite = new BulletFlameExplosionStateSprite();
	        // The explosion lasts GRENADE_EXPLOSION_N_FRAMES ticks and then ends in the dead
	        // state.
	        stateSprite.setFrameStatus(frameExplosion);
	        
			context.SetCurrentClip("explosion");
	        context.setState(stateSprite);
		}
	}
}
