/*
 * Wraps the hud_top drawable as a single-frame static sprite named "static". The sprite is sized
 * from the image's decoded bounds rather than from the Drawable. Only the constructor's Context is
 * kept, and every resource lookup goes through getResources.
 */
package info.lanmelor.sprite.maker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import info.lanmelor.common.IContextClass;
import info.lanmelor.customview1.R;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.manager.SpriteManager;

import java.util.Vector;

public class SpriteMakerHudTop implements IContextClass, ISpriteMaker {

    private Context __Context;

    public SpriteMakerHudTop(Context context) {
        super();
        __Context = context;
    }

    @Override
    public Resources getResources() {
        // A maker built with a null Context throws NullPointerException here on the first lookup.
        return __Context.getResources();
    }

    /* (non-Javadoc)
     * @see info.lanmelor.sprite.maker.ISpriteMaker#makeSprite()
     */
    @Override
    public Sprite makeSprite() {


        Drawable bmp = getResources().getDrawable(R.drawable.hud_top);
        int idx = 0;
        Vector<Object> vector = new Vector<Object>();
        // idx is 0, so the drawable lands at index 0 of the only clip.
        vector.add(idx++, bmp);


        Sprite spr = new Sprite();

        // as a first added sprite, we set the current movement type name here.
        spr.put("static", vector);
        spr.SetCurrentClip("static");
        spr.setStatic(true);
        spr.setFrameMult(SpriteManager.FRAME_SUB4X);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Only the bounds are decoded, so outHeight and outWidth are set without keeping pixel
        // data. They then become the sprite's height and width.
        BitmapFactory.decodeResource(getResources(), R.drawable.hud_top, options);

        int h = options.outHeight;
        int w = options.outWidth;
        spr.height = h;
        spr.width = w;

        return spr;

    }
}
