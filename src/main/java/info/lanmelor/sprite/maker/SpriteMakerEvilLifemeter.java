/*
 * Builds a static life meter sprite with four clips, one per quarter, cut from a single-column
 * sheet; makeSpriteOld builds the same four clip names from four separate drawables, one frame
 * each.
 */
package info.lanmelor.sprite.maker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import info.lanmelor.common.IContextClass;
import info.lanmelor.common.Point;
import info.lanmelor.customview1.R;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.manager.SpriteManager;

import java.util.Vector;

public class SpriteMakerEvilLifemeter extends BaseSpriteMaker implements IContextClass, ISpriteMaker {

	public SpriteMakerEvilLifemeter(Context ctxt) {
		super(ctxt);
	}

	public Sprite makeSpriteOld() {

		Drawable bmp2 = this.getResources().getDrawable(R.drawable.life_meter_25_b);
		Drawable bmp3 = this.getResources().getDrawable(R.drawable.life_meter_50_b);
		Drawable bmp4 = this.getResources().getDrawable(R.drawable.life_meter_75_b);
		Drawable bmp5 = this.getResources().getDrawable(R.drawable.life_meter_100_b);

		Vector<Object> vect = new Vector<Object>();

		Vector<Object> vect2 = new Vector<Object>();
		vect2.add(0, bmp2);

		Sprite spr = new Sprite();
		spr.put("gauge_25", vect2);

		Vector<Object> vect3 = new Vector<Object>();
		vect3.add(0, bmp3);
		spr.put("gauge_50", vect3);

		Vector<Object> vect4 = new Vector<Object>();
		vect4.add(0, bmp4);
		spr.put("gauge_75", vect4);

		Vector<Object> vect5 = new Vector<Object>();
		vect5.add(0, bmp5);
		spr.put("gauge_100", vect5);
		spr.SetCurrentClip("gauge_0");
		spr.setStatic(true);
		spr.setFrameMult(SpriteManager.FRAME_SUB4X);
		return spr;
	}

	@Override
	public Sprite makeSprite() {
		Sprite spr = new Sprite();
		
		// Assigned before prepareBitmap, which receives them, and they also bound the loops below.
		_elementsSheetRowCount = 4;
		_elementsSheetColumnCount = 1;
		spr.setFrameMult(SpriteManager.FRAME_SUB4X);
		Point[] dimension = new Point[1];
		int id = R.drawable.life_meter_b;
		Bitmap theSpriteSheet = super.prepareBitmap(id, _elementsSheetColumnCount, _elementsSheetRowCount, dimension);
		// acu starts at one step rather than zero, so row j gets 250 * (j + 1) and the four rows
		// give 250, 500, 750 and 1000.
		int step = 250;
		int acu = 250;
		String pref = "gauge_";
		for (int j = 0; j < _elementsSheetRowCount; j++) {
			int index = 0;
			Vector<Object> frameVect = new Vector<Object>();
			for (int i = 0; i < _elementsSheetColumnCount; i++) {
				index = super.addBitmap(theSpriteSheet, i, j,
						index, frameVect);
			}
			// The key is acu / 10 plus the last digit only if that digit is non-zero: 250 becomes
			// gauge_25, 500 becomes gauge_50 and 1000 becomes gauge_100, matching makeSpriteOld.
			int acuDiv10 = acu / 10;
			int suffix = acu - (acuDiv10 * 10);
			String prefixedKey = String.format(pref+"%d", acuDiv10) + (suffix > 0 ? suffix : "");
			spr.put(prefixedKey, frameVect);
			acu += step;
		}
		spr.SetCurrentClip("gauge_0");
		spr.setStatic(true);
		// Passes the sprite and the sheet's resource id to the base class for sizing.
		super.setDimensions(spr, id);
		return spr;
	}
}
