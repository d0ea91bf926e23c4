/*
 * Animates HUD gold text by lowering a SpriteText's counter and rebuilding its text each step. It
 * chains a new instance of itself, with COFFER_DEFAULT_GOLD_COINS_GROW_SPEED as frame status,
 * until the counter is no longer positive, and then sets the clip to "blank".
 */
package info.lanmelor.sprite.state;

import info.lanmelor.game.GameManager;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.SpriteText;

public class HudGoldIncStateSprite extends BaseStateSprite implements IStateSprite {

	@Override
	public void doAction(Sprite context) {
		super.doAction(context);
		IStateSprite state = context.getState();
		if (state instanceof NormalStateSprite) {

			if (((context instanceof SpriteText) == true)) {
				int gold = ((SpriteText) context).getCounter();
				// The text is coffer plus gold minus counter. For example, with coffer 100, grow
				// rate 10 and gold 500: counter 100 shows 500, then 90 shows 510, and so on down
				// to 0, which shows 600. The next step sees 0 and blanks the clip.
				if (gold > 0) {
					((SpriteText) context).setCounter(gold
							- GameManager.COFFER_DEFAULT_GOLD_COINS_GROW_RATE);
					((SpriteText) context).setTextInfo(GameManager.COFFER_DEFAULT_GOLD_COINS
							+ GameManager.getGold()
							- ((SpriteText) context).getCounter() + "");
					int frame = GameManager.COFFER_DEFAULT_GOLD_COINS_GROW_SPEED;
					BaseStateSprite stateSprite = new HudGoldIncStateSprite();
					stateSprite.setFrameStatus(frame);
					context.setState(stateSprite);
				} else {
					context.SetCurrentClip("blank");
				} // endif
			} else {
				context.SetCurrentClip("blank");
			} // endif

		} // endif
	}
}
