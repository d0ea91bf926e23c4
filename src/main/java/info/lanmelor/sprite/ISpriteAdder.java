/*
 * Adds sprites, at the front or delayed, finds them by type, and sets or resets a background
 * offset.
 */
package info.lanmelor.sprite;

import java.util.List;

public interface ISpriteAdder {

  public void resetOffsetBackground();
  public void setOffsetBackground(int x, int y);
  public Sprite AddSprite(Sprite pSpr, boolean atFront);
  public Sprite AddSpriteDelay(Sprite pSpr);
  public List GetSpritesByType(SpriteType pSpriteType);

}
