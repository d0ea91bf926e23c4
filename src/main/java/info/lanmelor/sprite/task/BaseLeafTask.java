/*
 * Base leaf task for a sprite's behavior tree, giving a default tick counter plus the nearby-foe
 * scan that subclasses call. The scan asks the sprite manager, reached through the sprite's
 * behavior tree, which nearby sprites may be attacked, then steers toward the chosen foe or stops
 * and makes it the target.
 */
package info.lanmelor.sprite.task;

import com.badlogic.gdx.ai.btree.LeafTask;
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

public class BaseLeafTask extends LeafTask<Sprite> {	
	
	private int i=0;
	
	@Override
	public void start() {
		i=0;
		Sprite object = getObject();
	}

	@Override
	public Task.Status execute() {
		i++;
		Sprite object = getObject();
		// After start, calls one and two return RUNNING and call three returns SUCCEEDED.
		return i < 3 ? Task.Status.RUNNING: Task.Status.SUCCEEDED;
	}

	@Override
	public void end() {
	}

	@Override
	protected Task<Sprite> copyTo(Task<Sprite> task) {
		return task;
	}
	
	/**
	 * Returns true at the first sprite that may be attacked, in range or not, else false; with an
	 * empty nearby list even a live target is never tried.
	 */
	public boolean checkNearby(){
		
		Sprite sprite = getObject();
		BehaviorTreeSprite btree = sprite.getBehaviorTree();	
		
		boolean bGoodLoop = sprite.getFriendOrFoe() >= 0 ? true : false;
		List<Sprite> nearbyList = btree.getSpriteManager().__getNearbyList(sprite, bGoodLoop);
		boolean bFocused = btree.getSpriteManager().__isFocusedSprite(sprite);
		
		Sprite sprTarget = sprite.getTarget();		
		// A dead or dying target is dropped; a live one is tried first, before the iterator
		// advances.
		if(sprTarget != null && (sprTarget.getState() instanceof DeadStateSprite || sprTarget.getState() instanceof DyingStateSprite)){
			sprite.setTarget(null);
			sprTarget = null;
		}
			
		boolean isCloseToAttack = false;		
		Pointf follow = new Pointf(0,0);
		for(Iterator<Sprite> itNearby = nearbyList.iterator(); itNearby.hasNext() && !isCloseToAttack;){
			Sprite spriteEvil;
			if(sprTarget != null){
				spriteEvil = sprTarget;
				sprTarget = null;
			}else{
				spriteEvil = itNearby.next();
			}
					
			boolean bAttack = btree.getSpriteManager().Attack(spriteEvil, sprite);				
			// The &= always evaluates doAction, even when Attack is false, and a true result from
			// doAction vetoes the attack.
			bAttack&=!sprite.doAction(spriteEvil, bFocused);				
			// Flags skip the range logic but still end the scan with true.
			if(bAttack && spriteEvil.getSpriteType() != SpriteType.SPRITE_FLAG &&
			   spriteEvil.getSpriteType() != SpriteType.SPRITE_EVIL_FLAG){
				
				int fireDist = SpriteManager.FIRE_DIST;
				// Melee is checked first, so a melee sprite uses MELEE_DIST whatever its type.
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
				// Only a strictly greater distance means following; at exactly fireDist the foe
				// counts as in range.
				if(dist > fireDist){
					float speed = PhysicalHelper.getSpeed(sprite);
					follow = PhysicalHelper.Follow(sprite.getPosition(), spriteEvil.getPosition(), speed);					
					if(!sprite.getStatic()){
						if(sprite.checkInTrench()){
							if(follow.x != 0 || follow.y != 0){
								String clipLabel = "trench";
								String clipLabelPrev = sprite.getCurrentClipLabel();
								if(clipLabel != clipLabelPrev){
									sprite.SetCurrentClip(clipLabel);
								}
							}							
							follow = new Pointf(0,0);
						}
						
						if(!bFocused && !PhysicalHelper.followPath(sprite)){				
							sprite.SetOrientation(follow);
						}	
					}else{
						sprite.SetOrientation2();
					}					
				}else{
					// In range: stop and target this foe.
					isCloseToAttack|=true;
					follow = new Pointf(0,0);					
					sprite.SetOrientation(follow);
					sprite.setTarget(spriteEvil);
				}			
			}
						
			if(bAttack) return bAttack;
		}
		
		return false;
	}	
}
