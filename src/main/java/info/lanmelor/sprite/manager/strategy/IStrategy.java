/*
 * Contract for an enemy strategy. It maps the app bounds to drop, attack, defense and consolidate
 * points, tests whether a point is controlled against a threshold, and proposes a sprite type from
 * a roll and a level.
 */
package info.lanmelor.sprite.manager.strategy;

import android.graphics.Rect;

import info.lanmelor.common.Point;
import info.lanmelor.sprite.SpriteType;

public interface IStrategy
{
	public Point getDropPoint(Rect rctAppBounds);

	public Point getAttackControl1(Rect rctAppBounds);

	public Point getAttackControl2(Rect rctAppBounds);

	public Point getDefenseControl1(Rect rctAppBounds);

	public Point getDefenseControl2(Rect rctAppBounds);

	public Point getConsolidateControl1(Rect rctAppBounds);

	public Point getConsolidateControl2(Rect rctAppBounds);

	public boolean checkControl(Point ptAttackControl, float fThrelholdControl, boolean bInverse);

	public SpriteType getProposedSpriteteType( int roll, int level );

}
