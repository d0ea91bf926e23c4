/*
 * Builds a static card-frame sprite for the alternate frame image, with a separate shadow clip,
 * cut from a one-column, two-row sheet. makeSprite slices each row into frames through the base
 * class helpers. Row 0 becomes "bullet" and row 1 becomes "shadow_bullet", and the sprite starts
 * on "bullet".
 */
package info.lanmelor.sprite.maker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import info.lanmelor.common.IContextClass;
import info.lanmelor.common.Point;
import info.lanmelor.customview1.R;
import info.lanmelor.game.GameManager;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.SpriteShadowSeparate;
import info.lanmelor.sprite.manager.SpriteManager;

import java.util.Vector;

public class SpriteMakerFrameCardDis extends BaseSpriteMaker implements IContextClass, ISpriteMaker {
	// VARIABLES ************************************************************************************************************
    private static final int VECTOR_SHADOW_DEFAULT_INDEX = 1; //TODO: Deberia ser calculado desde las cantidades de elementos
    
	// CONSTRUCTOR **********************************************************************************************************
	public SpriteMakerFrameCardDis(Context context){
		super(context);		
	}
	
	// METHODS **************************************************************************************************************
	@Override
	public Resources  getResources() {
		return __Context.getResources();
	}
	
	public Sprite makeSprite() {		
		// Index 1 is both the shadow index handed to the sprite and the row from which the loop
		// below adds the "shadow_" prefix.
		Sprite retorno = new SpriteShadowSeparate(VECTOR_SHADOW_DEFAULT_INDEX);
		((SpriteShadowSeparate)retorno)._offsetDelaultX = (int)(GameManager.SPRITE_SHADOW_X * 0.5);
		((SpriteShadowSeparate)retorno)._offsetDelaultY = (int)(GameManager.SPRITE_SHADOW_Y * 0.5);
		int iMaxRow = 2;
		int iMaxColumn = 1;
		
		Point [] dimension = new Point[1];
		Bitmap spriteSheet = this.prepareBitmap(R.drawable.frame_card_dis_shadow, iMaxColumn, iMaxRow, dimension, new Point[0]);
		

		for (int j = 0; j < iMaxRow; j++){
			// The frame counter restarts per row, and each addBitmap call returns the id for the
			// next column's frame.
			int idAux = 0;
			Vector<Object> vFrame = new Vector<Object>();			
			for (int i = 0; i < iMaxColumn; i++){
				idAux = this.addBitmap(spriteSheet, i, j, idAux, vFrame);				
			}		
			
			String strKey = "";
			// Row 0 stays "bullet" and row 1 gets the prefix, giving "shadow_bullet".
			if ( j >= VECTOR_SHADOW_DEFAULT_INDEX ){
				strKey = "shadow_";
			}
			
			// Both branches use the same key, so only the prefix decides where a row is stored.
			switch (j%2){
			case 0: 
				retorno.put(strKey + "bullet", vFrame);
				break;
			case 1:
				retorno.put(strKey + "bullet", vFrame);
				break;
			}

			
		}
		
		// Starts on the row-0 clip without the shadow prefix.
		retorno.SetCurrentClip("bullet");
		retorno.setStatic(true);
		retorno.setFrameMult(SpriteManager.FRAME_SUB4X);
		return retorno;
	};

}
