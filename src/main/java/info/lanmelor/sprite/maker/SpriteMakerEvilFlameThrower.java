package info.lanmelor.sprite.maker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import info.lanmelor.common.IContextClass;
import info.lanmelor.common.Point;
import info.lanmelor.customview1.R;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.manager.SpriteManager;

import java.util.Vector;

public class SpriteMakerEvilFlameThrower extends BaseSpriteMaker 
	implements IContextClass,
				ISpriteMaker
{

	private static final int SINGLE_RESOURCE_FILE = 1;
	
	public SpriteMakerEvilFlameThrower(Context context) {
		// initialize
		super(context);
	}

	@Override
	public Sprite makeSprite() {
		
		// create sprite
		Sprite __spr = new Sprite();
		
		int REFELEMENTS_SHEETS = 4;
		int REFELEMENTS_SHEETS1 = 8;
						
		// load sprite Bitmap
		Bitmap bmp = super.prepareBitmap(R.drawable.ft2018_09_05_b
									  , REFELEMENTS_SHEETS
									  , REFELEMENTS_SHEETS1
									  , new Point[1]);

		// row label for odd rows
		String __kPrefix = "attack_";
		
		// Load ALL of the sprite sheet rows
		for (int j = 0; j < REFELEMENTS_SHEETS1; j++) {

			// holds the row's frames
			Vector<Object> __vec = new Vector<Object>();
			int index = 0;
			
			// even rows have 4 columns, odd (attack) rows 2
			REFELEMENTS_SHEETS = 4;
			// Odd rows are attack rows with only two frames; reading four columns would take blank
			// cells.
			if (j % 2 != 0){
				REFELEMENTS_SHEETS = 2;
			}
			
			// load individual columns into List
			for (int i = 0; i < REFELEMENTS_SHEETS; i++) {
				// index restarts at 0 for each row, so every vector holds frames from index 0.
				index = super.addBitmap(bmp,i,j,index,__vec);
			}
			
			// row label
			String __prefix = (j % 2 != 0 ? __kPrefix : "");
			
			// push individual vector to Sprite mDrawableSparse
			super.addVectorToSprByRow(__spr, __vec, j / 2, __prefix);
		}

		// The clip named "right" must come from one of the row groups added above.
		__spr.SetCurrentClip("right");
		
		// sprite frame delay
		__spr.setFrameMult(SpriteManager.FRAME_SUB4X);
			
		// 0E.  width, height of sprite
		int imageResource = R.drawable.flame_walk_front1_sz64;
		BitmapFactory.Options options = new BitmapFactory.Options();
		
		// We ONLY WANT height, width, no image.
		options.inJustDecodeBounds = true;
		
		// Only the bounds are decoded; the size comes from a separate image, not from the sheet
		// cells.
		BitmapFactory.decodeResource(getResources(), imageResource, options);
		int imageHeight = options.outHeight;
		int imageWidth = options.outWidth;
		
		__spr.height = imageHeight;
		__spr.width  = imageWidth;   
		
		return __spr;
	}
}
