/*
 * Last leg of a mine chain: when its countdown ends it plays the bomb-falling sound, zeroes the
 * orientation, and switches to the explosion clip and a BulletFlameExplosionStateSprite. It also
 * puts back the background offset that the middle leg shifted, when a sprite adder is present.
 */
package info.lanmelor.sprite.state;

import info.lanmelor.common.Pointf;
import info.lanmelor.game.GameManager;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.manager.SpriteManager;

public class BulletMineEndStateSprite extends BaseStateSprite implements IStateSprite {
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
	        
	        //reset background position
	        if (context.get_spriteAdder() != null) 
	        	context.get_spriteAdder().resetOffsetBackground();
		}
	}
}
