/*
 * First leg of a mine chain: pops the middle leg's length when the countdown ends and, if it is
 * positive, moves to the middle state.
 */
package info.lanmelor.sprite.state;

import info.lanmelor.sprite.Sprite;

public class BulletMineStartStateSprite extends BaseStateSprite implements IStateSprite {
	@Override
	public void doAction(Sprite context) {
		super.doAction(context);
		
		IStateSprite state = context.getState();
		
		if (state instanceof NormalStateSprite) {
			int frameMiddle = this.getFrameStatusStack();
			if (frameMiddle > 0){
				BaseStateSprite statesprite = new BulletMineMiddleStateSprite(this);
				statesprite.setFrameStatus(frameMiddle);
				
				// Prefixes the current label, so mine becomes middle_mine.
				String strNextClip = "middle_" + context.getCurrentClipLabel();
				
				context.SetCurrentClip(strNextClip);
				context.setState(statesprite);
			}
		}
	}
}
