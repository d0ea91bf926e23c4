/*
 * Builds a static gauge sprite with nine fill levels, each a clip named for its percentage without
 * the decimal point, from gauge_0 to gauge_100. makeSprite slices a nine-row, one-column sheet
 * through the base class helpers and derives each clip name from the row index. makeSpriteOld
 * produces the same clip names by loading nine separate drawables. Both methods start on
 * "gauge_0".
 */
package info.lanmelor.sprite.maker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import info.lanmelor.common.IContextClass;
import info.lanmelor.common.Point;
import info.lanmelor.customview1.R;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.manager.SpriteManager;

import java.util.Vector;

public class SpriteMakerGauge  extends BaseSpriteMaker implements IContextClass, ISpriteMaker {
	// VARIABLES ************************************************************************************************************
    private static final int SINGLE_RESOURCE_FILE = 0;
    
	// CONSTRUCTOR **********************************************************************************************************
	public SpriteMakerGauge(Context context){
		super(context);		
	}
	
	// METHODS **************************************************************************************************************
	public Sprite makeSpriteOld() {

		Drawable unBmp;
		Vector<Object> vFrame;
		int idAux;
								
		unBmp = getResources().getDrawable(R.drawable.gauge_0);
		// Each level gets its own new one-frame Vector, so idAux is reset to 0 before each insert.
		idAux = 0;
		vFrame = new Vector<Object>();
		vFrame.add(idAux++,unBmp);				
		Sprite retorno = new Sprite();
		retorno.put("gauge_0",vFrame);
		
		unBmp = getResources().getDrawable(R.drawable.gauge_12_5);
		idAux = 0;
		vFrame = new Vector<Object>();
		vFrame.add(idAux++,unBmp);				
		retorno.put("gauge_125",vFrame);
		
		unBmp = getResources().getDrawable(R.drawable.gauge_25);
		idAux = 0;
		vFrame = new Vector<Object>();
		vFrame.add(idAux++,unBmp);				
		retorno.put("gauge_25",vFrame);
		
		unBmp = getResources().getDrawable(R.drawable.gauge_37_5);
		idAux = 0;
		vFrame = new Vector<Object>();
		vFrame.add(idAux++,unBmp);				
		retorno.put("gauge_375",vFrame);

		unBmp = getResources().getDrawable(R.drawable.gauge_50);
		idAux = 0;
		vFrame = new Vector<Object>();
		vFrame.add(idAux++,unBmp);				
		retorno.put("gauge_50",vFrame);
		
		unBmp = getResources().getDrawable(R.drawable.gauge_62_5);
		idAux = 0;
		vFrame = new Vector<Object>();
		vFrame.add(idAux++,unBmp);				
		retorno.put("gauge_625",vFrame);

		unBmp = getResources().getDrawable(R.drawable.gauge_75);
		idAux = 0;
		vFrame = new Vector<Object>();
		vFrame.add(idAux++,unBmp);				
		retorno.put("gauge_75",vFrame);
		
		unBmp = getResources().getDrawable(R.drawable.gauge_87_5);
		idAux = 0;
		vFrame = new Vector<Object>();
		vFrame.add(idAux++,unBmp);				
		retorno.put("gauge_875",vFrame);
		
		unBmp = getResources().getDrawable(R.drawable.gauge_100);
		idAux = 0;
		vFrame = new Vector<Object>();
		vFrame.add(idAux++,unBmp);				
		retorno.put("gauge_100",vFrame);
		
		retorno.SetCurrentClip("gauge_0");
		retorno.setStatic(true);
		
		retorno.setFrameMult(SpriteManager.FRAME_SUB4X);
		return retorno;
	};
	
	
	public Sprite makeSprite() {
		Sprite retorno = new Sprite();
        
		int idAux = R.drawable.gauge;
		int iMaxRow = 9;
		int iMaxColumn = 1;
		// These are set on the base class before prepareBitmap, which receives the same counts.
		_elementsSheetRowCount = iMaxRow; 
		_elementsSheetColumnCount = iMaxColumn; 
		
		retorno.setFrameMult(SpriteManager.FRAME_SUB4X);
		Point [] dimension = new Point[1];
		Bitmap spriteStatic = this.prepareBitmap(idAux, iMaxColumn, iMaxRow, dimension);
		

        // Each sheet row adds 12.5 percent of fill, counted in tenths of a percent so the step
        // stays an integer; the nine rows cover 0 to 1000.
        int iRotDelta = 125;
        int iRotation = 0;

		// Clip names: gauge_0, gauge_125, gauge_25, ... gauge_100
		for (int j = 0; j < iMaxRow; j++){			
			int idFrame = 0;
			Vector<Object> vFrame = new Vector<Object>();
			for (int i = 0; i < iMaxColumn; i++){
				idFrame = this.addBitmap(spriteStatic, i, j, idFrame, vFrame);
			}
			
			// This splits the value into a whole part and a last digit: 375 gives 37 and 5, and
			// 500 gives 50 and 0.
			int iRot10 = iRotation / 10;
			int iRotUni = iRotation - (iRot10 * 10);
			// A zero last digit is dropped, so 375 gives "gauge_375", 500 gives "gauge_50" and
			// 1000 gives "gauge_100". The conditional yields either the boxed digit or an empty
			// string, and concatenation turns both into text. These are the same names
			// makeSpriteOld uses.
			String strIter = String.format("gauge_%d",iRot10) + ((iRotUni>0) ? iRotUni:"");
			retorno.put(strIter,vFrame);			

            iRotation = iRotation + iRotDelta;
		}
		
		retorno.SetCurrentClip("gauge_0");
		retorno.setStatic(true);
		
		// The card image is a separately decoded copy of the empty-gauge drawable, not a row of
		// the sheet.
		addBitmapWithDecode(R.drawable.gauge_0,"card",retorno);
		retorno.setIdCardResource(R.drawable.gauge_0);
		// The dimensions come from the whole sheet's resource id, not from the card image.
		setDimensions(retorno,idAux);
		return retorno;
	};

}
