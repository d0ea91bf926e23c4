/*
 * Builds a SpriteMinenWerfer from a four-column, six-row sheet, using rows 2 and 3 for the left
 * and right clips and row 4 as the dead row. Rows 0, 1 and 5 are not read. The two row constants
 * serve both as the loop start and as the switch labels that pick each row's clip names.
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

public class SpriteMakerEvilMinenw76 extends BaseSpriteMaker implements IContextClass, ISpriteMaker {
	private static final int SINGLE_RESOURCE_FILE = 1;
	/**
	 * Sheet rows for the left-facing and right-facing frames; the switch below matches only these
	 * two values.
	 */
	protected static final int VECTOR_LEFT_INDEX_FOR_ADDVECTOR = 2;
	protected static final int VECTOR_RIGHT_INDEX_FOR_ADDVECTOR = 3;
	public SpriteMakerEvilMinenw76(Context ctxt) {
		super(ctxt);
		VECTOR_ATTACK_DEFAULT_INDEX = -1;
		VECTOR_TRENCH_DEFAULT_INDEX = -1;
		VECTOR_DEAD_DEFAULT_INDEX = 4;
	}

	@Override
	public Sprite makeSprite () {
		Sprite spr = new SpriteMinenWerfer();
		spr.setFrameMult(SpriteManager.FRAME_SUB4X);
		this.set__frameMult(SpriteManager.FRAME_SUB4X);
		final int columCount = 4;
		final int rowCount = 6; 
		Point[] dimension = new Point[SINGLE_RESOURCE_FILE];
		Bitmap theSpriteSheet = super.prepareBitmap(R.drawable.mortar76_2t_128, columCount, rowCount, dimension,
				new Point[]{});
		// Starts at the left row and stops before columCount (4), so it covers exactly rows 2 and
		// 3.
		for (int j = VECTOR_LEFT_INDEX_FOR_ADDVECTOR; j < columCount; j++) {
			int index = 0;
			Vector<Object> frameVect = new Vector<Object>();
			Vector<Object> onlyOneFrame = new Vector<Object>();
			for (int i = 0; i < columCount; i++) {
				index = super.addBitmap(theSpriteSheet, i, j, index, frameVect);
				if (i==0) super.addBitmap(theSpriteSheet, i, j, 0, onlyOneFrame); //add to just one frame
			}
			switch (j) {
			case VECTOR_LEFT_INDEX_FOR_ADDVECTOR: //izquierda
				spr.put("left", onlyOneFrame);
				spr.put("card", onlyOneFrame);
				spr.put("attack_left", frameVect);
				spr.put("attack_up", frameVect);
				break;
			case VECTOR_RIGHT_INDEX_FOR_ADDVECTOR: //derecha
				spr.put("right", onlyOneFrame);
				spr.put("attack_right", frameVect);
				break;
			}
		}
		// A single pass for row 4, the dead index set in the constructor, registered through the
		// base class with group 5 and no prefix.
		for (int j = VECTOR_DEAD_DEFAULT_INDEX; j < VECTOR_DEAD_DEFAULT_INDEX + 1; j++) {
			int index = 0;
			Vector<Object> frameVect = new Vector<Object>();
			for (int i = 0; i < columCount; i++) {
				index = super.addBitmap(theSpriteSheet, i, j, index, frameVect);
			}
			super.addVectorToSprByRow(spr, frameVect, 5, "");
		}
		spr.SetCurrentClip("right");
		spr.setStatic(true);
		return spr;
	}
}
