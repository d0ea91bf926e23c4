/*
 * Leaf task that steers a sprite toward nearby foes. It tries a live current target first, then
 * the manager's nearby list, stops at the first non-flag sprite that may be attacked, and sets the
 * orientation once after the scan. Unlike checkNearby it never calls doAction and never sets a
 * target.
 */
package info.lanmelor.sprite.task;

import com.badlogic.gdx.ai.btree.Task;

import info.lanmelor.common.Pointf;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.SpriteType;
import info.lanmelor.sprite.manager.SpriteManager;
import info.lanmelor.sprite.physical.PhysicalHelper;
import info.lanmelor.sprite.state.DeadStateSprite;
import info.lanmelor.sprite.state.DyingStateSprite;

import java.util.Iterator;
import java.util.List;

public class GetCloseTask extends BaseLeafTask {	
	
	@Override
	public void start() {
	}

	@Override
	public Task.Status execute() {
		Sprite sprite = getObject();
		Task.Status status;		
		
		BehaviorTreeSprite btree = sprite.getBehaviorTree();
		
		boolean bGoodLoop = sprite.getFriendOrFoe() >= 0 ? true : false;
		List<Sprite> nearbyList = btree.getSpriteManager().__getNearbyList(sprite, bGoodLoop);
		
		boolean bFocused = btree.getSpriteManager().__isFocusedSprite(sprite);	
		
		Sprite sprTarget = sprite.getTarget();
		// A dead or dying target is dropped; a live one is tried first without advancing the
		// iterator, and only while the list is non-empty.
		if(sprTarget != null && (sprTarget.getState() instanceof DeadStateSprite || sprTarget.getState() instanceof DyingStateSprite)){
			sprite.setTarget(null);
			sprTarget = null;
		}
		
		boolean bAttackTotal = false, isCloseToAttack = false;			
		
		Pointf follow = new Pointf(0,0);
			
		for(Iterator<Sprite> itNearby = nearbyList.iterator(); itNearby.hasNext() && !bAttackTotal;){
			Sprite spriteEvil;
			if(sprTarget != null){
				spriteEvil = sprTarget;
				sprTarget = null;
			}else{
				spriteEvil = itNearby.next();
			}
					
			// Attack is asked for flags too, but only non-flag sprites add to bAttackTotal, so
			// flags never stop the scan or change the status.
			boolean bAttack = btree.getSpriteManager().Attack(spriteEvil, sprite);
							
			if(spriteEvil.getSpriteType() != SpriteType.SPRITE_FLAG &&
			   spriteEvil.getSpriteType() != SpriteType.SPRITE_EVIL_FLAG){
				int fireDist = SpriteManager.FIRE_DIST;
				if(PhysicalHelper.attackMelee(sprite)){
					fireDist = SpriteManager.MELEE_DIST;
				}else if(sprite.getSpriteType() == SpriteType.SPRITE_FLAME_THROWER ||
						 sprite.getSpriteType() == SpriteType.SPRITE_EVIL_FLAME_THROWER ||
						 sprite.getSpriteType() == SpriteType.SPRITE_STURMTRUPPEN ||
						 sprite.getSpriteType() == SpriteType.SPRITE_EVIL_STURMTRUPPEN){
					fireDist = SpriteManager.FLAME_THROWER_DIST;
				}else if(sprite.getSpriteType() == SpriteType.SPRITE_SNIPPER ||
						 sprite.getSpriteType() == SpriteType.SPRITE_EVIL_SNIPPER){
					fireDist = SpriteManager.SNIPPER_DIST;
				}	
						
				double dist = PhysicalHelper.Distance(sprite.getPosition(), spriteEvil.getPosition());
				if(dist > fireDist){						
					float speed = PhysicalHelper.getSpeed(sprite);
					// Follow is computed whether or not the sprite may be attacked, so it holds
					// the vector for the last out-of-range sprite examined; with none it stays
					// (0,0).
					follow = PhysicalHelper.Follow(sprite.getPosition(), spriteEvil.getPosition(), speed);				
				}else{
					// Set only by an in-range non-flag sprite that may be attacked.
					isCloseToAttack|=bAttack;
				}		
				
				bAttackTotal|=bAttack;
			}						
		}
		
		if(!sprite.getStatic()){				
			// A focused sprite, or one for which followPath returns true, keeps its current
			// orientation.
			if(!bFocused && !PhysicalHelper.followPath(sprite)){				
				sprite.SetOrientation(follow);
			}
		}else{
			// A static sprite with nothing to attack switches to the right clip if its attack can
			// be oriented.
			if(PhysicalHelper.isAttackOrientable(sprite) && !bAttackTotal){
				sprite.SetCurrentClip("right");
			}	
		}
		
	
		// FAILED with no allowed attack; SUCCEEDED if one is also in range; RUNNING while still
		// closing in.
		status = (bAttackTotal) ? (isCloseToAttack) ? Task.Status.SUCCEEDED: Task.Status.RUNNING : Task.Status.FAILED;
		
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
