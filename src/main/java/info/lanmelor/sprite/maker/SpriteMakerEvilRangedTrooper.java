/*
 * Builds an animated ranged trooper sprite from a four-column, ten-row sheet, mapping rows to
 * clips as the melee trooper maker does. Rows 0 to 7 pair up into plain and attack_ clips for
 * groups 0 to 3, row 8 goes to group 5 and row 9 to group 4. The size is then read from a separate
 * single image, and no state object is attached.
 */
package info.lanmelor.sprite.maker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import info.lanmelor.common.IContextClass;
import info.lanmelor.common.Point;
import info.lanmelor.customview1.R;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.manager.SpriteManager;

import java.util.Vector;

public class SpriteMakerEvilRangedTrooper extends BaseSpriteMaker implements IContextClass, ISpriteMaker {
	private static final int SINGLE_RESOURCE_FILE = 1;
	public SpriteMakerEvilRangedTrooper (Context ctxt) {
		super(ctxt);
		VECTOR_ATTACK_DEFAULT_INDEX = 0;
		VECTOR_TRENCH_DEFAULT_INDEX = 9;
		VECTOR_DEAD_DEFAULT_INDEX = 8;
	}

	@Override
	public Sprite makeSprite () {
		Sprite spr = new Sprite();
		spr.setFrameMult(SpriteManager.FRAME_SUB4X);
		
		final int columCount = 4;
		final int rowCount = 10;
		Point[] dimension = new Point[SINGLE_RESOURCE_FILE];
		Bitmap theSpriteSheet = super.prepareBitmap(R.drawable.soldier_ranged_tb128, columCount, rowCount, dimension,
				new Point[]{new Point(2, VECTOR_TRENCH_DEFAULT_INDEX) });
		for (int j = 0; j < rowCount; j++) {
			int index = 0;
			Vector<Object> frameVect = new Vector<Object>();
			for (int i = 0; i < columCount; i++) {
				index = super.addBitmap(theSpriteSheet, i, j, 
						index, frameVect);
			}
			String prefix = "";
			if (j >= VECTOR_DEAD_DEFAULT_INDEX) {
				int ajuste = j == VECTOR_DEAD_DEFAULT_INDEX ? 1 : 0;
				super.addVectorToSprByRow(spr, frameVect, ((j / 2) + ajuste), prefix);
			} else {
				if (j % 2 != 0)
					prefix = "attack_";
				if (j != VECTOR_DEAD_DEFAULT_INDEX)
					super.addVectorToSprByRow(spr, frameVect, j / 2, prefix);
			}
		}
		spr.SetCurrentClip("right");
		spr.SetCurrentClip("right");
        BitmapFactory.Options bfOptions=new BitmapFactory.Options();
        // With inJustDecodeBounds set, decoding only fills outWidth and outHeight, so no bitmap is
        // allocated and the return value is not needed.
        bfOptions.inJustDecodeBounds=true;
        BitmapFactory.decodeResource(this.getResources(), R.drawable.walk_right1_b_sz64_rg, bfOptions);
        int imageHeight=bfOptions.outHeight;
        int imageWidth=bfOptions.outWidth;
        spr.height = imageHeight;
        spr.width = imageWidth;
		return spr;
	}
}
