/*
 * Slices a sheet of 4 columns by 5 rows into five clips, one per row, each holding four frames. It
 * returns a static sprite. Each row goes to addVectorToSprByRow at position j with no prefix, so
 * row 0 maps to position 0 and row 4 to position 4. The sprite starts on the "bullet" clip.
 */
package info.lanmelor.sprite.maker;

import android.content.Context;
import android.graphics.Bitmap;

import info.lanmelor.common.IContextClass;
import info.lanmelor.common.Point;
import info.lanmelor.customview1.R;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.manager.BitmapManager;
import info.lanmelor.sprite.manager.SpriteManager;

import java.util.Vector;

public class SpriteMakerLevelNumber extends BaseSpriteMaker implements IContextClass, ISpriteMaker {

    public SpriteMakerLevelNumber(Context context) {
        super(context);
    }

    /* (non-Javadoc)
     * @see info.lanmelor.sprite.maker.ISpriteMaker#makeSprite()
     */
    @Override
    public Sprite makeSprite() {

        Sprite spr = new Sprite();


        int i = 0;
        int j = 0;

        int idx = 0;

        int sheetColumns = 4;
        int sheetRows = 5;


        // The sheet's resource entry name is passed, with each cell's column and row, to
        // BitmapManager.getLabel inside the loop.
        String strResName = getResources().getResourceEntryName(R.drawable.rgt2018_07_10);

        Point[] dimension = new Point[1];
        // Trench Position


        Point trenchPos = new Point(3, 4);

        // (3, 4) is the last cell of the 4 by 5 grid; it is passed as the sheet's one special
        // cell.
        Bitmap bmp = super.prepareBitmap(R.drawable.rgt2018_07_10, sheetColumns, sheetRows, dimension, new Point[]{trenchPos});
        int soldierSz = dimension[0].x;
        int troncosDist = dimension[0].y;

        for (j = 0; j < sheetRows; j++) {

            // idx is reset per row so each row's frames start at index 0.
            idx = 0;

            Vector<Object> vector = new Vector<Object>();


            for (i = 0; i < sheetColumns; i++) {

                BitmapManager.getLabel(strResName, i, j);
                // The returned index becomes the slot for the next column, filling the row vector
                // in column order.
                idx = super.addBitmap(bmp, i, j, idx, vector);

            }


            String prefix = "";

            super.addVectorToSprByRow(spr, vector, j, prefix);
        }


        spr.SetCurrentClip("bullet");

        spr.setStatic(true);
        spr.setFrameMult(SpriteManager.FRAME_SUB4X);

        return spr;


    }
}
