/*
 * Makes a sprite spawn ranged troopers on a repeating timer by cycling the head of its state list
 * between this countdown state and NormalStateSprite. The countdown is done here, not through
 * super.doAction. Whenever the head is a NormalStateSprite, a fresh MoveDickeBerthaStateSprite is
 * installed and one trooper is queued beside the sprite.
 */
package info.lanmelor.sprite.state;

import info.lanmelor.common.Point;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.SpriteType;
import info.lanmelor.sprite.manager.SpriteManager;
import info.lanmelor.sprite.misc.LifeIncrement;
import info.lanmelor.sprite.physical.PhysicalHelper;

import java.util.List;

public class MoveDickeBerthaStateSprite extends BaseStateSprite implements
		IStateSprite {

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
				// The head is removed and the NormalStateSprite appended, and the check below
				// reads index 0 of the list fetched at the top.
				context.get__lstState().remove(0);
				context.get__lstState().add(stateSprite);
			}
		} // endif

		if (lstStatestate.get(0) instanceof NormalStateSprite == true) {
			int frame = SpriteManager.GRENADE_EXPLOSION_N_FRAMES * 10;
			BaseStateSprite stateSprite = new MoveDickeBerthaStateSprite();
			stateSprite.setFrameStatus(frame);
			context.get__lstState().remove(0);
			context.get__lstState().add(stateSprite);

			// Spawn da context un nuovo Sprite ranged trooper
			SpriteType spriteType;
			// A friendOrFoe of zero or more picks SPRITE_RANGED_TROOPER; a negative one picks the
			// evil variant.
			if (context.getFriendOrFoe() >= 0) {
				spriteType = SpriteType.SPRITE_RANGED_TROOPER;
			} else {
				spriteType = SpriteType.SPRITE_EVIL_RANGED_TROOPER;
			} // endif

			Sprite spr = new Sprite(spriteType, context.getFriendOrFoe());

			Point[] p = { new Point(0, 0) };
			PhysicalHelper.getScreenSize(context, p);
			// The trooper is placed at the sprite's x plus p[0].x after getScreenSize, with the
			// same y. For example, (200, 30) with p[0].x of 25 gives (225, 30).
			int offsetX = p[0].x;

			Point pt = context.getPosition();
			Point pt1 = new Point(pt.x + offsetX, pt.y);
			spr.setFriendOrFoe(context.getFriendOrFoe());
			spr.setPosition(pt1);

			context.get_spriteAdder().AddSpriteDelay(spr);

		} // endif

	}

}
