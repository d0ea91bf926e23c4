/*
 * Builds a static gas-mask sprite from a single drawable, which serves as both the "bullet" clip
 * and the "card" clip. It keeps its own Context for resource lookups. The card resource id
 * recorded on the sprite is that same mask drawable.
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

public class SpriteMakerGasmask implements IContextClass, ISpriteMaker {
	// VARIABLES ************************************************************************************************************
	private Context context = null;
	
	// CONSTRUCTOR **********************************************************************************************************
	public SpriteMakerGasmask(Context context){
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

		unBmp = getResources().getDrawable(R.drawable.gas_mask_sz64);
		vFrame = new Vector<Object>();
		// The Drawable goes in at index 0 of the empty Vector, making a one-frame clip.
		vFrame.add(idAux++,unBmp);

		Sprite retorno = null;
		retorno = new Sprite ();
		retorno.put("bullet",vFrame);
		// Both keys refer to the same Vector object, so any change to one clip's frames also
		// appears in the other.
		retorno.put("card",vFrame);
		retorno.SetCurrentClip("bullet");
		retorno.setStatic(true);
		// The card resource is the same drawable used for the frames.
		retorno.setIdCardResource(R.drawable.gas_mask_sz64);
		retorno.setFrameMult(SpriteManager.FRAME_SUB4X);
		return retorno;
	};

}
