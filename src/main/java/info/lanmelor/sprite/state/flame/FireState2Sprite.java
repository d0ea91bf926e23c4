/*
 * Fire state that, once the base action leaves the sprite normal, always swaps in a fire state set
 * to the frame-stack value, even when that value is 0.
 */
package info.lanmelor.sprite.state.flame;

import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.misc.LifeIncrement;
import info.lanmelor.sprite.state.BaseStateSprite;
import info.lanmelor.sprite.state.FireStateSprite;
import info.lanmelor.sprite.state.IStateSprite;
import info.lanmelor.sprite.state.NormalStateSprite;

import java.util.ArrayList;
import java.util.List;

public class FireState2Sprite extends BaseStateSprite implements IStateSprite{

	/**
	 * Starts at frame status 0 with its own copy of the given life increments.
	 */
	public FireState2Sprite(List<LifeIncrement> lstLifeIncrements){
		super();
		setFrameStatus(0);		
		_lifeIncrement = new ArrayList<>(lstLifeIncrements);
	}	
	
	
	@Override
	public void doAction(Sprite context) {
		super.doAction(context);
		IStateSprite state = context.getState();
		if(state instanceof NormalStateSprite){			
			int frame = getFrameStatusStack();
			
			// Life increments come from the normal state being replaced, not from this state's
			// list.
			BaseStateSprite stateSprite = new FireStateSprite(state.getLifeIncrements());
			stateSprite.setFrameStatus(frame);
						
			context.setState(stateSprite);
			context.setState(stateSprite);
		}	
	}

}
