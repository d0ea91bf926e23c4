package info.lanmelor.sprite.maker;

import android.content.Context;
import android.graphics.Bitmap;

import info.lanmelor.common.IContextClass;
import info.lanmelor.common.Point;
import info.lanmelor.customview1.R;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.SpriteChest;
import info.lanmelor.sprite.manager.SpriteManager;

import java.util.Vector;

/**
 * A sprite maker for the chest, with its shine overlay.
 */
public class SpriteMakerChest extends BaseSpriteMaker 
	implements IContextClass, 
				ISpriteMaker
{

	
	private static final int SINGLE_RESOURCE_FILE = 1;
	public static final int VECTOR_SHADOW_DEFAULT_INDEX = 1;
	
	
	protected int _COLUMN_COUNT = 8;
	protected int _ROW_COUNT = 2;
	
	
	public SpriteMakerChest(Context context) {
		// initialize
		super(context);
	}
	
	@Override
	public Sprite makeSprite() {
		
		// closed chest vector
		Vector<Object> vecClosed = new Vector<Object>();
		
		// create sprite
		Sprite __spr = new SpriteChest();
		
		int REFELEMENTS_SHEETS = 8; // columns
		int REFELEMENTS_SHEETS1 = 2; // rows

		// load sprite Bitmap
		Bitmap bmp = super.prepareBitmap(R.drawable.chest_128_s
									  , REFELEMENTS_SHEETS
									  , REFELEMENTS_SHEETS1
									  , new Point[1]
									  , new Point[0]);

		// loop sprite bitmap sheet into Vectors
		for (int j = 0; j < REFELEMENTS_SHEETS1 ; j++) {
			

			int index = 0;
			Vector<Object> __vec = new Vector<Object>();

			// columns 0..
			for (int i = 0; i < REFELEMENTS_SHEETS; i++) {
				// addBitmap returns the next free slot, so frames of a row stay in column order.
				index  = super.addBitmap(bmp,i,j,index,__vec);
				
				// first frame of row 0 is the closed chest
				if ( (j == 0) && (i==0)) {

					// Index 0 makes the closed chest the only frame of vecClosed, copied from cell
					// (0, 0) only.
					super.addBitmap(bmp,i,j,0,vecClosed);
				}
			}

			// Pick this new row + bind it
			switch (j) {
			// Row 0 gives the chest frames and row 1 gives the shadow frames; a third row would be
			// cut but not bound.
			case 0: 
				__spr.put("bullet",__vec); 
				__spr.put("closed",vecClosed);
				break;
			case 1: 
				__spr.put("shadow",__vec); 
				break;
			}
		}
		
		// default
		__spr.SetCurrentClip("bullet");
		
		// do static
		__spr.setStatic(true);
		
	   // 0D. card drawable... init sprite
		addBitmapWithDecode(R.drawable.card_chest,"card",__spr);
		// The card is decoded separately from the sheet, so it can differ in size from a chest
		// frame.
		__spr.setIdCardResource(R.drawable.card_chest);
		
		
		// star shine 
		makeShineSprite(__spr);
		
		// 0F. sprite frame delay
		__spr.setFrameMult(SpriteManager.FRAME_SUB2X);

		return __spr;
	}
	
	/**
	 * Adds a one-frame "shine_bullet" clip to the given sprite and returns the same instance. The
	 * static vector is filled but never bound.
	 */
	public Sprite makeShineSprite(Sprite sprite) {

		// single star image
		int REFELEMENTS_SHEETS = 1;
		// A 1 x 1 grid, so the whole star bitmap is a single frame.
		int REFELEMENTS_SHEETS1 = 1;
		
		// load sprite Bitmap
		Bitmap bmp = super.prepareBitmap(R.drawable.star_4_points
									  , REFELEMENTS_SHEETS
									  , REFELEMENTS_SHEETS1
									  , new Point[1]
									  , new Point[0]);
		
		
		// loop sprite bitmap sheet into Vectors
		for (int j = 0; j < REFELEMENTS_SHEETS1 ; j++) {
			
			int index = 0;
			Vector<Object> __vec     = new Vector<Object>();   
			Vector<Object>       __vecStatic = new Vector<Object>();

			// columns 0..
			for (int i = 0; i < REFELEMENTS_SHEETS; i++) {
				index  = super.addBitmap(bmp,i,j,index,__vec);
				
				// Sprite.static images (non-animation)
				if ( i==0) {
					super.addBitmap(bmp,i,j,0,__vecStatic);
				}
			}

			// bind the row
			String prefix = "shine_";
			// The "shine_" prefix keeps this clip apart from the chest's own "bullet" clip under
			// the same sprite.
			sprite.put(prefix + "bullet",__vec);
		}
		
		return sprite;
	}
	
}
