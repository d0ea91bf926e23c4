/*
 * Second-gun firing state: once its countdown swaps it to normal, it moves to
 * FireMG2PauseStateSprite. It starts at 0, so it only counts down if a positive frame status is
 * set later.
 */
package info.lanmelor.sprite.state;

import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.misc.LifeIncrement;

import java.util.ArrayList;
import java.util.List;

public class FireMG2StateSprite extends BaseStateSprite implements IStateSprite {
	
	public FireMG2StateSprite(List<LifeIncrement> lstLifeIncrements){
		setFrameStatus(0);
		
		// A shallow copy: lstLifeIncrements must not be null, and its entries stay shared.
		_lifeIncrement = new ArrayList<LifeIncrement>(lstLifeIncrements);
	}
	
	@Override
	public void doAction(Sprite context) {
		super.doAction(context);
		
		IStateSprite state = context.getState();
		
		if (state instanceof NormalStateSprite) {
			FireMG2PauseStateSprite stateNext = new FireMG2PauseStateSprite();
			
			context.setState(stateNext);
		}
	}
}
