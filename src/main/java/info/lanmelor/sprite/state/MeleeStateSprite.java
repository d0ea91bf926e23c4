/*
 * Melee state that carries an optional copy of the life increments, starts at frame status zero
 * and leaves each step to BaseStateSprite.doAction.
 */
package info.lanmelor.sprite.state;

import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.misc.LifeIncrement;

import java.util.ArrayList;
import java.util.List;

public class MeleeStateSprite extends BaseStateSprite implements IStateSprite {

	public MeleeStateSprite(List<LifeIncrement> lstLifeIncrements) {
		super();
		setFrameStatus(0);
		// A null list skips the copy, so _lifeIncrement stays as the base constructor left it.
		if (lstLifeIncrements != null) {
			this._lifeIncrement = new ArrayList<LifeIncrement>(
					lstLifeIncrements);
		} // endif
	}

	@Override
	public void doAction(Sprite context) {
		super.doAction(context);
	}

}
