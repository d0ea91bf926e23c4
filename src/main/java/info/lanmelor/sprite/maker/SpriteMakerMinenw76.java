package info.lanmelor.sprite.maker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import info.lanmelor.common.IContextClass;
import info.lanmelor.common.Point;
import info.lanmelor.customview1.R;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.SpriteMinenWerfer;
import info.lanmelor.sprite.manager.SpriteManager;

import java.util.Vector;

/** СОЗДАНИЕ ОБЪЕКТА: спрайт миномета */
public class SpriteMakerMinenw76 extends BaseSpriteMaker implements IContextClass, ISpriteMaker {
	
	/** первая строка дополнительных кадров на листе */
	protected static final int VECTOR_LEFT_INDEX_FOR_ADDVECTOR = 2;

	/** количество текстур */
	private final static int SINGLE_RESOURCE_FILE = 1;

	public SpriteMakerMinenw76(Context context) {
		super(context);
		/**если -1 индекс */
		VECTOR_ATTACK_DEFAULT_INDEX = -1;
		VECTOR_TRENCH_DEFAULT_INDEX = -1;
		VECTOR_DEAD_DEFAULT_INDEX = 5;
	}
	
	@Override
	public Sprite makeSprite() {
		
		
		Sprite sampleSprite = new SpriteMinenWerfer();		
		
		// The multiplier is set both on the sprite and on this maker before any frames are cut, so
		// both use the same scale.
		sampleSprite.setFrameMult(SpriteManager.FRAME_SUB4X);	
		set__frameMult(SpriteManager.FRAME_SUB4X);

		int elementsSheetColumnCount = 4; //на листе текстур (по горизонтали - слева направо)
		// This sheet has 6 rows: facings in 0-1, extra rows from 2, and the dead row at 5.
		int elementsSheetRowCount = 6; //на листе текстур (по вертикали - сверху вниз)
		
		
		Point[] dimension = new Point[SINGLE_RESOURCE_FILE]; //хранит ширина и высота
		
		Bitmap theSpriteSheet = prepareBitmap(R.drawable.mortar76_2t_128,
				elementsSheetColumnCount, 
				elementsSheetRowCount, 
				dimension //без масштабирования на целый спрайтшит
				, new Point[]{}); //<Point>
			
		int i;
		int k=0;
		/** максимальное число спрайтов  в одном направлении (строка) */
		int elementsSheets = 4 ;
		
		for (int j=0; j<Math.min(2, elementsSheets); j++) {
			// Each row starts its own frame numbering from 0.
			k=0;
			Vector<Object> bmpTmp = new Vector<Object>();
			Vector<Object> bmpTmpStatic = new Vector<Object>();
			
			for (i=0; i<elementsSheets; i++) {
				k = super.addBitmap(theSpriteSheet, i, j, k, bmpTmp);
				if (i==0)
					super.addBitmap(theSpriteSheet, i, j, 0, bmpTmpStatic);
			}
			
			switch (j) {
			case 0:
				sampleSprite.put("right", bmpTmpStatic);
				sampleSprite.put("card", bmpTmpStatic);
				sampleSprite.put("attack_right", bmpTmp);
				sampleSprite.put("attack_up", bmpTmp);
				continue;
			case 1:
				sampleSprite.put("left", bmpTmpStatic);
				sampleSprite.put("attack_left", bmpTmp);
				continue;
			}
			

		}
		
		/**добавим щель для минометов*/
		for (int j=VECTOR_LEFT_INDEX_FOR_ADDVECTOR; j<elementsSheets; j++) {
			k=0;
			Vector<Object> bmpTmp = new Vector<Object>();
			
			for (i=0; i<elementsSheets; i++) {
				k = super.addBitmap(theSpriteSheet, i, j, k, bmpTmp);				
			}
		}
		
		/**добавим щель добавим lastIndex (для мертв.)*/
		for (int j=VECTOR_DEAD_DEFAULT_INDEX; j<VECTOR_DEAD_DEFAULT_INDEX+1; j++) {
			k=0;
			Vector<Object> bmpTmp = new Vector<Object>();
			
			/**разберем построчно*/
			for (i=0; i<elementsSheets; i++) {
				k = super.addBitmap(theSpriteSheet, i, j, k, bmpTmp);
				
			}
			// Row 5 is stored through addVectorToSprByRow with row index 5 and an empty prefix.
			super.addVectorToSprByRow(sampleSprite, bmpTmp, 5, "");
		}
		
		sampleSprite.SetCurrentClip("right");
		sampleSprite.setStatic(true);
		
		
		// save card image - 
		Drawable bmpCard = getResources().getDrawable(R.drawable.card_mw76);
		
		
		Vector<Object> bmpTmpCard = new Vector<Object>();
		bmpTmpCard.add(0, bmpCard);
		
		// Written after the loop's "card" put, so the card clip is given the card_mw76 image.
		sampleSprite.put("card", bmpTmpCard);
		
		/**ID рисунка игрока*/
		sampleSprite.setIdCardResource(R.drawable.card_mw76);
		
		
		return sampleSprite;
	}
	
	/**опреелим алгоритм создания ТЕНИ*/
	public Sprite makeShadowSprite(Sprite sampleSprite) {
		
		
		int elementsSheetColumnCount = 4; //на листе текстур (по горизонтали - слева направо)
		int elementsSheetRowCount = 6; //на листе текстур (по вертикали - сверху вниз)
		
		
		Point[] dimension = new Point[SINGLE_RESOURCE_FILE]; //хранит ширина и высота
		
		Bitmap theSpriteSheet = prepareBitmap(R.drawable.mortar76_2t_128,
				elementsSheetColumnCount, 
				elementsSheetRowCount, 
				dimension //без масштабирования на целый спрайтшит
				, new Point[]{}); //<Point>
			
		int i;
		int k=0;
		
		for (int j=0; j<elementsSheetRowCount; j++) {
			k=0;
			Vector<Object> bmpTmp = new Vector<Object>();
			Vector<Object> bmpTmpStatic = new Vector<Object>();
			
			for (i=0; i<elementsSheetColumnCount; i++) {
				k = super.addBitmap(theSpriteSheet, i, j, k, bmpTmp);
				if (i==0)
					super.addBitmap(theSpriteSheet, i, j, 0, bmpTmpStatic);
			}
			
			String prefix = "shadow_";
			/**это  еще не тень - это  пуля пулемета*/
			sampleSprite.put(prefix + "bullet", bmpTmp);
			
			switch (j) {
			case 0:
				sampleSprite.put(prefix+"right", bmpTmpStatic);				
				sampleSprite.put(prefix+"attack_right", bmpTmp);
				sampleSprite.put(prefix+"attack_up", bmpTmp);
				continue;
			case 1:
				sampleSprite.put(prefix+"left", bmpTmpStatic);
				sampleSprite.put(prefix+"attack_left", bmpTmp);
				continue;
			}
			

		}
		
		return sampleSprite;
	}
	
}
