package info.lanmelor.customview1.dialog;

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

			// A second show while one is up would stack another dialog over it; this keeps a
			// single one.
			if (__accountDialog != null && __accountDialog.isShowing())
				return;

			// The view's context must be the MainActivity, or this cast throws.
			__accountDialog = new LoginDialog((MainActivity) view.__context);
			__accountDialog.show();
		} else {

			if (__accountDialog != null) {

				if (__accountDialog.isShowing())
					__accountDialog.dismiss();

				// Cleared even if it was dismissed elsewhere, so the next show always builds a
				// fresh dialog.
				__accountDialog = null;
			}
		}
	}
}
