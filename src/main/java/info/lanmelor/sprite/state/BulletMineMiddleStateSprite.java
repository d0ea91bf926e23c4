/*
 * Middle leg of a mine chain: when its countdown ends it pops the end leg's length. If that length
 * is positive, it switches to the end state and end clip and shakes the background.
 */
package info.lanmelor.sprite.state;

import info.lanmelor.sprite.Sprite;

public class BulletMineMiddleStateSprite extends BaseStateSprite implements IStateSprite {
	public BulletMineMiddleStateSprite(BaseStateSprite stateSprite){
		super(stateSprite);
	}
	
	@Override
	public void doAction(Sprite context) {
		super.doAction(context);
		
		IStateSprite state = context.getState();
		
		if (state instanceof NormalStateSprite) {
			int frameEnd = this.getFrameStatusStack();
			if (frameEnd > 0){
				BaseStateSprite endMineStateSpr = new BulletMineEndStateSprite();
				endMineStateSpr.setFrameStatus(frameEnd);
				
				// Builds the end clip from the current label, so middle_mine becomes end_mine;
				// replace strips every middle_ occurrence.
				String strNextClip = "end_" + context.getCurrentClipLabel().replace("middle_", "");
				
				context.SetCurrentClip(strNextClip);
				context.setState(endMineStateSpr);
				
				//shake background
				if (context.get_spriteAdder() != null) {
					final int SHAKE_SCREEN_EXPLOSION = 5;
					context.get_spriteAdder().setOffsetBackground(SHAKE_SCREEN_EXPLOSION, SHAKE_SCREEN_EXPLOSION);
				}
			}
		}
	}
}
