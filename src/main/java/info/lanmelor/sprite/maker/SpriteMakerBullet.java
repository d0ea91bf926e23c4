/*
 * Builds a bullet sprite from an eight-row, one-column sheet, turning each sheet row into its own
 * clip vector and handing it to the base maker grouped by row pair. makeSprite only delegates to
 * makeSpriteCompass, which prepares the sheet, fills each row's vector with addBitmap, picks a
 * direction prefix for odd rows and starts the sprite on the "right" clip.
 */
package info.lanmelor.sprite.maker;

import android.content.Context;
import android.graphics.Bitmap;

import info.lanmelor.common.IContextClass;
import info.lanmelor.common.Point;
import info.lanmelor.customview1.R;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.SpriteBullet;
import info.lanmelor.sprite.manager.SpriteManager;

import java.util.Vector;

public class SpriteMakerBullet extends BaseSpriteMaker implements IContextClass, ISpriteMaker {

	public SpriteMakerBullet(Context context) {
		super(context);
	}

	@Override
	public Sprite makeSprite() {
		Sprite obj = null;
		if (obj==null)obj = makeSpriteCompass();
		return obj;
	}
	public Sprite makeSpriteCompass(){
		Sprite MyBullet = new SpriteBullet();
		// The frame multiplier is set before any clips are added, and nothing later in this file
		// changes it.
		MyBullet.setFrameMult(SpriteManager.FRAME_SUB1X);
		
		int COLUMN_COUNT = 1;
		int ROW_COUNT = 8;
		Point []out_columnF = new Point[1];
		// The one-element out array is read right after this call, so prepareBitmap must fill
		// out_columnF[0].
		Bitmap bitmap_sheet =  super.prepareBitmap(
						R.drawable.bullet_v1
					,	COLUMN_COUNT 
					,	ROW_COUNT
					,	out_columnF
					, 	new Point[0]
				);
		int COLUMN_CL = out_columnF[0].x;
		int ROW_CL = out_columnF[0].y;
		// Each row starts a fresh vector with index 0, so frames never carry over between rows.
		// Example: row 4 gives group 2 with no prefix, and row 5 gives group 2 with "left_".
		for (int h_column = 0 ; h_column < ROW_COUNT ; h_column++){
			int index = 0;
			Vector<Object> vector = new Vector<Object>();
			Vector<Object> vector_explosion = new Vector<Object>();
			for (int w_col = 0 ; w_col < COLUMN_COUNT ; w_col++){
				index = super.addBitmap(bitmap_sheet, w_col, h_column, index , vector) ;					
			}
			String prefix  = "";
			if (h_column % 2 == 0){
				// even rows keep an empty prefix
			}
			else {
				// odd rows get a direction prefix
				switch (h_column/2){ // rows 1,3,5,7 map to directions 0,1,2,3
				
				case 0: prefix = "up_";
						break;
				case 1: prefix = "down_";
					break;
				case 2: prefix = "left_";
					break;
				case 3: prefix = "right_";
					break;
				
				}
				
			}
			super.addVectorToSprByRow(MyBullet, vector, h_column/2, prefix);// two sheet rows per direction
		}
		MyBullet.SetCurrentClip("right");
		
		return MyBullet;
		
	}
}
