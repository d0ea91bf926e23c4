/*
 * Drops enemies at one of the two consolidate points by coin flip and proposes a mostly melee unit
 * type.
 */
package info.lanmelor.sprite.manager.strategy;

import android.graphics.Rect;

import info.lanmelor.common.Point;
import info.lanmelor.sprite.SpriteType;

import java.util.Random;

public class ContinuePush extends BaseStrategy implements IStrategy
{

	@Override
	public Point getDropPoint(Rect rctAppBounds)
	{
		Point ptDrop;
	
		if (Flip() == HEAD)
			ptDrop = getConsolidateControl1(rctAppBounds);
		else
			ptDrop = getConsolidateControl2(rctAppBounds);

		return ptDrop;
	}

	@Override
	public SpriteType getProposedSpriteteType( int roll, int level )
	{
		SpriteType sprTypeResult;

		int threhold = 7;
		
		Random randomNumbers	= new Random();
		// rnd runs from 1 to 10, so 1 to 7 (70%) picks the knife trooper and 8 to 10 (30%) the
		// ranged trooper; roll and level are ignored.
		int rnd = (randomNumbers.nextInt(10) + 1);
		if (rnd <= threhold)
		{
			sprTypeResult = SpriteType.SPRITE_EVIL_KNIFE_TROOPER;
		}
		else
		{
			sprTypeResult = SpriteType.SPRITE_EVIL_RANGED_TROOPER;
		}
		
		return sprTypeResult;
	}	
}
