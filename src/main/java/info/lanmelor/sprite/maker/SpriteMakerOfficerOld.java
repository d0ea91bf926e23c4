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

/** СОЗДАНИЕ ОБЪЕКТА: спрайт офицера (со стрелковым оружием) */
public class SpriteMakerOfficerOld extends BaseSpriteMaker implements IContextClass, ISpriteMaker {
	
	/** количество текстур */
	private final static int SINGLE_RESOURCE_FILE = 1;

	public SpriteMakerOfficerOld(Context context) {
		super(context);		
	}

	@Override
	public Sprite makeSprite() {
		
		Sprite sampleSprite = new Sprite();		

		int elementsSheetColumnCount = 4; //на листе текстур (по горизонтали - слева направо)
		int elementsSheetRowCount = 5; //на листе текстур (по вертикали - сверху вниз)
		
		
		Point[] dimension = new Point[SINGLE_RESOURCE_FILE]; //хранит ширина и высота	
		
		// route and iattack are packed into the single Point passed to prepareBitmap.
		int route = 3;
		int iattack= 4 ;
		
		
		Bitmap theSpriteSheet = prepareBitmap(R.drawable.rgt2018_07_10, //правильный стрелковый спрайт (mp18)
				elementsSheetColumnCount, 
				elementsSheetRowCount, 
				dimension //без масштабирования на целый спрайтшит
				, new Point[]{new Point(route, iattack )}); //<Point>
			
		
		for (int j=0; j<elementsSheetRowCount; j++) {
			/**индекс кадра в строке*/
			int k=0;
			
			Vector<Object> bmpTmp = new Vector<Object>();
			Vector<Object> bmpAttackTmp = new Vector<Object>();
			
			for (int i=0; i<elementsSheetColumnCount; i++) {
				// k is the next free index after this call, so k-1 is the frame just added.
				k = super.addBitmap(theSpriteSheet, i, j, k, bmpTmp);
			
				/**особая стрельба пулеметчика*/
				super.addBitmapAttack(theSpriteSheet, i, j, k-1, bmpAttackTmp);
				
				// The returned vector replaces bmpAttackTmp, so the next column adds to whatever
				// the base returns.
				bmpAttackTmp = super.addVectorToSprByRowAttack(sampleSprite, bmpAttackTmp, i, j);
			}
			
			// Each of the 5 rows is stored by its row index with no name prefix.
			super.addVectorToSprByRow(sampleSprite, bmpTmp, j, "");
	
		}
		
		sampleSprite.SetCurrentClip("right");
		
		
		Vector<Object> bmpTmpCard = new Vector<Object>();
		bmpTmpCard.add(0, getResources().getDrawable(R.drawable.card_lieutenant));
		
		sampleSprite.put("card", bmpTmpCard);		
		sampleSprite.setIdCardResource(R.drawable.card_lieutenant);
		
		
		/**== ПОНИЗИМ РАЗМЕРНОСТЬ on 4 раза ===*/
		sampleSprite.setFrameMult(SpriteManager.FRAME_SUB4X);
		/**размеры кадра читаются без декодирования пикселей*/
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Only bounds are read; the officer frame image sets the sprite width and height.
		BitmapFactory.decodeResource(getResources(), R.drawable.officer_right1_sz64_rg, options);
		int imageHeight = options.outHeight;
		int imageWidth = options.outWidth;
		
		sampleSprite.height = imageHeight;
		sampleSprite.width = imageWidth;
		
				
		
		return sampleSprite;
	}
	
}
