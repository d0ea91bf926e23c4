/*
 * Builds a static sprite from the gas-container drawable, which serves as both the "right" clip
 * and the "card" clip. It keeps its own Context for resource lookups. The recorded card resource
 * is that same container drawable.
 */
package info.lanmelor.sprite.maker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import info.lanmelor.common.IContextClass;
import info.lanmelor.customview1.R;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.manager.SpriteManager;

import java.util.Vector;

public class SpriteMakerGasphosgene implements IContextClass, ISpriteMaker {
	// VARIABLES ************************************************************************************************************
	private Context context = null;
	
	// CONSTRUCTOR **********************************************************************************************************
	public SpriteMakerGasphosgene(Context context){
		this.context = context;		
	}
	
	// METHODS **************************************************************************************************************
	@Override
	public Resources  getResources() {
		return context.getResources();
	}
	
	public Sprite makeSprite() {

		Drawable unBmp;
		int idAux = 0;
		Vector<Object> vFrame;

		unBmp = getResources().getDrawable(R.drawable.gas_container);
		vFrame = new Vector<Object>();
		// The frame is inserted at index 0 of the empty Vector, leaving a single-frame clip.
		vFrame.add(idAux++,unBmp);

		Sprite retorno = null;
		retorno = new Sprite ();
		retorno.put("right",vFrame);
		// This clip shares the same Vector instance as "right", so the two clips cannot diverge.
		retorno.put("card",vFrame);
		retorno.SetCurrentClip("right");
		retorno.setStatic(true);
		// The card id points at the container drawable itself, since this maker has no separate
		// card image.
		retorno.setIdCardResource(R.drawable.gas_container);
		retorno.setFrameMult(SpriteManager.FRAME_SUB4X);		
		return retorno;
	};

}
