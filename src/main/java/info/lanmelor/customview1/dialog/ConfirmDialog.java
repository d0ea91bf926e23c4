/*
 * Shows a two-button confirmation dialog with a caller-supplied message: resume calls the
 * listener's ok() and closes the dialog, while exit only closes it.
 */
package info.lanmelor.customview1.dialog;

import android.view.View;
import android.widget.TextView;

import info.lanmelor.customview1.MainActivity;
import info.lanmelor.customview1.R;

public class ConfirmDialog extends BaseCustomDialog implements View.OnClickListener {



	private ConfirmDialogListener mListener;
    private String __msg;
	
	public ConfirmDialog(MainActivity context, String msg) {
		super(context);
		setContentView(R.layout.dialog_confirm);
		 
		findViewById(R.id.btn_exit).setOnClickListener(this);
		findViewById(R.id.btn_resume).setOnClickListener(this);
		__msg = msg;
	}

	@Override
	public void show() {
		super.show();
		TextView titel = (TextView) findViewById(R.id.timer);
		// The message is applied each time the dialog is shown, after super.show(), through the
		// view with id timer.
		titel.setText(__msg);

	}

	public void onClick(View v) { 
		if (v.getId() == R.id.btn_resume || v.getId() == R.id.dlg_premium) {
			// With no listener set, resume just dismisses the dialog.
			if (mListener != null)
				mListener.ok();
			
			dismiss();
		} else if (v.getId() == R.id.btn_exit) {  
				dismiss();
		}
	}

	public void setListener(ConfirmDialogListener listener) {
		mListener = listener;
	}

	public static interface ConfirmDialogListener {
		public void ok();
		public void exit();

	}

	
	
}
