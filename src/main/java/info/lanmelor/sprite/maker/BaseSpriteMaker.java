/*
 * Builds named animation clips for a Sprite by cutting a drawable sprite sheet into frames. A
 * subclass's makeSprite first calls prepareBitmap. It records the resource, works out the frame
 * size from the column and row counts, and returns the decoded sheet, or null when BitmapManager
 * already reports cell (0, 0). It then calls addBitmap for each cell, passing along the returned
 * insert index, and hands each filled row vector to addVectorToSprByRow or
 * addVectorToSprByRowAttack, which store it under a direction key. The later calls read _idRes,
 * _strResName, _w, _h and _hmSkip as set by prepareBitmap, so prepareBitmap must come first.
 */
package info.lanmelor.sprite.maker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import info.lanmelor.common.IContextClass;
import info.lanmelor.common.Point;
import info.lanmelor.game.GameManager;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.maker.helper.HelperDrawable;
import info.lanmelor.sprite.manager.BitmapManager;

import java.util.HashMap;
import java.util.Vector;

public class BaseSpriteMaker implements IContextClass, ISpriteMaker {

	/**
	 * Column of the frame taken as the attack pose in rows above the trench row; subclasses
	 * reassign it, and the trench and dead row fields below, in their constructors.
	 */
	protected int VECTOR_ATTACK_DEFAULT_INDEX = 0;

	private static final String VECTOR_ATTACK_DEFAULT_PREFIX = "attack_";
	/**
	 * Codes switched on by addVectorToSprByRow and addVectorToSprByRowAttack: 0 to 3 pick left,
	 * right, down and up, 4 trench and 5 dead, independent of the sheet's own row layout.
	 */
	protected static final int VECTOR_TRENCH_DEFAULT_INDEX_FOR_ADDVECTOR = 4;
	protected static final int VECTOR_DEAD_DEFAULT_INDEX_FOR_ADDVECTOR = 5;
	protected static final int _VECTOR_TRENCH_DEFAULT_INDEX = 4;
	private static final String VECTOR_TRENCH_DEFAULT_SUBFIX = "_trench";
	protected static final int VECTOR_LEFT_DEFAULT_INDEX_FOR_ADDVECTOR = 0;
	protected static final int VECTOR_RIGHT_DEFAULT_INDEX_FOR_ADDVECTOR = 1;
	protected static final int VECTOR_DOWN_DEFAULT_INDEX_FOR_ADDVECTOR = 2;
	protected static final int VECTOR_UP_DEFAULT_INDEX_FOR_ADDVECTOR = 3;

	/**
	 * Sheet rows holding the trench and death animations; addBitmap pads frames only in the row
	 * equal to VECTOR_DEAD_DEFAULT_INDEX.
	 */
	protected int VECTOR_TRENCH_DEFAULT_INDEX = 4;
	protected int VECTOR_DEAD_DEFAULT_INDEX = 9;

	/**
	 * Read only by dead-row padding and setDimensions; prepareBitmap takes its own counts and does
	 * not update these.
	 */
	protected int _elementsSheetColumnCount = 4;
	protected int _elementsSheetRowCount = 10;
	protected int _idRes;
	protected String _strResName;
	/**
	 * Frame size in pixels, set by prepareBitmap and used by addBitmap to cut cell (i, j) at (_w *
	 * i, _h * j).
	 */
	protected int _w;
	protected int _h;
	/**
	 * Divisor in the dead-row padding; a zero value would make addBitmap throw
	 * ArithmeticException.
	 */
	private int __frameMult = 4;
	/**
	 * Cells to leave out of clip vectors, keyed by Point(column, row); lookups build a new Point,
	 * so matching depends on Point's equals and hashCode.
	 */
	protected HashMap<Point, String> _hmSkip = null;

	protected Context __Context;

	private String __sSprType;

	public BaseSpriteMaker(Context context) {
		__Context = context;
	}

	public BaseSpriteMaker(Context context, String sSprType) {
		this(context);
		__sSprType = sSprType;
	}

