/*
 * Ends the match from a flag sprite. After super.doAction, if the sprite's state is a
 * NormalStateSprite, GameManager.Win is called, but only while ENEMY_IA_ON is true.
 */
package info.lanmelor.sprite.state;

import info.lanmelor.game.GameManager;
import info.lanmelor.sprite.Sprite;

public class FlagTakenStateSprite extends BaseStateSprite implements
		IStateSprite {

	@Override
	public void doAction(Sprite context) {
		super.doAction(context);
		IStateSprite state = context.getState();

		if (state instanceof NormalStateSprite) {

			// Vincita o sconfitta
			boolean win = true;
			// Zero or positive friendOrFoe counts as a win, negative as a loss.
			if (context.getFriendOrFoe() < 0) {
				win = false;
			}

			// Fine partita solo con IA nemica attiva
			if (GameManager.ENEMY_IA_ON == true) {
				GameManager.Win(win);
			}

		} // endif
	}

}
