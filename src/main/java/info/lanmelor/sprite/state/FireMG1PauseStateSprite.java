/*
 * Pause after a first-gun shot: frame status 0 means the inherited countdown never returns it to
 * normal.
 */
package info.lanmelor.sprite.state;

import info.lanmelor.sprite.Sprite;

public class FireMG1PauseStateSprite extends BaseStateSprite implements IStateSprite {
	public FireMG1PauseStateSprite(){
		setFrameStatus(0);
	}

	@Override
	public void doAction(Sprite context) {
		super.doAction(context);
	}
}
