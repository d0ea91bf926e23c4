/*
 * Keeps a living sprite shuffling in a trench. After super.doAction, if the state is a
 * NormalStateSprite and life is above zero, the clip is shuffled. A new TrenchStateSprite with the
 * same increments is then installed, with Sprite.DEFAULT_TRENCH_SHUFFLE as frame status.
 */
package info.lanmelor.sprite.state;

import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.misc.LifeIncrement;

import java.util.ArrayList;
import java.util.List;

public class TrenchStateSprite extends BaseStateSprite implements IStateSprite {

	public TrenchStateSprite(List<LifeIncrement> lstLifeIncrements) {
		super();
		setFrameStatus(0);
		if (lstLifeIncrements != null) {
			this._lifeIncrement = new ArrayList<LifeIncrement>(
					lstLifeIncrements);
		} // endif
	}

	@Override
	public void doAction(Sprite context) {
		List<LifeIncrement> lstLifeIncrements = getLifeIncrements();
		super.doAction(context);
		IStateSprite state = context.getState();

		// At zero or negative life the sprite stays in its NormalStateSprite, so the shuffle loop
		// stops.
		if ((state instanceof NormalStateSprite) && context.getLife() > 0) {

			// Melee nel fango ;)
			context.shuffleCurrentClip();

			// Shuffling
			TrenchStateSprite stateSprite = new TrenchStateSprite(
					lstLifeIncrements);
			stateSprite.setFrameStatus(Sprite.DEFAULT_TRENCH_SHUFFLE);
			context.setState(stateSprite);

		} // endif
	}

}
