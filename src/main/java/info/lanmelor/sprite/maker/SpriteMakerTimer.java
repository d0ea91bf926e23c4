/*
 * Builds a gauge sprite from nine drawable resources, one for each eighth step from empty to full.
 * Each drawable becomes a one-frame clip in a Sprite, keyed by a name with the decimal point
 * removed. The sprite is returned showing the empty gauge, marked static, with the FRAME_SUB4X
 * frame multiplier.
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

public class SpriteMakerTimer implements IContextClass,ISpriteMaker
{
	/**
	 * Context supplied at construction. getResources reads through it on every call, so it must be
	 * non-null before makeSprite runs.
	 */
	private Context __Context;

	public SpriteMakerTimer(Context context) 
	{
		__Context = context;
	}
	
	public Resources getResources()
	{
		return __Context.getResources();
	}
	
	@Override
	public Sprite makeSprite() 
	{
		// All nine drawables are loaded before any clip is built, and each getResources call goes
		// back through the stored context.
		Drawable gauge_0	=	getResources().getDrawable(R.drawable.gauge_0);
		Drawable gauge_12_5  =	getResources().getDrawable(R.drawable.gauge_12_5);
		Drawable gauge_25    =	getResources().getDrawable(R.drawable.gauge_25);
		Drawable gauge_37_5	=	getResources().getDrawable(R.drawable.gauge_37_5);
		Drawable gauge_50   =	getResources().getDrawable(R.drawable.gauge_50);
		Drawable gauge_62_5    =	getResources().getDrawable(R.drawable.gauge_62_5);
		Drawable gauge_75    =	getResources().getDrawable(R.drawable.gauge_75);
		Drawable gauge_87_5 =	getResources().getDrawable(R.drawable.gauge_87_5);
		Drawable gauge_100  =	getResources().getDrawable(R.drawable.gauge_100);
				
		Vector<Object> vector_gauge_0 = new Vector<Object>();
		vector_gauge_0.add(0,gauge_0);
		Sprite sampleSprite	=	new Sprite();
		// Each clip is a Vector holding exactly one drawable at index 0, so every gauge level is a
		// single-frame clip.
		sampleSprite.put("gauge_0",vector_gauge_0);
		
		// Clip keys drop the decimal point: drawable gauge_12_5 is stored as "gauge_125", and
		// callers must use that form when they switch clips.
		Vector<Object> vector_gauge_125 = new Vector<Object>();
		vector_gauge_125.add(0,gauge_12_5);
		sampleSprite.put("gauge_125",vector_gauge_125);

		Vector<Object> vector_gauge_25 = new Vector<Object>();
		vector_gauge_25.add(0,gauge_25);
		sampleSprite.put("gauge_25",vector_gauge_25);

		Vector<Object> vector_gauge_375 = new Vector<Object>();
		vector_gauge_375.add(0,gauge_37_5);
		sampleSprite.put("gauge_375",vector_gauge_375);
		
		Vector<Object> vector_gauge_50 = new Vector<Object>();
		vector_gauge_50.add(0,gauge_50);
		sampleSprite.put("gauge_50",vector_gauge_50);

		Vector<Object> vector_gauge_625 = new Vector<Object>();
		vector_gauge_625.add(0,gauge_62_5);
		sampleSprite.put("gauge_625",vector_gauge_625);
		
		Vector<Object> vector_gauge_75 = new Vector<Object>();
		vector_gauge_75.add(0,gauge_75);
		sampleSprite.put("gauge_75",vector_gauge_75);

		Vector<Object> vector_gauge_875 = new Vector<Object>();
		vector_gauge_875.add(0,gauge_87_5);
		sampleSprite.put("gauge_875",vector_gauge_875);

		Vector<Object> vector_gauge_100 = new Vector<Object>();
		vector_gauge_100.add(0,gauge_100);
		sampleSprite.put("gauge_100",vector_gauge_100);
		
		// The sprite starts on the empty gauge. This name must match one of the keys put above.
		sampleSprite.SetCurrentClip("gauge_0");
		sampleSprite.setStatic(true);
		sampleSprite.setFrameMult(SpriteManager.FRAME_SUB4X);		
		return sampleSprite;
	}
}
