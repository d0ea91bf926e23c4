/*
 * Pairs a sprite's behavior tree with the sprite manager that leaf tasks reach through it; the
 * manager has to be set before any task uses it.
 */
package info.lanmelor.sprite.task;

import com.badlogic.gdx.ai.btree.BehaviorTree;

import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.manager.SpriteManager;

public class BehaviorTreeSprite {
	
	public BehaviorTree<Sprite> behaviorTree;	
	
	//Collaborator
	private SpriteManager __spriteManager;
	
	public SpriteManager getSpriteManager() {
		return __spriteManager;
	}

	public void setSpriteManager(SpriteManager __spriteManager) {
		this.__spriteManager = __spriteManager;
	}
	
}
