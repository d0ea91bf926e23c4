package info.lanmelor.sprite.maker;

import android.content.Context;

import info.lanmelor.common.IContextClass;
import info.lanmelor.common.Point;
import info.lanmelor.customview1.R;

/**ПЕХОТА СО СТРЕЛКОВЫМ ОРУЖИЕМ: Пехота со стрелковым оружием
 * <p> sz - single zoom
 */
public class SpriteMakerMp18 extends SpriteMakerBaseRangedTrooper implements IContextClass, ISpriteMaker {
	
	
	
	public SpriteMakerMp18(Context context) {
		// The shared ranged-trooper sheet with this unit's card; Point(3, 4) is passed to the base
		// as the extra-cell entry.
		super(context, R.drawable.soldier_ranged_t128, R.drawable.card_mp18_sz64, 
				new Point[] { new Point(3, 4) });
	}
}
