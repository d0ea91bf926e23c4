/*
 * Builds the mortar sprite from a 4 by 4 sheet loaded through the inherited prepareBitmap, turning
 * rows 2 and 3 each into a four-frame attack clip and a one-frame static clip. It then attaches
 * one movement state and lets the sprite leave the screen bounds.
 */
package info.lanmelor.sprite.maker;

import android.content.Context;
import android.graphics.Bitmap;

import info.lanmelor.common.IContextClass;
import info.lanmelor.common.Point;
import info.lanmelor.customview1.R;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.SpriteMinenWerfer;
import info.lanmelor.sprite.manager.SpriteManager;
import info.lanmelor.sprite.state.BaseStateSprite;
import info.lanmelor.sprite.state.MoveDickeBerthaStateSprite;

import java.util.ArrayList;
import java.util.Vector;

public class SpriteMakerEvilDickeBertha extends BaseSpriteMaker 
	implements IContextClass, 
				ISpriteMaker
{

	private static final int SINGLE_RESOURCE_FILE = 1;
	
	public SpriteMakerEvilDickeBertha(Context context) {
		// initialize
		super(context);
	}

	@Override
	public Sprite makeSprite() {
		
		// create sprite
		Sprite __spr = new SpriteMinenWerfer();

		int REFELEMENTS_SHEETS = 4;
		int REFELEMENTS_SHEETS1 = 4;

		// load sprite Bitmap
		Bitmap bmp = super.prepareBitmap(R.drawable.mortar25_128
									  , REFELEMENTS_SHEETS
									  , REFELEMENTS_SHEETS1
									  , new Point[1]
									  , new Point[0]);
				
		// only rows 2 and 3 are used
		for (int j = 2; j < REFELEMENTS_SHEETS1; j++) {
			int index = 0;
			
			Vector<Object> __vec     = new Vector<Object>();   
			Vector<Object> __vecStatic = new Vector<Object>();
			
			for (int i = 0; i < REFELEMENTS_SHEETS; i++) {
				// The index returned by each addBitmap call is passed to the next one, starting
				// from 0 for each row.
				index = super.addBitmap(bmp,i,j,index,__vec);
				
				// For static sprites, stub 
				if ( i == 0) {
					// Column 0 is also copied at index 0 into the static vector, giving a
					// single-frame pose.
					super.addBitmap(bmp,i,j,0,__vecStatic);
				}
			}
			
			// hard-coded sprite sheet, pick the clip
			switch (j) {
			// Row 2 supplies "left", the card, and both "attack_left" and "attack_up"; row 3
			// supplies the right-facing pair.
			case 2:
				__spr.put("left", __vecStatic);
				__spr.put("card", __vecStatic);
				__spr.put("attack_left", __vec);
				__spr.put("attack_up", __vec);
				break;
			case 3:
				__spr.put("right", __vecStatic);
				__spr.put("attack_right", __vec);
				break;
			}
		}
		
		__spr.SetCurrentClip("right");
		
		__spr.setFrameMult(SpriteManager.FRAME_SUB4X);
		
		// movement state
		boolean bSpamTroop = true;
		// bSpamTroop is fixed to true just above, so this block always runs.
		if (bSpamTroop) {
			
			// add state1
			__spr.set__lstState(new ArrayList<>() );
			
			final int START_FRAME			= SpriteManager.GRENADE_EXPLOSION_N_FRAMES;
			
			// move	
			BaseStateSprite stateMove = new MoveDickeBerthaStateSprite();
			stateMove.setFrameStatus(START_FRAME);
			__spr.get__lstState().add(stateMove);
			
		}
		
		// not bounded to the screen
		__spr.screenBounds = false;

		return __spr;
	}
	
}
