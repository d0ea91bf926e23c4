/*
 * Leaf task that runs while the sprite is in the flag-taken state, counting down from
 * FRAME_TO_WIN, and succeeds once the sprite leaves that state.
 */
package info.lanmelor.sprite.task;

import com.badlogic.gdx.ai.btree.Task;

import info.lanmelor.game.GameManager;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.state.FlagTakenStateSprite;

public class TakingFlagTask extends BaseLeafTask {
	
	private int i=GameManager.FRAME_TO_WIN;
	
	@Override
	public void start() {
		i=GameManager.FRAME_TO_WIN;		
	}

	@Override
	public Task.Status execute() {
		Sprite sprite = getObject();
		Task.Status status;				
		if(sprite.getState() instanceof FlagTakenStateSprite){
			i--;
			// From a count of 0 on, every tick calls Win, with true when friendOrFoe is 0 or more,
			// but only if ENEMY_IA_ON is set.
			if(i<=0){
				boolean win = sprite.getFriendOrFoe() >= 0;
				if (GameManager.ENEMY_IA_ON){
					GameManager.Win(win);				            						
				}
			}
			
			status = Task.Status.RUNNING;
		}else{
			status =  Task.Status.SUCCEEDED;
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
