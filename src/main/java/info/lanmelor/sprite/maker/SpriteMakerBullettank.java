/*
 * Builds the tank bullet sprite directly from resources, holding its own Context instead of
 * extending the base maker. It makes a one-frame "bullet" clip from a single drawable and a
 * sixteen-frame "explosion" clip cut from a 4×4 sheet in row-major order. The sprite starts on
 * "bullet" and is set to it again after the explosion clip is added.
 */
package info.lanmelor.sprite.maker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import info.lanmelor.common.IContextClass;
import info.lanmelor.customview1.R;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.maker.helper.HelperDrawable;
import info.lanmelor.sprite.manager.SpriteManager;

import java.util.Vector;

public class SpriteMakerBullettank implements  IContextClass, ISpriteMaker {
	  private Context __Context;
	  public SpriteMakerBullettank(Context context){
	    	__Context = context;
	    	
	    }
	    @Override
		public  Resources getResources(){
		   return __Context.getResources();
	   }	
	@Override
	public Sprite makeSprite() {
		Drawable  bmp = getResources().getDrawable(R.drawable.bullet);
		Vector<Object> vector_start = new Vector<Object>();
		int index_0 = 0;
		// The bullet frame is stored as the Drawable itself, whereas explosion frames are stored
		// as cropped Bitmaps.
		vector_start.add(index_0++, bmp);
		Sprite MyBullet = new Sprite();
		MyBullet.put("bullet", vector_start);
		MyBullet.SetCurrentClip("bullet");
		bmp = getResources().getDrawable(R.drawable.explode);
		Bitmap  shrapnel_explosion = HelperDrawable.drawableToBitmap(bmp) ;
		int COLUMN_COUNT = 4;
		int ROW_COUNT = 4;
		Vector<Object> vector_explosion = new Vector<Object>();
		int index = 0;
		// Because of integer division, leftover pixels at the right or bottom edge of the sheet
		// belong to no frame.
		int width = shrapnel_explosion.getWidth() / COLUMN_COUNT;
		int height = shrapnel_explosion.getHeight() / ROW_COUNT;
		for(int h_column = 0;h_column<(ROW_COUNT);h_column++){
			for(int w_col = 0;w_col<(COLUMN_COUNT);w_col++){
				Bitmap bmpColumnShoot =
						Bitmap.createBitmap(shrapnel_explosion, w_col * width, h_column * height, width, height);
				vector_explosion.add(index++, bmpColumnShoot);
			}
		}	
		MyBullet.put("explosion", vector_explosion);
		MyBullet.SetCurrentClip("bullet");
		MyBullet.setFrameMult(SpriteManager.FRAME_SUB1X);
		return  MyBullet;
	}

}
