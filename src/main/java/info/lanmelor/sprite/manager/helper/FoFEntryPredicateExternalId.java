/*
 * Guava predicate matching sprites whose external ID equals the search string; null sprites and
 * null external IDs never match.
 */
package info.lanmelor.sprite.manager.helper;

import com.google.common.base.Predicate;

import info.lanmelor.sprite.Sprite;

public final class FoFEntryPredicateExternalId implements Predicate<Sprite> {
	private String __sSearched;
	
	public FoFEntryPredicateExternalId(String  sSearch){
		super();
		__sSearched = sSearch;
	}

	@Override
	public boolean apply(Sprite input) {
		boolean result = false;
		if (input != null){
			String s = input.getExternalID(); 
				
			// A null search string matches nothing, since String.equals(null) returns false.
			if (s != null)
				result = s.equals(__sSearched);
		}
		return result;
	}
};
