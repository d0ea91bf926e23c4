/*
 * Draws a shadow frame taken a fixed number of rows from the current frame, using the same label
 * parsing as SpriteShadow but with no clip or state check, so it draws on every call. The drawing
 * offset comes from the public _offsetDelaultX and _offsetDelaultY fields, which start at 0 and
 * can be set by callers.
 */
package info.lanmelor.sprite;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Log;

import info.lanmelor.common.Point;
import info.lanmelor.sprite.manager.BitmapManager;
import info.lanmelor.sprite.physical.PhysicalHelper;

public class SpriteShadowSeparate extends Sprite {

	protected int _offsetShadow;
	
	protected String _clipLabel = "shadow_bullet";
	public int _offsetDelaultX = 0;
	public int _offsetDelaultY = 0;
	
	public SpriteShadowSeparate(int offsetShadow) {
		super();
		_offsetShadow = offsetShadow;
	}

    @Override
	public void DrawShadow(Canvas canvas, int left, int top, int right, int bottom) {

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
			// With offset 2, frame "smoke_1_0" selects "smoke_1_2". A malformed label throws and
			// is logged, and nothing is drawn.
			int y = Integer.parseInt(sY) + _offsetShadow;

			String labelShadowClip = String.format("%s_%d_%d", label, x, y);

			int offsetX = _offsetDelaultX;
			int offsetY = _offsetDelaultY;
			
		    // Measuring overwrites the inherited width and height, and those values size the
		    // shadow box in place of right and bottom.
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
