package info.lanmelor.customview1.draganddrop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Drag shadow drawn from a drawable resource at its intrinsic size, touched at its centre.
 */
public class ImageDragShadowBuilder extends View.DragShadowBuilder {

	private Drawable __shadow;

	/**
	 * Private so every instance comes from fromResource, which sets the bounds the metrics read.
	 */
	private ImageDragShadowBuilder(Drawable shadow) {
		super();
		__shadow = shadow;
	}

	public static ImageDragShadowBuilder fromResource(Context context, int idRes) {
		Drawable shadow = context.getResources().getDrawable(idRes);

		// a drag shadow needs a size of at least one pixel each way
		int width = Math.max(1, shadow.getIntrinsicWidth());
		int height = Math.max(1, shadow.getIntrinsicHeight());
		// These bounds are both the size onProvideShadowMetrics reports and the area onDrawShadow
		// fills.
		shadow.setBounds(0, 0, width, height);

		return new ImageDragShadowBuilder(shadow);
	}

	@Override
	public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {
		shadowSize.set(__shadow.getBounds().width(), __shadow.getBounds().height());
		// Integer halves: a 50x31 shadow is held at (25, 15).
		shadowTouchPoint.set(shadowSize.x / 2, shadowSize.y / 2);
	}

	@Override
	public void onDrawShadow(Canvas canvas) {
		__shadow.draw(canvas);
	}
}
