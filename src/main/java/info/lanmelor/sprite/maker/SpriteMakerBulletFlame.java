/*
 * Builds an explosion-style bullet sprite from a 4×4 sheet. All sixteen cells form the "explosion"
 * clip in row-major order, and the cell at row 0, column 3 also forms a one-frame "bullet" clip,
 * which is the clip the sprite starts on.
 */
package info.lanmelor.sprite.maker;

import android.content.Context;
import android.graphics.Bitmap;

import info.lanmelor.common.IContextClass;
import info.lanmelor.common.Point;
import info.lanmelor.customview1.R;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.manager.SpriteManager;

import java.util.Vector;

public class SpriteMakerBulletFlame extends BaseSpriteMaker implements IContextClass, ISpriteMaker {
	public SpriteMakerBulletFlame(final Context context){
		super(context);
	
	}
	@Override
	public Sprite makeSprite() {
		final int COLUMN_COUNT = 4 ;
		final int ROW_COUNT = 4 ;
		Point []out_columnF = new Point[1];
		Bitmap bitmap_sheet =  super.prepareBitmap(
						R.drawable.explode
					,	COLUMN_COUNT 
					,	ROW_COUNT
					,	out_columnF
					, 	new Point[0]
				);
		int index = 0;
		Vector<Object> explosion_vector = new Vector<Object>();
		Vector<Object> bullet_vector = new Vector<Object>();
		for (int h_column = 0 ; h_column < ROW_COUNT ; h_column++){
			for (int w_col = 0 ; w_col < COLUMN_COUNT ; w_col++){
				// The index returned by addBitmap is fed back in, so frames append in order 0 to
				// 15 across all rows.
				index=	super.addBitmap(bitmap_sheet, w_col, h_column, index , explosion_vector) ;
				// This gets a fixed index 0 and its return is ignored, so bullet_vector gets
				// exactly one frame; the condition holds once, on the fourth cell of the first
				// row.
				if (h_column == 0 && w_col == 3) super.addBitmap(bitmap_sheet, w_col, h_column,0, bullet_vector) ;
			}
		}
		
		Sprite explosiBulletr = new Sprite();
			explosiBulletr.put("explosion", explosion_vector);
			explosiBulletr.put("bullet", bullet_vector);
			explosiBulletr.SetCurrentClip("bullet");
			explosiBulletr.setFrameMult(SpriteManager.FRAME_SUB1X);
		return explosiBulletr;
		}
	
}