	@Override
	public Resources getResources() {
		return __Context.getResources();
	}

	@Override
	public Sprite makeSprite() {
		return null;
	}

	/**
	 * Looks up the drawable named by the sprite type given to the two-argument constructor.
	 */
	protected int getDrawableResourc() {
		return getDrawableResourceByName(__sSprType);
	}

	private int getDrawableResourceByName(String sResource) {
		String packageName = __Context.getPackageName();
		// getIdentifier returns 0 when the package has no drawable of that name.
		int resId = getResources().getIdentifier(sResource, "drawable", packageName);
		return resId;
	}

	/**
	 * Writes the frame size into dimension[0], so callers pass an array of at least one element.
	 * Example: a 512 by 1280 sheet with 4 columns and 10 rows gives _w 128 and _h 128.
	 */
	protected Bitmap prepareBitmap(int idRes, int elementsSheets, int elementsSheetsV, Point[] dimension) {
		_idRes = idRes;
		_strResName = getResources().getResourceEntryName(_idRes);
		Bitmap theSpriteSheet;

		// the sheet is decoded only once; later calls reuse the cached frame size
		if (!BitmapManager.checkBitmap(_strResName, 0, 0))
		{
			boolean useSmallSizeBmp = true;
			if (!useSmallSizeBmp)
			{
				Drawable bmp = getResources().getDrawable(_idRes);
				theSpriteSheet = HelperDrawable.drawableToBitmap(bmp);
			} else {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// inScaled false keeps the sheet at its stored pixel size instead of scaling it
				// for screen density, so the division below matches the drawn grid.
				options.inScaled = false;

				theSpriteSheet = BitmapFactory.decodeResource(getResources(), _idRes, options);
			}

			HelperDrawable.sizeOf(theSpriteSheet);

			_w = theSpriteSheet.getWidth();

			// Integer division drops leftover pixels: a 130-pixel-wide sheet with 4 columns gives
			// frames 32 wide.
			_w = _w / elementsSheets;
			_h = theSpriteSheet.getHeight() / elementsSheetsV;
			dimension[0] = new Point(_w, _h);

			BitmapManager.addDimension(_strResName, _w, _h);
		} else {
			// No sheet is returned on this path; addBitmap sees null and decodes the resource
			// again for any cell not yet stored.
			theSpriteSheet = null;

			Point p = BitmapManager.getDimension(_strResName);

			_w = p.x;
			_h = p.y;

			dimension[0] = p;
		}

		return theSpriteSheet;
	}

	/**
	 * Builds the skip map before delegating; a null ptSkip leaves any map from an earlier call on
	 * this instance in place, and an empty array gives an empty map that skips nothing.
	 */
	protected Bitmap prepareBitmap(int idRes, int elementsSheets, int elementsSheetsV, Point[] dimension,
			Point[] ptSkip) {
		if (ptSkip != null) {
			_hmSkip = new HashMap<Point, String>();

			for (int i = 0; i < ptSkip.length; i++) {
				_hmSkip.put(ptSkip[i], "skip");
			}
		}

		return prepareBitmap(idRes, elementsSheets, elementsSheetsV, dimension);
	}

	/**
	 * Stores the drawable for cell (i, j), then inserts its label into vector at index unless the
	 * cell is skipped, returning the next free index so a caller can chain calls along a row; a
	 * skipped cell returns index unchanged.
	 */
	protected int addBitmap(Bitmap theSpriteSheet, int i, int j, int index, Vector<Object> vector) {
		if (theSpriteSheet != null) {
			Bitmap theSpritePart = Bitmap.createBitmap(theSpriteSheet, _w * i, _h * j, _w, _h);

			Drawable d = new BitmapDrawable(getResources(), theSpritePart);
			BitmapManager.addBitmap(_strResName, i, j, d);
		} else if (!BitmapManager.checkBitmap(_strResName, i, j)) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inScaled = false;

			Bitmap decodedBitmap = BitmapFactory.decodeResource(getResources(), _idRes, options);
			Bitmap theSpritePart = Bitmap.createBitmap(decodedBitmap, _w * i, _h * j, _w, _h);

			Drawable d = new BitmapDrawable(getResources(), theSpritePart);
			BitmapManager.addBitmap(_strResName, i, j, d);
		}

