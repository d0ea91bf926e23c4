/*
 * Builds a static sprite whose bullet clip is the whole arrow_up drawable as one frame.
 * prepareBitmap reads the same drawable first as a 1 by 1 sheet, setting the frame size fields;
 * the bitmap it returns is discarded.
 */
package info.lanmelor.sprite.maker;

import android.content.Context;

import info.lanmelor.common.IContextClass;
import info.lanmelor.common.Point;
import info.lanmelor.customview1.R;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.manager.SpriteManager;

public class SpriteMakerArrowUp extends BaseSpriteMaker implements IContextClass, ISpriteMaker {

	public SpriteMakerArrowUp(Context context) {
		super(context);
	}

	@Override
	public Sprite makeSprite() {
		Sprite sampleSprite = new Sprite();

		Point[] dimension = new Point[1];
		super.prepareBitmap(R.drawable.arrow_up, 1, 1, dimension,
				new Point[0]);

		addBitmap(R.drawable.arrow_up, "bullet", sampleSprite);

		sampleSprite.SetCurrentClip("bullet");
		sampleSprite.setStatic(true);
		sampleSprite.setFrameMult(SpriteManager.FRAME_SUB4X);
	
		return sampleSprite;
	}
	
	

}
