/*
 * Builds the online-mode button sprite the same way as the other static buttons: the play_online
 * drawable is the single frame of a "static" clip, made current and static before the sprite's
 * size is filled in.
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

/** СОЗДАНИЕ ОБЪЕКТА: спрайт онлайн режима  */
public class SpriteMakerPlayOnline implements IContextClass, ISpriteMaker {

	private Context context;

	public SpriteMakerPlayOnline(Context context) {
		this.context = context;
	}

	@Override
	public Resources getResources() {
		return context.getResources();
	}

	@Override
	public Sprite makeSprite() {
		
		Drawable bmp = getResources().getDrawable(R.drawable.play_online);
		
		Vector<Object> bmpTmpSur = new Vector<Object>();
		bmpTmpSur.add(0, bmp);
		
		Sprite sampleSprite = new Sprite();
		sampleSprite.put("static", bmpTmpSur);
		sampleSprite.SetCurrentClip("static");
		sampleSprite.setStatic(true);
		
		/**== ПОНИЗИМ РАЗМЕРНОСТЬ on 4 раза ===*/
		//уменьшим спрайт-лист в 4 раза, что бы не ресурс памяти  не забивать
		sampleSprite.setFrameMult(SpriteManager.FRAME_SUB4X);
				
		/**размеры рисунка читаются без декодирования пикселей*/
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the image header is read here: decodeResource returns null and writes the
		// resource's width and height into options, or -1 when decoding fails.
		options.inJustDecodeBounds = true;
		
		BitmapFactory.decodeResource(getResources(), 
				R.drawable.play_online //static
				, options);
		
		int imageHeight = options.outHeight;
		int imageWidth = options.outWidth;
		
		// The sprite's size comes from the resource itself rather than from the Drawable loaded
		// above, which is only stored in the clip.
		sampleSprite.height = imageHeight;
		sampleSprite.width = imageWidth;
		
		return sampleSprite;
	}	
}
