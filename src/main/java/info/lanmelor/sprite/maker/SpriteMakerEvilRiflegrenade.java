package info.lanmelor.sprite.maker;

import android.content.Context;

import info.lanmelor.common.IContextClass;
import info.lanmelor.common.Point;
import info.lanmelor.customview1.R;

/**
 * Builds the trooper sprite from the shared ranged-trooper sheet; only the resource, the NO_CARD
 * argument and the point list passed to the base differ per subclass.
 */
public class SpriteMakerEvilRiflegrenade extends SpriteMakerBaseRangedTrooper
        implements IContextClass, ISpriteMaker
{
    public SpriteMakerEvilRiflegrenade(Context context)
    {
        super(context,
                R.drawable.soldier_ranged_tb128,
                NO_CARD,
                new Point[] { new Point(2, 4 )}
                );
    }
}
