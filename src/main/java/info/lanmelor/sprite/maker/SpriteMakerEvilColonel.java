/*
 * Builds the enemy colonel sprite from four separate drawables that form a right-facing walk cycle
 * in a first block. A second block binds "card" again to a different card image and recomputes
 * width and height from another walk image, so the values it assigns are the ones the sprite is
 * left with.
 */
package info.lanmelor.sprite.maker;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import info.lanmelor.common.IContextClass;
import info.lanmelor.customview1.R;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.manager.SpriteManager;

import java.util.Vector;

public class SpriteMakerEvilColonel extends BaseSpriteMaker 
	implements IContextClass, 
				ISpriteMaker
{
	
	private static final int SINGLE_RESOURCE_FILE = 0;
	
	public SpriteMakerEvilColonel(Context context) {
		// initialize
		super(context);
	}
	
	@Override
	public Sprite makeSprite() {
		
		// create sprite
		Sprite __spr = new Sprite();
		
	   // 0. sprite
		__spr = new Sprite();
		{{	
			// 1. Walk right
			Drawable __sprite1;
			__sprite1 = getResources().getDrawable(R.drawable.officer_right1_b_sz64_rg);
			Drawable __sprite2;
			__sprite2 = getResources().getDrawable(R.drawable.officer_right2_b_sz64_rg);
			Drawable __sprite3;
			__sprite3 = getResources().getDrawable(R.drawable.officer_right3_b_sz64_rg);
			Drawable __sprite4;
			// Frame 2 is repeated so the cycle runs 1, 2, 3, 2 and wraps back to 1 smoothly.
			__sprite4 = getResources().getDrawable(R.drawable.officer_right2_b_sz64_rg);

			// vector: right
			Vector<Object>  __vec1 = new Vector<Object>();
			int __N = 0;
			__vec1.add(__N++,__sprite1);
			__vec1.add(__N++,__sprite2);
			__vec1.add(__N++,__sprite3);
			__vec1.add(__N++,__sprite4);
			
			// Put CLIP "right"
			__spr.put("right", __vec1);
			__spr.SetCurrentClip("right");
			
			// bind
			Vector<Object> __vec = new Vector<Object>();
			__N = 0;			
			// This first card binding uses the walk frame itself.
			__vec.add(__N++,getResources().getDrawable(R.drawable.officer_right1_b_sz64_rg));
			__spr.put("card", __vec);
			
			// 0F. sprite frame delay
			__spr.setFrameMult(SpriteManager.FRAME_SUB4X);  
			
			// 0E.  width, height of sprite
			int imageResource = R.drawable.officer_right1_b_sz64_rg;
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			
			// We ONLY WANT height, width, no image.
			options.inJustDecodeBounds = true;
			
			// Only the header is read: inJustDecodeBounds makes this return no bitmap while
			// filling outWidth and outHeight.
			BitmapFactory.decodeResource(getResources(), imageResource, options);
			int imageHeight = options.outHeight;
			int imageWidth = options.outWidth;
			
			__spr.height = imageHeight;
			__spr.width  = imageWidth;
			
		}
			{
				// card drawable
				Drawable __sprite;
				__sprite = getResources().getDrawable(R.drawable.card_sturmtr_sz64);
				
				// bind
				Vector<Object> __vec = new Vector<Object>();
				int __N = 0;
				__vec.add(__N++,__sprite);
				// This is the second put under "card", now with the card image instead of the walk
				// frame.
				__spr.put("card", __vec);
				
				// 0F. sprite frame delay
				__spr.setFrameMult(SpriteManager.FRAME_SUB4X);
				
				// 0E.  width, height of sprite
				int imageResource = R.drawable.walk_right1_b_sz64_rg;
				
				BitmapFactory.Options options = new BitmapFactory.Options();
				
				// We ONLY WANT height, width, no image.
				options.inJustDecodeBounds = true;
				
				// These are the bounds of walk_right1_b_sz64_rg, not of the officer frame measured
				// above; these assignments run last, so they set the final size.
				BitmapFactory.decodeResource(getResources(), imageResource, options);
				int imageHeight = options.outHeight;
				int imageWidth  = options.outWidth;
				
				__spr.height = imageHeight;
				__spr.width  = imageWidth;
		}
		}
		return __spr;
	}
}
