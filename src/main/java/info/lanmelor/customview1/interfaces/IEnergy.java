package info.lanmelor.customview1.interfaces;

import info.lanmelor.common.Point;
import info.lanmelor.sprite.SpriteType;

public interface IEnergy {
    /**
     * Returns whether the drop mode was accepted for this energy cost, point and sprite type.
     */
    boolean setDropMode(int energy, Point point, SpriteType sp);

    /**
     * Reports how much energy was spent.
     */
    void setEnergySpent(int spent);
}
