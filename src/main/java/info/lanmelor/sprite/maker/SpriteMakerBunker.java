/*
 * Builds the bunker machine-gun sprite by cutting the bunker image into a 2 by 2 grid of equal
 * cells and binding single-frame clips from the top row to direction and attack names. The sprite
 * is then made static, given a card image through the inherited addBitmap helper and the matching
 * card resource id, and a frame multiplier.
 */
package info.lanmelor.sprite.maker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import info.lanmelor.common.IContextClass;
import info.lanmelor.customview1.R;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.SpriteMachineGun;
import info.lanmelor.sprite.maker.helper.HelperDrawable;
import info.lanmelor.sprite.manager.SpriteManager;

import java.util.Vector;

public class SpriteMakerBunker extends BaseSpriteMaker 
	implements IContextClass, 
				ISpriteMaker
{

	private static final int SINGLE_RESOURCE_FILE = 1;
	
	public SpriteMakerBunker(Context context) {
		// initialize
		super(context);
	}
	
	@Override
	public Sprite makeSprite() {
		
		// create sprite
		Sprite __spr = new SpriteMachineGun();
		
		// get sheet drawable
		Drawable __drawable = getResources().getDrawable(R.drawable.bunker);

		Bitmap bmp = HelperDrawable.drawableToBitmap(__drawable);
		
		// 2 x 2 sprite sheet
		int REFELEMENTS_SHEETS = 2;
		
		// Integer division: a 129-pixel-wide image gives 64-pixel cells, so the last pixel column
		// is never sampled and every cell rectangle stays inside the bitmap, as createBitmap
		// requires.
		int spriteWidth = bmp.getWidth() / REFELEMENTS_SHEETS;
		int spriteHeight = bmp.getHeight() / REFELEMENTS_SHEETS;
				
		// Math.min(4, 2) is 2, so rows 0 and 1 are visited.
		for (int j = 0; j < Math.min(4,REFELEMENTS_SHEETS); j++) {
			int i = 0;
			for (i = 0; i < REFELEMENTS_SHEETS; i++) {
				
				Vector<Object> __vec = new Vector<Object>();
				Vector<Object> __vecStatic = new Vector<Object>();
				
				Bitmap sprite = Bitmap.createBitmap(bmp, spriteWidth * i, 
						spriteHeight * j, 
						spriteWidth, 
						spriteHeight);
	
				Drawable __sprite = new BitmapDrawable(
						getResources()
						, sprite);
					
				// add drawable, each vector holds a single frame
				__vec.add(0,__sprite);
				// Both vectors hold the same drawable instance, so bounds or state set through one
				// clip show in the other.
				__vecStatic.add(0,__sprite);
				
				// Sprite.static images (non-animation), first row only
				if ( j == 0 ) {
					switch (i) {
					case 0:
						__spr.put("right", __vecStatic); // no animation
						__spr.put("attack_right", __vec);
						__spr.put("attack_up", __vec);
						break;
					case 1:
						__spr.put("left",__vecStatic); // no animation
						__spr.put("attack_left", __vec);
						break;
					}
				}
			}
		}
		
		__spr.SetCurrentClip("right");
		
		// do static
		__spr.setStatic(true);
		
	   // 0D. card drawable... init sprite
		addBitmap(R.drawable.card_machine_mk,"card",__spr);
		// Keep this id equal to the resource loaded under "card" just above.
		__spr.setIdCardResource(R.drawable.card_machine_mk);
		
		// 0F. sprite frame delay
		__spr.setFrameMult(SpriteManager.FRAME_SUB4X);

		return __spr;
	}
}
