/*
 * Guava predicate matching sprites whose getId value equals the search string; null sprites, null
 * IDs and a null search string never match.
 */
package info.lanmelor.sprite.manager.helper;

import com.google.common.base.Predicate;

import info.lanmelor.sprite.Sprite;

public final class FoFEntryPredicateId implements Predicate<Sprite> {
	private String __sSearched;
	
	public FoFEntryPredicateId(String  sSearch){
		super();
		__sSearched = sSearch;
	}

	@Override
	public boolean apply(Sprite input) {
		boolean result = false;
		if (input != null){
			String s = input.getId();
			if (s != null)
				result = s.equals(__sSearched);
		}
		return result;
	}
};
