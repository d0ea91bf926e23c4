/*
 * Draws a sprite's text on a canvas in one of two layouts, chosen by the auto-fit flag. By default
 * drawText hands the text to TextRect, which wraps it into the tutorial frame and draws it from
 * the sprite's position inward by the padding. With auto-fit on, the text stays on one line:
 * __reCalculateTextBox shrinks the paint until the text fits the sprite's on-screen width, and
 * drawText centres it in that box and stores the baseline in _x and _y.
 */
package info.lanmelor.sprite;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.widget.TextView;

import info.lanmelor.common.Point;
import info.lanmelor.game.GameManager;
import info.lanmelor.sprite.physical.PhysicalHelper;

/**
 * A sprite that displays some text.
 */
public class SpriteText extends Sprite {

	/**
	 * Zero means no custom colour, and drawText then keeps black.
	 */
	private int _color = 0;
	protected String _textInfo;
	/**
	 * Inset in pixels that TextRect applies on every side of the tutorial frame.
	 */
	private int _padding = 20;

	private boolean _autoFixText = false;
	private String _prevText="";

	// some fields for caching
	private int _x = 0, _y = 0;
	private int _counter;

	public SpriteText(SpriteType type) {
		super(type);
	}

	/**
	 * @return the text information of this sprite
	 */
	public String getTextInfo() {
		return _textInfo;
	}

	/**
	 * Sets the new text.
	 *
	 * @param textInfo the new text
	 */
	public void setTextInfo(String textInfo) {
		_textInfo = textInfo;
	}

	@Override
	public void drawText(Canvas canvas) {
		// A sprite on its "blank" clip draws no text.
		if (getCurrentClipLabel() != "blank") {
			//*************** draw text
			Paint painter = new Paint();
			painter.setColor(Color.BLACK);
			if (getColor() != 0) {
				painter.setColor(getColor());
			}
			painter.setAntiAlias(true);
			painter.setTextSize(GameManager.TEXT_SIZE + 8);

			// Recomputed on each draw from the sp size and the screen's scaled density, and it
			// overrides the size set just above.
			GameManager.TUTORIAL_TEXT_SIZE = Math.round(GameManager.TUTORIAL_TEXT_SIZE_SP * GameManager.SCALED_DENSITY);

			painter.setTextSize(GameManager.TUTORIAL_TEXT_SIZE);

			if (!isAutoFixText()) {
				// TextRect reads the font metrics in its constructor, so the size must already be
				// set. After drawing, it resets this paint to TEXT_SIZE.
				TextRect rect = new TextRect(painter, getPadding());
				rect.prepare(getTextInfo(), GameManager.TUTORIAL_FRAME_WIDTH, GameManager.TUTORIAL_FRAME_HEIGHT);
				rect.draw(canvas, getPosition().x, getPosition().y);
			} else {
				// This is a reference comparison, so the stored baseline is reused only when
				// getTextInfo returns the same String object as getPrevText.
				if (getTextInfo() != getPrevText()) {
					float fMarginT = 0.1f;
					Point[] objSize = {new Point(0, 0)};
					PhysicalHelper.getScreenSize(this, objSize);
					Rect rText = new Rect(getPosition().x, getPosition().y, (getPosition().x + objSize[0].x), (getPosition().y + objSize[0].y));
					Rect[] rBounds = new Rect[1];
					// Shrinks the paint in place, so the drawText below uses the fitted size. For
					// centring, a 200 px wide box with 120 px of text at x 10 gives x = 10 + 40 =
					// 50. A 100 px tall box with 20 px of text gives y = top + 20 + 10 + 35 = top
					// + 65, which is used as the baseline.
					__reCalculateTextBox(painter, getTextInfo(), rText, rBounds);
					// Centering Horiz
					int x = Math.round(getPosition().x + ((objSize[0].x - (rBounds[0].width())) * 0.5f));

					// Centering Vert
					int y = Math.round(getPosition().y + rBounds[0].height() + (objSize[0].y * fMarginT) + (((objSize[0].y * (1 - fMarginT)) - (rBounds[0].height())) * 0.5f));
					// Drawing text;
					canvas.drawText(getTextInfo(), x, y, painter);

					set_x(x);
					set_y(y);

				} else {
					canvas.drawText(getTextInfo(), get_x(), get_y(), painter);
				}
			}
		}
	}

	/**
	 * First measures the text at the paint's current size. While the text is wider than Frame, the
	 * size steps down by one from GameManager.TEXT_SIZE, for example 29, 28, 27 when TEXT_SIZE is
	 * 30. This stops once the text fits or the size falls below zero. The paint keeps the last
	 * size, and the last bounds are written to rBound[0].
	 */
	protected void __reCalculateTextBox(Paint mPaint, String __TEXT__, Rect Frame, Rect rBound[]) {
		// ----------------- Création mise en page
		// Variables de travail;
		Rect rText;
		int iTextSize = GameManager.TEXT_SIZE;
		int iTextSizeInc = -1;
		float fTextWidth = 0.80f;
		// Paramètres
		Math.round(GameManager.SPRITE_SIZE_PLATE * (0.5f - ((0.5f) * fTextWidth)));

		// Récup dimension texte
		rText = new Rect();
		mPaint.getTextBounds(__TEXT__, 0, __TEXT__.length(), rText);
		while ((rText.width() > (Frame.width())) && (iTextSize > iTextSizeInc)) {
			iTextSize += iTextSizeInc;
			mPaint.setTextSize(iTextSize);
			mPaint.getTextBounds(__TEXT__, 0, __TEXT__.length(), rText);
		}
		rBound[0] = rText;
	}

	/**
	 * Starts at GameManager.TEXT_SIZE and lowers the size one pixel at a time until the view's
	 * current text measures no wider than width. That size is then applied in pixel units.
	 * Measuring uses a default Paint, not the view's own typeface.
	 */
	public void correctWidth(TextView textView, int width) {
		Paint p = new Paint();
		Rect bounds = new Rect();
		float textSize = GameManager.TEXT_SIZE;
		p.setTextSize(textSize);
		String s = textView.getText().toString();

		p.getTextBounds(s, 0, s.length(), bounds);

		while (bounds.width() > width) {
			textSize -= 1;
			p.setTextSize(textSize);
			p.getTextBounds(s, 0, s.length(), bounds);
		}

		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	}

	public int getColor() {
		return _color;
	}

	public void setColor(int color) {
		_color = color;
	}

	public int getPadding() {
		return _padding;
	}

	public void setPadding(int _padding) {
		this._padding = _padding;
	}

	public boolean isAutoFixText() {
		return _autoFixText;
	}

	public void setAutoFixText(boolean _autoFixText) {
		this._autoFixText = _autoFixText;
	}

	public String getPrevText() {
		return _prevText;
	}

	public void setPrevText(String _prevText) {
		this._prevText = _prevText;
	}

	public int get_x() {
		return _x;
	}

	public void set_x(int _x) {
		this._x = _x;
	}

	public int get_y() {
		return _y;
	}

	public void set_y(int _y) {
		this._y = _y;
	}

	public int getCounter() {
		return _counter;
	}

	public void setCounter(int _counter) {
		this._counter = _counter;
	}
}
