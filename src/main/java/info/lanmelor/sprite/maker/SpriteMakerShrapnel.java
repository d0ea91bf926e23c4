/*
 * Builds a static two-image shrapnel sprite without the sheet helpers. The front drawable is the
 * single frame of clip "front", which starts as current. The back drawable is the single frame of
 * clip "card" and is also the id card resource.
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

public class SpriteMakerShrapnel implements IContextClass, ISpriteMaker {
    
    /**
     * Held only to reach resources, since getResources delegates to it.
     */
    private Context context;
    
    public SpriteMakerShrapnel(Context context) {
        this.context = context;
    }
    
    @Override
    public Resources getResources() {
        return this.context.getResources();
    }
    
    @Override
    public Sprite makeSprite() {
        Drawable bmp = getResources().getDrawable(R.drawable.shrapnel_front_sz64);
        int index = 0;
        Vector<Object> vector = new Vector<Object>();

        vector.add(index++, bmp);

        Sprite sampleSprite = new Sprite();

        // Store Vector Collection
        sampleSprite.put("front", vector);
        sampleSprite.SetCurrentClip("front");
        // static - Swap bitmaps
        sampleSprite.setStatic(true);

        // The card clip reuses the local variables but starts a new Vector at index 0.
        bmp = getResources().getDrawable(R.drawable.shrapnel_back_sz64);
        index = 0;
        vector = new Vector<Object>();

        vector.add(index++, bmp);

        sampleSprite.put("card", vector);
        sampleSprite.setIdCardResource(R.drawable.shrapnel_back_sz64);

        sampleSprite.setFrameMult(SpriteManager.FRAME_SUB4X);

        return sampleSprite;
    }
}
