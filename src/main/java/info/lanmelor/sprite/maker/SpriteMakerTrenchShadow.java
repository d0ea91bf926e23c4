/*
 * Builds a sprite from the flag_new drawable, cut into four columns and two rows. Row 0 becomes
 * the four-frame clip "bullet" and row 1 the four-frame clip "taking". The sprite is returned
 * showing "bullet", marked static, at the FRAME_SUB4X multiplier.
 */
package info.lanmelor.sprite.maker;

import android.content.Context;
import android.graphics.Bitmap;

import info.lanmelor.common.IContextClass;
import info.lanmelor.common.Point;
import info.lanmelor.customview1.R;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.manager.SpriteManager;

import java.util.Vector;

public class SpriteMakerTrenchShadow extends BaseSpriteMaker implements IContextClass,ISpriteMaker
{
	private static final int SINGLE_RESOURCE_FILE = 1;
	
	public SpriteMakerTrenchShadow(Context context) 
	{
		super(context);
	}
	
	public Sprite makeSprite()
	{
		int elementsSheetColumnCount = 4;
		int elementsSheetRowCount = 2;
		
		Point[] dimension = new	Point[1];
		Bitmap theSpriteSheet = super.prepareBitmap(R.drawable.flag_new,
    			elementsSheetColumnCount,elementsSheetRowCount,dimension,new Point[0]); 
		
		
		Sprite sampleSprite = new Sprite();
		
		
				 
		 for (int j = 0;j < elementsSheetRowCount;j++) 
		 {
		
			 // A new vector and index for each row keep each clip to that row's four frames.
			 // addBitmap returns the next index to use.
			 int indexVector = 0;
			 Vector<Object> vector = new Vector<Object>();
			 
			 for (int i=0;i < elementsSheetColumnCount;i++ )
			 {
				 indexVector = super.addBitmap(theSpriteSheet, i, j, indexVector, vector);
			 } 
			  
			 // Only rows 0 and 1 have a case, matching the row count of 2. With a larger row
			 // count, the extra rows would go into no clip.
			 switch (j) 
			 {
			 case 0: 
				 sampleSprite.put("bullet",vector);
				 break;
			 case 1: 
				 sampleSprite.put("taking",vector);
				 break;
			 }
		 }
		 
		 sampleSprite.SetCurrentClip("bullet");
		 sampleSprite.setStatic(true);
		 sampleSprite.setFrameMult(SpriteManager.FRAME_SUB4X);
		 return sampleSprite;
		
	}
}
