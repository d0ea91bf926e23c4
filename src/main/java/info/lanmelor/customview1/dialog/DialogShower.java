package info.lanmelor.customview1.dialog;

/**
 * Opens the daily reward dialog; called when the daily chest animation ends.
 */
public interface DialogShower {
	/**
	 * The interface's only method, so an implementation can be given as a lambda.
	 */
	public void buildRewardDialogDaily();
}
