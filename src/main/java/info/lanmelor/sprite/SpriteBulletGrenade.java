/*
 * Draws a grenade's ground shadow using the shadow image that matches the current frame's column,
 * placed at the full global shadow offset. Nothing is drawn when the sprite has no "shadow" clip
 * or is in the flame-explosion state. The shadow size is measured with the sprite temporarily
 * switched to its start state, so it keeps that size whatever state is active. Measuring writes
 * the inherited width and height fields, and they stay set after the call.
 */
package info.lanmelor.sprite;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Log;

import info.lanmelor.common.Point;
import info.lanmelor.game.GameManager;
import info.lanmelor.sprite.manager.BitmapManager;
import info.lanmelor.sprite.physical.PhysicalHelper;
import info.lanmelor.sprite.state.BaseStateSprite;
import info.lanmelor.sprite.state.BulletFlameExplosionStateSprite;
import info.lanmelor.sprite.state.BulletGrenadeStartStateSprite;
import info.lanmelor.sprite.state.IStateSprite;

public class SpriteBulletGrenade extends Sprite {
	
	protected String _clipLabel = "shadow";
	protected int _offsetDelaultX = 32;
	protected int _offsetDelaultY = 32;

	@Override
	public void DrawShadow(Canvas canvas, int left, int top, int right, int bottom) {
		if (containsKey(_clipLabel) && !(getState() instanceof BulletFlameExplosionStateSprite)) {
	        try {
				String labelCurrentFrame = (String)(update(false));
				// The frame label is read as prefix_column_row. For "shell_3_7", sX is "3" and the
				// prefix is "shell", rebuilt by joining every part except the last two with
				// underscores. A label with no underscore, or a column part that is not a number,
				// throws and ends in the log call below.
				String[] arrParts = labelCurrentFrame.split("_");
				String sX = arrParts[arrParts.length - 2];
				String label = "";
				for (int i = 0; i < arrParts.length - 2; i++) {
					if (label != "") {
						label = label + "_";
					}
					label = label + arrParts[i];
				}
				
				int x = Integer.parseInt(sX);

				// The row is always replaced by 1, so "shell_3_7" selects the shadow clip
				// "shell_3_1".
				String labelShadowClip = String.format("%s_%d_%d", label, x, 1);

				int offsetX = GameManager.SPRITE_SHADOW_X;
				int offsetY = GameManager.SPRITE_SHADOW_Y;
				
				// Measure the sprite in its start state, then restore the current one
				BaseStateSprite stateSprite = new BulletGrenadeStartStateSprite();
				IStateSprite currentState = getState();
				setState(stateSprite);

			    Point pt[] = { new Point(0, 0) };
			    PhysicalHelper.getScreenSize(this, pt);
			    width = pt[0].x;
			    height = pt[0].y;
			    
			    setState(currentState);

				// The shadow box is sized from the measured width and height, not from right and
				// bottom, and is then shifted by the shadow offset.
				int endX = left + width;
				int endY = top + height;
				
		        // When no drawable exists for the label, no shadow is drawn and no error is
		        // raised.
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
