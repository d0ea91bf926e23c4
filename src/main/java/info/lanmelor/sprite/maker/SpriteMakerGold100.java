/*
 * Builds a one-frame static sprite from the purchase-gold image as the "bullet" clip, then sets
 * the sprite's width and height from the image bounds. It keeps its own Context for resource
 * lookups rather than extending the base maker.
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

public class SpriteMakerGold100 implements IContextClass, ISpriteMaker {
	// VARIABLES ************************************************************************************************************
	private Context context = null;
	
	// CONSTRUCTOR **********************************************************************************************************
	public SpriteMakerGold100(Context context){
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

		// The frame is this Drawable object, not a decoded Bitmap.
		unBmp = getResources().getDrawable(R.drawable.purchase_gold);
		vFrame = new Vector<Object>();
		vFrame.add(idAux++,unBmp);
		
		Sprite retorno = null;
		retorno = new Sprite ();
		retorno.put("bullet",vFrame);
		retorno.SetCurrentClip("bullet");
		retorno.setStatic(true);
		retorno.setFrameMult(SpriteManager.FRAME_SUB4X);
	


        // This is a second, bounds-only decode of the same resource: it allocates no pixels and
        // only fills outWidth and outHeight, which become the sprite's size.
        BitmapFactory.Options options = new  BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(this.getResources(), R.drawable.purchase_gold, options);
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;

        // The size is the resource's decoded size, independent of the Drawable stored as the
        // frame.
        retorno.height = imageHeight;
        retorno.width = imageWidth;
		
		
		return retorno;
	};

}
