package info.lanmelor.sprite.maker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import info.lanmelor.common.IContextClass;
import info.lanmelor.customview1.R;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.manager.SpriteManager;

import java.util.Vector;

/** СОЗДАНИЕ ОБЪЕКТА: спрайт ИМЕНИ ИГРОВОГО squad:<br>
 * (слово - приказ, комманда)
 * */
public class SpriteMakerPlateName implements IContextClass, ISpriteMaker {

	/**
	 * Kept only to reach resources.
	 */
	private Context context;

	public SpriteMakerPlateName(Context context) {
		this.context = context;
	}

	@Override
	public Resources getResources() {
		return context.getResources();
	}

	@Override
	public Sprite makeSprite() {
		
		Drawable bmp = getResources().getDrawable(R.drawable.frame_login);
		
		Vector<Object> bmpTmpSur = new Vector<Object>();
		bmpTmpSur.add(0, bmp);
		
		Sprite sampleSprite = new Sprite();
		// The login frame image is stored as a one-frame "bullet" clip and shown still.
		sampleSprite.put("bullet", bmpTmpSur);
		sampleSprite.SetCurrentClip("bullet");
		sampleSprite.setStatic(true);
		
		/**== ПОНИЗИМ РАЗМЕРНОСТЬ on 4 раза ===*/
		//уменьшим спрайт-лист в 4 раза, что бы не ресурс памяти  не забивать
		sampleSprite.setFrameMult(SpriteManager.FRAME_SUB4X);
				
		
		
		return sampleSprite;
	}
}
