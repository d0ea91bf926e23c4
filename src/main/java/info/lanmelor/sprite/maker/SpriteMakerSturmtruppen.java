/*
 * Configures the shared ranged-trooper base with the ranged soldier sheet, a single card drawable
 * and the extra cell (3, 4). It uses the constructor taking one card resource, where the
 * rifle-grenade maker passes two.
 */
package info.lanmelor.sprite.maker;

import android.content.Context;

import info.lanmelor.common.IContextClass;
import info.lanmelor.common.Point;
import info.lanmelor.customview1.R;

// ranged trooper 4 dir
public class SpriteMakerSturmtruppen extends SpriteMakerBaseRangedTrooper implements IContextClass, ISpriteMaker {

    public SpriteMakerSturmtruppen(Context context) {
        super(context,
                R.drawable.soldier_ranged_t128,
                R.drawable.card_sturm,
                new Point[] {new Point(3, 4)} );
    }
}
