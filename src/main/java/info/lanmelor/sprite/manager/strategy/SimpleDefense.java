/*
 * Drops enemies at one of the two defense points by coin flip. The points lie at 25% of the height
 * and at a quarter or three quarters of the width, for example (200, 120) or (600, 120) for
 * 800x480 bounds.
 */
package info.lanmelor.sprite.manager.strategy;

import android.graphics.Rect;

import info.lanmelor.common.Point;

public class SimpleDefense extends BaseStrategy implements IStrategy
{
	@Override
	public Point getDropPoint(Rect rctAppBounds)
	{
		Point ptDrop;
		// heads or tails?
		if (Flip() == HEAD)
		{
			ptDrop = getDefenseControl1(rctAppBounds);
		} 
		else
		{
			ptDrop = getDefenseControl2(rctAppBounds);
		}
		return ptDrop;
	}
	
	@Override
	public Point getDefenseControl1(Rect rctAppBounds)
	{
		Point ptAttackControl1 = new Point((int) (rctAppBounds.width() * PERC_ENEMY_DROP_LEFT_WIDTH), (int) (rctAppBounds.height() * PERC_ENEMY_DROP__DEFENSE_HEIGHT));
		return ptAttackControl1;
	}

	@Override
	public Point getDefenseControl2(Rect rctAppBounds)
	{
		Point ptAttackControl2 = new Point((int) (rctAppBounds.width() * PERC_ENEMY_DROP_RIGHT_WIDTH), (int) (rctAppBounds.height() * PERC_ENEMY_DROP__DEFENSE_HEIGHT));
		return ptAttackControl2;
	}

}
