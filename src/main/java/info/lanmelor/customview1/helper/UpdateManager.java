/*
 * Keeps the MainGameView passed to its constructor and offers update, resume and listener-removal
 * entry points for callers to invoke.
 */
package info.lanmelor.customview1.helper;

import info.lanmelor.customview1.MainGameView;

public class UpdateManager {
    private MainGameView __mainGameView;

    public UpdateManager(MainGameView gv) {
        __mainGameView = gv;
    }

    private void popupSnackbarForCompleteUpdate() {
    }

    public void removeListener() {
    }

    public void doUpdate() {
    }

    public void doOnResume() {
    }
}
