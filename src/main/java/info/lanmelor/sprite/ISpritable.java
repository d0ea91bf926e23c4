/*
 * Binds an object to a Sprite and reports its sprite type and wrapped thing.
 */
package info.lanmelor.sprite;

public interface ISpritable {

  void setSprite(Sprite pSprite);
  SpriteType getSpriteType();
  Object getThing();
  
}
