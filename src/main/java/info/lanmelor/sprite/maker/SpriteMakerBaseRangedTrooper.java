/*
 * Builds a trooper sprite from a 4-column, 10-row sheet given by resource id. Rows 0 to 7
 * alternate walk and attack clips for left, right, down and up. Row 8 becomes the padded dead
 * clip, and row 9 becomes the trench clip, with each of its columns also becoming a one-frame
 * attack_<direction>_trench clip. An optional card drawable and reward id are attached, and the
 * sprite's size comes from the full bounds of another drawable.
 */
package info.lanmelor.sprite.maker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import info.lanmelor.common.IContextClass;
import info.lanmelor.common.Point;
import info.lanmelor.customview1.R;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.manager.SpriteManager;

import java.util.Vector;

public class SpriteMakerBaseRangedTrooper extends BaseSpriteMaker implements IContextClass, ISpriteMaker {
	protected static final int VECTOR_TRENCH_DEFAULT_NORTH_COL = 2;
	protected static final int VECTOR_TRENCH_DEFAULT_SOUTH_COL = 3;

	/**
	 * Passing this as a card id skips adding the card clip or the reward id.
	 */
	protected static final int NO_CARD = -1;
	protected int _COLUMN_COUNT = 4;
	protected int _ROW_COUNT = 10;

	private int __spriteSheet;

	private boolean __isEvil;

	private int __card;

	private Point[] __ptSkip;

	private int __cardReward;

	public SpriteMakerBaseRangedTrooper(Context context, int idSpriteSheet, int idCard) {
		super(context);
		
		// For this sheet row 9 is the trench row, row 8 the dead row, and column 0 the attack
		// column.
		VECTOR_ATTACK_DEFAULT_INDEX = 0;
		VECTOR_TRENCH_DEFAULT_INDEX = 9;
		VECTOR_DEAD_DEFAULT_INDEX = 8;
		
		set__spriteSheet(idSpriteSheet);
		set__card(idCard);
		// The reward defaults to the card id; the five-argument constructor overrides it after
		// chaining.
		set__cardReward(idCard);
	}
	
	public SpriteMakerBaseRangedTrooper(Context context, int idSpriteSheet, int idCard, int idCardReward, Point[] frameSkip) {
		this(context, idSpriteSheet, idCard, frameSkip);
		
		set__cardReward(idCardReward);
	}

	/**
	 * Builds a new array with a new Point per entry; a null frameSkip leaves __ptSkip null, so
	 * prepareBitmap builds no skip map.
	 */
	public SpriteMakerBaseRangedTrooper(Context context, int idSpriteSheet, int idCard, Point[] frameSkip) {
		this(context, idSpriteSheet, idCard);
		
		if (frameSkip != null) {
			int index = 0;
			
			set__ptSkip(new Point[frameSkip.length]);
			for (Point item : frameSkip) {
				get__ptSkip()[index] = new Point(frameSkip[index]);
				index++;
			}
		}
	}

	@Override
	public Sprite makeSprite() {

		Sprite sampleSprite = new Sprite();

		sampleSprite.setFrameMult(SpriteManager.FRAME_SUB4X);
		set__frameMult(SpriteManager.FRAME_SUB4X);

		int elementsSheetColumnCount = _COLUMN_COUNT;
		int elementsSheetRowCount = _ROW_COUNT;
		Point[] dimension = new Point[1];
		Bitmap theSpriteSheet = super.prepareBitmap(get__spriteSheet(), elementsSheetColumnCount, elementsSheetRowCount,
				dimension, get__ptSkip());
		int x = dimension[0].x;
		int y = dimension[0].y;

		for (int j = 0; j < elementsSheetRowCount; j++) {
			int index = 0;

			Vector<Object> vector = new Vector<Object>();
			Vector<Object> vectorAttack = new Vector<Object>();

			for (int i = 0; i < elementsSheetColumnCount; i++) {
				index = super.addBitmap(theSpriteSheet, i, j, index, vector);
				
				if (j == VECTOR_TRENCH_DEFAULT_INDEX) {
					// In the trench row each column's label goes into vectorAttack, which
					// addVectorToSprByRowAttack stores under the column's direction and then swaps
					// for a fresh vector, so each trench clip holds one frame.
					super.addBitmapAttack(theSpriteSheet, i, j, index-1, vectorAttack);
					vectorAttack = super.addVectorToSprByRowAttack(sampleSprite, vectorAttack, i, j);
				}

			}

			// ----- set next vector
			String prefix = "";

			// Example: row 8 gives code 8 / 2 + 1 = 5, dead; row 9 gives 9 / 2 = 4, trench.
			if (j >= VECTOR_DEAD_DEFAULT_INDEX) {
				int i = j == VECTOR_DEAD_DEFAULT_INDEX ? 1 : 0;
				super.addVectorToSprByRow(sampleSprite, vector, j/2 + i, prefix);

			} else {
				// odd rows hold the attack animations
				if (j % 2 != 0) {
					prefix = "attack_";
				}
				// Rows 0 to 7 map by j / 2 to codes 0 to 3, so rows 2 and 3 give right and
				// attack_right.
				if(j != VECTOR_DEAD_DEFAULT_INDEX){
					super.addVectorToSprByRow(sampleSprite, vector, j/2, prefix);
				}
			}
			// ----- end set next vector

		}

		sampleSprite.SetCurrentClip("right");

		if (get__card() != NO_CARD) {
			addBitmap(get__card(), "card", sampleSprite);
		}

		if (get__cardReward() != NO_CARD) {
			sampleSprite.setIdCardResource(get__cardReward());
		}

		sampleSprite.SetCurrentClip("right");

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		// Decode only the bounds.
		BitmapFactory.decodeResource(getResources(), R.drawable.walk_right1_sz64,
				options);

		// Grab the resource dimensions.
		int imageHeight = options.outHeight;
		int imageWidth = options.outWidth;

		// The sprite's size is the full bounds of walk_right1_sz64, not one cell of this sheet.
		sampleSprite.height = imageHeight;
		sampleSprite.width = imageWidth;

		return sampleSprite;
	}
	
	
	public int get__spriteSheet() {
		return __spriteSheet;
	}

	public void set__spriteSheet(int __spriteSheet) {
		this.__spriteSheet = __spriteSheet;
	}

	public boolean is__isEvil() {
		return __isEvil;
	}

	public void set__isEvil(boolean __isEvil) {
		this.__isEvil = __isEvil;
	}

	public int get__card() {
		return __card;
	}

	public void set__card(int __card) {
		this.__card = __card;
	}

	public Point[] get__ptSkip() {
		return __ptSkip;
	}

	public void set__ptSkip(Point[] __ptSkip) {
		this.__ptSkip = __ptSkip;
	}

	public int get__cardReward() {
		return __cardReward;
	}

	public void set__cardReward(int __cardReward) {
		this.__cardReward = __cardReward;
	}

}
