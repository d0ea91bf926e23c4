package info.lanmelor.sprite.maker;

import android.content.Context;

import info.lanmelor.common.IContextClass;
import info.lanmelor.common.Point;
import info.lanmelor.customview1.R;

/**
 * Same setup as the rifle-grenade maker: same resource, NO_CARD and point list passed to the
 * ranged-trooper base.
 */
public class SpriteMakerEvilSturmtruppen extends SpriteMakerBaseRangedTrooper
        implements IContextClass, ISpriteMaker
{
    public SpriteMakerEvilSturmtruppen(Context context)
    {
        super( context,
                R.drawable.soldier_ranged_tb128,
                NO_CARD,
                new Point[] { new Point(2, 4 )}
        );
    }
}
