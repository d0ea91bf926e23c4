/*
 * Builds a static fence sprite from fence128, read as one row of 4 frames. The row is stored as
 * the dead clip, padded with its last frame, plus a dead_end clip holding that last frame. The
 * right clip, current at start, holds the first frame. The card clip is the whole card_barbed_mk
 * drawable.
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

public class SpriteMakerBarbedwire extends BaseSpriteMaker implements IContextClass, ISpriteMaker {

	public SpriteMakerBarbedwire(Context context) {
		super(context);
		
		// Row 0 becomes the dead row, so addBitmap pads it; -1 for attack and trench matches no
		// row or column.
		VECTOR_ATTACK_DEFAULT_INDEX = -1;
		VECTOR_TRENCH_DEFAULT_INDEX = -1;
		VECTOR_DEAD_DEFAULT_INDEX = 0;
	}

	@Override
	public Sprite makeSprite() {
		Vector<Object> vectorClosed = new Vector<Object>();
	
		Sprite sampleSprite = new Sprite();

		sampleSprite.setFrameMult(SpriteManager.FRAME_SUB4X);
		set__frameMult(SpriteManager.FRAME_SUB4X);

		int elementsSheetColumnCount = 4;

		int elementsSheetRowCount = 1;

                // make vector for dead, and fill it by bitmaps (by same vector vectorClosed)

		Point[] dimension = new Point[1];
		Bitmap theSpriteSheet = super.prepareBitmap(R.drawable.fence128, elementsSheetColumnCount, elementsSheetRowCount,
				dimension, new Point[0]);

		for (int j = 0; j < elementsSheetRowCount; j++) {
			int index = 0;

			Vector<Object> vector = new Vector<Object>();

			for (int i = 0; i < elementsSheetColumnCount; i++) {

			
				index = super.addBitmap(theSpriteSheet, i, j, index, vector);

				if (j == 0 && i == 0) {
					// The first frame also goes into vectorClosed; because row 0 is the dead row
					// here, it gets the same repeated copies.
					super.addBitmap(theSpriteSheet, i, j, 0, vectorClosed);
				}

				
			}
			// ----- set next vector
			switch (j) {
			case 0:
				// Code 5 stores the row under dead and dead_end; with multiplier m, addBitmap has
				// already repeated each frame 40 / (4 * m) times.
				super.addVectorToSprByRow(sampleSprite, vector, 5, "");
				sampleSprite.put("right", vectorClosed);
				break;

			default:
				break;
			}

			
			// ----- end set next vector
		}//for j

		sampleSprite.SetCurrentClip("right");
		sampleSprite.setStatic(true);
		
		addBitmapWithDecode(R.drawable.card_barbed_mk, "card", sampleSprite);
		sampleSprite.setIdCardResource(R.drawable.card_barbed);

		return sampleSprite;
	}

}
