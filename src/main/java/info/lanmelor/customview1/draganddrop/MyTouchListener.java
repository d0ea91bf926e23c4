/*
 * Starts a drag of the touched view on ACTION_DOWN and reports the touch as consumed only in that
 * case. The clip data is empty and the view itself is passed as the drag's local state, so drag
 * listeners receive the view through the event rather than through the clip.
 */
package info.lanmelor.customview1.draganddrop;

import android.content.ClipData;
import android.view.MotionEvent;
import android.view.View;

import info.lanmelor.customview1.MainGameView;
import info.lanmelor.customview1.R;
import info.lanmelor.game.GameManager;

/**
 * TouchListener for dragging.
 */
public final class MyTouchListener implements View.OnTouchListener 
{
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) 
	{
		boolean bNeedSave = false;
		
		// Drag starts only while GameManager.status is STATUS_PLAYING; in any other status the
		// touch is not consumed.
		if (GameManager.status == GameManager.STATUS_PLAYING) 
		{
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) 
			{
				ClipData clipData;
				clipData = ClipData.newPlainText("", "");
				
				boolean bTestShadowBuilder = false;

				View.DragShadowBuilder shadowBuilder;
				
				// bTestShadowBuilder is fixed at false, so the default shadow drawn from the view
				// is used; the other branch would cast the view to MainGameView.
				if (bTestShadowBuilder)
				{
					shadowBuilder = ImageDragShadowBuilder.fromResource(((MainGameView) view).__context, R.drawable.gauge_0);
				}
				else
				{
					shadowBuilder = new View.DragShadowBuilder(view);
				}

				view.startDrag(clipData, shadowBuilder, view, 0);
				bNeedSave = true;
			}
			else 
			{
				bNeedSave = false;
			}
		}
		return bNeedSave;

	}
}
