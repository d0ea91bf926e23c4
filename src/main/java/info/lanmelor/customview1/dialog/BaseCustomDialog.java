package info.lanmelor.customview1.dialog;

import android.app.Dialog;

import info.lanmelor.customview1.MainActivity;

/**
 * Base of the game's dialogs: a plain Dialog owned by the activity, which the dialogs reach
 * through mParent.
 */
public class BaseCustomDialog extends Dialog {

	protected final MainActivity mParent;

	public BaseCustomDialog(MainActivity activity) {
		super(activity);
		// Kept typed as MainActivity so the dialogs can reach the activity's own members without a
		// cast.
		mParent = activity;
	}
}
