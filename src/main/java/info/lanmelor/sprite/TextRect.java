/*
 * Wraps a string into lines that fit a padded frame and draws them top to bottom with one paint.
 * prepare must run before draw, because prepare fills the line list. draw then walks that list
 * using the font metrics taken when the object was built. The paint belongs to the caller, and
 * both methods change its text size.
 */
package info.lanmelor.sprite;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import info.lanmelor.game.GameManager;

import java.util.ArrayList;

public class TextRect {
  private ArrayList<String> ergList;
  private Rect bounds = new Rect(); 
  private String text = null; 
  private Paint paint = null; 
  private float padding = 0.0f; 
  /**
   * Captured at construction, so a size change made later in prepare does not change the line
   * height or the row count.
   */
  private Paint.FontMetricsInt metrics = null; 

  public TextRect(Paint paint) { 
    metrics = paint.getFontMetricsInt(); 
    this.paint = paint; 
    this.padding = 0.0f;
   
  } 

  public TextRect(Paint paint, float padding) { 
    metrics = paint.getFontMetricsInt(); 
    this.paint = paint; 
    this.padding = padding;
    
  } 

  public String getText() { 
    return text;
  }

  public void prepare(String text, float orgMaxWidth, float orgMaxHeight) { 
	boolean bTextResized = false; 
    this.text = text; 
    int maxWidth = Math.round(orgMaxWidth - padding * 2.0f);
    int maxHeight = Math.round(orgMaxHeight - padding * 2.0f);
    int lineHeight = -metrics.ascent + metrics.descent; 
    // Number of whole rows that fit, for example 300 px of usable height with a 30 px line gives
    // 10.
    int maxZeilenAnz = maxHeight / lineHeight; 
    ergList = new ArrayList<String>();
    int zeiger = 0; 
    for (int i = 0; i < maxZeilenAnz; i++) { 
      // 1. Linie erzeugen
      String zeile = ""; 
      boolean zulang = false; 
      // Adds one character at a time and measures again, until the line overflows or the text runs
      // out.
      while (!zulang && zeiger < text.length()) { 
        String tmpZzeile = zeile + text.charAt(zeiger); 
        // On overflow, a last row longer than four characters loses its final three characters to
        // "...". Any other row backs up to its last space when the cut word fragment is shorter
        // than six characters.
        paint.getTextBounds(tmpZzeile, 0, tmpZzeile.length(), bounds);
        // Wenn die String jetzt zu lang ist,
        if (bounds.width() > maxWidth) {
          // . . . merk ein Flag dafür, daß die Zeile voll ist, . . .
          zulang = true; 
          // . . . säubere die Zeile, . . .
          if (i == (maxZeilenAnz - 1) && zeile.length() > 4) {
            // . . . speziell die letzte.
            zeile = zeile.substring(0, zeile.length() - 3) + "..."; 
          } else { 
            // oh, oh, mitten im Wort, wieder etwas zurück . . .
            int posLeerz = zeile.lastIndexOf(" "); 
            // For example, "the quick br" has its last space at index 9, and 12 - 9 = 3 is under
            // 6. The row becomes "the quick", and zeiger moves back to the start of "br".
            if (posLeerz != -1 && 6 > zeile.length() - posLeerz) { 
              zeiger = text.substring(0, zeiger).lastIndexOf(" ") + 1; 
              zeile = zeile.substring(0, posLeerz); 
            } 
          } 


          // Runs only once, on the first row. Rows are estimated as text length divided by
          // first-row length, for example 200 / 40 = 5. If that exceeds the row limit, the paint
          // drops to 80 % of TUTORIAL_TEXT_SIZE and wrapping restarts from the first character.
          if (!bTextResized && i == 0 && zeile.length() > 0) { 
            float countRows = (text.length() * 1.0f) / zeile.length(); 
            if (countRows > maxZeilenAnz) { 
              bTextResized = true; 
              zeiger = 0; 
              zeile = ""; 
              zulang = false;
              paint.setTextSize((int) (GameManager.TUTORIAL_TEXT_SIZE * 0.8)); 
            } 
          } 
        } else { 
          // . . . wir haben noch genug Platz in der Zeile . . .
          zeile = tmpZzeile; 
          // . . . und den ersten Buchstaben weglöschen.
          zeiger++; 
        } 
      }
      
      // Empty rows are skipped, so once the text is used up the remaining iterations add nothing.
      if (!zeile.equalsIgnoreCase("")) {
        ergList.add(zeile); 
      }
      
      if (zeiger > text.length()) {
        break; 
      }
    }
  } 

  /**
   * Each line's baseline sits one ascent below the running top, and the cursor then moves down by
   * descent plus leading.
   */
  public void draw(Canvas canvas, float orgLeft, float orgTop) { 
    float top, left; 
    left = orgLeft + padding; 
    top = orgTop + padding; 
    int fmAscent = -metrics.ascent;
    int fmDescent = metrics.descent + metrics.leading; 

    for (String zeile : ergList) { 
      top += fmAscent;
      canvas.drawText(zeile, left, top, paint); 
      top += fmDescent;
    }

      // Resets the shared paint, which also undoes any shrink made in prepare.
      paint.setTextSize(GameManager.TEXT_SIZE);
  } 
}
