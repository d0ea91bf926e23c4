/*
 * Builds an animated sprite from a sheet whose column and row counts are supplied by the caller.
 * Each row becomes one clip, named by its row number, with one frame per column. The four-argument
 * constructor also sets the base attack, trench and dead indices to -1.
 */
package info.lanmelor.sprite.maker;

import android.content.Context;
import android.graphics.Bitmap;

import info.lanmelor.common.IContextClass;
import info.lanmelor.common.Point;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.SpriteType;
import info.lanmelor.sprite.manager.SpriteManager;

import java.util.Vector;

public class SpriteMakerGenericParamHV extends BaseSpriteMaker implements IContextClass, ISpriteMaker {
	// VARIABLES ************************************************************************************************************
    protected SpriteType _sprType;
  
	// CONSTRUCTOR **********************************************************************************************************
	public SpriteMakerGenericParamHV(Context context){
		super(context);		
	}

	public SpriteMakerGenericParamHV(Context context, String sSprType, int cols, int rows){
		super(context, sSprType);
		_elementsSheetColumnCount = cols;
		_elementsSheetRowCount = rows;
		// These are assigned after super, so they replace the base constructor's values for this
		// instance.
		VECTOR_ATTACK_DEFAULT_INDEX = -1;      // SpriteMaker Cambia las secuencias por row
	    VECTOR_TRENCH_DEFAULT_INDEX = -1;
	    VECTOR_DEAD_DEFAULT_INDEX = -1;
	}
	
	// METHODS **************************************************************************************************************
	public Sprite makeSprite() {
		Sprite retorno = new Sprite ();
		retorno.setFrameMult(SpriteManager.FRAME_SUB4X);
		Point [] dimension = new Point[1];
		int idAux = this.getDrawableResourc();
		Bitmap spriteStatic = this.prepareBitmap(idAux, _elementsSheetColumnCount, _elementsSheetRowCount, dimension);
		
		// With 4 columns and 3 rows, for example, the sprite gets clips "0", "1" and "2" of four
		// frames each, with frame ids restarting at 0 for each row.
		for (int j = 0; j < _elementsSheetRowCount; j++){
			int idAuxAux = 0; 
			Vector<Object> vFrame = new Vector<Object>();			
			for (int i = 0; i < _elementsSheetColumnCount; i++){				
				idAuxAux = this.addBitmap(spriteStatic, i, j, idAuxAux, vFrame);				
			}
			retorno.put("" + j,vFrame);			
		}
		
		// Starts on the clip built from row 0.
		retorno.SetCurrentClip("0");
		// The dimensions are taken from the whole sheet resource.
		setDimensions(retorno,idAux);
		return retorno;
	};

}
