/*
 * Builds a static framed text box: a SpriteText of the rect type whose "bullet" clip holds the
 * frame drawable and is current, with padding 30. It also adds "blank" and "no_background" clips,
 * each holding a single null frame.
 */
package info.lanmelor.sprite.maker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import info.lanmelor.common.IContextClass;
import info.lanmelor.customview1.R;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.SpriteText;
import info.lanmelor.sprite.SpriteType;
import info.lanmelor.sprite.manager.SpriteManager;

import java.util.Vector;

// Static, no are changing
public class SpriteMakerTextRect implements IContextClass, ISpriteMaker {
    
    /**
     * Kept only for resource lookups through getResources.
     */
    private Context context;
    
    public SpriteMakerTextRect(Context context) {
        this.context = context;
    }
    
    @Override
    public Resources getResources() {
        return this.context.getResources();
    }
    
    @Override
    public Sprite makeSprite() {
        Drawable bmpSpr = getResources().getDrawable(R.drawable.frame_rect);
        int index = 0;
        Vector<Object> vector = new Vector<Object>();

        vector.add(index++, bmpSpr);

        // Constructed as SpriteText so that the later cast for setPadding succeeds.
        Sprite sampleSprite = new SpriteText(SpriteType.SPRITE_TEXT_RECT);

        // Store Vector Collection
        sampleSprite.put("bullet", vector);
        sampleSprite.SetCurrentClip("bullet");
        // static - Swap bitmaps
        sampleSprite.setStatic(true);

        ((SpriteText)sampleSprite).setPadding(30);

        // No color
        index = 0;
        vector = new Vector<Object>();
        // A null entry still counts as an element, so each of these clips has size 1 but no
        // drawable.
        bmpSpr = null;
        vector.add(index++, bmpSpr);
        sampleSprite.put("blank", vector);

        index = 0;
        vector = new Vector<Object>();
        bmpSpr = null;
        vector.add(index++, bmpSpr);
        sampleSprite.put("no_background", vector);
        sampleSprite.setFrameMult(SpriteManager.FRAME_SUB4X);

        return sampleSprite;
    }
}
