/*
 * Builds a static, single-frame sprite from one drawable, reaching resources through the Context
 * kept at construction, and registers the frame list under two clip names, starting on the first.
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

public class SpriteMakerEvilGasmask implements IContextClass, ISpriteMaker {
    private Context __Context;

    public SpriteMakerEvilGasmask(Context ctxt) {
        __Context = ctxt;
    }

    @Override
    public Resources getResources() {
        return __Context.getResources();
    }

    @Override
    public Sprite makeSprite() {
        Drawable bmp = this.getResources().getDrawable(R.drawable.gas_mask_sz64);
        Vector<Object> vect = new Vector<Object>();
        // Inserting at position 0 of an empty Vector appends, so the list holds exactly one frame,
        // and the same list object is passed for both names.
        vect.add(0, bmp);
        Sprite spr = new Sprite();
        spr.put("bullet", vect);
        spr.put("card", vect);
        spr.SetCurrentClip("bullet");
        spr.setStatic(true);
        spr.setFrameMult(SpriteManager.FRAME_SUB4X);

        return spr;
    }
}
