/*
 * Leaf task that walks a sprite randomly until a countdown allows a chance to stop, failing early
 * when the nearby scan finds something to attack.
 */
package info.lanmelor.sprite.task;

import com.badlogic.gdx.ai.btree.Task;

import info.lanmelor.sprite.Sprite;

public class PatrolTask extends BaseLeafTask {	
	
	public float patrolProb = 0.1f;
	
	private int i=160;
	
	@Override
	public void start() {
		Sprite object = getObject();
		i=80;		
	}

	@Override
	public Task.Status execute() {
		Task.Status status;		
		
		i--;
		// The countdown starts at 80 in start; once it is at 0 or below, each tick succeeds with
		// probability patrolProb (0.1) and resets it to 80.
		if(i <= 0 && Math.random() < patrolProb){
			i=80;
			status = Task.Status.SUCCEEDED;
		}else{
			Sprite sprite = getObject();	
			//Attack better than start walking
			boolean bAttack = super.checkNearby();
			if(bAttack){
				i=80;
				status = Task.Status.FAILED;
			}else{
				sprite.randomlyWalk();		
				status = Task.Status.RUNNING;
			}		
		}		
		
		return  status;
	}

	@Override
	public void end() {
		i=80;		
	}

	@Override
	protected Task<Sprite> copyTo(Task<Sprite> task) {
		return task;
	}
	
}
