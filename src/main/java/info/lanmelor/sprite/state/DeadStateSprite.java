/*
 * Terminal state: doAction skips super, so no damage or countdown runs.
 */
package info.lanmelor.sprite.state;

import info.lanmelor.sprite.Sprite;

public class DeadStateSprite extends BaseStateSprite implements IStateSprite{
	@Override
	public void doAction(Sprite context) {
	}
}
