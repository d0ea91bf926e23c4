/*
 * Wraps the hud_player drawable as a one-frame static sprite under the clip "static", with no
 * sheet slicing. The Drawable is stored as-is, and the sprite's width and height come from the
 * resource's decoded bounds. The class keeps only the Context it was built with and reads every
 * resource through getResources.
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

public class SpriteMakerHudPlayer implements IContextClass, ISpriteMaker {

    private Context __Context;

    public SpriteMakerHudPlayer(Context context) {
        super();
        __Context = context;
    }

    @Override
    public Resources getResources() {
        // Every resource lookup in makeSprite goes through here, so a maker built with a null
        // Context fails here with a NullPointerException.
        return __Context.getResources();
    }

    /* (non-Javadoc)
     * @see info.lanmelor.sprite.maker.ISpriteMaker#makeSprite()
     */
    @Override
    public Sprite makeSprite() {


        Drawable bmp = getResources().getDrawable(R.drawable.hud_player);
        int idx = 0;
        Vector<Object> vector = new Vector<Object>();
        vector.add(idx++, bmp);


        Sprite spr = new Sprite();

        // as a first added sprite, we set the current movement type name here.
        spr.put("static", vector);
        spr.SetCurrentClip("static");
        spr.setStatic(true);
        spr.setFrameMult(SpriteManager.FRAME_SUB4X);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeResource fills only outWidth and outHeight and does
        // not allocate the bitmap, so the size is read without loading pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.hud_player, options);

        int h = options.outHeight;
        int w = options.outWidth;
        spr.height = h;
        spr.width = w;

        return spr;

    }
}