		String label = BitmapManager.getLabel(_strResName, i, j);

		if (_hmSkip == null || !_hmSkip.containsKey(new Point(i, j))) {
			vector.add(index++, label);

			boolean bAddPaddingForDead = true;
			// the dead row is stretched by repeating each frame
			if (bAddPaddingForDead && (j == VECTOR_DEAD_DEFAULT_INDEX)) {
				// Example: with 4 columns and a frame multiplier of 4, 40 / 16 is 2, so the loop
				// adds one extra copy and each dead frame appears twice; when 4 times the
				// multiplier exceeds 40, no copies are added.
				int padFrames = 40 / (_elementsSheetColumnCount * get__frameMult());
				for (int g = 1; g < padFrames; g++) {
					vector.add(index++, label);
				}

				// With a multiplier of 4 this is 20 more copies, added only after the last
				// column's frame and only when GameManager.NEW_UPDATE_THREAD is set.
				int lastColumnPadFrames = 80 / (get__frameMult());

				if (GameManager.NEW_UPDATE_THREAD) {
					if (i == _elementsSheetColumnCount - 1) {
						for (int g = 0; g < lastColumnPadFrames; g++) {
							vector.add(index++, label);
						}
					}
				}
			}
		}

		return index;
	}

	protected void addBitmap(int idRes, String label, Sprite sampleSprite) {
		addBitmapWithDecode(idRes, label, sampleSprite);
	}

	/**
	 * Treats the whole resource as one frame at cell (0, 0) and stores a one-element vector under
	 * label; unlike addBitmap it does not use prepareBitmap's fields.
	 */
	protected void addBitmapWithDecode(int idRes, String label, Sprite sampleSprite) {
		int index = 0;

		String strResName = getResources().getResourceEntryName(idRes);
		Vector<Object> vector = new Vector<Object>();

		if (!BitmapManager.checkBitmap(strResName, 0, 0)) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inScaled = false;

			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), idRes, options);
			Drawable bmp = new BitmapDrawable(getResources(), bitmap);

			HelperDrawable.sizeOf(bitmap);

			BitmapManager.addBitmap(strResName, 0, 0, bmp);
		}

		String labelFull = BitmapManager.getLabel(strResName, 0, 0);

		vector.add(index++, labelFull);

		sampleSprite.put(label, vector);
	}

	/**
	 * Puts the cell's label at the front of vector for the attack column of a row above the trench
	 * row, or for every column of the trench row.
	 */
	protected void addBitmapAttack(Bitmap theSpriteSheet, int i, int j, int index, Vector<Object> vector) {
		String label = BitmapManager.getLabel(_strResName, i, j);

		if ((j < VECTOR_TRENCH_DEFAULT_INDEX && i == VECTOR_ATTACK_DEFAULT_INDEX) || j == VECTOR_TRENCH_DEFAULT_INDEX) {
			vector.add(0, label);
		}
	}

	/**
	 * Stores vector on the sprite under prefix plus the direction named by code j; any other code
	 * stores nothing.
	 */
	protected void addVectorToSprByRow(Sprite sampleSprite, Vector<Object> vector, int j, String prefix) {
		switch (j) {
		case VECTOR_LEFT_DEFAULT_INDEX_FOR_ADDVECTOR:
			sampleSprite.put(prefix + "left", vector);
			break;
		case VECTOR_RIGHT_DEFAULT_INDEX_FOR_ADDVECTOR:
			sampleSprite.put(prefix + "right", vector);
			break;
		case VECTOR_DOWN_DEFAULT_INDEX_FOR_ADDVECTOR:
			sampleSprite.put(prefix + "down", vector);
			break;
		case VECTOR_UP_DEFAULT_INDEX_FOR_ADDVECTOR:
			sampleSprite.put(prefix + "up", vector);
			break;
		case VECTOR_TRENCH_DEFAULT_INDEX_FOR_ADDVECTOR:
			sampleSprite.put(prefix + "trench", vector);
			break;
		case VECTOR_DEAD_DEFAULT_INDEX_FOR_ADDVECTOR: {
			// dead_end keeps only the final frame of the row.
			Vector<Object> vectorTemp = new Vector<Object>();
			vectorTemp.add(0, vector.lastElement());

			// Example: with a sprite frame multiplier of 4 and a 4-frame vector, maxCount is 10 -
			// 4 = 6, giving 10 entries; a negative count adds none. Each copy equals the last
			// element, so inserting before the end still fills the tail with that frame. This uses
			// the sprite's multiplier, not __frameMult.
			int index = vector.size() - 1;
			// pad the dead animation with its last frame
			int maxCount = (40 / sampleSprite.getFrameMult()) - vector.size();

			for (int i = 0; i < maxCount; i++) {
				vector.add(index++, vector.lastElement());
			}

			sampleSprite.put(prefix + "dead_end", vectorTemp);
			sampleSprite.put(prefix + "dead", vector);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Stores an attack clip and returns the vector the caller should keep filling: a fresh one
	 * after each trench-row column, otherwise the same one. Example: with trench row 9, column 2
	 * of row 9 is stored as attack_down_trench.
	 */
	protected Vector<Object> addVectorToSprByRowAttack(Sprite sampleSprite, Vector<Object> vector, int i, int j) {
		int index = j;
		String prefix = VECTOR_ATTACK_DEFAULT_PREFIX;
		String subfix = "";

		// in the trench row the column selects the direction
		if (j == VECTOR_TRENCH_DEFAULT_INDEX) {
			subfix = VECTOR_TRENCH_DEFAULT_SUBFIX;
			index = i;
		}

		// Any other cell stores nothing and returns the vector unchanged.
		if ((i == VECTOR_ATTACK_DEFAULT_INDEX && j < VECTOR_TRENCH_DEFAULT_INDEX)
				|| j == VECTOR_TRENCH_DEFAULT_INDEX) {
			switch (index) {
			case VECTOR_LEFT_DEFAULT_INDEX_FOR_ADDVECTOR:
				sampleSprite.put(prefix + "left" + subfix, vector);
				break;
			case VECTOR_RIGHT_DEFAULT_INDEX_FOR_ADDVECTOR:
				sampleSprite.put(prefix + "right" + subfix, vector);
				break;
			case VECTOR_DOWN_DEFAULT_INDEX_FOR_ADDVECTOR:
				sampleSprite.put(prefix + "down" + subfix, vector);
				break;
			case VECTOR_UP_DEFAULT_INDEX_FOR_ADDVECTOR:
				sampleSprite.put(prefix + "up" + subfix, vector);
				break;
			default:
				break;
			}

			if (j == VECTOR_TRENCH_DEFAULT_INDEX) {
				vector = new Vector<Object>();
			}
		}
		return vector;
	}

	/**
	 * Sets the sprite's frame size from the resource's bounds without decoding pixels, dividing by
	 * the field counts, which default to 10 rows and 4 columns.
	 */
	protected void setDimensions(Sprite sampleSprite, int idRes) {

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		// Decode only the bounds.
		BitmapFactory.decodeResource(getResources(), idRes, options);

		// Grab the resource dimensions.
		int imageHeight = options.outHeight;
		int imageWidth = options.outWidth;
		sampleSprite.height = imageHeight / _elementsSheetRowCount;
		sampleSprite.width = imageWidth / _elementsSheetColumnCount;
	}

	public int get__frameMult() {
		return __frameMult;
	}

	public void set__frameMult(int __frameMult) {
		this.__frameMult = __frameMult;
	}

}
