/*
 * Uses the base attack points and adds a one-argument control test with a fixed threshold. It
 * counts friends and foes near the point and reports control when foes per friend stay at or below
 * _fThrelholdControl. The one-argument checkControl is an overload, not an override, so calls
 * through IStrategy still reach the base three-argument version.
 */
package info.lanmelor.sprite.manager.strategy;

import android.graphics.Rect;

import info.lanmelor.common.Point;
import info.lanmelor.customview1.MainGameView;
import info.lanmelor.sprite.Sprite;

import java.util.List;

public class SimpleCenterControl extends BaseStrategy implements IStrategy
{
	// share of foes per friend at which the control point is lost
	protected float					_fThrelholdControl	= 0.5F;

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

	public boolean isImplementedCheckControl()
	{
		return true;
	}

	public boolean checkControl(Point ptAttackControl)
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
			if (sprite.getFriendOrFoe() < 0)
			{
				countFoeControl++;
			}
			else if (sprite.getFriendOrFoe() > 0)
			{
				countFriendControl++;
			}
		}

		if (countFriendControl > 0)
		{
			// For example, 1 foe against 2 friends gives 0.5, which equals the default threshold
			// and counts as control, while 2 foes against 3 friends (about 0.67) does not.
			bControl = (1.0F * countFoeControl) / countFriendControl <= _fThrelholdControl;
		}
		else
		{
			// Without nearby friends there is no control, even if no foes are nearby.
			bControl = false;
		}

		return bControl;
	}
}
