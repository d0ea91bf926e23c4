/*
 * Builds a static text sprite for the heads-up display: a one-cell sheet cut from the hud_top
 * drawable becomes the "bullet" clip, and the SpriteText draws "100" in white with padding 30 and
 * auto-fitting on. Two placeholder clips, "blank" and "no_background", hold no image, and the
 * sprite starts on "blank", so the image clip is not current until a caller selects "bullet".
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

public class SpriteMakerHudGold extends BaseSpriteMaker implements IContextClass, ISpriteMaker {

    public SpriteMakerHudGold(Context context) {
        super(context);
    }

    /* (non-Javadoc)
     * @see info.lanmelor.sprite.maker.ISpriteMaker#makeSprite()
     */
    @Override
    public Sprite makeSprite() {


        Point[] dimension = new Point[1];
        // One column by one row with an empty array of special cells, so the whole drawable is the
        // only frame.
        Bitmap bmp = super.prepareBitmap(R.drawable.hud_top, 1, 1, dimension, new Point[0]);
        int i = 0;
        int j = 0;

        int idx = 0;

        Vector<Object> vector = new Vector<Object>();
        // i and j are both 0, so the single cell goes into slot 0 of the clip vector.
        super.addBitmap(bmp, j, i, idx, vector);


        Sprite spr = new SpriteText(SpriteType.SPRITE_TEXT_RECT);

        spr.put("bullet", vector);

        ((SpriteText) spr).setTextInfo("100");
        ((SpriteText) spr).setColor(Color.WHITE);
        ((SpriteText) spr).setPadding(30);
        ((SpriteText) spr).setAutoFixText(true);



        Vector<Object> vector2 = new Vector<Object>();
        // Each placeholder clip holds exactly one null frame at index 0, so it has one frame with
        // no image.
        vector2.add(0, null);
        spr.put("blank", vector2);


        Vector<Object> vector3 = new Vector<Object>();
        vector3.add(0, null);
        spr.put("no_background", vector3);


        spr.SetCurrentClip("blank");


        spr.setStatic(true);
        spr.setFrameMult(SpriteManager.FRAME_SUB4X);

        return spr;


    }
}
