/*
 * Builds a trooper sprite from a 4-column by 5-row sheet. Each row's frames are gathered into a
 * walk vector and an attack vector. After every column the attack vector goes through
 * addVectorToSprByRowAttack and is replaced by its return value, and the walk vector is registered
 * once the row is complete. A single-frame card clip, FRAME_SUB4X and a width and height read from
 * a separate walk image finish the sprite.
 */
package info.lanmelor.sprite.maker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import info.lanmelor.common.IContextClass;
import info.lanmelor.common.Point;
import info.lanmelor.customview1.R;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.manager.SpriteManager;

import java.util.Vector;

public class SpriteMakerEvilSturmtruppenOld extends BaseSpriteMaker implements IContextClass, ISpriteMaker
{
	private static final int SINGLE_RESOURCE_FILE = 1;

	public SpriteMakerEvilSturmtruppenOld(Context context)
	{
		super( context );
	}

	@Override
	public Sprite makeSprite()
	{
		Sprite sampleSprite = new Sprite();
		
		final int elementsSheetColumnCount = 4;
		final int elementsSheetRowCount = 5;
		
		// One slot, because only one sheet resource is passed to prepareBitmap.
		Point[] dimension = new Point[ SINGLE_RESOURCE_FILE ];
		
		Bitmap theSpriteSheet = super.prepareBitmap(
				R.drawable.rgt2018_07_10_b,
				elementsSheetColumnCount, elementsSheetRowCount, dimension,
				new Point[] { new Point( 2, 4 ) }
		);
		
		
		for( int j = 0; j < elementsSheetRowCount; j++ )
		{
			
			int index = 0;
			Vector<Object> vector = new Vector<Object>();
			Vector<Object> vectorAttack = new Vector<Object>();
			for( int i = 0; i < elementsSheetColumnCount; i++ )
			{
				index = super.addBitmap(
						theSpriteSheet,
						i,
						j,
						index,
						vector
					);
				
				// Attack frame for the same cell, using the index one below what addBitmap just
				// returned.
				super.addBitmapAttack(
						theSpriteSheet, 
						i, 
						j, 
						index-1,
						vectorAttack
				);
				
				// The returned vector replaces the local one, so the next column appends to
				// whatever the helper hands back for this column and row.
				vectorAttack = super.addVectorToSprByRowAttack( sampleSprite, vectorAttack, i, j );
				
			}//for i
			
			// The finished row vector is stored through the helper, chosen by row j, with no
			// prefix.
			super.addVectorToSprByRow( sampleSprite, vector, j, "" );

		}//for j
		
		sampleSprite.SetCurrentClip("right");
		Drawable bmpCard = getResources().getDrawable( R.drawable.card_sturmtr_sz64);
		Vector<Object> vector = new Vector<Object>();
		int nextIndex = 0;
		// The card clip holds exactly one drawable, at slot 0.
		vector.add(nextIndex++, bmpCard);
		sampleSprite.put("card", vector);		
		sampleSprite.setFrameMult( SpriteManager.FRAME_SUB4X );
		
		// sprite width/height taken from the bounds of a single walk frame
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the image bounds are decoded; no bitmap pixels are allocated, and outHeight and
		// outWidth supply the sprite size.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource( this.getResources(), R.drawable.walk_right1_b_sz64, options); 
		int imageHeight = options.outHeight;
		int imageWidth = options.outWidth;
		sampleSprite.height = imageHeight;
		sampleSprite.width = imageWidth;
		
		return sampleSprite;
	}
}
