/*
 * Fire state that, once the base action leaves the sprite normal, swaps in a fire state if the
 * frame stack is positive, else a fresh normal state.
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

public class FireState1Sprite extends BaseStateSprite implements IStateSprite{

	public FireState1Sprite(List<LifeIncrement> lstLifeIncrements){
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
			BaseStateSprite stateSprite;
			if(frame > 0){
				// Both new states carry the life increments of the normal state now on the sprite,
				// not this state's copy; e.g. a stack of 3 gives a fire state at frame 3, and 0
				// gives a normal state.
				stateSprite = new FireStateSprite(state.getLifeIncrements());
				stateSprite.setFrameStatus(frame);				
			}else{
				stateSprite = new NormalStateSprite(state.getLifeIncrements());
			}					
			
			context.setState(stateSprite);
		}	
	}

}
