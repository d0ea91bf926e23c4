/*
 * Configures the shared ranged-trooper base with the ranged soldier sheet, two card drawables and
 * one extra cell at column 3, row 4. All sprite building is inherited.
 */
package info.lanmelor.sprite.maker;

import android.content.Context;

import info.lanmelor.common.IContextClass;
import info.lanmelor.common.Point;
import info.lanmelor.customview1.R;

public class SpriteMakerRiflegrenade extends SpriteMakerBaseRangedTrooper implements IContextClass, ISpriteMaker {

    public SpriteMakerRiflegrenade(Context context) {
        super(context,
                R.drawable.soldier_ranged_t128,
                R.drawable.card_riflegran_mk,
                R.drawable.card_riflegran,
                new Point[] {new Point(3, 4)} );
    }
}
