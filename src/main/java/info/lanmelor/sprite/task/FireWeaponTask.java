/*
 * Leaf task that fires at the sprite's target each tick: a dead or dying target is cleared and the
 * task fails, otherwise the sprite manager fires at it and the task keeps running.
 */
package info.lanmelor.sprite.task;

import com.badlogic.gdx.ai.btree.Task;

import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.state.DeadStateSprite;
import info.lanmelor.sprite.state.DyingStateSprite;

public class FireWeaponTask extends BaseLeafTask {	
	
	private int i=160;
	
	@Override
	public void start() {
		i=160;		
	}

	@Override
	public Task.Status execute() {
		Sprite sprite = getObject();
		Task.Status status;			
		
		Sprite sprTarget = sprite.getTarget();
		if(sprTarget != null && (sprTarget.getState() instanceof DeadStateSprite || sprTarget.getState() instanceof DyingStateSprite)){
			sprite.setTarget(null);
			sprTarget = null;
		}
		
		// It stays RUNNING until the target dies or is cleared elsewhere, so it never returns
		// SUCCEEDED.
		if(sprite.getTarget() != null){	
			BehaviorTreeSprite btree = sprite.getBehaviorTree();
			
			btree.getSpriteManager().__doFire(sprite, sprTarget);			
			status = Task.Status.RUNNING;		
		}else{
			status = Task.Status.FAILED;
		}		
		
		return  status;
	}

	@Override
	public void end() {
	}

	@Override
	protected Task<Sprite> copyTo(Task<Sprite> task) {
		return task;
	}
	
}
