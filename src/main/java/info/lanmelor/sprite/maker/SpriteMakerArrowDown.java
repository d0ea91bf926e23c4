/*
 * Builds a static sprite whose bullet clip is the whole arrow_down drawable as one frame.
 * prepareBitmap runs first on arrow_up as a 1 by 1 sheet, which sets the frame size and resource
 * fields; its returned bitmap is discarded.
 */
package info.lanmelor.sprite.maker;

import android.content.Context;

import info.lanmelor.common.IContextClass;
import info.lanmelor.common.Point;
import info.lanmelor.customview1.R;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.manager.SpriteManager;

public class SpriteMakerArrowDown extends BaseSpriteMaker implements IContextClass, ISpriteMaker {

	public SpriteMakerArrowDown(Context context) {
		super(context);
	}

	@Override
	public Sprite makeSprite() {
		Sprite sampleSprite = new Sprite();

		Point[] dimension = new Point[1];
		super.prepareBitmap(R.drawable.arrow_up, 1, 1, dimension,
				new Point[0]);

		addBitmap(R.drawable.arrow_down, "bullet", sampleSprite);

		sampleSprite.SetCurrentClip("bullet");
		sampleSprite.setStatic(true);
		sampleSprite.setFrameMult(SpriteManager.FRAME_SUB4X);
	
		return sampleSprite;
	}
	
	

}
