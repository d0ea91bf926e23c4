/*
 * Keeps one static, process-wide cache of image objects, keyed by a label made from a resource
 * name and two integers, plus a separate table of sizes keyed by the bare id. Callers store with
 * addBitmap and read back by label. A label that is absent reads as null, and translateLabelToBmp
 * and getSafeDrawable accept either a label or the object itself.
 */
package info.lanmelor.sprite.manager;

import android.graphics.drawable.Drawable;

import info.lanmelor.common.Point;

import java.util.HashMap;

public class BitmapManager {
	protected static HashMap<String, Object> _hmContainer = new HashMap<String, Object>();
	protected static HashMap<String, Point> _hmDimension = new HashMap<String, Point>();

	/**
	 * For example, "hero", 3, 4 gives the label "hero_3_4".
	 */
	public static String getLabel(String strResName, int x, int y) {
		String strLabel = String.format("%s_%d_%d", strResName, x, y);
		return strLabel;
	}

	public static boolean checkBitmap(String id, int x, int y) {
		String strLabel = getLabel(id, x, y);
		boolean bResult;
		if (_hmContainer.containsKey(strLabel)) {
			bResult = true;
		} else {
			bResult = false;
		}
		return bResult;
	}

	public static boolean checkBitmap(String label) {
		boolean bResult;
		if (_hmContainer.containsKey(label)) {
			bResult = true;
		} else {
			bResult = false;
		}
		return bResult;
	}

	/**
	 * The first object stored under a label is kept and later adds are ignored, until resetBitmap
	 * removes it.
	 */
	public static void addBitmap(String id, int x, int y, Object bmp) {
		String strLabel = getLabel(id, x, y);
		if (!_hmContainer.containsKey(strLabel)) {
			_hmContainer.put(strLabel, bmp);
		}
	}

	/**
	 * Keyed by id alone rather than by label, and the first size given for an id wins.
	 */
	public static void addDimension(String id, int x, int y) {
		if (!_hmDimension.containsKey(id)) {
			_hmDimension.put(id, new Point(x, y));
		}
	}

	/**
	 * Returns null both for an unknown label and for a null value that was stored.
	 */
	public static Object getBitmap(String label) {
		return checkBitmap(label) ? _hmContainer.get(label) : null;
	}

	/**
	 * Returns null for a missing label, for a cached object that is not a Drawable, and for any
	 * argument that is neither a String nor a Drawable.
	 */
	public static Drawable getSafeDrawable(Object label) {
		Drawable drwRes;
		if (label instanceof String) {
			if (checkBitmap((String) label)) {
				Object objRes = _hmContainer.get(label);
				if (objRes instanceof Drawable)
					drwRes = (Drawable) objRes;
				else
					drwRes = null;
			} else {
				drwRes = null;
			}
		} else if (label instanceof Drawable) {
			drwRes = (Drawable) label;
		} else {
			drwRes = null;
		}
		return drwRes;
	}

	public static Point getDimension(String label) {
		Point objRes = _hmDimension.get(label);
		return objRes;
	}

	/**
	 * A String is resolved through the cache and may give null; any other value is returned
	 * unchanged.
	 */
	public static Object translateLabelToBmp(Object bmp) {
		return (bmp instanceof String) ? BitmapManager
				.getBitmap((String) bmp) : bmp;
	}

	public static void resetBitmap(String id, int x, int y) {
		String strLabel = getLabel(id, x, y);
		if (_hmContainer.containsKey(strLabel)) {
			_hmContainer.remove(strLabel);
		}
	}
}
