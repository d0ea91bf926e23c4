/*
 * Builds the shrapnel sprite from a 3-column by 4-row sheet and reads only rows 2 and 3. Each of
 * those rows yields two clips: a three-frame attack clip and a one-frame static clip taken from
 * column 0. Row 2 supplies the left-facing clips plus the card, and row 3 the right-facing ones.
 * The sprite starts on "right" and is marked static.
 */
package info.lanmelor.sprite.maker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import info.lanmelor.common.IContextClass;
import info.lanmelor.common.Point;
import info.lanmelor.customview1.R;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.manager.SpriteManager;

import java.util.Vector;

public class SpriteMakerEvilShrapnel extends BaseSpriteMaker implements IContextClass, ISpriteMaker
{
	/**
	 * Sizes the dimension array handed to prepareBitmap, with one slot because a single sheet
	 * resource is loaded.
	 */
	private static final int SINGLE_RESOURCE_FILE = 1;

	public SpriteMakerEvilShrapnel(Context context)
	{
		super( context );
	}

	/**
	 * Resolves resources through the context held by the base class.
	 */
	@Override
	public Resources getResources() { return __Context.getResources(); }
		
	@Override
	public Sprite makeSprite()
	{
		Sprite sampleSprite = new Sprite();
		
		final int elementsSheetColumnCount = 3;
		final int elementsSheetRowCount = 4;
		
		Point[] dimension = new Point[ SINGLE_RESOURCE_FILE ];
		
		Bitmap theSpriteSheet = super.prepareBitmap(
				R.drawable.shrapnel_64,
				elementsSheetColumnCount, elementsSheetRowCount, dimension,
				new Point[0]);
		
		// only the last two rows are used
		for( int j = 2; j < elementsSheetRowCount; j++ )
		{
			
			// addBitmap returns the value passed to its next call, and that value restarts at 0
			// for every row.
			int index = 0;
			Vector<Object> vector = new Vector<Object>();
			Vector<Object> vectorStatic = new Vector<Object>();
			for( int i = 0; i < elementsSheetColumnCount; i++ )
			{
				index = super.addBitmap(
						theSpriteSheet,
						i,
						j,
						index,
						vector
					);
				// Only column 0 goes into the static clip, always at slot 0, so vectorStatic ends
				// up holding exactly one frame.
				if( i == 0 )
					super.addBitmap(
							theSpriteSheet,
							i,
							j,
							0,
							vectorStatic
					);
			}
			
			switch( j )
			{
			case 2:
				sampleSprite.put("left", vectorStatic);
				// "card" gets the same vector object as "left", so both clips show the single
				// column-0 frame of row 2.
				sampleSprite.put("card", vectorStatic);
				sampleSprite.put("attack_left", vector);
				break;
			case 3:
				sampleSprite.put("right", vectorStatic);
				sampleSprite.put("attack_right", vector);
				// attack_right and attack_up share one vector, so for j = 3 both hold the three
				// frames of row 3.
				sampleSprite.put("attack_up", vector);
				break;
			default:
				break;
			}
		}
		
		sampleSprite.SetCurrentClip("right");
		sampleSprite.setStatic( true );
		sampleSprite.setFrameMult( SpriteManager.FRAME_SUB4X );
		
		return sampleSprite;
	}
}
