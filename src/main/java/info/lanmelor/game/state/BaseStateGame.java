package info.lanmelor.game.state;

/**
 * Base implementation for IStateGame.
 */
public class BaseStateGame implements IStateGame {
    /**
     * Empty on purpose so subclasses override only the actions they need; calling it does nothing.
     */
    @Override public void doAction() {/*nothing here*/}
}
