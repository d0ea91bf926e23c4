/*
 * Pause after a grenade shot: frame status 0 means the inherited countdown never returns it to
 * normal.
 */
package info.lanmelor.sprite.state;

import info.lanmelor.sprite.Sprite;

public class FireGrenadePauseStateSprite extends BaseStateSprite implements IStateSprite {
	public FireGrenadePauseStateSprite(){
		setFrameStatus(0);
	}

	@Override
	public void doAction(Sprite context) {
		super.doAction(context);
	}
}
