/*
 * Builds the enemy name label for the HUD: the single image in hud_player_enemy becomes the
 * "bullet" clip, and the SpriteText draws "bot 1" in white with padding 30 and auto-fitting on.
 * The "blank" and "no_background" clips each hold one null frame. The sprite starts on "blank", so
 * the image clip is not current until a caller switches to "bullet".
 */
package info.lanmelor.sprite.maker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import info.lanmelor.common.IContextClass;
import info.lanmelor.common.Point;
import info.lanmelor.customview1.R;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.SpriteText;
import info.lanmelor.sprite.SpriteType;
import info.lanmelor.sprite.manager.SpriteManager;

import java.util.Vector;

public class SpriteMakerHudPlayerEnemy extends BaseSpriteMaker implements IContextClass, ISpriteMaker {

    public SpriteMakerHudPlayerEnemy(Context context) {
        super(context);
    }

    /* (non-Javadoc)
     * @see info.lanmelor.sprite.maker.ISpriteMaker#makeSprite()
     */
    @Override
    public Sprite makeSprite() {


        Point[] dimension = new Point[1];
        // The 1 by 1 grid makes the whole drawable one cell, and the empty Point array marks no
        // cells as special.
        Bitmap bmp = super.prepareBitmap(R.drawable.hud_player_enemy, 1, 1, dimension, new Point[0]);
        int i = 0;
        int j = 0;

        int idx = 0;

        Vector<Object> vector = new Vector<Object>();
        // i and j are both 0, so the one cell is placed at index 0.
        super.addBitmap(bmp, j, i, idx, vector);


        Sprite spr = new SpriteText(SpriteType.SPRITE_TEXT_RECT);

        spr.put("bullet", vector);

        ((SpriteText) spr).setTextInfo("bot 1");
        ((SpriteText) spr).setColor(Color.WHITE);
        ((SpriteText) spr).setPadding(30);
        ((SpriteText) spr).setAutoFixText(true);



        Vector<Object> vector2 = new Vector<Object>();
        vector2.add(0, null);
        spr.put("blank", vector2);


        Vector<Object> vector3 = new Vector<Object>();
        vector3.add(0, null);
        spr.put("no_background", vector3);


        // The starting clip's only frame is null, so the first frame shown carries no image.
        spr.SetCurrentClip("blank");


        spr.setStatic(true);
        spr.setFrameMult(SpriteManager.FRAME_SUB4X);

        return spr;


    }
}
