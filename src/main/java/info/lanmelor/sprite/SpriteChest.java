/*
 * Draws two decorations for a chest sprite: a ground shadow chosen by the current frame's column,
 * and a four-pointed star shine stretched over the sprite's box. Either one is skipped when the
 * sprite lacks its clip or is in the flame-explosion state, and any failure is caught and logged.
 * Each call measures the sprite's screen size into the inherited width and height fields.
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

public class SpriteChest extends Sprite {
	
	protected String _clipLabel = "shadow";
	protected String _clipLabelShine = "shine_bullet";
	protected int _offsetDelaultX = 32;
	protected int _offsetDelaultY = 32;

	public float m_fAngle = 0;
	
	@Override
	public void DrawShadow(Canvas canvas, int left, int top, int right, int bottom) {
		if (containsKey(_clipLabel) && !(getState() instanceof BulletFlameExplosionStateSprite)) {
	        try {
				String labelCurrentFrame = (String)(update(false));
				String[] arrParts = labelCurrentFrame.split("_");
				String sX = arrParts[arrParts.length - 2];
				String label = "";
				for (int i = 0; i < arrParts.length - 2; i++) {
					if (label != "") {
						label = label + "_";
					}
					label = label + arrParts[i];
				}
				
				// The frame label is read as prefix_column_row, and the row is replaced by 1, so
				// "chest_2_5" selects the shadow clip "chest_2_1". A label with no underscore, or
				// a column that is not a number, throws and is logged.
				int x = Integer.parseInt(sX);

				String labelShadowClip = String.format("%s_%d_%d", label, x, 1);

				// This is half the global shadow offset, truncated toward zero: a value of 5 gives
				// 2.
				int offsetX = (int) (GameManager.SPRITE_SHADOW_X * 0.5d);
				int offsetY = (int) (GameManager.SPRITE_SHADOW_Y * 0.5d);
				
			    Point pt[] = { new Point(0, 0) };
			    PhysicalHelper.getScreenSize(this, pt);
			    width = pt[0].x;
			    height = pt[0].y;
			    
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
	
	@Override
	public void DrawShine(Canvas canvas, int left, int top, int right, int bottom) {
		if (containsKey(_clipLabelShine) && !(getState() instanceof BulletFlameExplosionStateSprite)) {
	        try {
	        	String label = "star_4_points";
				
				int x = 0;

				// The shine always uses the fixed clip "star_4_points_0_0", whatever frame is
				// current.
				String labelShadowClip = String.format("%s_%d_%d", label, x, 0);

				int offsetX = 0;
				int offsetY = 0;

			    Point pt[] = { new Point(0, 0) };
			    PhysicalHelper.getScreenSize(this, pt);
			    width = pt[0].x;
			    height = pt[0].y;

		        Drawable d = BitmapManager.getSafeDrawable(labelShadowClip);
	            if (d != null) {
	            	// Unlike the shadow, the shine fills the caller's left/top/right/bottom box.
	            	// The width and height measured above are stored but not used for these
	            	// bounds.
	            	d.setBounds(left + offsetX, top + offsetY, right + offsetX, bottom + offsetY);
	                d.draw(canvas);
	            }
		    } catch (Exception ex) {
			    Log.i("CMDO1914", "Exception drawing shine in: " + ex.getMessage());
		    }
		}
	}

	
}
