/*
 * Builds a one-frame sprite whose only clip, "bullet", holds the bullet drawable. It keeps its own
 * Context instead of extending the base maker and sets FRAME_SUB1X, unlike the FRAME_SUB4X used by
 * several other makers here.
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

public class SpriteMakerExplosion implements IContextClass, ISpriteMaker
{
	private Context context;

	public SpriteMakerExplosion(Context context)
	{
		this.context = context;
	}

	@Override
	public Resources getResources() { return this.context.getResources(); }

	@Override
	public Sprite makeSprite()
	{
		final Drawable bmp = getResources().getDrawable( R.drawable.bullet);
		Vector<Object> vector = new Vector<Object>();
		int nextIndex = 0;
		// The drawable is the only element, at slot 0, so the clip has a single frame.
		vector.add(nextIndex++, bmp);

		Sprite sampleSprite = new Sprite();
		sampleSprite.put("bullet", vector);
		sampleSprite.SetCurrentClip("bullet");
        sampleSprite.setFrameMult( SpriteManager.FRAME_SUB1X );

		return sampleSprite;
	}
}
