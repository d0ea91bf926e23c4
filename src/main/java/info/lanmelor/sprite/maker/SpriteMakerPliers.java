/*
 * Builds the pliers sprite: prepareBitmap from BaseSpriteMaker loads a one-cell sheet, addBitmap
 * moves its only frame into a "bullet" clip made current and static, and addBitmapWithDecode
 * stores the card image under "card".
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

/** СОЗДАНИЕ ОБЪЕКТА: Пассатижи */
public class SpriteMakerPliers extends BaseSpriteMaker implements IContextClass, ISpriteMaker {

	public SpriteMakerPliers(Context context) {
		super(context);
	}

	@Override
	public Sprite makeSprite() {

		// One row and one column make the whole sheet a single frame at cell (0,0).
		int row = 1;
		int col = 1;

		Point[] dimension = new Point[1]; 

		Bitmap theSpriteSheet = prepareBitmap(R.drawable.pliers, // единственный кадр
				row, col, dimension // без масштабирования на целый спрайтшит
				, new Point[] {}); // <Point>

			int k = 0;
			
			Vector<Object> bmpTmp = new Vector<Object>();

			// k starts at 0, the first frame slot, and takes whatever index addBitmap returns.
			k = super.addBitmap(theSpriteSheet, 0, 0, k, bmpTmp);

		Sprite sampleSprite = new Sprite();

		sampleSprite.put("bullet", bmpTmp);
		sampleSprite.SetCurrentClip("bullet");
		sampleSprite.setStatic(true);

		// save card image -
		super.addBitmapWithDecode(R.drawable.card_pliers, "card", sampleSprite);

		/** ID рисунка игрока */
		sampleSprite.setIdCardResource(R.drawable.card_pliers);

		/** ПОНИЗИМ РАЗМЕРНОСТЬ on 4 раза */
		sampleSprite.setFrameMult(SpriteManager.FRAME_SUB4X);

		return sampleSprite;
	}
}
