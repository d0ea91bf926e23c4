/*
 * Supplies the default enemy placement points and control test that the other strategies inherit.
 * Every point is a fraction of the app bounds. Attack and consolidate points sit at 90% of the
 * height, at a quarter or three quarters of the width, and defense points sit at 25% of the
 * height. getDropPoint picks one of the two attack points by coin flip. checkControl counts
 * friends and foes that the shared spatial manager finds near a point and compares their ratio
 * with a threshold.
 */
package info.lanmelor.sprite.manager.strategy;

import android.graphics.Rect;

import info.lanmelor.common.Point;
import info.lanmelor.customview1.MainGameView;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.SpriteType;

import java.util.List;
import java.util.Random;

public class BaseStrategy implements IStrategy
{
	public final static float		PERC_ENEMY_DROP_HEIGHT				= 0.90F;
	public final static float		PERC_ENEMY_DROP_LEFT_WIDTH			= 0.25F;
	/**
	 * The right column mirrors the left one: 1 - 0.25 gives 0.75 of the width.
	 */
	public final static float		PERC_ENEMY_DROP_RIGHT_WIDTH			= 1.0F - PERC_ENEMY_DROP_LEFT_WIDTH;

	public final static float		PERC_ENEMY_DROP__DEFENSE_HEIGHT		= 0.25F;

	public final static int			HEAD								= 1;
	public final static int			TAIL								= 2;

	/**
	 * A single generator is shared by every strategy through Flip.
	 */
	protected static Random			randomNumbers						= new Random();

	// generates 1 (HEAD) or 2 (TAIL)
	public static int Flip()
	{
		// nextInt(2) yields 0 or 1, and adding HEAD shifts that to 1 or 2 with even odds.
		int toss = (randomNumbers.nextInt(TAIL) + HEAD);
		return toss;
	}

	@Override
	public Point getDropPoint(Rect rctAppBounds)
	{
		Point ptDrop;
		// heads or tails?
		if (Flip() == HEAD)
			ptDrop = getAttackControl1(rctAppBounds);
		else
			ptDrop = getAttackControl2(rctAppBounds);

		return ptDrop;
	}

	@Override
	public Point getAttackControl1(Rect rctAppBounds)
	{
		// For 800x480 bounds this gives (200, 432), because the casts drop the fractional part.
		Point ptAttackControl1 = new Point((int) (rctAppBounds.width() * PERC_ENEMY_DROP_LEFT_WIDTH), (int) (rctAppBounds.height() * PERC_ENEMY_DROP_HEIGHT));
		return ptAttackControl1;
	}

	@Override
	public Point getAttackControl2(Rect rctAppBounds)
	{
		Point ptAttackControl2 = new Point((int) (rctAppBounds.width() * PERC_ENEMY_DROP_RIGHT_WIDTH), (int) (rctAppBounds.height() * PERC_ENEMY_DROP_HEIGHT));
		return ptAttackControl2;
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

	// default consolidate points, shared by derived strategies
	@Override
	public Point getConsolidateControl1(Rect rctAppBounds)
	{
		Point ptAttackControl1 = new Point((int) (rctAppBounds.width() * PERC_ENEMY_DROP_LEFT_WIDTH), (int) (rctAppBounds.height() * PERC_ENEMY_DROP_HEIGHT));
		return ptAttackControl1;
	}

	@Override
	public Point getConsolidateControl2(Rect rctAppBounds)
	{
		Point ptAttackControl2 = new Point((int) (rctAppBounds.width() * PERC_ENEMY_DROP_RIGHT_WIDTH), (int) (rctAppBounds.height() * PERC_ENEMY_DROP_HEIGHT));
		return ptAttackControl2;
	}

	@Override
	public boolean checkControl(Point ptAttackControl, float fThrelholdControl, boolean bInverse)
	{
		boolean bControl = false;

		// 1) Create a bogus sprite so we can get nearby enemies near ptAttackControl.
		Sprite itemControl = new Sprite();
		itemControl.setPosition(ptAttackControl);

		int countFoeControl = 0;
		int countFriendControl = 0;

		// 2) Get nearby enemies within range of the location ptAttackControl.
		List<Sprite> nearbyListControl = MainGameView.__SpriteManager.spatialManager.GetNearby(itemControl);
		for (Sprite sprite : nearbyListControl)
		{
			// Sprites whose getFriendOrFoe is zero are counted on neither side.
			if (sprite.getFriendOrFoe() < 0)
			{
				countFoeControl++;
			}
			else if (sprite.getFriendOrFoe() > 0)
			{
				countFriendControl++;
			}
		}

		if (!bInverse) // are we checking for more foes than the threshold?
		{
			// Here the ratio is foes per friend: 3 foes against 2 friends gives 1.5, which beats a
			// threshold of 1.0. With no friends nearby the result is true even when no foes are
			// nearby either.
			if (countFriendControl > 0)
			{
				bControl = (((1.0F * countFoeControl) / countFriendControl) > fThrelholdControl);
			}
			else
			{
				bControl = true; // no friend means way more foes
			}
		}
		else
		{ // are we checking for more friends than the threshold?
			if (countFoeControl > 0)
			{
				// In inverse mode the ratio is friends per foe, and with no foes nearby the result
				// is false even when friends are present.
				bControl = (((1.0F * countFriendControl) / countFoeControl) > fThrelholdControl);
			}
			else
			{
				bControl = false; // no foes: never in control when inverted
			}
		}

		return bControl;

	}

	@Override
	public SpriteType getProposedSpriteteType( int roll, int level )
	{
		// The base gives no proposal, so callers get null unless a subclass overrides this.
		return null;
	}
}
