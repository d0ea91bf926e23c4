/*
 * Wind-up state that hands over to melee. Once the sprite's state is a NormalStateSprite after
 * super.doAction, it is replaced by a MeleeStateSprite built from the life increments this state
 * carried.
 */
package info.lanmelor.sprite.state;

import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.misc.LifeIncrement;

import java.util.ArrayList;
import java.util.List;

public class MeleeAttackStateSprite extends BaseStateSprite implements
		IStateSprite {

	public MeleeAttackStateSprite(List<LifeIncrement> lstLifeIncrements) {
		super();
		setFrameStatus(0);
		// A null list throws NullPointerException here, whereas MeleeStateSprite accepts null.
		this._lifeIncrement = new ArrayList<LifeIncrement>(lstLifeIncrements);
	}

	@Override
	public void doAction(Sprite context) {
		List<LifeIncrement> lstLifeIncrements = getLifeIncrements();
		super.doAction(context);
		IStateSprite state = context.getState();

		if (state instanceof NormalStateSprite) {

			// Creazione del MeleeStateSprite
			context.setState(new MeleeStateSprite(lstLifeIncrements));

		} // endif
	}

}
