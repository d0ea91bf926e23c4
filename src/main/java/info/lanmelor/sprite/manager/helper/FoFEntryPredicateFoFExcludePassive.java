/*
 * Applies the same friend-or-foe threshold test as FoFEntryPredicateFoF, but first rejects null
 * sprites and any sprite PhysicalHelper reports as passive.
 */
package info.lanmelor.sprite.manager.helper;

import com.google.common.base.Predicate;

import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.physical.PhysicalHelper;

public final class FoFEntryPredicateFoFExcludePassive implements
		Predicate<Sprite> {

	private int maxFoF;

	private boolean bEvil;// Si es para los malos, los separados son todos los menores al maxFoF

	public FoFEntryPredicateFoFExcludePassive(int fof, boolean evil) {
		super();
		maxFoF = fof;
		bEvil = evil;
	}

	@Override
	public boolean apply(Sprite input) {
		boolean result = false;
		// The passive check runs before the threshold, so a passive sprite fails whatever its
		// value.
		if (input != null && !PhysicalHelper.isPassive(input)) {
			if (bEvil)
				if (input.getFriendOrFoe() < maxFoF)
					result = true;
				else
					result = false;
			else {
				if (input.getFriendOrFoe() > maxFoF)
					result = true;
				else
					result = false;
			}
		}
		return result;
	}
}
