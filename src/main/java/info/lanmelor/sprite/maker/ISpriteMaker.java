/*
 * Contract for objects that build and return a ready Sprite.
 */
package info.lanmelor.sprite.maker;

import info.lanmelor.sprite.Sprite;

public interface ISpriteMaker {
	Sprite makeSprite();
}
