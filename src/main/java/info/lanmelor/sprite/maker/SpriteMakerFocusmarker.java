/*
 * Builds a one-frame focus marker sprite. The focus drawable sits alone in a "bullet" clip, and
 * the sprite starts on that clip, is marked static and uses FRAME_SUB4X. The class keeps its own
 * Context instead of extending the base maker.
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

public class SpriteMakerFocusmarker implements IContextClass, ISpriteMaker
{
	private Context context;

	public SpriteMakerFocusmarker(Context context)
	{
		this.context = context;
	}

	@Override
	public Resources getResources() { return this.context.getResources(); }

	@Override
	public Sprite makeSprite()
	{
		final Drawable bmp = getResources().getDrawable( R.drawable.focus);
		Vector<Object> vector = new Vector<Object>();
		int nextIndex = 0;
		// nextIndex is 0, so the drawable is the vector's only element, at slot 0.
		vector.add(nextIndex++, bmp);

		Sprite sampleSprite = new Sprite();
		sampleSprite.put("bullet", vector);
		sampleSprite.SetCurrentClip("bullet");
		sampleSprite.setStatic( true );
		sampleSprite.setFrameMult( SpriteManager.FRAME_SUB4X );

		return sampleSprite;
	}
}
