/*
 * Builds the friendly colonel sprite from four separate drawables forming a right-facing walk
 * cycle. It binds a card image under "card", records the card's resource id, and sets width and
 * height from the first walk frame's stored dimensions without decoding its pixels.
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

public class SpriteMakerColonel extends BaseSpriteMaker 
	implements IContextClass, 
				ISpriteMaker
{
	
	private static final int SINGLE_RESOURCE_FILE = 0;
	
	public SpriteMakerColonel(Context context) {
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
			__sprite1 = getResources().getDrawable(R.drawable.officer_right1_sz64_rg);
			Drawable __sprite2;
			__sprite2 = getResources().getDrawable(R.drawable.officer_right2_sz64_rg);
			Drawable __sprite3;
			__sprite3 = getResources().getDrawable(R.drawable.officer_right3_sz64_rg);
			Drawable __sprite4;
			// The second frame is reused so the cycle plays 1, 2, 3, 2 and loops back to 1 without
			// a jump.
			__sprite4 = getResources().getDrawable(R.drawable.officer_right2_sz64_rg);

			// vector: right
			Vector<Object>  __vec1 = new Vector<Object>();
			int __N = 0;
			// Each add at index __N equals the current size, so the frames are appended in order.
			__vec1.add(__N++,__sprite1);
			__vec1.add(__N++,__sprite2);
			__vec1.add(__N++,__sprite3);
			__vec1.add(__N++,__sprite4);
			
			// Put CLIP "right"
			__spr.put("right", __vec1);
			// The clip name must match the key bound just above.
			__spr.SetCurrentClip("right");
			
			// bind
			Vector<Object> __vec = new Vector<Object>();
			// 0D. card drawable
			__N = 0;			
			__vec.add(__N++,getResources().getDrawable(R.drawable.card_colonel));
			__spr.put("card", __vec);
			
			__spr.setIdCardResource(R.drawable.card_colonel);
			
			// 0F. sprite frame delay
			__spr.setFrameMult(SpriteManager.FRAME_SUB4X);  
			
			// 0E.  width, height of sprite
			int imageResource = R.drawable.officer_right1_sz64_rg;
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			
			// We ONLY WANT height, width, no image.
			options.inJustDecodeBounds = true;
			
			// With inJustDecodeBounds set, this returns no bitmap and only fills outWidth and
			// outHeight.
			BitmapFactory.decodeResource(getResources(), imageResource, options);
			int imageHeight = options.outHeight;
			int imageWidth = options.outWidth;
			
			__spr.height = imageHeight;
			__spr.width  = imageWidth;
			
		}
		}
		return __spr;
	}
}
