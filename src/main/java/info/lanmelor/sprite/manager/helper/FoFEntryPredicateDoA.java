/*
 * Guava predicate matching dead sprites: it returns true when life is zero or below, and false for
 * null or living sprites.
 */
package info.lanmelor.sprite.manager.helper;

import com.google.common.base.Predicate;

import info.lanmelor.sprite.Sprite;

public final class FoFEntryPredicateDoA implements Predicate<Sprite> {
	@Override
	public boolean apply(Sprite input) {
		boolean result = false;
		if (input != null)
			if (input.getLife() <= 0)
				result = true;
			else
				result = false;
		return result;
	}
}
