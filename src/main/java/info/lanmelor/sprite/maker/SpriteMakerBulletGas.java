/*
 * Builds a gas bullet sprite of type SPRITE_BULLET_GAS from a 4×4 sheet, copying cells into two
 * clips: "explosion" gets all sixteen frames in row-major order, and "bullet" gets only the cell
 * at row 0, column 3.
 */
package info.lanmelor.sprite.maker;

import android.content.Context;
import android.graphics.Bitmap;

import info.lanmelor.common.IContextClass;
import info.lanmelor.common.Point;
import info.lanmelor.customview1.R;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.SpriteBulletGas;
import info.lanmelor.sprite.SpriteType;
import info.lanmelor.sprite.manager.SpriteManager;

import java.util.Vector;

public class SpriteMakerBulletGas extends BaseSpriteMaker implements IContextClass, ISpriteMaker {
	public SpriteMakerBulletGas(final Context context){
		super(context);
	
	}
	@Override
	public Sprite makeSprite() {
		final int COLUMN_COUNT = 4 ;
		final int ROW_COUNT = 4 ;
		Point []out_columnF = new Point[1];
		Bitmap bitmap_sheet =  super.prepareBitmap(
						R.drawable.gas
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
				// Passing index through each call appends frames continuously, giving positions 0
				// to 15 for the sixteen cells.
				index=	super.addBitmap(bitmap_sheet, w_col, h_column, index , explosion_vector) ;
				if (h_column == 0 && w_col == 3) super.addBitmap(bitmap_sheet, w_col, h_column,0, bullet_vector) ;
			}
		}
		
		SpriteBulletGas explosiBulletr = new SpriteBulletGas(SpriteType.SPRITE_BULLET_GAS);
			explosiBulletr.put("explosion", explosion_vector);
			explosiBulletr.put("bullet", bullet_vector);
			// Unlike the flame maker, this sprite starts on the explosion clip, not the
			// single-frame bullet clip.
			explosiBulletr.SetCurrentClip("explosion");
			explosiBulletr.setFrameMult(SpriteManager.FRAME_SUB1X);
		return explosiBulletr;
	}
	
}
