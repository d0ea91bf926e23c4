/*
 * Builds the antitank mine sprite from two drawables: a one-frame "card" clip, made current and
 * static, and a sixteen-frame "explosion" clip cut from a 4 by 4 sheet.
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

/** СОЗДАНИЕ ОБЪЕКТА: спрайт противотанковой мины */
public class SpriteMakerMine implements IContextClass, ISpriteMaker {

	private Context context;

	public SpriteMakerMine(Context context) {
		this.context = context;
	}

	@Override
	public Resources getResources() {
		return context.getResources();
	}

	@Override
	public Sprite makeSprite() {
		
		Drawable bmp = getResources().getDrawable(R.drawable.antitank_mine);
		
		Vector<Object> bmpTmpSur = new Vector<Object>();
		bmpTmpSur.add(0, bmp);
		
		Sprite sampleSprite = new Sprite();
		sampleSprite.put("card", bmpTmpSur);
		sampleSprite.SetCurrentClip("card");
		sampleSprite.setStatic(true);
		sampleSprite.setIdCardResource(R.drawable.antitank_mine);
		
		
		
	    Bitmap theSpriteSheet = HelperDrawable.drawableToBitmap(getResources().getDrawable(R.drawable.explode));
	    
		int i = 0;
		Vector<Object> bmpTmp = new Vector<Object>();
		// Cells are a quarter of each side, rounded down: a 512 by 500 sheet gives 128 by 125
		// cells, and the leftover edge pixels are never copied.
		int w = theSpriteSheet.getWidth() / 4;
		int h = theSpriteSheet.getHeight() / 4;
		for (int j = 0; j < 4; j++){
			for (i = 0; i < 4; i++) {
				
				Bitmap theSpritePart = Bitmap.createBitmap(theSpriteSheet, w * i, h * j, w, h);				
			
				// i+j*4 numbers frames row by row; with j outer and i inner the index rises by one
				// each step, as Vector.add(index, ...) requires, since it throws once the index
				// exceeds the current size.
				bmpTmp.add(i+j*4, theSpritePart);
			}
		}
	
		sampleSprite.put("explosion", bmpTmp);
		
		sampleSprite.setFrameMult(SpriteManager.FRAME_SUB4X);		
		
		return sampleSprite;
	}
}
