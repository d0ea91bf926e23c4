/*
 * Collects a coin. Once the coin's state is a NormalStateSprite after super.doAction, it starts
 * the gold count animation on the first HUD gold sprite and then sets itself to DeadStateSprite.
 */
package info.lanmelor.sprite.state;

import info.lanmelor.game.GameManager;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.SpriteText;
import info.lanmelor.sprite.SpriteType;

import java.util.List;

public class FlippingCoinStateSprite extends BaseStateSprite implements
		IStateSprite {

	@Override
	public void doAction(Sprite context) {
		super.doAction(context);
		IStateSprite state = context.getState();

		if (state instanceof NormalStateSprite) {

			// Qui aggiorno il bottino dopo una certa quantità di frames in modo
			// da dare l'effetto visivo a preso.
			if (context.get_spriteAdder() != null) {
				// With no sprite adder or no HUD gold sprite, the HUD is left alone but the coin
				// still dies.
				List<Sprite> lst = context.get_spriteAdder()
						.GetSpritesByType(SpriteType.SPRITE_HUD_GOLD);
				if (lst.size() > 0) {

					int frame = 10;
					BaseStateSprite stateSprite = new HudGoldIncStateSprite();
					stateSprite.setFrameStatus(frame);
					lst.get(0).setState(stateSprite);
					// The first HUD gold sprite is cast to SpriteText. Its text starts at the
					// current gold and its counter at COFFER_DEFAULT_GOLD_COINS, which
					// HudGoldIncStateSprite then counts down.
					lst.get(0).SetCurrentClip("bullet");
					((SpriteText) lst.get(0)).setTextInfo(""
							+ GameManager.getGold());
					((SpriteText) lst.get(0))
							.setCounter(GameManager.COFFER_DEFAULT_GOLD_COINS);

				}
			}

			// Elimino lo sprite
			context.setState(new DeadStateSprite());

		} // endif
	}
}
