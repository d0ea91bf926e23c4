/*
 * Builds a grenade sprite from an 8-column, 2-row sheet plus a 4×4 explosion sheet. Each sheet row
 * becomes one clip vector. Row 0 is stored as "bullet" and row 1 as "shadow", chosen by matching
 * the row number against VECTOR_SHADOW_DEFAULT_INDEX. The explosion frames are then cut by hand
 * into a sixteen-frame "explosion" clip, and the sprite starts on "bullet". Grid sizes live in
 * protected instance fields read at build time.
 */
package info.lanmelor.sprite.maker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import info.lanmelor.common.IContextClass;
import info.lanmelor.common.Point;
import info.lanmelor.customview1.R;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.SpriteBulletGrenade;
import info.lanmelor.sprite.maker.helper.HelperDrawable;
import info.lanmelor.sprite.manager.SpriteManager;

import java.util.Vector;

public class SpriteMakerBulletgrenade  extends BaseSpriteMaker implements IContextClass, ISpriteMaker {

	 /**
	  * Sheet row stored under the plain key "shadow" instead of a prefixed bullet key.
	  */
	 public static final int VECTOR_SHADOW_DEFAULT_INDEX = 1; 
	public 	SpriteMakerBulletgrenade(Context context){

		super(context);
		
	}
		
	@Override
	public Sprite makeSprite() {
		
		Point []out_columnF = new Point[1];
		SpriteBulletGrenade Grenade = new SpriteBulletGrenade();
		Vector<Object> vector = new Vector<Object>();
		Bitmap bitmap_sheet =  super.prepareBitmap(
				R.drawable.grenade_s
			,	_COLUMN_COUNT 
			,	_ROW_COUNT
			,	out_columnF
			, 	null
		);
		for (int h_column = 0 ; h_column < _ROW_COUNT ; h_column++){
			int index = 0;
			 vector = new Vector<Object>();
			for (int w_col = 0 ; w_col < _COLUMN_COUNT ; w_col++){
				index = super.addBitmap(bitmap_sheet, w_col, h_column, index , vector) ;
			}
			// add it to the bullet
			String prefix = "";
			// With _ROW_COUNT at 2, the only row that gets this prefix is row 1, and the switch
			// sends that row to the shadow case, so the prefix only comes into play if more rows
			// are added.
			if (h_column  >= 1) prefix = "shadow_";
			switch (h_column) {
			case VECTOR_SHADOW_DEFAULT_INDEX: 
			{	
				Grenade.put("shadow" ,  vector);
				break ;
			}
			case 0:
			default:{
				Grenade.put(prefix+"bullet" ,  vector);
				break;
			}	
			}
		}
		
		
		int COLUMN_COUNT = _COLUMN_COUNT_EXPLOSSION;
		int ROW_COUNT = _ROW_COUNT_EXPLOSSION;
		Drawable  bmp = getResources().getDrawable(R.drawable.explode);
		Bitmap  shrapnel_explosion = HelperDrawable.drawableToBitmap(bmp) ;
		Vector<Object> vector_explosion = new Vector<Object>();
		int index = 0;
		// The cut always uses a fixed 4×4 grid; e.g. a 512×512 sheet gives sixteen 128×128 frames.
		int width = shrapnel_explosion.getWidth() / 4;
		int height = shrapnel_explosion.getHeight() / 4;
		for(int h_column = 0;h_column<4;h_column++){
			for(int w_col = 0;w_col<4;w_col++){
				Bitmap bmpColumnShoot =
						Bitmap.createBitmap(shrapnel_explosion, w_col * width, h_column * height, width, height);
				vector_explosion.add(index++, bmpColumnShoot);
			}
		}	
		Grenade.put("explosion", vector_explosion);
		Grenade.SetCurrentClip("bullet");
		Grenade.setFrameMult(SpriteManager.FRAME_SUB1X);
		return Grenade;
		
	}
	protected int _COLUMN_COUNT = 8;
	protected int _ROW_COUNT = 2; // TWO SHEETS ONE WITH SHADOWS AND ONE WITHOUT
	//for Explossion
	protected int _COLUMN_COUNT_EXPLOSSION = 4;
	protected int _ROW_COUNT_EXPLOSSION = 4;
	private static final int SINGLE_RESOURCE_FILE = 1;
	

}
