/*
 * Builds a static radar sprite from a one-row, eight-column sheet. Every cell of row 0 becomes a
 * frame of clip "0", a separately decoded card image is attached, and the sprite is sized from the
 * sheet resource. The grid counts are stored in the inherited fields before prepareBitmap slices
 * the sheet.
 */
package info.lanmelor.sprite.maker;

import android.content.Context;
import android.graphics.Bitmap;

import info.lanmelor.common.IContextClass;
import info.lanmelor.common.Point;
import info.lanmelor.customview1.R;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.manager.SpriteManager;

import java.util.Vector;

public class SpriteMakerRadar extends BaseSpriteMaker implements IContextClass, ISpriteMaker {

    private static final int SINGLE_RESOURCE_FILE = 0;
    
    public SpriteMakerRadar(Context context) {
        super(context);
    }
    
    /**
     * Обновить загрузку ресурсов.
     */
    @Override
    public Sprite makeSprite() {
        Sprite sampleSprite = new Sprite();
        int elementsSheetRowCount = 1;
        int elementsSheetColumnCount = 8;

        _elementsSheetRowCount = elementsSheetRowCount;
        _elementsSheetColumnCount = elementsSheetColumnCount;

        sampleSprite.setFrameMult(SpriteManager.FRAME_SUB4X);
        Point[] dimension = new Point[1];
        int idRes = R.drawable.radar;
        Bitmap theSpriteSheet = super.prepareBitmap(idRes, elementsSheetColumnCount, elementsSheetRowCount, dimension);
        
        // With one row this loop runs once, and the clip key is the row number as a string, so row
        // 0 yields "0".
        for(int j = 0; j < elementsSheetRowCount; j++) {
            int index = 0;
            Vector<Object> vector = new Vector<Object>();

            for(int i = 0; i < elementsSheetColumnCount; i++) {

                // Each call receives the index returned by the previous one, so cells i = 0 to 7
                // are added in column order with the index threaded through.
                index = super.addBitmap(theSpriteSheet, i, j, index, vector);
            }
            sampleSprite.put("" + j, vector);
        }

        sampleSprite.SetCurrentClip("0");
        sampleSprite.setStatic(true);


        int idCardRes = R.drawable.radar_000;
        this.addBitmapWithDecode(idCardRes, "card", sampleSprite);
        sampleSprite.setIdCardResource(idCardRes);
        
        // Задаем размеры по листу спрайтов
        setDimensions(sampleSprite, idRes);

        return sampleSprite;
    }
}
