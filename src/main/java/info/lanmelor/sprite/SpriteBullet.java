/*
 * Bullet sprite that picks clips from eight compass directions instead of four.
 */
package info.lanmelor.sprite;

import info.lanmelor.common.Pointf;

public class SpriteBullet extends Sprite {

	/**
	 * Horizontal when |y| < 0.4142·|x|, vertical when |x| < 0.4142·|y|, otherwise diagonal; for
	 * example (1, 1) gives "down_right" and (-1, -1) gives "up_left".
	 */
	@Override
	String getClipLabel(final Pointf pf) {
		
		String
			sResult;
		
		// tan(22.5 degrees)
		float
			fFactor = 0.4142f;
		

		if (pf.x >= 0.0) {

			if (Math.abs(pf.x) * fFactor > Math.abs(pf.y)) // right
				sResult = "right";
			else if (Math.abs(pf.x) < Math.abs(pf.y) * fFactor) {

				if (pf.y >= 0.0) // up
					sResult = "up";				
				else // down
					sResult = "down";
			} else if (pf.y >= 0.0)			
				sResult = "down_right";
			else
				sResult = "right_up";
			
		} else {

			if (Math.abs(pf.x) * fFactor > Math.abs(pf.y)) // left
				sResult = "left";
			else if (Math.abs(pf.x) < Math.abs(pf.y) * fFactor) {
				
				if (pf.y >= 0.0) // up
					sResult = "up";
				else
					sResult = "down";
			} else if (pf.y >= 0.0)
				sResult = "left_down";
			else
				sResult = "up_left";
		}
		
		return sResult;
	}
}
