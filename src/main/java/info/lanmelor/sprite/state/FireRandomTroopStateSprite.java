/*
 * Makes a sprite spawn ranged troopers on a repeating timer by swapping the head of its state list
 * between this countdown state and NormalStateSprite. doAction runs its own countdown instead of
 * calling super.doAction. Each time the head is a NormalStateSprite, it installs a fresh countdown
 * state and queues one trooper beside the sprite.
 */
package info.lanmelor.sprite.state;

import info.lanmelor.common.Point;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.SpriteType;
import info.lanmelor.sprite.manager.SpriteManager;
import info.lanmelor.sprite.misc.LifeIncrement;
import info.lanmelor.sprite.physical.PhysicalHelper;

import java.util.List;

public class FireRandomTroopStateSprite extends BaseStateSprite implements IStateSprite {

	@Override
	public void doAction(Sprite context) {

		List<IStateSprite> lstStatestate;
		lstStatestate = context.get__lstState();
		// Gestisco l'effetto 'frame'
		int frameStatus = getFrameStatus();
		if (frameStatus > 0) {
			frameStatus--;
			setFrameStatus(frameStatus);
			if (frameStatus <= 0) {
				List<LifeIncrement> lstLifeIncrements = getLifeIncrements();
				NormalStateSprite stateSprite = new NormalStateSprite(
						lstLifeIncrements);
				// Index 0 is removed and the replacement is appended at the end of the list. The
				// check below reads index 0 of the list fetched at the top.
				context.get__lstState().remove(0);
				context.get__lstState().add(stateSprite);
			}
		} // endif

		if (lstStatestate.get(0) instanceof NormalStateSprite == true) {
			int frame = SpriteManager.GRENADE_EXPLOSION_N_FRAMES * 10;
			BaseStateSprite stateSprite = new FireRandomTroopStateSprite();
			stateSprite.setFrameStatus(frame);
			context.get__lstState().remove(0);
			context.get__lstState().add(stateSprite);

			// Spawn da context un nuovo Sprite ranged trooper
			SpriteType spriteType;
			// A friendOrFoe of zero or more spawns the friendly trooper; a negative one spawns the
			// evil trooper.
			if (context.getFriendOrFoe() >= 0) {
				spriteType = SpriteType.SPRITE_RANGED_TROOPER;
			} else {
				spriteType = SpriteType.SPRITE_EVIL_RANGED_TROOPER;
			} // endif

			Sprite spr = new Sprite(spriteType, context.getFriendOrFoe());

			Point[] p = { new Point(0, 0) };
			PhysicalHelper.getScreenSize(context, p);
			// The spawn x is the sprite's x plus p[0].x as read after getScreenSize, and y is
			// unchanged. For example, position (100, 50) with p[0].x of 40 gives (140, 50).
			int offsetX = p[0].x;

			Point pt = context.getPosition();
			Point pt1 = new Point(pt.x + offsetX, pt.y);
			spr.setFriendOrFoe(context.getFriendOrFoe());
			spr.setPosition(pt1);

			context.get_spriteAdder().AddSpriteDelay(spr);

		} // endif

	}

}
