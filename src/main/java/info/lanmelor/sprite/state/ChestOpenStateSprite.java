/*
 * Opening chest: when its countdown ends, the chest's next sprite (the text) gets a
 * BulletStateSprite and a vertical orientation. The text's own next sprite (the coin) is fired
 * with a flipping-coin state, and the chest itself goes dead.
 */
package info.lanmelor.sprite.state;

import android.graphics.Rect;

import info.lanmelor.common.Point;
import info.lanmelor.common.Pointf;
import info.lanmelor.customview1.MainGameView;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.manager.SpriteManager;
import info.lanmelor.sprite.physical.PhysicalHelper;

public class ChestOpenStateSprite extends BaseStateSprite implements IStateSprite {
	@Override
	public void doAction(Sprite context) {
		super.doAction(context);
		
		IStateSprite state = context.getState();
		
		if (state instanceof NormalStateSprite) {
			
			Sprite sprText = context.getNextSprite();
			if (sprText != null) {
				
				sprText.SetCurrentClip("no_background");
				
				BaseStateSprite stateSprite = new BulletStateSprite();
		        // The text lives for GRENADE_EXPLOSION_N_FRAMES ticks before it dies.
		        stateSprite.setFrameStatus(SpriteManager.GRENADE_EXPLOSION_N_FRAMES);
		        sprText.setState(stateSprite);

		        //move the text sprite
		 		Pointf orient = new Pointf(0.0, PhysicalHelper.VT_TO_ENEMY.y*1.0F*SpriteManager.GAS_SPEED);
		 		sprText.SetOrientation(orient);
		 		
		 		Sprite sprCoin = sprText.getNextSprite();
		 		if (sprCoin != null) {
		 			
		 			Rect frameRect = MainGameView.getFrameRect();

				 	//send the coin to the top-right corner
		        	BaseStateSprite stateSpriteCoin = new FlippingCoinStateSprite();
		        	// frameRect.right and frameRect.top give the frame's top-right corner; the
		        	// coin travels there at BULLET_SPEED.
		        	PhysicalHelper.FireBullet(new Point(frameRect.right, frameRect.top), 
		        			SpriteManager.BULLET_SPEED, sprCoin, stateSpriteCoin);
		 		}
			}
			
			context.setState(new DeadStateSprite());
		}
	}
}
