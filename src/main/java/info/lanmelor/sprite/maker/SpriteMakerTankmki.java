/*
 * Builds a four-direction tank sprite with one frame per direction. The back, front, left and
 * right drawables become clips "up", "down", "left" and "right", with "up" as the starting clip.
 * The id card resource names a card drawable separate from every clip image.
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

public class SpriteMakerTankmki implements IContextClass, ISpriteMaker {
    
    /**
     * Used only to look up resources.
     */
    private Context context;
    
    public SpriteMakerTankmki(Context context) {
        this.context = context;
    }
    
    @Override
    public Resources getResources() {
        return this.context.getResources();
    }
    
    @Override
    public Sprite makeSprite() {
    	Drawable bmp = getResources().getDrawable(R.drawable.mki_back_sz150);
        int index = 0;
        Vector<Object> vector = new Vector<Object>();
        vector.add(index++, bmp);
		
        Sprite sampleSprite = new Sprite();
        sampleSprite.put("up", vector);
        // The same Vector object is stored under both keys, so the card clip shows the rear view.
        sampleSprite.put("card", vector);
        
        sampleSprite.SetCurrentClip("up");
        
        sampleSprite.setIdCardResource(R.drawable.card_mkiv);
        
        // Each remaining direction gets its own new one-frame Vector, with index reset to 0.
        vector = new Vector<Object>();
        index = 0;
        bmp = getResources().getDrawable(R.drawable.mki_front_sz150);
        vector.add(index++, bmp);
        sampleSprite.put("down", vector);
        
        vector = new Vector<Object>();
        index = 0;
        bmp = getResources().getDrawable(R.drawable.mki_left_sz150);
        vector.add(index++, bmp);
        sampleSprite.put("left", vector);
        
        vector = new Vector<Object>();
        index = 0;
        bmp = getResources().getDrawable(R.drawable.mki_right_sz150);
        vector.add(index++, bmp);
        sampleSprite.put("right", vector);
        
        sampleSprite.setFrameMult(SpriteManager.FRAME_SUB4X);

        return sampleSprite;
    }
}
