/*
 * Builds a shell sprite by cutting an eight-row, two-column sheet into one-frame clip vectors, one
 * per cell, then attaching a sixteen-frame explosion clip. makeSprite hands off to
 * makeSpriteCompass. That method tags second-column cells as plain and end clips and first-column
 * cells as middle clips, and registers each through the base maker with group h_column/2. It then
 * sets "right" as the current clip and last calls makeSpriteExplossion on the same object, whose
 * FRAME_SUB4X overrides the earlier FRAME_SUB1X.
 */
package info.lanmelor.sprite.maker;

import android.content.Context;
import android.graphics.Bitmap;

import info.lanmelor.common.IContextClass;
import info.lanmelor.common.Point;
import info.lanmelor.customview1.R;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.SpriteBullet;
import info.lanmelor.sprite.manager.SpriteManager;

import java.util.Vector;

public class SpriteMakerBulletminenw76 extends BaseSpriteMaker implements IContextClass, ISpriteMaker {

	public SpriteMakerBulletminenw76(Context context) {
		super(context);
	}
	@Override
	public Sprite makeSprite() {
		Sprite obj = null;
		boolean bNewVersion = true;
		// bNewVersion is a local constant true, so the compass build is the only path taken.
		if (bNewVersion)obj  = makeSpriteCompass();
		return obj;
	}


    /**
     * Mutates and returns the sprite it is given; the argument must be non-null because put and
     * setFrameMult are called on it directly.
     */
    public Sprite makeSpriteExplossion(Sprite MyBullet) {
		
		final int COLUMN_COUNT = 4 ;
		final int ROW_COUNT = 4 ;
		 getResources().getDrawable(R.drawable.explode);
		Point []out_columnF = new Point[1];
		Bitmap bitmap_sheet =  super.prepareBitmap(
						R.drawable.explode
					,	COLUMN_COUNT 
					,	ROW_COUNT
					,	out_columnF
					, 	new Point[0]
				);
		int index = 0;
		Vector<Object> explosion_vector = new Vector<Object>();
		for (int h_column = 0 ; h_column < ROW_COUNT ; h_column++){
			for (int w_col = 0 ; w_col < COLUMN_COUNT ; w_col++){
				index=	super.addBitmap(bitmap_sheet, w_col, h_column, index , explosion_vector) ;
			}
		}
		MyBullet.put("explosion", explosion_vector);
		MyBullet.setFrameMult(SpriteManager.FRAME_SUB4X);
		return MyBullet;
	}
	public Sprite makeSpriteCompass(){
		Sprite MyBullet = new SpriteBullet();
		// Set here but overwritten by makeSpriteExplossion at the end of this method.
		MyBullet.setFrameMult(SpriteManager.FRAME_SUB1X);
		
		
		
		int COLUMN_COUNT = 2;
		int ROW_COUNT = 8;
		Point []out_columnF = new Point[1];
		Bitmap bitmap_sheet =  super.prepareBitmap(
						R.drawable.shell_v1
					,	COLUMN_COUNT 
					,	ROW_COUNT
					,	out_columnF
					, 	new Point[0]
				);
		int COLUMN_CL = out_columnF[0].x;
		int ROW_CL = out_columnF[0].y;
		for (int h_column = 0 ; h_column < ROW_COUNT ; h_column++){
			for (int w_col = 0 ; w_col < COLUMN_COUNT ; w_col++){
				int index = 0;
				Vector<Object> vector = new Vector<Object>();
				super.addBitmap(bitmap_sheet, w_col, h_column, index , vector) ;					
				String prefix  = "";
				if (h_column % 2 == 0){
					// even rows keep an empty prefix
				}
				else {
					// odd rows get a direction prefix
					switch (h_column/2){ // rows 1,3,5,7 map to directions 0,1,2,3
					
					case 0: prefix = "up_";
							break;
					case 1: prefix = "down_";
						break;
					case 2: prefix = "left_";
						break;
					case 3: prefix = "right_";
						break;
					
					}
					
				}
				// Example: row 6, column 1 gives group 3 with an empty prefix, so it is registered
				// as "" and "end_"; row 6, column 0 becomes "middle_".
				if (w_col % 2 != 0 ){ // odd column: plain and end clips
			    super.addVectorToSprByRow(MyBullet, vector, h_column/2, prefix);// two sheet rows per direction
				super.addVectorToSprByRow(MyBullet, vector, h_column/2, "end_"+prefix);
				}
				else{
					super.addVectorToSprByRow(MyBullet, vector, h_column/2, "middle_"+prefix);
				}
			}
		}
		
		MyBullet.SetCurrentClip("right");
		MyBullet = this.makeSpriteExplossion(MyBullet);
		return MyBullet;
		
	}

}
