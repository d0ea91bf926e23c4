/*
 * Builds a static sprite from the chest_128 sheet, read as one row of 8 frames. All 8 frames, in
 * column order, form the bullet clip, which is current at start, and the first frame alone forms
 * the closed clip. The empty skip array leaves no frame out.
 */
package info.lanmelor.sprite.maker;

import android.content.Context;
import android.graphics.Bitmap;

import info.lanmelor.common.IContextClass;
import info.lanmelor.common.Point;
import info.lanmelor.customview1.R;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.manager.SpriteManager;

import java.util.Vector;

public class SpriteFlipCoin extends BaseSpriteMaker implements IContextClass, ISpriteMaker {
	private static final int SINGLE_RESOURCE_FILE = 1;

	public SpriteFlipCoin(Context context) {
		super(context);
	}

	@Override
	public Sprite makeSprite() {

		// make vector for select, and fill it by bitmaps (by same vector vectorClosed)
		Vector<Object> vectorClosed = new Vector<Object>();

		Sprite sampleSprite = new Sprite();

		int elementsSheetColumnCount = 8;

        int elementsSheetRowCount = SINGLE_RESOURCE_FILE;
		Point[] dimension = new Point[SINGLE_RESOURCE_FILE];
		Bitmap theSpriteSheet = super.prepareBitmap(R.drawable.chest_128, elementsSheetColumnCount, elementsSheetRowCount,
				dimension, new Point[0]);

		for (int j = 0; j < elementsSheetRowCount; j++) {
			int index = 0;

			Vector<Object> vector = new Vector<Object>();

			for (int i = 0; i < elementsSheetColumnCount; i++) {
				index = super.addBitmap(theSpriteSheet, i, j, index, vector);

				// Cell (0, 0) is added a second time at index 0 of its own vector; row 0 is not
				// the dead row (9), so no padding copies are added.
				if (j == 0 && i == 0) {
					super.addBitmap(theSpriteSheet, i, j, 0, vectorClosed);
				}
			}//for(i)

			switch (j) {
			case 0:
				sampleSprite.put("bullet", vector);
				sampleSprite.put("closed", vectorClosed);
				break;

			case 1:
				sampleSprite.put("taking", vector);
				break;
				
			default:
				break;
			}

		}

		sampleSprite.SetCurrentClip("bullet");
		sampleSprite.setStatic(true);
		sampleSprite.setFrameMult(SpriteManager.FRAME_SUB2X);

		return sampleSprite;
	}


}
