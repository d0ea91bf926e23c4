/*
 * Wraps the lieha drawable as a static sprite with one frame. The one vector is registered under
 * both "right" and "card", and "right" is selected as the current clip.
 */
package info.lanmelor.sprite.maker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import info.lanmelor.common.IContextClass;
import info.lanmelor.customview1.R;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.manager.SpriteManager;

import java.util.Vector;

public class SpriteMakerLiehaBattle implements IContextClass, ISpriteMaker {

    private Context __Context;

    public SpriteMakerLiehaBattle(Context context) {
        super();
        __Context = context;
    }

    @Override
    public Resources getResources() {
        // This uses the Context passed to the constructor; a null Context fails here on first use.
        return __Context.getResources();
    }

    /* (non-Javadoc)
     * @see info.lanmelor.sprite.maker.ISpriteMaker#makeSprite()
     */
    @Override
    public Sprite makeSprite() {


        Drawable bmp = getResources().getDrawable(R.drawable.lieha);
        int idx = 0;
        Vector<Object> vector = new Vector<Object>();
        // idx++ places the drawable at index 0.
        vector.add(idx++, bmp);


        Sprite spr = new Sprite();

        // as a first added sprite, we set the current movement type name here.
        spr.put("right", vector);
        spr.put("card", vector);
        spr.SetCurrentClip("right");
        spr.setStatic(true);
        spr.setFrameMult(SpriteManager.FRAME_SUB4X);

        return spr;

    }
}
