/*
 * Closed chest: when its countdown ends the orientation is zeroed and the closed clip shows. With
 * auto-open off, the chest stays normal with no pending increments. With auto-open on, it moves to
 * ChestOpenStateSprite on the bullet clip and credits the default coffer gold through the gold
 * increment, if one is set.
 */
package info.lanmelor.sprite.state;

import info.lanmelor.common.Pointf;
import info.lanmelor.game.GameManager;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.manager.SpriteManager;

public class ChestStateSprite extends BaseStateSprite implements IStateSprite {
	@Override
	public void doAction(Sprite context) {
		super.doAction(context);
		
		IStateSprite state = context.getState();
		
		if (state instanceof NormalStateSprite) {
			
			context.SetOrientation(new Pointf(0.0, 0.0));
			context.SetCurrentClip("closed");
			
			if (!GameManager.AUTO_OPEN_GOLD_CHEST) {
				context.setState(new NormalStateSprite(null));
			} else {
				int frameExplosion = SpriteManager.GRENADE_EXPLOSION_N_FRAMES;
				
		        //switch to chest opening state
		        BaseStateSprite stateSprite = new ChestOpenStateSprite();
		        stateSprite.setFrameStatus(frameExplosion);
		        
				context.SetCurrentClip("bullet");
		        context.setState(stateSprite);
		        
		        if (context.get__incGold() != null) {
		        	context.get__incGold().apply(GameManager.COFFER_DEFAULT_GOLD_COINS);
		        } 
			}
		}
	}
}
