/*
 * Builds the shrapnel shell sprite straight from drawable resources, without the shared base
 * maker. Two shell images make three one-frame clips, "start", "middle" and "end", and a one-row
 * strip is cut into a four-frame "explosion" clip. The class keeps its own Context to reach
 * Resources.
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

public class SpriteMakerBulletShrapnel implements  IContextClass, ISpriteMaker {
    private Context __Context;
    public SpriteMakerBulletShrapnel(Context context){
    	__Context = context;
    	
    }
    @Override
	public  Resources getResources(){
	   return __Context.getResources();
   }	
	@Override
	public Sprite makeSprite() {
		// Only slots 0 and 1 of the eight are filled and read.
		final  Drawable bmpArr[] = new  Drawable [8]; 
		bmpArr[0] = getResources().getDrawable(R.drawable.shell1_a);
		bmpArr[1] = getResources().getDrawable(R.drawable.shell2_a);
		Vector<Object> vector_start = new Vector<Object>();
		int index_0 = 0;
		// start uses shell2_a, as does end below; middle uses shell1_a.
		vector_start.add(index_0++, bmpArr[1]);
		Sprite MyBullet = new Sprite();
		MyBullet.put("start", vector_start);
		MyBullet.SetCurrentClip("start");
		Vector<Object> vector_middle = new Vector<Object>();
		int index_1 = 0;
		vector_middle.add(index_1++, bmpArr[0]);
		MyBullet.put("middle", vector_middle);
		Vector<Object> vector_end = new Vector<Object>();
		int index_2 = 0;
		vector_end.add(index_2++, bmpArr[1]);
		MyBullet.put("end", vector_end);
		int COLUMN_COUNT = 4;
		int ROW_COUNT = 1;
		Drawable  bmp = getResources().getDrawable(R.drawable.explode_shrapnel);
		Bitmap  shrapnel_explosion = HelperDrawable.drawableToBitmap(bmp) ;
		Vector<Object> vector_explosion = new Vector<Object>();
		int index = 0;
		// Frame size is the strip size divided by the grid, using integer division; e.g. a 256×64
		// strip gives four 64×64 frames cut at x = 0, 64, 128 and 192.
		int width = shrapnel_explosion.getWidth() / COLUMN_COUNT;
		int height = shrapnel_explosion.getHeight() / ROW_COUNT;
		for(int h_column = 0;h_column<(ROW_COUNT);h_column++){
			for(int w_col = 0;w_col<(COLUMN_COUNT);w_col++){
				Bitmap bmpColumnShoot = Bitmap
						.createBitmap(shrapnel_explosion, w_col * width, h_column * height, width, height);
				vector_explosion.add(index++, bmpColumnShoot);
				
			}
		}	
		MyBullet.put("explosion", vector_explosion);
		// This maker uses FRAME_SUB4X, where most makers here end with FRAME_SUB1X.
		MyBullet.setFrameMult(SpriteManager.FRAME_SUB4X); 
		
		
		
		return  MyBullet;
	}

}
