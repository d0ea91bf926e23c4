package info.lanmelor.sprite.maker;

import android.content.Context;

import info.lanmelor.common.IContextClass;
import info.lanmelor.common.Point;
import info.lanmelor.customview1.R;

/**
 * The drawable, NO_CARD and the one-point array are handed to the ranged trooper base.
 */
public class SpriteMakerEvilFoker extends SpriteMakerBaseRangedTrooper 
	implements IContextClass, 
				ISpriteMaker
{

	public SpriteMakerEvilFoker(Context context)  
	{
		// initialize
		super(context
			, R.drawable.foker
			, NO_CARD
			, new Point[]{
					new Point(2, 4)
					});
		
		// Rows
		_ROW_COUNT = 8;
	}
	
}
