/*
 * Resting state that the countdown states build when their timer ends. It copies the given life
 * increments, or starts an empty list on null, so _lifeIncrement is not null after construction.
 * Each step is left to BaseStateSprite.doAction.
 */
package info.lanmelor.sprite.state;

import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.misc.LifeIncrement;

import java.util.ArrayList;
import java.util.List;

public class NormalStateSprite extends BaseStateSprite implements IStateSprite {

	public NormalStateSprite(List<LifeIncrement> lstLifeIncrements) {
		super();
		setFrameStatus(0);
		if (lstLifeIncrements != null) {
			this._lifeIncrement = new ArrayList<LifeIncrement>(
					lstLifeIncrements);
		} else {
			this._lifeIncrement = new ArrayList<LifeIncrement>();
		}

	}

	@Override
	public void doAction(Sprite context) {
		super.doAction(context);
	}

}
