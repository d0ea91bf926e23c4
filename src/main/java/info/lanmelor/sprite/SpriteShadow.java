/*
 * Draws a sprite's shadow as another frame from the same sheet. The current frame label is split
 * into prefix, column and row, and the row is moved by an amount fixed at construction. The shadow
 * is drawn at half the global shadow offset and sized from the sprite's measured screen size.
 * Nothing is drawn when the sprite has no "shadow_bullet" clip or is in the flame-explosion state.
 */
package info.lanmelor.sprite;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Log;

import info.lanmelor.common.Point;
import info.lanmelor.game.GameManager;
import info.lanmelor.sprite.manager.BitmapManager;
import info.lanmelor.sprite.physical.PhysicalHelper;
import info.lanmelor.sprite.state.BulletFlameExplosionStateSprite;

public class SpriteShadow extends Sprite {

	protected int _offsetShadow;
	
	protected String _clipLabel = "shadow_bullet";
	protected int _offsetDelaultX = 32;
	protected int _offsetDelaultY = 32;
	
	/**
	 * offsetShadow is the number of rows between a frame and its shadow frame.
	 */
	public SpriteShadow(int offsetShadow) {
		super();
		_offsetShadow = offsetShadow;
	}


    @Override
	public void DrawShadow(Canvas canvas, int left, int top, int right, int bottom) {

		if (containsKey(_clipLabel) && !(getState() instanceof BulletFlameExplosionStateSprite)) {
            try {
				String labelCurrentFrame = (String)update(false);
				String[] arrParts = labelCurrentFrame.split("_");
				String sX = arrParts[arrParts.length - 2];
				String sY = arrParts[arrParts.length - 1];	    			
				String label = "";
				for (int i = 0; i < arrParts.length - 2; i++) {
					if (label != "") {
						label = label + "_";
					}
					label = label + arrParts[i];
				}
				
				int x = Integer.parseInt(sX);
				// With offset 4, frame "bullet_2_3" maps to the shadow clip "bullet_2_7". A label
				// with no underscore, or with a part that is not a number, throws and is only
				// logged.
				int y = Integer.parseInt(sY) + _offsetShadow;

				String labelShadowClip = String.format("%s_%d_%d", label, x, y);

				int offsetX = (int) (GameManager.SPRITE_SHADOW_X * 0.5d);
				int offsetY = (int) (GameManager.SPRITE_SHADOW_Y * 0.5d);
				
			    Point pt[] = { new Point(0, 0) };
			    PhysicalHelper.getScreenSize(this, pt);
			    width = pt[0].x;
			    height = pt[0].y;
			    
				// The shadow box takes its size from the measured width and height; right and
				// bottom are ignored.
				int endX = left + width;
				int endY = top + height;
				
		        Drawable d = BitmapManager.getSafeDrawable(labelShadowClip);
	            if (d != null) {
	            	d.setBounds(left + offsetX, top + offsetY, endX + offsetX, endY + offsetY);
	                d.draw(canvas);
	            }
		    } catch (Exception ex) {
			    Log.i("CMDO1914", "Exception drawing shadow in: " + ex.getMessage());
		    }
		}
	}
}
