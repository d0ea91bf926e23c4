package info.lanmelor.sprite.maker;

import android.content.Context;

import info.lanmelor.common.IContextClass;
import info.lanmelor.common.Point;
import info.lanmelor.customview1.R;

/**
 * Uses the ranged soldier sheet with a NO_CARD argument and a known cell at column 2, row 4.
 */
public class SpriteMakerEvilOfficer extends SpriteMakerBaseRangedTrooper implements IContextClass, ISpriteMaker {
	
	public SpriteMakerEvilOfficer (Context ctxt) {
		super(ctxt, R.drawable.soldier_ranged_tb128, 
				NO_CARD,
				new Point[]{new Point(2, 4)});
	}
}
