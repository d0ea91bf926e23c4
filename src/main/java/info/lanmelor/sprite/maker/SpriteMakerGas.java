/*
 * Builds a static gas-container sprite whose single frame is the container drawable, stored as the
 * "right" clip. A separate card image is attached as a "card" clip through the base class, and its
 * resource id is recorded on the sprite. getResources is inherited from BaseSpriteMaker.
 */
package info.lanmelor.sprite.maker;

import android.content.Context;
import android.graphics.drawable.Drawable;

import info.lanmelor.common.IContextClass;
import info.lanmelor.customview1.R;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.manager.SpriteManager;

import java.util.Vector;

public class SpriteMakerGas extends BaseSpriteMaker implements IContextClass, ISpriteMaker {
	
	// CONSTRUCTOR **********************************************************************************************************
	public SpriteMakerGas(Context context){
		super(context);		
	}
	
	// METHODS **************************************************************************************************************

	
	public Sprite makeSprite() {

		Drawable unBmp;
		int idAux = 0;
		Vector<Object> vFrame;

		unBmp = getResources().getDrawable(R.drawable.gas_container);
		vFrame = new Vector<Object>();
		// The one-frame Vector goes in at index 0, the only valid position in an empty Vector.
		vFrame.add(idAux++,unBmp);

		Sprite retorno = null;
		retorno = new Sprite ();
		retorno.put("right",vFrame);
		retorno.SetCurrentClip("right");
		retorno.setStatic(true);
		
		// The card clip comes from its own resource, card_gas, which is also the id recorded just
		// below, rather than from the container frame.
		this.addBitmap(R.drawable.card_gas,"card",retorno);
		
		retorno.setIdCardResource(R.drawable.card_gas);
		retorno.setFrameMult(SpriteManager.FRAME_SUB4X);
		return retorno;
	};

}
