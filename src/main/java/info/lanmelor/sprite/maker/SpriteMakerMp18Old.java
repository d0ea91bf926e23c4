package info.lanmelor.sprite.maker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import info.lanmelor.common.IContextClass;
import info.lanmelor.common.Point;
import info.lanmelor.customview1.R;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.manager.SpriteManager;

import java.util.Vector;

/** СОЗДАНИЕ ОБЪЕКТА: спрайт пехоты (со стрелковым оружием) */
public class SpriteMakerMp18Old extends BaseSpriteMaker implements IContextClass, ISpriteMaker {
	
	/** количество текстур */
	private final static int SINGLE_RESOURCE_FILE = 1;

	public SpriteMakerMp18Old(Context context) {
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
		
		
		Bitmap theSpriteSheet = prepareBitmap(R.drawable.rgt2018_07_10, //правильный стрелковый спрайт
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
		
		
		Drawable bmpCard = getResources().getDrawable(R.drawable.card_mp18_sz64);
		
		
		Vector<Object> bmpTmpCard = new Vector<Object>();
		bmpTmpCard.add(0, bmpCard);
		
		// The card is one Drawable at index 0, kept apart from the sheet frames.
		sampleSprite.put("card", bmpTmpCard);
		
		/**ID рисунка игрока*/
		sampleSprite.setIdCardResource(R.drawable.card_mp18_sz64);
		
		
		/**== ПОНИЗИМ РАЗМЕРНОСТЬ on 4 раза ===*/
		sampleSprite.setFrameMult(SpriteManager.FRAME_SUB4X);
		
		/**размеры кадра читаются без декодирования пикселей*/
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds only outWidth and outHeight are filled; no pixel memory is
		// allocated.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), R.drawable.walk_right1_sz64, options);
		int imageHeight = options.outHeight;
		int imageWidth = options.outWidth;
		
		// The sprite size comes from a separate single-frame image, not from the sheet cell.
		sampleSprite.height = imageHeight;
		sampleSprite.width = imageWidth;
		
		return sampleSprite;
	}	
	
}
