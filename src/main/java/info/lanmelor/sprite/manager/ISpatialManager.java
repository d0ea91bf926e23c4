/*
 * Contract for finding the sprites near a given sprite.
 */
package info.lanmelor.sprite.manager;

import info.lanmelor.sprite.Sprite;

import java.util.List;

public interface ISpatialManager {
	 List<Sprite> GetNearby(Sprite sprite);
}
