/*
 * Middle leg of a grenade chain, holding a copy of the start state's remaining frame stack.
 */
package info.lanmelor.sprite.state;

import info.lanmelor.sprite.Sprite;

public class BulletGrenadeMiddleStateSprite extends BaseStateSprite implements IStateSprite {
	public BulletGrenadeMiddleStateSprite(BaseStateSprite stateSprite){
		super(stateSprite);
	}
	
	@Override
	public void doAction(Sprite context) {
		super.doAction(context);
		
		IStateSprite state = context.getState();
		
		if (state instanceof NormalStateSprite) {
			// Values must be pushed end-first: pushes of 20 then 10 give a 10-tick middle and a
			// 20-tick end, and -1 from an empty stack means no switch.
			int frameEnd = this.getFrameStatusStack();
			if (frameEnd > 0){
				BaseStateSprite endGrenadeStateSpr = new BulletGrenadeEndStateSprite();
				endGrenadeStateSpr.setFrameStatus(frameEnd);
				
				context.setState(endGrenadeStateSpr);
			}
		}
	}
}
