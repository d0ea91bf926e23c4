/*
 * Shows the dialog_login layout as a custom dialog; the constructor only sets the content view,
 * and setListener stores an exit callback for the caller.
 */
package info.lanmelor.customview1.dialog;

import android.view.View;

import info.lanmelor.customview1.MainActivity;
import info.lanmelor.customview1.R;

public class LoginDialog extends BaseCustomDialog implements View.OnClickListener {

    private LoginDialogListener mListener;

    public interface LoginDialogListener {
        void exit();
    }

    public LoginDialog(MainActivity activity) {
        super(activity);
        setContentView(R.layout.dialog_login);
    }

    public void setListener(LoginDialogListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {

    }
}
