/*
 * Builds a static SpriteMinenWerfer from a four-by-four sheet, reading only rows 2 and 3. Each row
 * gives a one-frame idle clip from column 0 and a four-frame attack clip from all columns. No dead
 * row is registered, and the frame multiplier is set only on the sprite, after the clips are
 * added.
 */
package info.lanmelor.sprite.maker;

import android.content.Context;
import android.graphics.Bitmap;

import info.lanmelor.common.IContextClass;
import info.lanmelor.common.Point;
import info.lanmelor.customview1.R;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.SpriteMinenWerfer;
import info.lanmelor.sprite.manager.SpriteManager;

import java.util.Vector;

public class SpriteMakerEvilMinenw25 extends BaseSpriteMaker implements IContextClass, ISpriteMaker {
	private static final int SINGLE_RESOURCE_FILE = 1;
	public SpriteMakerEvilMinenw25(Context ctxt) {
		super(ctxt);
	}

	@Override
	public Sprite makeSprite () {
		Sprite spr = new SpriteMinenWerfer();
		final int columCount = 4;
		final int rowCount = 4;
		Point[] dimension = new Point[SINGLE_RESOURCE_FILE];
		Bitmap theSpriteSheet = super.prepareBitmap(R.drawable.mortar25_128, columCount, rowCount, dimension,
				new Point[]{});
		// Bounded by columCount rather than rowCount; both are 4 here, so changing either one
		// changes which rows are read.
		for (int j = 2; j < columCount; j++) {
			int index = 0;
			Vector<Object> frameVect = new Vector<Object>();
			Vector<Object> onlyOneFrame = new Vector<Object>();
			for (int i = 0; i < columCount; i++) {
				index = super.addBitmap(theSpriteSheet, i, j, index, frameVect);
				if (i==0) super.addBitmap(theSpriteSheet, i, j, 0, onlyOneFrame); //add to just one frame
			}
			switch (j) {
			case 2: //izquierda
				spr.put("left", onlyOneFrame);
				spr.put("card", onlyOneFrame);
				spr.put("attack_left", frameVect);
				spr.put("attack_up", frameVect);
				break;
			case 3: //derecha
				spr.put("right", onlyOneFrame);
				spr.put("attack_right", frameVect);
				break;
			}
		}
		spr.SetCurrentClip("right");
		spr.setStatic(true);
		spr.setFrameMult(SpriteManager.FRAME_SUB4X);
		return spr;
	}
}
