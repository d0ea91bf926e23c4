/*
 * Builds a trench sprite from two sheets: a main sheet of three columns by six rows and a shadow
 * sheet of three columns by one row. Only row 0 of each sheet is read. Column 0 becomes "left",
 * column 1 "static" and column 2 "right", and the shadow sheet adds the same three names with a
 * "_shadow" suffix. Each clip holds one frame, and the SpriteTrench is returned showing "static",
 * marked static, at the FRAME_SUB4X multiplier.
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

public class SpriteMakerTrench extends BaseSpriteMaker implements IContextClass,ISpriteMaker
{
	private static final int SINGLE_RESOURCE_FILE = 1;
	
	public SpriteMakerTrench(Context context) 
	{
		super(context);
	}
	
	public Sprite makeSprite()
	{
		Sprite sampleSprite = new SpriteTrench();
		
		int elementsSheetColumnCount = 3;
		int elementsSheetRowCount = 6;
		
		// This one-slot dimension array is passed to both prepareBitmap calls.
		Point[] dimension = new	Point[1];
		
		Bitmap theSpriteSheet = super.prepareBitmap(R.drawable.trench_set,
    			elementsSheetColumnCount,elementsSheetRowCount,dimension,new Point[0]);
		
		int elementsSheets = 3;
		int elementsSheetsV = 6;
		// The loops visit all eighteen cells, but only the three cells of row 0 match a branch, so
		// rows 1 to 5 are added to no clip.
		for (int j = 0;j < elementsSheetsV;j++) 
		{
			 for (int i = 0;i < elementsSheets;i++ )
			 {
				 // indexVector restarts at 0 for every cell, so each clip vector gets exactly one
				 // bitmap.
				 int indexVector = 0;
				 	if ((j ==0)&&(i == 1) )
					{	
						Vector<Object> vector = new Vector<Object>();
				 		indexVector = super.addBitmap(theSpriteSheet, i, j, indexVector, vector);
				 		sampleSprite.put("static",vector);
					}
				 	else
					{
				 		if ((j ==0)&&(i == 0) )
						{
				 			Vector<Object> vector = new Vector<Object>();
					 		indexVector = super.addBitmap(theSpriteSheet, i, j, indexVector, vector);
					 		sampleSprite.put("left",vector);

						}
							
						else
						{
							if ((j ==0)&&(i == 2) )
							{
								Vector<Object> vector = new Vector<Object>();
								indexVector = super.addBitmap(theSpriteSheet, i, j, indexVector, vector);
								sampleSprite.put("right",vector);
							}
						}						
					}
				}
		}
		
	    // The shadow sheet has one row of three cells, laid out like row 0 of the main sheet, so
	    // the same column-to-name mapping applies.
	    elementsSheetColumnCount = 3;
		elementsSheetRowCount = 1;
		
		// Reassigning theSpriteSheet makes the later addBitmap calls cut from the shadow image.
		theSpriteSheet = super.prepareBitmap(R.drawable.trench_set_shadow,
    			elementsSheetColumnCount,elementsSheetRowCount,dimension,new Point[0]);
		
				
		elementsSheets = 3;
		elementsSheetsV = 1;
		for (int j = 0;j < elementsSheetsV;j++) 
		{
			 for (int i = 0;i < elementsSheets;i++ )
			 {
				 int indexVector = 0;
				 	if ((j ==0)&&(i == 1) )
					{	
						Vector<Object> vector = new Vector<Object>();
				 		indexVector = super.addBitmap(theSpriteSheet, i, j, indexVector, vector);
				 		sampleSprite.put("static_shadow",vector);
					}
				 	else
					{
				 		if ((j ==0)&&(i == 0) )
						{
				 			Vector<Object> vector = new Vector<Object>();
					 		indexVector = super.addBitmap(theSpriteSheet, i, j, indexVector, vector);
					 		sampleSprite.put("left_shadow",vector);

						}
							
						else
						{
							if ((j ==0)&&(i == 2) )
							{
								Vector<Object> vector = new Vector<Object>();
								indexVector = super.addBitmap(theSpriteSheet, i, j, indexVector, vector);
								sampleSprite.put("right_shadow",vector);
							}
						}						
					}
				}
		}
		
		 
		// The starting clip must be one of the names put above. "static" is the middle cell of row
		// 0.
		sampleSprite.SetCurrentClip("static");
		sampleSprite.setStatic(true);
		sampleSprite.setFrameMult(SpriteManager.FRAME_SUB4X);
		return sampleSprite;
	}
}
