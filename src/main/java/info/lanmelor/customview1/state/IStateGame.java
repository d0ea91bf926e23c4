/*
 * Contract for a game state: each one performs its per-step action against the main activity.
 */
package info.lanmelor.customview1.state;

import info.lanmelor.customview1.MainActivity;

public interface IStateGame {
    void doAction(MainActivity context);
}
