/*
 * Builds a tree sprite from a sheet with one column and two rows, where row 0 holds the image and
 * row 1 its shadow. Row 0 is stored as clip "bullet" and row 1 as "shadow_bullet" in a
 * SpriteShadowSeparate. The sprite is returned showing "bullet", marked static, at the
 * FRAME_SUB16X multiplier.
 */
package info.lanmelor.sprite.maker;

import android.content.Context;
import android.graphics.Bitmap;

import info.lanmelor.common.IContextClass;
import info.lanmelor.common.Point;
import info.lanmelor.customview1.R;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.SpriteShadowSeparate;
import info.lanmelor.sprite.manager.SpriteManager;

import java.util.Vector;

public class SpriteMakerTree extends BaseSpriteMaker implements IContextClass,ISpriteMaker
{
	/**
	 * Row index at which rows start getting the "shadow_" prefix. The same value is also given to
	 * SpriteShadowSeparate.
	 */
	private static final int VECTOR_SHADOW_DEFAULT_INDEX = 1;
	
	public SpriteMakerTree(Context context) 
	{
		super(context);
	}
	
	public Sprite makeSprite()
	{
		// The shadow index marks index 1 as the first shadow element, matching the second sheet row
		// that becomes "shadow_bullet".
		Sprite sampleSprite	=	new SpriteShadowSeparate(VECTOR_SHADOW_DEFAULT_INDEX);  //Index of first element against shadow.
		
		int elementsSheetColumnCount = 1;
		int elementsSheetRowCount = 2;
		
		Point[] dimension = new	Point[1];
		
		// The literal 1 and 2 must agree with the column and row counts above, because the loops
		// below index the sheet by those counts.
		Bitmap theSpriteSheet = super.prepareBitmap(R.drawable.tree_256,
    			1,2,dimension,new Point[0]);
		
		for (int j = 0;j < elementsSheetRowCount;j++) 
		{			
			 int indexVector = 0;
			 Vector<Object> vector = new Vector<Object>();
			 
			 for (int i=0;i < elementsSheetColumnCount;i++ )
			 {
				 // addBitmap appends the cell at column i, row j to vector and returns the next
				 // index, which is passed back in for the next column.
				 indexVector = super.addBitmap(theSpriteSheet, i, j, indexVector, vector);
			 }
									
			 String prefix = "";
			 // Both switch branches store under prefix + "bullet", so j=0 yields "bullet" and j=1
			 // yields "shadow_bullet".
			 if (j >= VECTOR_SHADOW_DEFAULT_INDEX)
			 {
				 prefix = "shadow_";
			 }
			 
			 switch (j % 2)
			 {
			 case 0:
				 sampleSprite.put(prefix + "bullet",vector);
				 break;
			 case 1:
				 sampleSprite.put(prefix + "bullet",vector);
				 break;
			 }
		}
		
		sampleSprite.SetCurrentClip("bullet");
		sampleSprite.setStatic(true);
		sampleSprite.setFrameMult(SpriteManager.FRAME_SUB16X);
		return sampleSprite;
	}
}
