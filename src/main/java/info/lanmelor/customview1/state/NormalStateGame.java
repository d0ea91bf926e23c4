/*
 * Normal game state whose action is only the inherited frame-status countdown, adding no behavior
 * of its own.
 */
package info.lanmelor.customview1.state;

import info.lanmelor.customview1.MainActivity;

public class NormalStateGame extends BaseStateGame implements IStateGame {
    @Override
    public void doAction(MainActivity context) {
    	super.doAction(context);
    }
}
