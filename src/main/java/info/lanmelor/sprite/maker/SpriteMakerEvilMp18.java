package info.lanmelor.sprite.maker;

import android.content.Context;

import info.lanmelor.common.IContextClass;
import info.lanmelor.common.Point;
import info.lanmelor.customview1.R;

/**
 * The foe's MP18 trooper (HelperCommunic turns an opponent's MP18 into it): the foe's ranged-trooper
 * sheet with the MP18's extra cell, as SpriteMakerMp18 has it.
 */
public class SpriteMakerEvilMp18 extends SpriteMakerBaseRangedTrooper
        implements IContextClass, ISpriteMaker
{
    public SpriteMakerEvilMp18(Context context)
    {
        // One extra cell, at (3, 4) of the sheet; the foe's trooper has NO_CARD.
        super(context,
                R.drawable.soldier_ranged_tb128,
                NO_CARD,
                new Point[] { new Point(3, 4 )}
                );
    }
}
