/*
 * Selects the "attack_" clip that matches the attack orientation, or the plain "attack" clip when
 * no such clip exists.
 */
package info.lanmelor.sprite;

public class SpriteMinenWerfer extends Sprite {

	@Override
	public void setAttackClip() {
		String clipLabel = getClipLabel2(getOrientationAttack());
		clipLabel = "attack_" + clipLabel;
		
		if (containsKey(clipLabel)) {
			if (!getCurrentClipLabel().equals(clipLabel)) {
				SetCurrentClip(clipLabel);
			}
		}
		else {
			SetCurrentClip("attack");
		}
		
	}

}
