/*
 * Builds a one-frame static sprite from a single equipment-frame drawable and exposes it as the
 * "bullet" clip. It keeps its own Context for resource lookups instead of extending the base
 * maker. The frame stored is the Drawable object itself, not a decoded Bitmap.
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

public class SpriteMakerFrameCardEquip implements IContextClass, ISpriteMaker {
	// VARIABLES ************************************************************************************************************
	private Context context = null;
	
	// CONSTRUCTOR **********************************************************************************************************
	public SpriteMakerFrameCardEquip(Context context){
		// The stored context serves every getResources call, so a null context makes makeSprite
		// throw NullPointerException on its first lookup.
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

		unBmp = getResources().getDrawable(R.drawable.frame_equip_nobkg);
		vFrame = new Vector<Object>();
		// Index 0 is the only valid insert position in an empty Vector, and the post-increment
		// leaves idAux at 1.
		vFrame.add(idAux++,unBmp);

		Sprite retorno = null;
		retorno = new Sprite ();
		retorno.put("bullet",vFrame);
		retorno.SetCurrentClip("bullet");
		retorno.setStatic(true);
		retorno.setFrameMult(SpriteManager.FRAME_SUB4X);
		return retorno;
	};

}
