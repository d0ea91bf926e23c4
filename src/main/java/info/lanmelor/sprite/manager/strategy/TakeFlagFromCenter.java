/*
 * Keeps the base coin-flip drop and overrides the attack points with the same positions
 * BaseStrategy uses: 90% of the height, at a quarter or three quarters of the width.
 */
package info.lanmelor.sprite.manager.strategy;

import android.graphics.Rect;

import info.lanmelor.common.Point;

public class TakeFlagFromCenter extends BaseStrategy implements IStrategy
{
	@Override
	public Point getAttackControl1(Rect rctAppBounds)
	{
		Point ptAttackControl1 = new Point((int) (rctAppBounds.width() * PERC_ENEMY_DROP_LEFT_WIDTH), (int) (rctAppBounds.height() * PERC_ENEMY_DROP_HEIGHT));
		return ptAttackControl1;
	}

	@Override
	public Point getAttackControl2(Rect rctAppBounds)
	{
		Point ptAttackControl2 = new Point((int) (rctAppBounds.width() * PERC_ENEMY_DROP_RIGHT_WIDTH), (int) (rctAppBounds.height() * PERC_ENEMY_DROP_HEIGHT));
		return ptAttackControl2;
	}
}
