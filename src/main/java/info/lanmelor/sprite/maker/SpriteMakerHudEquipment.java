/*
 * Builds a one-frame static sprite from the equipment HUD text image as the "static" clip, then
 * sets the sprite's width and height from the image bounds. It keeps its own Context for every
 * resource lookup instead of using the base maker.
 */
package info.lanmelor.sprite.maker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import info.lanmelor.common.IContextClass;
import info.lanmelor.customview1.R;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.manager.SpriteManager;

import java.util.Vector;

public class SpriteMakerHudEquipment implements IContextClass, ISpriteMaker {
	// VARIABLES ************************************************************************************************************
	private Context context = null;
	
	// CONSTRUCTOR **********************************************************************************************************
	public SpriteMakerHudEquipment(Context context){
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

		// The HUD image is stored as a Drawable; the frame Vector holds that object directly.
		unBmp = getResources().getDrawable(R.drawable.hud_equipment_text);
		vFrame = new Vector<Object>();
		vFrame.add(idAux++,unBmp);
		
		Sprite retorno = null;
		retorno = new Sprite ();
		retorno.put("static",vFrame);
		retorno.SetCurrentClip("static");
		retorno.setStatic(true);
		retorno.setFrameMult(SpriteManager.FRAME_SUB4X);
	


        // This bounds-only decode of the same resource skips pixel allocation; it only fills
        // outWidth and outHeight.
        BitmapFactory.Options options = new  BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(this.getResources(), R.drawable.hud_equipment_text, options);
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;

        // The sprite's size is the size read from the resource bounds, independent of the Drawable
        // loaded above.
        retorno.height = imageHeight;
        retorno.width = imageWidth;
		
		
		return retorno;
	};

}
