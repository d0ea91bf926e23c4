/*
 * Holds two touch listeners that do nothing and return false, so neither consumes the touch.
 */
package info.lanmelor.customview1.draft;

import android.view.MotionEvent;
import android.view.View;

public class MainActivityDraft 
{
	public View.OnTouchListener evOnTouchFButPlus = new View.OnTouchListener() 
	{
		@Override
		public boolean onTouch(View v, MotionEvent event) 
		{
			return false;
		}
	};
	
	public View.OnTouchListener evOnTouchFButMinus = new View.OnTouchListener() 
	{
		@Override
		public boolean onTouch(View v, MotionEvent event) 
		{
			return false;
		}
	};

}
