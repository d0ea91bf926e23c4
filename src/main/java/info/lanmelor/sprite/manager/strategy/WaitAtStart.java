/*
 * Holds back its attack and consolidate points for a random number of calls, returning null until
 * a shared counter reaches zero. Only the first point of each pair counts down, so each call to
 * getAttackControl1 or getConsolidateControl1 spends one step, and the second points just read the
 * counter. The inherited getDropPoint reaches either attack method by coin flip, so it can also
 * return null until the count runs out.
 */
package info.lanmelor.sprite.manager.strategy;

import android.graphics.Rect;

import info.lanmelor.common.Point;

import java.util.Random;

// returns no points until a random number of frames has passed
public class WaitAtStart extends BaseStrategy implements IStrategy
{
	/**
	 * The constructor always replaces this starting 50 with a value from 1 to 11.
	 */
	private int __frameCount = 50;
	
	public WaitAtStart()
	{
		__frameCount = new Random().nextInt(11) + 1;		
	}
	
	@Override
	public Point getAttackControl1(Rect rctAppBounds)
	{
		--__frameCount;
		// Clamping keeps the counter from going below zero, so once points appear they keep
		// appearing. For example, a start of 3 yields null, null, then a point on the third call.
		__frameCount = Math.max(0, __frameCount);
		
		Point ptAttackControl1 = null;
		if ( __frameCount <= 0 )		
			ptAttackControl1 = new Point((int) (rctAppBounds.width() * PERC_ENEMY_DROP_LEFT_WIDTH), (int) (rctAppBounds.height() * PERC_ENEMY_DROP_HEIGHT));
		return ptAttackControl1;
	}

	@Override
	public Point getAttackControl2(Rect rctAppBounds)
	{
		Point ptAttackControl2 = null;
		if ( __frameCount <= 0 )		
			ptAttackControl2 = new Point((int) (rctAppBounds.width() * PERC_ENEMY_DROP_RIGHT_WIDTH), (int) (rctAppBounds.height() * PERC_ENEMY_DROP_HEIGHT));
		return ptAttackControl2;
	}

	@Override
	public Point getConsolidateControl1(Rect rctAppBounds)
	{
		--__frameCount;
		__frameCount = Math.max(0, __frameCount);
		
		Point ptAttackControl1 = null;
		if ( __frameCount <= 0 )		
			ptAttackControl1 = new Point((int) (rctAppBounds.width() * PERC_ENEMY_DROP_LEFT_WIDTH), (int) (rctAppBounds.height() * PERC_ENEMY_DROP_HEIGHT));
		return ptAttackControl1;
	}

	@Override
	public Point getConsolidateControl2(Rect rctAppBounds)
	{
		Point ptAttackControl2 = null;
		if ( __frameCount <= 0 )		
			ptAttackControl2 = new Point((int) (rctAppBounds.width() * PERC_ENEMY_DROP_RIGHT_WIDTH), (int) (rctAppBounds.height() * PERC_ENEMY_DROP_HEIGHT));
		return ptAttackControl2;
	}
}
