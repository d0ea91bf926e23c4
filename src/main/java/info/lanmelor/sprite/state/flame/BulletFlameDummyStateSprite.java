/*
 * State step that, after the base action runs, kills a sprite whose state is then normal: its
 * orientation is zeroed and a new dead state replaces the normal one, while any other state is
 * left alone.
 */
package info.lanmelor.sprite.state.flame;

import info.lanmelor.common.Pointf;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.state.BaseStateSprite;
import info.lanmelor.sprite.state.DeadStateSprite;
import info.lanmelor.sprite.state.IStateSprite;
import info.lanmelor.sprite.state.NormalStateSprite;

public class BulletFlameDummyStateSprite extends BaseStateSprite implements IStateSprite{

	@Override
	public void doAction(Sprite context) {
		super.doAction(context);
		IStateSprite state = context.getState();
		if(state instanceof NormalStateSprite){
			context.SetOrientation(new Pointf(0,0));
			context.setState(new DeadStateSprite());
		}	
	}

}
