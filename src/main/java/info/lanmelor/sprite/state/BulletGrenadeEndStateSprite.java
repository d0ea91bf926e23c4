/*
 * Last leg of a grenade chain: when the end countdown runs out it plays the bomb-falling sound,
 * zeroes the orientation, and hands over to the explosion clip and a
 * BulletFlameExplosionStateSprite. That state later leaves the sprite dead.
 */
package info.lanmelor.sprite.state;

import info.lanmelor.common.Pointf;
import info.lanmelor.game.GameManager;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.manager.SpriteManager;

public class BulletGrenadeEndStateSprite extends BaseStateSprite implements IStateSprite {
	@Override
	public void doAction(Sprite context) {
		super.doAction(context);
		
		IStateSprite state = context.getState();
		
		if (state instanceof NormalStateSprite) {
			
			int frameExplosion = SpriteManager.GRENADE_EXPLOSION_N_FRAMES;
			
			SpriteManager.mSoundManager.playSoundForGameEvent(GameManager.GameEvent.BombFalling);

			context.SetOrientation(new Pointf(0.0, 0.0));
			
	        //switch to explosion state
	        BaseStateSprite stateSprite = new BulletFlameExplosionStateSprite();
	        stateSprite.setFrameStatus(frameExplosion);
	        
			context.SetCurrentClip("explosion");
	        context.setState(stateSprite);
		}
	}
}
