/*
 * Builds the machine gun sprite from a sheet of 4 columns by 6 rows. The constructor sets the
 * inherited indices, with dead row 4 and -1 for attack and trench, before makeSprite reads them.
 * Rows 0 and 1 give the right-facing and left-facing clips: the first cell alone forms the idle
 * clip and all four cells form the attack clip. Rows 2 and 3 are sliced but not stored, row 4
 * becomes the death clip, and a separate card image is added last.
 */
package info.lanmelor.sprite.maker;

import android.content.Context;
import android.graphics.Bitmap;

import info.lanmelor.common.IContextClass;
import info.lanmelor.common.Point;
import info.lanmelor.customview1.R;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.SpriteMachineGun;
import info.lanmelor.sprite.manager.SpriteManager;

import java.util.Vector;

public class SpriteMakerMachinegun extends BaseSpriteMaker implements IContextClass, ISpriteMaker {

    private static final int SINGLE_RESOURCE_FILE = 1;


    public SpriteMakerMachinegun(Context context) {
        super(context);
        VECTOR_ATTACK_DEFAULT_INDEX = -1;
        VECTOR_TRENCH_DEFAULT_INDEX = -1;
        // The death loop starts at this row, so it has to stay below the sheet's 6 rows.
        VECTOR_DEAD_DEFAULT_INDEX = 4;
    }

    /**
     * Builds the machine gun from a single sheet: the first two rows give the
     * right and left clips, the row at VECTOR_DEAD_DEFAULT_INDEX the death clip.
     */
    @Override
    public Sprite makeSprite() {
        Sprite spr = new SpriteMachineGun();
        spr.setFrameMult(SpriteManager.FRAME_SUB4X);
        // The frame multiplier is set both on the sprite and on this maker's own inherited field.
        this.set__frameMult(SpriteManager.FRAME_SUB4X);
        int i = 0;
        int j = 0;

        int idx = 0;



        int resource;

        Point[] dimension = new Point[1];


        int sheetColumns = 4;
        int sheetRows = 6;

        resource = R.drawable.machinegun_t128;
        Bitmap bmp = super.prepareBitmap(resource, sheetColumns, sheetRows, dimension, new Point[0]);


        // With block 4, the first loop's bound is Math.min(2, 4) = 2, so it handles rows 0 and 1
        // only.
        int block = 4;

        // Movement sprite direction definition
        for (j = 0; j < Math.min(2, block); j++) {

            idx = 0;
            Vector vector = new Vector<Object>();
            // vectorFirst receives only column 0's frame, always at index 0, which gives a
            // one-frame idle clip.
            Vector<Object> vectorFirst = new Vector<Object>();

            for (i = 0; i < sheetColumns; i++) {

                // The returned index is reused as the next slot, so vector collects all four
                // columns in order.
                idx = this.addBitmap(bmp, i, j, idx, vector);

                if (0 == i) {
                    int firstOne = 0;
                    this.addBitmap(bmp, i, j, firstOne, vectorFirst);
                }


            }

            String clipName = "";
            String attackClipName = "";


            // Row 0 registers "right" and "card" with the idle frame, and "attack_right" and
            // "attack_up" with all four frames. Row 1 registers "left" with the idle frame and
            // "attack_left" with all four frames.
            switch (j) {
                case 0:
                    clipName = "right";
                    spr.put(clipName, vectorFirst);
                    attackClipName = "attack_" + clipName;
                    spr.put("card", vectorFirst);
                    spr.put(attackClipName, vector);
                    attackClipName = "attack_up";
                    spr.put(attackClipName, vector);
                    break;

                case 1:
                    clipName = "left";
                    spr.put(clipName, vectorFirst);
                    attackClipName = "attack_" + clipName;
                    spr.put(attackClipName, vector);
                    break;


                default:
                    break;
            }
        }

        // block becomes 6, but Math.min(6, 4) caps the next loop at 4.
        block = 4 + 2;
        // rows 2 and 3 are read from the sheet but not stored as clips
        for (j = 2; j < Math.min(block, 4); j++) {

            idx = 0;
            Vector vector = new Vector<Object>();

            for (i = 0; i < sheetColumns; i++) {

                idx = super.addBitmap(bmp, i, j, idx, vector);


            }
        }


        //Death case sprite direction definition


        int final_death_rows = 1;
        // final_death_rows is 1, so the loop runs once, for row 4; row 5 of the sheet is not
        // sliced in this method.
        for (j = VECTOR_DEAD_DEFAULT_INDEX; j < VECTOR_DEAD_DEFAULT_INDEX + final_death_rows; j++) {

            idx = 0;
            Vector vector = new Vector<Object>();


            for (i = 0; i < sheetColumns; i++) {
                idx = this.addBitmap(bmp, i, j, idx, vector);


            }

            String clipName = "";

            int pos = 5;
            // The death row goes to position 5 with no prefix, the same position the knife
            // trooper's death row maps to.
            this.addVectorToSprByRow(spr, vector, pos, clipName);

        }

        spr.SetCurrentClip("right");
        spr.setStatic(true);


        // The card image is added after the clips are built and "right" is already current; the id
        // card resource is set separately.
        addBitmap(R.drawable.card_machine_mk, "card", spr);
        spr.setIdCardResource(R.drawable.card_machine);

        return spr;


    }
}
