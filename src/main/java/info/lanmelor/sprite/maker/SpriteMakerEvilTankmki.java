/*
 * Builds a tank sprite with four one-frame direction clips, each taken from its own drawable
 * rather than cut from a sheet. The class keeps its own Context instead of extending the base
 * maker. The card clip reuses the up-facing vector, so "up" and "card" show the same image.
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

public class SpriteMakerEvilTankmki implements IContextClass, ISpriteMaker
{
	private Context context;

	public SpriteMakerEvilTankmki(Context context)
	{
		this.context = context;
	}

	@Override
	public Resources getResources() { return this.context.getResources(); }

	@Override
	public Sprite makeSprite()
	{
		// The back-view drawable serves "up" and, through the same vector object, "card".
		final Drawable bmp = getResources().getDrawable( R.drawable.mki_back_b_sz150);
		Vector<Object> upVector = new Vector<Object>();
		int nextIndex = 0;
		upVector.add(nextIndex++, bmp);

		Sprite sampleSprite = new Sprite();
		sampleSprite.put("up", upVector);
		sampleSprite.put("card", upVector);


		// Called before the other clips are added, but it only names "up", which already exists at
		// this point.
		sampleSprite.SetCurrentClip("up");

		Vector<Object> downVector = new Vector<Object>();
		// Reset so each new vector receives its single frame at slot 0.
		nextIndex = 0;
		Drawable bmp2 = getResources().getDrawable( R.drawable.mki_front_b_sz150);
		downVector.add(nextIndex++, bmp2);
		sampleSprite.put("down", downVector);

		Vector<Object> leftVector = new Vector<Object>();
		nextIndex = 0;
		bmp2 = getResources().getDrawable( R.drawable.mki_left_b_sz150);
		leftVector.add(nextIndex++, bmp2);
		sampleSprite.put("left", leftVector);
		
		Vector<Object> rightVector = new Vector<Object>();
		nextIndex = 0;
		bmp2 = getResources().getDrawable( R.drawable.mki_right_b_sz150);
		rightVector.add(nextIndex++, bmp2);
		sampleSprite.put("right", rightVector);
		
		sampleSprite.setFrameMult( SpriteManager.FRAME_SUB4X );

		return sampleSprite;
	}
}
