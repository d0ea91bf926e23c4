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

/** СОЗДАНИЕ ОБЪЕКТА: спрайт стреляющего миномета */
public class SpriteMakerMinenw25 extends BaseSpriteMaker implements IContextClass, ISpriteMaker {
	
	/** количество текстур */
	private final static int SINGLE_RESOURCE_FILE = 1;

	public SpriteMakerMinenw25(Context context) {
		super(context);
	}
	

	@Override
	public Sprite makeSprite() {
		
		// A SpriteMinenWerfer is created rather than a plain Sprite, so callers get the
		// mortar-specific type.
		Sprite sampleSprite = new SpriteMinenWerfer();	
		
		Point[] dimension = new Point[SINGLE_RESOURCE_FILE]; //ширина и высота текстуры в пикселях

		int elementsSheetColumnCount = 4; //на листе текстур (по горизонтали - слева направо)
		int elementsSheetRowCount = 4; //на листе текстур (по вертикали - сверху вниз)
		
		// The sheet is a 4 by 4 grid; the empty Point array passes no extra cells.
		Bitmap theSpriteSheet = prepareBitmap(R.drawable.mortar25_128, //миномет 4 на 4 кадра
				elementsSheetColumnCount, 
				elementsSheetRowCount, 
				dimension //без масштабирования на целый спрайтшит
				, new Point[]{}); //<Point>
		
		/** максимальное число спрайтов  в одном направлении (строка) */
		int elementsSheets = 4 ;
		
		// Only rows 0 and 1 are read, one per facing; Math.min(2, 4) caps the loop at 2.
		for (int j=0; j<Math.min(2, elementsSheets); j++) {
			int i;
			int k=0;
			Vector<Object> bmpTmp = new Vector<Object>();
			Vector<Object> bmpTmpStatic = new Vector<Object>();
			
			for (i=0; i<elementsSheets; i++) {
				// addBitmap returns the next free frame index, so k must be carried across calls
				// to keep frames in order.
				k = super.addBitmap(theSpriteSheet, i, j, k, bmpTmp);
				// The static clip gets only the first column of the row, added at index 0.
				if (i==0)
					super.addBitmap(theSpriteSheet, i, j, 0, bmpTmpStatic);
			}
			
			switch (j) {
			case 0:
				// Row 0 serves both the right facing and the upward attack, so "attack_up" shares
				// the same frame vector.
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
		
		sampleSprite.SetCurrentClip("right");
		sampleSprite.setStatic(true);
		
		
		// save card image - 		
		super.addBitmapWithDecode(R.drawable.card_mw25, "card", sampleSprite);	
		
		/**ID рисунка игрока*/
		sampleSprite.setIdCardResource(R.drawable.card_mw25);
		
		/**== ПОНИЗИМ РАЗМЕРНОСТЬ on 4 раза ===*/
		//уменьшим спрайт-лист в 4 раза, что бы не ресурс памяти  не забивать
		sampleSprite.setFrameMult(SpriteManager.FRAME_SUB4X);		
		
		return sampleSprite;
	}	
	
}
