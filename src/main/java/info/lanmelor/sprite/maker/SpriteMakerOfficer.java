package info.lanmelor.sprite.maker;

import android.content.Context;

import info.lanmelor.common.IContextClass;
import info.lanmelor.common.Point;
import info.lanmelor.customview1.R;

/**ПЕХОТА СО СТРЕЛКОВЫМ ОРУЖИЕМ: Пехота со стрелковым оружием
 * <p> sz - single zoom
 *
 */
public class SpriteMakerOfficer extends SpriteMakerBaseRangedTrooper implements IContextClass, ISpriteMaker {
	
	public SpriteMakerOfficer(Context context) {
		// Same sheet and extra-cell Point as Mp18; only the card resource differs.
		super(context, R.drawable.soldier_ranged_t128, R.drawable.card_lieutenant, 
				new Point[] { new Point(3, 4) });
	}	
	
}
