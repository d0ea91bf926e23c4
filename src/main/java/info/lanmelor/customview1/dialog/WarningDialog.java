/*
 * Shows a message in a dialog that closes on either button.
 */
package info.lanmelor.customview1.dialog;

import android.view.View;
import android.widget.TextView;

import info.lanmelor.customview1.MainActivity;
import info.lanmelor.customview1.R;

public class WarningDialog extends BaseCustomDialog implements View.OnClickListener{
	private String __msg;

	public WarningDialog(MainActivity activity, String msg) {
		super(activity);
		setContentView(R.layout.dialog_warning);
		findViewById(R.id.btn_exit).setOnClickListener(this);
		findViewById(R.id.btn_resume).setOnClickListener(this);
		__msg = msg;
	}
	@Override
	public void show(){
		super.show();

		// The message goes into the view with id timer, rewritten from the stored text on each
		// show().
		TextView title = (TextView)findViewById(R.id.timer);
		title.setText(__msg);
	}
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_resume || v.getId() == R.id.dlg_premium)
			dismiss();
		else if(v.getId() == R.id.btn_exit)
			dismiss();
	}
}
