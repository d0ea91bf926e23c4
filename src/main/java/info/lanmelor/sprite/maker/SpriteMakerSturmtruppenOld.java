/*
 * Builds a trooper sprite from the 4 × 5 sheet shared with the sniper and old rifle-grenade
 * makers, using card_sturm as its card. Cells are sliced row by row into clips 0 to 4, each also
 * feeding an attack vector. The card clip, frame multiplier and a size taken from a walking
 * frame's bounds are then set.
 */
package info.lanmelor.sprite.maker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import info.lanmelor.common.IContextClass;
import info.lanmelor.common.Point;
import info.lanmelor.customview1.R;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.manager.SpriteManager;

import java.util.Vector;

// ranged trooper 4 dir
public class SpriteMakerSturmtruppenOld extends BaseSpriteMaker implements IContextClass, ISpriteMaker {

    // ByRow - по строкам
    private static final int SINGLE_RESOURCE_FILE = 1;// one sprite file (many images in small number of resources, grid)

    public SpriteMakerSturmtruppenOld(Context context) {
        super(context);
    }

    @Override
    public Sprite makeSprite() {
        Sprite sampleSprite = new Sprite();

        int elementsSheetColumnCount = 4;
        int elementsSheetRowCount = 5;
        Point[] dimension = new Point[1];
        // The grid is four columns by five rows, and the extra point (3, 4) is its last cell.
        Bitmap theSpriteSheet = super.prepareBitmap(R.drawable.rgt2018_07_10, elementsSheetColumnCount, elementsSheetRowCount,
                dimension, new Point[] {new Point(3, 4)});

        for(int j = 0; j < elementsSheetRowCount; j++) {
            int index = 0;
            Vector<Object> vector = new Vector<Object>();
            Vector<Object> vectorAttack = new Vector<Object>();

            for(int i = 0; i < elementsSheetColumnCount; i++) {

                // index carries from one call to the next within a row and resets to 0 at the
                // start of each new row.
                index = super.addBitmap(theSpriteSheet, i, j, index, vector);
                super.addBitmapAttack(theSpriteSheet, i, j, index - 1, vectorAttack);
                vectorAttack = super.addVectorToSprByRowAttack(sampleSprite, vectorAttack, i, j);

            }
            super.addVectorToSprByRow(sampleSprite, vector, j, "");
        }

        // "right" is chosen as the starting clip only after all row clips have been added.
        sampleSprite.SetCurrentClip("right");
        Drawable bmpCard = getResources().getDrawable(R.drawable.card_sturm);

        int index = 0;
        Vector<Object> vector = new Vector<Object>();

        // The card clip holds exactly one frame, at index 0.
        vector.add(index++, bmpCard);

        sampleSprite.put("card", vector);


        sampleSprite.setIdCardResource(R.drawable.card_sturm);

        sampleSprite.setFrameMult(SpriteManager.FRAME_SUB4X);

        // это получаем из данных src (hack)
        // переносим в сериализованные данные - размер в данных...
        BitmapFactory.Options dimensions2 = new BitmapFactory.Options();
        dimensions2.inJustDecodeBounds = true;
        // With inJustDecodeBounds true the call returns null, and only the out dimensions it fills
        // in are used.
        BitmapFactory.decodeResource(getResources(), R.drawable.walk_right1_sz64, dimensions2);
        int source_height = dimensions2.outHeight;
        int source_width = dimensions2.outWidth;

        // задаём размер по ресурсу
        sampleSprite.height = source_height;
        sampleSprite.width = source_width;

        return sampleSprite;
    }

}
