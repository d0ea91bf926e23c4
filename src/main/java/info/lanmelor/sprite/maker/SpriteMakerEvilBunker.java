/*
 * Builds the enemy bunker sprite from the same 2 by 2 bunker image as the friendly bunker, but
 * binds clips from the bottom row instead of the top. It then marks the sprite static, sets a
 * frame multiplier, and installs a fresh state list holding one fire state whose frame status
 * starts at the grenade explosion frame count.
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
import info.lanmelor.sprite.state.BaseStateSprite;
import info.lanmelor.sprite.state.FireRandomTroopStateSprite;

import java.util.ArrayList;
import java.util.Vector;

public class SpriteMakerEvilBunker extends BaseSpriteMaker 
	implements IContextClass, 
				ISpriteMaker
{

	private static final int SINGLE_RESOURCE_FILE = 1;
	
	public SpriteMakerEvilBunker(Context context) {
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
		
		// Cells are half the bitmap each way, using integer division. For a 128 by 128 image, cell
		// (i=1, j=1) is the 64 by 64 square at x=64, y=64, which feeds the "left" clip.
		int spriteWidth = bmp.getWidth() / REFELEMENTS_SHEETS;
		int spriteHeight = bmp.getHeight() / REFELEMENTS_SHEETS;
				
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
				// One drawable instance is shared by the animated and static vectors.
				__vecStatic.add(0,__sprite);
				
				// Sprite.static images (non-animation), second row only
				if ( j == 1 ) {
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
		
		// 0F. sprite frame delay
		__spr.setFrameMult(SpriteManager.FRAME_SUB4X);
		
		// add state1
		__spr.set__lstState(new ArrayList<>() );
		
		// The state's starting frame status reuses SpriteManager.GRENADE_EXPLOSION_N_FRAMES.
		final int START_FRAME			= SpriteManager.GRENADE_EXPLOSION_N_FRAMES;
		
		// fire state
		BaseStateSprite stateMove = new FireRandomTroopStateSprite();
		stateMove.setFrameStatus(START_FRAME);
		// Adds to the list installed just above, so that call must come first.
		__spr.get__lstState().add(stateMove);

		return __spr;
	}
	
}
