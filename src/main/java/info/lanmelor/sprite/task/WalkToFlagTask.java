/*
 * Leaf task that, between attack checks, lets a sprite act on the enemy side's flag and fails once
 * the sprite has taken it. It uses the same countdown as PatrolTask: after 80 ticks each tick may
 * succeed with probability patrolProb, and a positive nearby scan fails the task first.
 */
package info.lanmelor.sprite.task;

import com.badlogic.gdx.ai.btree.Task;

import info.lanmelor.common.Pointf;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.SpriteType;
import info.lanmelor.sprite.physical.PhysicalHelper;
import info.lanmelor.sprite.state.FlagTakenStateSprite;

import java.util.Iterator;
import java.util.List;

public class WalkToFlagTask extends BaseLeafTask {	
	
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
				boolean isEvil = sprite.getFriendOrFoe() < 0;			
				SpriteType sprType = PhysicalHelper.getEnemyFlag(isEvil);
				BehaviorTreeSprite btree = sprite.getBehaviorTree();					
		   		
				List<Sprite> list = btree.getSpriteManager().GetSpritesByType(sprType);			
				for(Iterator<Sprite> itFlag = list.iterator(); itFlag.hasNext();){
					// Only the first flag in the list is used; with none the loop is skipped and
					// only the flag-taken check below decides the status.
					Sprite spr = itFlag.next(); //Only one flag					
					
		       	 	boolean bFocused = btree.getSpriteManager().__isFocusedSprite(sprite);							
					bAttack = btree.getSpriteManager().Attack(spr, sprite);									
					// As with checkNearby's &=, doAction always runs here, and a true result
					// vetoes the attack.
					bAttack&=!sprite.doAction(spr, bFocused);
					
					if(bAttack && !sprite.getStatic()){
						// Inside a trench, an attacking non-static sprite gets a zero orientation.
						if(sprite.checkInTrench()){
							Pointf follow = new Pointf(0,0);						
							sprite.SetOrientation(follow);
						}
					}
					break;
				}
				
				status = sprite.getState() instanceof FlagTakenStateSprite ? Task.Status.FAILED: Task.Status.RUNNING;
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
