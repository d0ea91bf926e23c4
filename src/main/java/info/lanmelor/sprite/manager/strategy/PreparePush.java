/*
 * Places enemies at the defense points by coin flip and always proposes flame throwers. Its
 * control test only asks whether any flame thrower is near the point, ignoring the threshold and
 * the inverse flag. The lookup uses the injected spatial manager when one was given and the game's
 * shared one otherwise.
 */
package info.lanmelor.sprite.manager.strategy;

import android.graphics.Rect;

import info.lanmelor.common.Point;
import info.lanmelor.customview1.MainGameView;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.SpriteType;
import info.lanmelor.sprite.manager.ISpatialManager;

import java.util.List;

public class PreparePush extends BaseStrategy implements IStrategy
{
	/**
	 * This stays null with the no-argument constructor, which makes checkControl fall back to
	 * MainGameView's spatial manager.
	 */
	private ISpatialManager __mSpatialManagerDelegate = null;

	public PreparePush()
	{
		super();
	}

	public PreparePush(ISpatialManager a_mSpatialManagerDelegate)
	{
		this();

		__mSpatialManagerDelegate = a_mSpatialManagerDelegate;
	}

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
	public boolean checkControl(Point ptAttackControl, float fThrelholdControl, boolean bInverse)
	{
		// 1) Create a bogus sprite so we can get nearby enemies near ptAttackControl.
		Sprite itemControl = new Sprite();
		itemControl.setPosition(ptAttackControl);

		int countFoeControl = 0;

		// The lookup and the count run while holding the shared sprite manager's monitor, which
		// excludes other blocks synchronized on that same object.
		synchronized(MainGameView.__SpriteManager)
		{
			// 2) Get nearby enemies within range of the location ptAttackControl.
			List<Sprite> nearbyListControl;
			if ( __mSpatialManagerDelegate != null )
			{
				nearbyListControl = __mSpatialManagerDelegate.GetNearby(itemControl);
			}
			else
			{
				nearbyListControl = MainGameView.__SpriteManager.spatialManager.GetNearby(itemControl);
			}
	
			for ( Sprite sprite : nearbyListControl )
			{
				if ( sprite.getSpriteType() == SpriteType.SPRITE_EVIL_FLAME_THROWER )
				{
					countFoeControl++;
				}
			}

			return countFoeControl > 0;
		}
	}

	@Override
	public SpriteType getProposedSpriteteType( int roll, int level )
	{
		SpriteType sprTypeResult = SpriteType.SPRITE_EVIL_FLAME_THROWER;
		return sprTypeResult;
	}	
}
