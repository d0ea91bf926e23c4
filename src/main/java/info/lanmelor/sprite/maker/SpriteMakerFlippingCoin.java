/*
 * Builds a coin sprite whose "bullet" clip holds the two frames of a 2-by-1 sheet, plus a "blank"
 * clip. The sprite starts on "bullet".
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

public class SpriteMakerFlippingCoin extends BaseSpriteMaker implements IContextClass, ISpriteMaker
{
	public SpriteMakerFlippingCoin(Context context)
	{
		super( context );
	}

	@Override
	public Sprite makeSprite()
	{
		
		Sprite sampleSprite = new Sprite();
		
		final int elementsSheetColumnCount = 2;
		final int elementsSheetRowCount = 1;
		
		// One slot for the single sheet resource passed to prepareBitmap.
		Point[] dimension = new Point[1];
		
		Bitmap theSpriteSheet = super.prepareBitmap(
				R.drawable.gold_coin_flip,
				elementsSheetColumnCount, elementsSheetRowCount, dimension,
				new Point[0]
		);
		
		for( int j = 0; j < elementsSheetRowCount; j++ )
		{
			
			int index = 0;
			Vector<Object> vector = new Vector<Object>();
			
			// With one row and two columns, the loop adds two frames, carrying the index from one
			// addBitmap call to the next.
			for( int i = 0; i < elementsSheetColumnCount; i++ )
				index = super.addBitmap(
						theSpriteSheet,
						i,
						j,
						index,
						vector
				);
			
			// Only row 0 exists, so the sheet's two frames always end up under "bullet".
			switch( j )
			{
			case 0: sampleSprite.put("bullet", vector); break;
			default: break;
			}
		}
		
		// empty clip holding a single null frame
		Vector<Object> vector = new Vector<Object>();
		Bitmap bmp = null;
		int nextIndex = 0;
		// The vector holds one null entry rather than being empty, so the clip's frame count is
		// one.
		vector.add(nextIndex++, bmp);
		sampleSprite.put("blank", vector);
		
		sampleSprite.SetCurrentClip("bullet");
		sampleSprite.setFrameMult( SpriteManager.FRAME_SUB4X );

		return sampleSprite;
	}
}
