/*
 * Adds m_fAngleInc to the chest angle every tick, which requires the context to be a SpriteChest.
 * When the countdown ends, the angle goes back to 0 and the daily reward dialog is built.
 */
package info.lanmelor.sprite.state;

import info.lanmelor.customview1.dialog.DialogShower;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.SpriteChest;

public class ChestAnimDailySprite extends BaseStateSprite implements IStateSprite {
	public DialogShower m_dialogShower;
	public float m_fAngleInc = 12;
	
	@Override
	public void doAction(Sprite context) {
		super.doAction(context);
		
		IStateSprite state = context.getState();
		
		((SpriteChest)context).m_fAngle += m_fAngleInc;
		
		if (state instanceof NormalStateSprite) {
			((SpriteChest)context).m_fAngle = 0;
			
			// m_dialogShower must be assigned before the countdown ends.
			m_dialogShower.buildRewardDialogDaily();
		}
	}
}
