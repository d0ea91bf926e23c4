/*
 * Builds a flag sprite from a 4-by-4 sheet with four frames per row. Even rows become "bullet"
 * clips and odd rows "taking" clips, and rows 2 and 3 get the "shadow_" prefix, giving bullet,
 * taking, shadow_bullet and shadow_taking. The sprite is a SpriteShadow, starts on "bullet", is
 * static and uses FRAME_SUB16X.
 */
package info.lanmelor.sprite.maker;

import android.content.Context;
import android.graphics.Bitmap;

import info.lanmelor.common.IContextClass;
import info.lanmelor.common.Point;
import info.lanmelor.customview1.R;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.SpriteShadow;
import info.lanmelor.sprite.manager.SpriteManager;

import java.util.Vector;

public class SpriteMakerFlag extends BaseSpriteMaker implements IContextClass, ISpriteMaker
{
    /**
     * Passed to the SpriteShadow constructor. Its value, 2, is also the first row that receives
     * the shadow_ prefix below.
     */
    private static final int VECTOR_SHADOW_DEFAULT_INDEX = 2;

    private static final int SINGLE_RESOURCE_FILE = 1;

    public SpriteMakerFlag(Context context)
    {
        super( context );
    }

    @Override
    public Sprite makeSprite()
    {
        Sprite sampleSprite = new SpriteShadow( VECTOR_SHADOW_DEFAULT_INDEX );

        final int elementsSheetColumnCount = 4;
        final int elementsSheetRowCount = 4;

        Point[] dimension = new Point[ SINGLE_RESOURCE_FILE ];
        Bitmap theSpriteSheet = super.prepareBitmap(
                R.drawable.flag_new,
                elementsSheetColumnCount, elementsSheetRowCount, dimension,
                new Point[0]
        );

        for( int j = 0; j < elementsSheetRowCount; j++ )
        {
            int index = 0;
            Vector<Object> vector = new Vector<Object>();
            for( int i = 0; i < elementsSheetColumnCount; i++ )
            {
                // addBitmap's return value feeds the next call, so the row's four frames are
                // appended in column order.
                index = super.addBitmap(
                        theSpriteSheet,
                        i,
                        j,
                        index,
                        vector
                );
            }//for i
            // rows 2 and 3 hold the shadow frames
            String strType = "";
            if( j >= 2 ) { strType = "shadow_"; }
            // Example: j = 3 gives 3 % 2 = 1 and gets the prefix from j >= 2, so the row is stored
            // as "shadow_taking".
            switch( j % 2 )
            {
                case 0: sampleSprite.put(strType + "bullet", vector); break;
                case 1: sampleSprite.put(strType + "taking", vector); break;
                default: break;
            }//switch
        }//for j

        sampleSprite.SetCurrentClip("bullet");
        sampleSprite.setStatic( true );
        sampleSprite.setFrameMult( SpriteManager.FRAME_SUB16X );

        return sampleSprite;
    }
}
