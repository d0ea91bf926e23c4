/*
 * Builds a one-frame static sprite from the alternate equipment-frame drawable and exposes it as
 * the "bullet" clip. It holds its own Context for resources rather than using the base maker. The
 * stored frame is the Drawable object, not a decoded Bitmap.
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

public class SpriteMakerFrameCardEquipDis implements IContextClass, ISpriteMaker {
	// VARIABLES ************************************************************************************************************
	private Context context = null;
	
	// CONSTRUCTOR **********************************************************************************************************
	public SpriteMakerFrameCardEquipDis(Context context){
		// Every resource lookup in makeSprite goes through this context, so it must be non-null
		// before makeSprite runs.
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

		unBmp = getResources().getDrawable(R.drawable.frame_equip_dis);
		vFrame = new Vector<Object>();
		// Inserts at index 0 of the empty Vector; any other index would throw
		// IndexOutOfBoundsException.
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
