/*
 * Builds a single-image sprite whose drawable id is resolved by the base class from the sprite
 * type. The image becomes the "card" clip, which is also the starting clip. The sprite's width and
 * height are read from the resource bounds. The two-argument constructor also sets the base-class
 * attack, trench and dead indices.
 */
package info.lanmelor.sprite.maker;

import android.content.Context;
import android.graphics.BitmapFactory;

import info.lanmelor.common.IContextClass;
import info.lanmelor.common.Point;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.SpriteType;
import info.lanmelor.sprite.manager.SpriteManager;

public class SpriteMakerGenericParam extends BaseSpriteMaker implements IContextClass, ISpriteMaker {
	// VARIABLES ************************************************************************************************************
    private static final int SINGLE_RESOURCE_FILE = 1;    
    protected SpriteType _sprType;
    private static final int VECTOR_TRENCH_DEFAULT_NORTH_COL = 3;  
	
	// CONSTRUCTOR **********************************************************************************************************
	public SpriteMakerGenericParam(Context context){
		super(context);		
	}
	
	public SpriteMakerGenericParam(Context context, String sSprType){
		super(context, sSprType);		
		// These are assigned after super, so they replace whatever the base constructor stored in
		// these fields for this instance.
		VECTOR_ATTACK_DEFAULT_INDEX = 0;    // si lo especifico en cada boxdata, no sera necesario ? TODO LEVELS BOXES ?
        VECTOR_TRENCH_DEFAULT_INDEX = 9;
        VECTOR_DEAD_DEFAULT_INDEX = 8;
	}
	
	// METHODS **************************************************************************************************************
    public Sprite makeSprite() {
		Sprite retorno = new Sprite();
		retorno.setFrameMult(SpriteManager.FRAME_SUB4X);

        
		int idAux = 0;
		int iMaxRow = 1;
		int iMaxColumn = 1;
		Point [] dimension = new Point[1];		
		
		idAux = this.getDrawableResourc();
		// dimension[0] starts as null, so prepareBitmap must fill it or the next line throws
		// NullPointerException. The returned bitmap is not kept; the card frame is added below
		// from the resource id.
		this.prepareBitmap(idAux, iMaxColumn, iMaxRow, dimension);
		int iAncho = dimension[0].x;
		int iAltura = dimension[0].y;

		addBitmap(idAux,"card",retorno);
		retorno.setIdCardResource(idAux);

		retorno.SetCurrentClip("card");


        // Read only the image bounds, without decoding the pixels
        BitmapFactory.Options options = new  BitmapFactory.Options();
        // A bounds-only decode returns no bitmap and allocates no pixels; it only fills outWidth
        // and outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(this.getResources(), idAux, options);
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;

        // The size comes from this decode, not from the dimension array.
        retorno.height = imageHeight;
        retorno.width = imageWidth;
		
		return retorno;
	};

}
