/*
 * Builds a SpriteMachineGun from a four-column, six-row sheet, reading only rows 2, 3 and 5. Rows
 * 2 and 3 each yield a one-frame idle clip and a four-frame attack clip. Row 5 is handed to the
 * base class as the dead row set in the constructor.
 */
package info.lanmelor.sprite.maker;

import android.content.Context;
import android.graphics.Bitmap;

import info.lanmelor.common.IContextClass;
import info.lanmelor.common.Point;
import info.lanmelor.customview1.R;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.SpriteMachineGun;
import info.lanmelor.sprite.manager.SpriteManager;

import java.util.Vector;

public class SpriteMakerEvilMachinegun extends BaseSpriteMaker implements IContextClass, ISpriteMaker {
	private static final int SINGLE_RESOURCE_FILE = 1;
	public SpriteMakerEvilMachinegun(Context ctxt) {
		super(ctxt);
		VECTOR_ATTACK_DEFAULT_INDEX = -1;
		VECTOR_TRENCH_DEFAULT_INDEX = -1;
		VECTOR_DEAD_DEFAULT_INDEX = 5;
	}

	@Override
	public Sprite makeSprite () {
		Sprite spr = new SpriteMachineGun();
		spr.setFrameMult(SpriteManager.FRAME_SUB4X);
		this.set__frameMult(SpriteManager.FRAME_SUB4X);
		final int columCount = 4;
		final int rowCount = 6;
		Point[] dimension = new Point[SINGLE_RESOURCE_FILE];
		Bitmap theSpriteSheet = super.prepareBitmap(R.drawable.machinegun_t128, columCount, rowCount, dimension,
				new Point[]{});
		// The bound is min(4, 4) = 4, so only rows 2 and 3 are read.
		for (int j = 2; j < Math.min(4,
				columCount); j++) {
			int index = 0;
			Vector<Object> frameVect = new Vector<Object>();
			Vector<Object> onlyOneFrame = new Vector<Object>();
			for (int i = 0; i < columCount; i++) {
				index = super.addBitmap(theSpriteSheet, i, j, index, frameVect);
				// Column 0 is added again with index 0 into a separate list. This gives the idle
				// clips a single still frame while frameVect collects all four columns.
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
		// Runs once, for j = 5, and registers that row through the base class with group 5 and no
		// prefix.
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
