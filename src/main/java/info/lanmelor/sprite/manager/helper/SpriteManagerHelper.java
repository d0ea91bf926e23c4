/*
 * Draws a sprite's drawable into a rectangle that starts at the sprite's position and is sized by
 * the screen size PhysicalHelper reports for it. The sprite's shadow is painted first so the
 * drawable lands on top.
 */
package info.lanmelor.sprite.manager.helper;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import info.lanmelor.common.Point;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.physical.PhysicalHelper;

public class SpriteManagerHelper
{
	public static void PaintDrawable(Canvas canvas, Drawable d, Sprite item)
	{
		// This one-element array works as an out-parameter, and the size is read back from pt[0]
		// after getScreenSize returns.
		Point[] pt = new Point[] { new Point(0, 0) };
		PhysicalHelper.getScreenSize(item, pt);
		int screensizeX = pt[0].x;
		int screensizeY = pt[0].y;

		int adjustHotSpotX = 0, adjustHotSpotY = 0;

		int left = item.getPosition().x + (0 + adjustHotSpotX);
		int top = item.getPosition().y + (0 + adjustHotSpotY);
		int right = item.getPosition().x + screensizeX + adjustHotSpotX;
		int bottom = item.getPosition().y + screensizeY + adjustHotSpotY;

		item.DrawShadow(canvas, left, top, right, bottom);

		d.setBounds(left, top, right, bottom);
		d.draw(canvas);
	}
}
