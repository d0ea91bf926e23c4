/*
 * Guava predicate that splits sprites by their friend-or-foe value against a threshold. Values
 * strictly below maxFoF pass when bEvil is set, and values strictly above pass otherwise.
 */
package info.lanmelor.sprite.manager.helper;

import com.google.common.base.Predicate;

import info.lanmelor.sprite.Sprite;

public final class FoFEntryPredicateFoF implements Predicate<Sprite> {

    private int maxFoF;

    private boolean bEvil;//Si es para los malos, los separados son todos los menores al maxFoF

    public FoFEntryPredicateFoF(int fof, boolean evil) {
        super();
        maxFoF = fof;
        bEvil = evil;
    }

    @Override
    public boolean apply(Sprite input) {
        boolean result = false;
        if (input != null) {
            if (bEvil)
                if (input.getFriendOrFoe() < maxFoF)
                    result = true;
                else
                    result = false;
            else {
                // Example: with maxFoF 0 and bEvil false, a value of 1 matches but 0 does not,
                // because equal values never pass.
                if (input.getFriendOrFoe() > maxFoF)
                    result = true;
                else
                    result = false;
            }
        }
        return result;
    }
}
