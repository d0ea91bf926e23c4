/*
 * Builds the animated sprite of a melee trooper from a four-column, ten-row sheet, turning each
 * row into a clip through the base class, then sizes it from a separate single image and attaches
 * a MeleeStateSprite. The constructor overrides the inherited attack, trench and dead row indices,
 * which makeSprite reads when cutting the sheet.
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
import info.lanmelor.sprite.state.MeleeStateSprite;

import java.util.Vector;

public class SpriteMakerEvilKnifeTrooper extends BaseSpriteMaker implements IContextClass, ISpriteMaker {
	private static final int SINGLE_RESOURCE_FILE = 1;
	public SpriteMakerEvilKnifeTrooper (Context ctxt) {
		super(ctxt);
		VECTOR_ATTACK_DEFAULT_INDEX = 0;
		VECTOR_TRENCH_DEFAULT_INDEX = 9;
		VECTOR_DEAD_DEFAULT_INDEX = 8;
	}

	@Override
	public Sprite makeSprite () {
		Sprite spr = new Sprite();
		spr.setFrameMult(SpriteManager.FRAME_SUB4X);
		
		int columCount = 4;
		int rowCount = 10;
		Point[] dimension = new Point[SINGLE_RESOURCE_FILE];
		Bitmap theSpriteSheet = super.prepareBitmap(R.drawable.soldier_melee_tb128, columCount, rowCount, dimension, 
				new Point[]{new Point(2, VECTOR_TRENCH_DEFAULT_INDEX) });
		for (int j = 0; j < rowCount; j++) {
			int index = 0;
			Vector<Object> frameVect = new Vector<Object>();
			for (int i = 0; i < columCount; i++) {
				index = super.addBitmap(theSpriteSheet, i, j, index, frameVect);
			}
			String prefix = "";
			// Rows 8 and 9 both give j / 2 = 4, so the adjustment sends row 8 to group 5 and
			// leaves row 9 at group 4. Below row 8, even rows get no prefix and odd rows get
			// attack_, so rows 0 and 1 share group 0, rows 2 and 3 share group 1, and so on.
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
        // Only the bounds are decoded, which fills outWidth and outHeight without allocating
        // pixels, so the sprite takes its size from this image rather than from the sheet cells.
        bfOptions.inJustDecodeBounds=true;
        BitmapFactory.decodeResource(this.getResources(), R.drawable.walk_right1_b_sz64, bfOptions);
        int imageHeight=bfOptions.outHeight;
        int imageWidth=bfOptions.outWidth;
        spr.height = imageHeight;
        spr.width = imageWidth;
        spr.setState(new MeleeStateSprite(null));
		return spr;
	}
}
