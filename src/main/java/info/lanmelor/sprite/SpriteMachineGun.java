/*
 * Picks the "attack_" clip for the attack orientation, falling back to the plain "attack" clip
 * when the sprite has no such clip.
 */
package info.lanmelor.sprite;

public class SpriteMachineGun extends Sprite {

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
