/*
 * Attack state that keeps its own copy of the given life increments, starts at frame status zero
 * and leaves each step to BaseStateSprite.doAction. A null list makes the ArrayList copy throw
 * NullPointerException.
 */
package info.lanmelor.sprite.state;

import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.misc.LifeIncrement;

import java.util.ArrayList;
import java.util.List;

public class FireSnipperStateSprite extends BaseStateSprite implements
		IStateSprite {

	public FireSnipperStateSprite(List<LifeIncrement> lstLifeIncrements) {
		super();
		setFrameStatus(0);
		this._lifeIncrement = new ArrayList<LifeIncrement>(lstLifeIncrements);

	}

	@Override
	public void doAction(Sprite context) {
		super.doAction(context);
	}

}
