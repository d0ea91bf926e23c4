package info.lanmelor.sprite.maker.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Turns drawables into bitmaps for the sprite makers and for the rotated drawing of the
 * SpriteManager.
 */
public class HelperDrawable {

	// One bitmap per drawable instance; Drawable keeps Object's identity equals and hashCode.
	private static final Map<Drawable, Bitmap>
		__cache = new WeakHashMap<Drawable, Bitmap>();

	/**
	 * A bitmap of the drawable at its intrinsic size (1 pixel where the drawable has none). A
	 * BitmapDrawable gives its own bitmap. The drawable's bounds are left as they were. Null gives
	 * null.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {

		if (drawable == null)
			return null;

		if (drawable instanceof BitmapDrawable) {

			// A BitmapDrawable without a bitmap falls through and is drawn like any other
			// drawable.
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

			if (bitmap != null)
				return bitmap;
		}

		// A drawable with no intrinsic size reports -1 and is drawn at 1x1.
		int width = Math.max(1, drawable.getIntrinsicWidth());
		int height = Math.max(1, drawable.getIntrinsicHeight());

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		// The bounds are saved and restored so that a drawable also shown on screen keeps its
		// place.
		Rect boundsPrev = drawable.copyBounds();

		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		drawable.setBounds(boundsPrev);

		return bitmap;
	}

	/**
	 * Same as drawableToBitmap, but the bitmap is made once per drawable instance and then reused,
	 * for callers that ask on every frame.
	 */
	public static Bitmap drawableToBitmapCache(Drawable drawable) {

		if (drawable == null)
			return null;

		// WeakHashMap is not thread-safe on its own.
		synchronized (__cache) {

			Bitmap bitmap = __cache.get(drawable);

			// A bitmap recycled elsewhere is rebuilt rather than handed out.
			if (bitmap == null || bitmap.isRecycled()) {

				// For a BitmapDrawable this caches the drawable's own bitmap, so recycling one
				// recycles the other.
				bitmap = drawableToBitmap(drawable);
				__cache.put(drawable, bitmap);
			}

			return bitmap;
		}
	}

	/**
	 * Bytes held by the bitmap's pixels; 0 for null.
	 */
	public static int sizeOf(Bitmap bitmap) {

		if (bitmap == null)
			return 0;

		// A 100x50 ARGB_8888 bitmap holds 100 * 50 * 4 = 20000 bytes.
		return bitmap.getByteCount();
	}
}
