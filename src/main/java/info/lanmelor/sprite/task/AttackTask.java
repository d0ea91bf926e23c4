/*
 * Leaf task that decides on attacking by way of the shared nearby scan.
 */
package info.lanmelor.sprite.task;

import com.badlogic.gdx.ai.btree.Task;

import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.state.FlagTakenStateSprite;

public class AttackTask extends BaseLeafTask {

	@Override
	public void start() {
	}

	@Override
	public Task.Status execute() {
		Sprite sprite = getObject();
		
		boolean bAttack = super.checkNearby();
		
		// FAILED if nothing may be attacked; RUNNING while the sprite has no target and hasn't
		// taken a flag, since checkNearby sets the target only once a foe is in range; otherwise
		// SUCCEEDED.
		return (!bAttack) ? Task.Status.FAILED: !(sprite.getState() instanceof FlagTakenStateSprite) && sprite.getTarget() == null ? Task.Status.RUNNING : Task.Status.SUCCEEDED;
	}

	@Override
	public void end() {
	}

	@Override
	protected Task<Sprite> copyTo(Task<Sprite> task) {
		return task;
	}
	
	protected void doFollow(){
		
	}
}
