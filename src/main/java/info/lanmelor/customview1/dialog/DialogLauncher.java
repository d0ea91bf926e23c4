package info.lanmelor.customview1.dialog;

import android.content.Context;
import android.content.ContextWrapper;

import info.lanmelor.customview1.MainActivity;
import info.lanmelor.customview1.MainGameView;

/**
 * Shows and hides the account (login) dialog over the game view. Call it on the UI thread.
 */
public class DialogLauncher {

	// the login dialog shown last, until it is dismissed here
	private static LoginDialog __accountDialog = null;

	/**
	 * With bShow true, shows a LoginDialog built with the view's activity, unless one is already
	 * showing. With bShow false, dismisses the dialog shown here, if any.
	 */
	public static void doShowAccountDialog(MainGameView view, boolean bShow) {

		if (bShow) {

			if (__accountDialog != null && __accountDialog.isShowing())
				return;

			MainActivity activity = __getActivity(view.getContext());

			if (activity == null || activity.isFinishing())
				return;

			__accountDialog = new LoginDialog(activity);
			__accountDialog.show();
		} else {

			if (__accountDialog != null) {

				if (__accountDialog.isShowing())
					__accountDialog.dismiss();

				__accountDialog = null;
			}
		}
	}

	// the activity behind a context, through any wrappers; null if there is none
	private static MainActivity __getActivity(Context context) {

		while (context != null) {

			if (context instanceof MainActivity)
				return (MainActivity) context;

			if (!(context instanceof ContextWrapper))
				break;

			context = ((ContextWrapper) context).getBaseContext();
		}

		return null;
	}
}
