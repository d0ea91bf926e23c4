/*
 * Builds a static gauge sprite with nine clips, one for each equal step from empty to full, cut
 * from a single-column sprite sheet. makeSprite sets the inherited sheet row and column counts
 * before asking the base class to prepare the bitmap. It then cuts one cell per row, names each
 * row's clip from a running total and ends with the base-class dimension setup. makeSpriteOld
 * produces the same nine clip names from nine separate drawables, each clip holding one frame.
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

public class SpriteMakerEvilGauge extends BaseSpriteMaker implements IContextClass, ISpriteMaker {
    private static final int SINGLE_RESOURCE_FILE = 0;


    public SpriteMakerEvilGauge(Context ctxt) {
        super(ctxt);
    }

    public Sprite makeSpriteOld() {
        Drawable bmp0 = this.getResources().getDrawable(R.drawable.gauge_0);
        Drawable bmp125 = this.getResources().getDrawable(R.drawable.gauge_12_5);
        Drawable bmp2 = this.getResources().getDrawable(R.drawable.gauge_25);
        Drawable bmp325 = this.getResources().getDrawable(R.drawable.gauge_37_5);
        Drawable bmp3 = this.getResources().getDrawable(R.drawable.gauge_50);
        Drawable bmp425 = this.getResources().getDrawable(R.drawable.gauge_62_5);
        Drawable bmp4 = this.getResources().getDrawable(R.drawable.gauge_75);
        Drawable bmp525 = this.getResources().getDrawable(R.drawable.gauge_87_5);
        Drawable bmp5 = this.getResources().getDrawable(R.drawable.gauge_100);

        Vector<Object> vect0 = new Vector<Object>();
        vect0.add(0, bmp0);

        Sprite spr = new Sprite();
        spr.put("gauge_0", vect0);

        Vector<Object> vect1 = new Vector<Object>();
        vect1.add(0, bmp125);
        spr.put("gauge_125", vect1);

        Vector<Object> vect2 = new Vector<Object>();
        vect2.add(0, bmp2);
        spr.put("gauge_25", vect2);

        Vector<Object> vect3 = new Vector<Object>();
        vect3.add(0, bmp325);
        spr.put("gauge_375", vect3);

        Vector<Object> vect4 = new Vector<Object>();
        vect4.add(0, bmp3);
        spr.put("gauge_50", vect4);

        Vector<Object> vect5 = new Vector<Object>();
        vect5.add(0, bmp425);
        spr.put("gauge_625", vect5);

        Vector<Object> vect6 = new Vector<Object>();
        vect6.add(0, bmp4);
        spr.put("gauge_75", vect6);

        Vector<Object> vect7 = new Vector<Object>();
        vect7.add(0, bmp525);
        spr.put("gauge_875", vect7);

        Vector<Object> vect8 = new Vector<Object>();
        vect8.add(0, bmp5);
        spr.put("gauge_100", vect8);
        // Starts on the empty-gauge clip, which is the first key registered above.
        spr.SetCurrentClip("gauge_0");
        spr.setStatic(true);
        spr.setFrameMult(SpriteManager.FRAME_SUB4X);
        return spr;
    }

    @Override
    public Sprite makeSprite() {
        Sprite spr = new Sprite();

        // These inherited fields are passed to prepareBitmap and bound the cutting loops below, so
        // they must be assigned first.
        _elementsSheetRowCount = 9;
        _elementsSheetColumnCount = 1;
        spr.setFrameMult(SpriteManager.FRAME_SUB4X);
        Point[] dimension = new Point[1];
        int id = R.drawable.gauge;
        Bitmap theSpriteSheet = super.prepareBitmap(id, _elementsSheetColumnCount,
                _elementsSheetRowCount, dimension);
        // Row j gets acu = 125 * j, so the nine rows run from 0 to 1000 in equal steps.
        int step = 125;
        int acu = 0;
        String pref = "gauge_";
        for (int j = 0; j < _elementsSheetRowCount; j++) {
            int index = 0;
            Vector<Object> frameVect = new Vector<Object>();
            // The value returned by addBitmap is passed back as the index for the next column;
            // with one column, each row yields one frame.
            for (int i = 0; i < _elementsSheetColumnCount; i++) {
                index = super.addBitmap(theSpriteSheet, i, j, index,
                        frameVect);
            }
            // The key is acu / 10 followed by the last digit only when that digit is non-zero. For
            // example, 375 gives 37 and 5, so gauge_375; 250 gives 25 and 0, so gauge_25; 1000
            // gives gauge_100. These are the names makeSpriteOld uses.
            int acuDiv10 = acu / 10;
            int suffix = acu - (acuDiv10 * 10);
            String prefixedKey = String.format(pref + "%d", acuDiv10) +
                    (suffix > 0 ? suffix : "");
            spr.put(prefixedKey, frameVect);
            acu += step;
        }
        spr.SetCurrentClip("gauge_0");
        spr.setStatic(true);
        super.setDimensions(spr, id);
        return spr;
    }
}
