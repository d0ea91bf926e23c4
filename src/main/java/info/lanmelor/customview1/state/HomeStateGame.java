/*
 * Home game state that runs the base frame-status countdown and then checks whether the activity's
 * current state has become a NormalStateGame.
 */
package info.lanmelor.customview1.state;

import info.lanmelor.customview1.MainActivity;

public class HomeStateGame extends BaseStateGame implements IStateGame {
    public HomeStateGame() {
        super();
    }
    @Override
    public void doAction(MainActivity context) {
    	super.doAction(context);
    	IStateGame state = context.getState();
        if (state instanceof NormalStateGame)
        {
        }
    }
}
