/*
 * Builds the melee soldier sprite from a single sheet of 4 columns by 10 rows. The constructor
 * first sets the inherited row indices (attack 0, dead 8, trench 9), which makeSprite reads, so
 * they are in place before it runs. makeSprite cuts every row into a frame vector and passes it to
 * addVectorToSprByRow with a row position and an optional "attack_" prefix. It also adds attack
 * frames for the trench row. Finally it attaches the card image, takes the size from a separate
 * walking image and installs a MeleeStateSprite.
 */
package info.lanmelor.sprite.maker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import info.lanmelor.common.IContextClass;
import info.lanmelor.common.Point;
import info.lanmelor.customview1.R;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.manager.SpriteManager;
import info.lanmelor.sprite.state.MeleeStateSprite;

import java.util.Vector;

public class SpriteMakerKnifeTrooper extends BaseSpriteMaker implements IContextClass, ISpriteMaker {

    private static final int SINGLE_RESOURCE_FILE = 1;
    /**
     * This is the trench cell's column; paired with VECTOR_TRENCH_DEFAULT_INDEX it gives the point
     * (3, 9), the last cell of the sheet.
     */
    private static final int VECTOR_TRENCH_DEFAULT_NORTH_COL = 3;

    public SpriteMakerKnifeTrooper(Context context) {
        super(context);
        VECTOR_ATTACK_DEFAULT_INDEX = 0;
        VECTOR_TRENCH_DEFAULT_INDEX = 9;
        VECTOR_DEAD_DEFAULT_INDEX = 8;

    }

    /**
     * Builds the melee soldier from a single sheet. Rows below
     * VECTOR_DEAD_DEFAULT_INDEX alternate between movement and attack clips;
     * the remaining rows hold the death and trench animations.
     */
    @Override
    public Sprite makeSprite() {

        Sprite spr = new Sprite();
        spr.setFrameMult(SpriteManager.FRAME_SUB4X);

        int i = 0;
        int j = 0;

        int idx = 0;



        int sheetColumns = 4;
        int sheetRows = 10;
        /*
         ** Soldier example
         */
        Point[] dimension = new Point[1];
        // Trench Position
        Point trenchPos = new Point(VECTOR_TRENCH_DEFAULT_NORTH_COL, VECTOR_TRENCH_DEFAULT_INDEX);

        // The trench point is passed as the sheet's only special cell, and dimension receives the
        // cell size.
        Bitmap bmp = super.prepareBitmap(R.drawable.soldier_melee_t128, sheetColumns, sheetRows, dimension, new Point[]{trenchPos});
        int soldierSz = dimension[0].x;
        int troncosDist = dimension[0].y;

        for (j = 0; j < sheetRows; j++) {

            // idx restarts at 0 so each row's vector fills from index 0.
            idx = 0;

            Vector<Object> vector = new Vector<Object>();
            Vector<Object> vectorAttack = new Vector<Object>();

            for (i = 0; i < sheetColumns; i++) {

                if (SINGLE_RESOURCE_FILE == 1) {
                    // The returned index is fed back in as the next slot, so the four columns fill
                    // consecutive positions of the row vector.
                    idx = super.addBitmap(bmp, i, j, idx, vector);
                    if (j == VECTOR_TRENCH_DEFAULT_INDEX) {
                        // Only in the trench row, each frame is also passed to the attack helper
                        // at idx - 1, the slot just written. The vector returned by
                        // addVectorToSprByRowAttack replaces vectorAttack for the next column.
                        super.addBitmapAttack(bmp, i, j, idx - 1, vectorAttack);
                        vectorAttack = super.addVectorToSprByRowAttack(spr, vectorAttack, i, j);
                    }
                }

            }

            String prefix = "";
            int offset = 0;

            if (j >= VECTOR_DEAD_DEFAULT_INDEX) {
                // Special animation
                offset = (j == VECTOR_DEAD_DEFAULT_INDEX) ? 1 : 0;
                super.addVectorToSprByRow(spr, vector, offset + j / 2, prefix);
            } else {
                // Rows 0 to 7 pair up by j / 2. Rows 0 and 1 both map to position 0, and odd row 1
                // gets the "attack_" prefix; the same holds up to rows 6 and 7 at position 3.
                prefix = (j % 2 != 0) ? "attack_" : "";
                if (j != VECTOR_DEAD_DEFAULT_INDEX) {
                    super.addVectorToSprByRow(spr, vector, j / 2, prefix);
                }
            }

        }


        spr.SetCurrentClip("right");

        addBitmap(R.drawable.card_melee, "card", spr);
        spr.setIdCardResource(R.drawable.card_melee);

        spr.SetCurrentClip("right");

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The width and height come from walk_right1_sz64, not from the sheet, and only its bounds
        // are decoded.
        BitmapFactory.decodeResource(getResources(), R.drawable.walk_right1_sz64, options);

        int h = options.outHeight;
        int w = options.outWidth;
        spr.height = h;
        spr.width = w;

        spr.setState(new MeleeStateSprite(null));

        return spr;


    }
}
