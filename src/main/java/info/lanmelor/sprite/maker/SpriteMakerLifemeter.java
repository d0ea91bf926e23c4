/*
 * Builds the life gauge sprite. makeSprite cuts a sheet of 1 column by 4 rows into four one-frame
 * clips named gauge_25, gauge_50, gauge_75 and gauge_100, then sizes the sprite from that sheet
 * resource. makeSpriteOld builds the same four clip names from four separate drawables instead.
 * Both mark the sprite static with the same frame multiplier.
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

public class SpriteMakerLifemeter extends BaseSpriteMaker implements IContextClass, ISpriteMaker {

    public SpriteMakerLifemeter(Context context) {
        super(context);
    }

    public Sprite makeSpriteOld() {


        // Each level is a separate whole drawable, so every clip here holds one unsliced Drawable
        // at index 0.
        Drawable bmp1 = getResources().getDrawable(R.drawable.life_meter_25_a);
        Drawable bmp2 = getResources().getDrawable(R.drawable.life_meter_50_a);
        Drawable bmp3 = getResources().getDrawable(R.drawable.life_meter_75_a);
        Drawable bmp4 = getResources().getDrawable(R.drawable.life_meter_100_a);


        Vector<Object> vector;
        vector = new Vector<Object>();

        Sprite spr = new Sprite();

        vector = new Vector<Object>();
        vector.add(0, bmp1);
        spr.put("gauge_25", vector);

        vector = new Vector<Object>();
        vector.add(0, bmp2);
        spr.put("gauge_50", vector);


        vector = new Vector<Object>();
        vector.add(0, bmp3);
        spr.put("gauge_75", vector);


        vector = new Vector<Object>();
        vector.add(0, bmp4);
        spr.put("gauge_100", vector);

        spr.SetCurrentClip("gauge_0");
        spr.setStatic(true);
        spr.setFrameMult(SpriteManager.FRAME_SUB4X);
        return spr;

    }

    /* (non-Javadoc)
     * @see info.lanmelor.sprite.maker.ISpriteMaker#makeSprite()
     */
    @Override
    public Sprite makeSprite() {


        Sprite spr = new Sprite();

        // The inherited grid fields are set first because prepareBitmap and the loop below both
        // take them as the grid size.
        _elementsSheetRowCount = 4;
        _elementsSheetColumnCount = 1;

        spr.setFrameMult(SpriteManager.FRAME_SUB4X);

        Point[] dimension = new Point[1];

        int resource = R.drawable.life_meter_a;
        Bitmap bmp = super.prepareBitmap(resource, _elementsSheetColumnCount, _elementsSheetRowCount, dimension);


        Vector<Object> vector;
        int idx;

        // sum starts at 250 and grows by paso (250) per row, giving 250, 500, 750 and 1000 for
        // rows 0 to 3.
        int sum = 250;
        int paso = sum;
        for (int j = 0; j < _elementsSheetRowCount; j++) {

            idx = 0;

            vector = new Vector<Object>();

            for (int i = 0; i < _elementsSheetColumnCount; i++) {
                // There is one column, so each row vector ends up with a single frame.
                idx = super.addBitmap(bmp, i, j, idx, vector);
            }


            String strGauge = "gauge_%d";
            // The name is sum / 10 plus the remainder digit when non-zero. For example, 750 gives
            // 75 and remainder 0, so "gauge_75", and 1000 gives "gauge_100". A sum of 125 would
            // give "gauge_12" followed by "5", that is "gauge_125".
            int vectorIndex= sum/10;
            int suffix = sum - (vectorIndex*10);

            strGauge=String.format(strGauge, vectorIndex)+((suffix>0)?suffix:"");

            spr.put(strGauge, vector);

            sum += paso;
        }

        spr.SetCurrentClip("gauge_0");
        spr.setStatic(true);


        // The sheet resource id is passed to the base-class setDimensions to size the sprite.
        setDimensions(spr, resource);


        return spr;

    }
}
