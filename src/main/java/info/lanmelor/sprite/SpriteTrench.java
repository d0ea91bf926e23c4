/*
 * Picks a trench segment's clip from its place in the sprite chain: the first sprite gets the left
 * end, one with no next sprite gets the right end, and any other gets the middle piece.
 */
package info.lanmelor.sprite;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import info.lanmelor.game.GameManager;
import info.lanmelor.sprite.manager.BitmapManager;

public class SpriteTrench extends Sprite {
  public Object update(boolean redraw){

    //Sprite is first
    if (firstSprite() == this) {
      SetCurrentClip("left");
    }
    else if(getNextSprite() == null){//Sprite is last
      SetCurrentClip("right");
    }
     else {
      SetCurrentClip("static");
    }

    return super.update(redraw);
  }

  /**
   * Draws the shadow variant of the same segment clip, shifted by the global shadow offset.
   */
  public void DrawShadow(Canvas canvas, int nLeft, int nTop, int nWidth, int nHeight) {

    int nXS = GameManager.SPRITE_SHADOW_X, nYS = GameManager.SPRITE_SHADOW_Y;
    Drawable dr;
    Object oGraphicObject;

    if (firstSprite() == this) {
      SetCurrentClip("left_shadow");
    }
    else if(getNextSprite() == null){//Sprite is last
      SetCurrentClip("right_shadow");
    }
    else {
      SetCurrentClip("static_shadow");
    }

    // Renders the shadow clip chosen above. nWidth and nHeight act as the right and bottom edges.
    oGraphicObject = super.update(true);

    if (oGraphicObject != null) {
      dr = BitmapManager.getSafeDrawable(oGraphicObject);
      dr.setBounds(nLeft + nXS, nTop + nYS, nWidth + nXS, nHeight + nYS);
      dr.draw(canvas);
    }
    // Puts back the normal segment clip, so later draws show the trench and not its shadow.
    update(true);
  }
}
