/*
 * Builds a static card-frame sprite with a separate shadow clip, cut from one sprite sheet laid
 * out as one column and two rows. makeSprite uses the base class helpers to slice each row into a
 * frame list. It stores row 0 as the "bullet" clip and row 1 as "shadow_bullet", then starts on
 * "bullet".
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

public class SpriteMakerFrameCard extends BaseSpriteMaker implements IContextClass, ISpriteMaker {
	// VARIABLES ************************************************************************************************************
    private static final int VECTOR_SHADOW_DEFAULT_INDEX = 1; //TODO: Deberia ser calculado desde las cantidades de elementos
    
	// CONSTRUCTOR **********************************************************************************************************
	public SpriteMakerFrameCard(Context context){
		super(context);		
	}
	
	// METHODS **************************************************************************************************************
	@Override
	public Resources  getResources() {
		return __Context.getResources();
	}
	
	public Sprite makeSprite() {		
		// The index given to the shadow sprite is the same one the prefix test below uses, so the
		// row that receives the "shadow_" keys is the one the sprite is told about.
		Sprite retorno = new SpriteShadowSeparate(VECTOR_SHADOW_DEFAULT_INDEX);
		((SpriteShadowSeparate)retorno)._offsetDelaultX = (int)(GameManager.SPRITE_SHADOW_X * 0.5);
		((SpriteShadowSeparate)retorno)._offsetDelaultY = (int)(GameManager.SPRITE_SHADOW_Y * 0.5);
		int iMaxRow = 2;
		int iMaxColumn = 1;
		
		Point [] dimension = new Point[1];
		Bitmap spriteSheet = this.prepareBitmap(R.drawable.frame_card_shadow, iMaxColumn, iMaxRow, dimension, new Point[0]);
		

		for (int j = 0; j < iMaxRow; j++){
			// Frame ids restart at 0 for each row, and addBitmap returns the next id, so the
			// frames in a row are numbered in column order.
			int idAux = 0;
			Vector<Object> vFrame = new Vector<Object>();			
			for (int i = 0; i < iMaxColumn; i++){
				idAux = this.addBitmap(spriteSheet, i, j, idAux, vFrame);				
			}		
			
			String strKey = "";
			// With two rows, row 0 keeps an empty prefix and becomes "bullet", while row 1 becomes
			// "shadow_bullet".
			if ( j >= VECTOR_SHADOW_DEFAULT_INDEX ){
				strKey = "shadow_";
			}
			
			// Both cases store under the same suffix, so the clip name depends only on the prefix
			// chosen above.
			switch (j%2){
			case 0: 
				retorno.put(strKey + "bullet", vFrame);
				break;
			case 1:
				retorno.put(strKey + "bullet", vFrame);
				break;
			}

			
		}
		
		// The sprite starts on the unshadowed clip built from row 0.
		retorno.SetCurrentClip("bullet");
		retorno.setStatic(true);
		retorno.setFrameMult(SpriteManager.FRAME_SUB4X);
		return retorno;
	};

}
