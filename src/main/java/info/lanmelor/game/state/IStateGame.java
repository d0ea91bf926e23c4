/*
 * A game state exposes one action, run through doAction.
 */
package info.lanmelor.game.state;

public interface IStateGame {
    void doAction();
}
