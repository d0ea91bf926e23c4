/*
 * Builds a trench sprite from two sheets: a 3-by-6 trench set and a 3-by-1 shadow strip. Only the
 * bottom row (row 5) of the first sheet and the single row of the second are used. Column 0 gives
 * the left clip, column 1 the static clip and column 2 the right clip, each with one frame, and
 * the shadow sheet supplies matching *_shadow clips. The sprite is a SpriteTrench, starts on
 * "static" and is marked static.
 */
package info.lanmelor.sprite.maker;

import android.content.Context;
import android.graphics.Bitmap;

import info.lanmelor.common.IContextClass;
import info.lanmelor.common.Point;
import info.lanmelor.customview1.R;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.SpriteTrench;
import info.lanmelor.sprite.manager.SpriteManager;

import java.util.Vector;

public class SpriteMakerEvilTrench extends BaseSpriteMaker implements IContextClass, ISpriteMaker
{
	private static final int SINGLE_RESOURCE_FILE = 1;

	public SpriteMakerEvilTrench(Context context)
	{
		super( context );
	}

	@Override
	public Sprite makeSprite()
	{	
		Sprite sampleSprite = new SpriteTrench();

		final int elementsSheetColumnCount = 3;
		final int elementsSheetRowCount = 6;
		Point[] dimension = new Point[ SINGLE_RESOURCE_FILE ];
		Bitmap theSpriteSheet = super.prepareBitmap(
				R.drawable.trench_set,
				elementsSheetColumnCount, elementsSheetRowCount, dimension,
				new Point[0]
		);

		// These equal the column and row counts above. The loops visit all 18 cells, but only the
		// three cells of row 5 match a branch.
		final int elementsSheets = 3;
		final int elementsSheetsV = 6;

		for( int j = 0; j < elementsSheetsV; j++ )
		{
			for (int i = 0; i < elementsSheets; i++)
			{

				int index = 0;
				// Each match fills a fresh vector from index 0. For example, cell (i = 1, j = 5)
				// becomes the single frame of "static".
				if (j == 5 && i == 1) // stationary
				{
					Vector<Object> vector = new Vector<Object>();
					index = super.addBitmap(
							theSpriteSheet,
							i,
							j,
							index,
							vector
					);
					sampleSprite.put("static", vector);
				} else
				if (j == 5 && i == 0) // stationary
				{
					Vector<Object> vector = new Vector<Object>();
					index = super.addBitmap(
							theSpriteSheet,
							i,
							j,
							index,
							vector
					);
					sampleSprite.put("left", vector);
				} else
				if (j == 5 && i == 2) // stationary
				{
					Vector<Object> vector = new Vector<Object>();
					index = super.addBitmap(
							theSpriteSheet,
							i,
							j,
							index,
							vector
					);
					sampleSprite.put("right", vector);
				}
			}//for i
		}//for j

		// shadows
		final int elementsSheetColumnCount2 = 3;
		final int elementsSheetRowCount2 = 1;
		// The same dimension array is passed again, so whatever prepareBitmap stores in it for the
		// trench sheet may be replaced by the shadow sheet's values.
		Bitmap theSpriteSheet2 = super.prepareBitmap(
				R.drawable.trench_set_shadow_b,
				elementsSheetColumnCount2, elementsSheetRowCount2, dimension,
				new Point[0]
		);

		// With one row, j is always 0 here, so only the column test chooses the clip.
		for( int j = 0; j < elementsSheetRowCount2; j++ )
		{
			for (int i = 0; i < elementsSheetColumnCount2; i++)
			{
				int index = 0;
				if (j == 0 && i == 1) // stationary
				{
					Vector<Object> vector = new Vector<Object>();
					index = super.addBitmap(
							theSpriteSheet2,
							i,
							j,
							index,
							vector
					);
					sampleSprite.put("static_shadow", vector);
				} else
				if (j == 0 && i == 0) // stationary
				{
					Vector<Object> vector = new Vector<Object>();
					index = super.addBitmap(
							theSpriteSheet2,
							i,
							j,
							index,
							vector
					);
					sampleSprite.put("left_shadow", vector);
				} else
				if (j == 0 && i == 2) // stationary
				{
					Vector<Object> vector = new Vector<Object>();
					index = super.addBitmap(
							theSpriteSheet2,
							i,
							j,
							index,
							vector
					);
					sampleSprite.put("right_shadow", vector);
				}
			}//for i
		}//for j
		
		// Starts on the middle-column frame rather than on left or right.
		sampleSprite.SetCurrentClip("static");
		sampleSprite.setStatic( true );
		sampleSprite.setFrameMult( SpriteManager.FRAME_SUB4X );

		return sampleSprite;
	}
}
