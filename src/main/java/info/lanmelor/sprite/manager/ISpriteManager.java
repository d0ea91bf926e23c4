/*
 * Contract for listing sprites of one type and for enemy dimensions.
 */
package info.lanmelor.sprite.manager;

import info.lanmelor.sprite.SpriteType;

import java.util.List;

public interface ISpriteManager {
	
	List GetSpritesByType(SpriteType spriteType);

	List GetEvilDimension();
}
