/*
 * Produces the enemy-side gas container as a static sprite with a single frame, shared between the
 * "right" clip and "card". It uses resources from a Context kept in a field.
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

public class SpriteMakerEvilGas implements IContextClass
										  , ISpriteMaker
{
	
	// system action context
	private Context __Context;
	
	public SpriteMakerEvilGas(Context context){
		// The context reference is stored and must stay valid while makeSprite runs, since every
		// resource lookup goes through it.
		__Context = context;
	}

	/* (non-Javadoc)
	 * @see info.lanmelor.common.IContextClass#getResources()
	 */
	@Override
	public Resources getResources() {
		return __Context.getResources();
	}
	
	@Override
	public Sprite makeSprite(){

		//1 <sprite>
		Drawable __sprite;
		
		//3 <vec>
		Vector<Object> __vec;

		__sprite = getResources().getDrawable(R.drawable.gas_container);
		
		__vec     = new Vector<Object>();
		int __N = 0;
		__vec.add(__N++,__sprite);
		
		Sprite __spr = new Sprite();
		__spr.put("right",__vec);

		// Card
		__spr.put("card",__vec);

		__spr.SetCurrentClip("right");
		
		// Static animation
		__spr.setStatic(true);
		
		// frame rate
		__spr.setFrameMult(SpriteManager.FRAME_SUB4X);
		
		return __spr;
	}

}
