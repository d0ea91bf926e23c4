/*
 * Guava predicate matching sprites of exactly one SpriteType, compared with ==. Null sprites never
 * match, and a null search type matches sprites whose type is null.
 */
package info.lanmelor.sprite.manager.helper;

import com.google.common.base.Predicate;

import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.SpriteType;

public final class FoFEntryPredicateSpriteType implements Predicate<Sprite> {
	private SpriteType __stSearched;
	
	public FoFEntryPredicateSpriteType(SpriteType  stSearch){
		super();
		__stSearched = stSearch;
	}

	@Override
	public boolean apply(Sprite input) {
		boolean result = false;
		if (input != null){
			if (input.getSpriteType() == __stSearched)
				result = true;
			else
				result = false;				
		}
		return result;
	}
}
