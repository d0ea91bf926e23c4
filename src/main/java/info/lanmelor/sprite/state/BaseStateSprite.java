/*
 * Shared per-tick logic for sprite states: doAction first applies any pending life increments
 * whose delay has run out, then counts the frame status down. When it reaches zero while the
 * sprite is alive, the context gets a NormalStateSprite carrying the pending list. Subclasses call
 * super first and act once the context's state is normal, which chains timed states together. Life
 * at or below zero starts the dying sequence instead.
 */
package info.lanmelor.sprite.state;

import info.lanmelor.customview1.MainGameView;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.misc.LifeIncrement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class BaseStateSprite implements IStateSprite {
	/**
	 * Frame counts handed between chained states; null until the first push or a copy, and read
	 * back last-in first-out.
	 */
	private Stack<Integer> __frameStatusStack;
	
	private int _frameStatus;
	
	protected String _nextClipLabel;
	
	protected List<LifeIncrement> _lifeIncrement;
	
	public BaseStateSprite() {
		__frameStatusStack = null;
		
		setFrameStatus(0);
		
		_lifeIncrement = new ArrayList<LifeIncrement>();
	}

	/**
	 * The source's stack must already exist, since clone is called on it; the copy lets this state
	 * pop entries without touching the source.
	 */
	public BaseStateSprite(BaseStateSprite stateSprite) {
		this();
		
		@SuppressWarnings("unchecked")
		Stack<Integer> stackCopy = (Stack<Integer>)stateSprite.__frameStatusStack.clone();
		__frameStatusStack = stackCopy;
	}
	
	@Override
	public String getNextClip() {
		return _nextClipLabel;
	}
	
	@Override
	public void setNextClip(String clipLabel) {
		_nextClipLabel = clipLabel;
	}
	
	public int getFrameStatus() {
		return _frameStatus;
	}
	
	public void setFrameStatus(int _frameStatus) {
		this._frameStatus = _frameStatus;
	}
	
	/**
	 * Pops, so each call consumes an entry, and returns -1 when the stack is empty; needs an
	 * earlier push or copy, as the stack starts null.
	 */
	public int getFrameStatusStack() {
		int result = -1;
		if (!__frameStatusStack.empty())
			result = __frameStatusStack.pop(); 
		return result;
	}
	
	public void setFrameStatusStack(int frameStatus) {
		if (__frameStatusStack == null)
			__frameStatusStack = new Stack<Integer>();
		
		__frameStatusStack.push(frameStatus);
	}
	
	@Override
	public void insertLifeIncrement(LifeIncrement increment) {
		_lifeIncrement.add(increment);
	}
	
	@Override
	public List<LifeIncrement> getLifeIncrements() {
		return _lifeIncrement;
	}
	
	@Override
	public void doAction(Sprite context) {
		
		//begin process pending _lifeDecrement
		{
			// Each entry's delay drops by one per call, so one queued with frame 2 lands on the
			// second call and one with 0 or less on the first; the iterator's remove lets the list
			// shrink while it is walked.
			Iterator<LifeIncrement> it = _lifeIncrement.iterator();
			while (it.hasNext()) {
				LifeIncrement lifeItem = it.next();
				lifeItem._frame --;
				
				if (lifeItem._frame <= 0){
					int life = context.getLife();
					life -= lifeItem._life;
					context.setLife(life);
					
					if (lifeItem._sprOrigin != null) {
						context.setTarget(lifeItem._sprOrigin);
						_doAgroNearby(context, lifeItem._sprOrigin);
					}
						
					it.remove();
				}
			}
		}
		
		// With no life left, dead and dying states only count down, and dying turns normal with no
		// increments at zero; any other state becomes a DyingStateSprite lasting DEFAULT_DIE_SPEED
		// ticks.
		if (context.getLife() <= 0){
			BaseStateSprite dyingStateSprite = null;
			if (context.getState() instanceof DeadStateSprite) {
				int deadFrame = getFrameStatus();
				if (deadFrame > 0) {
					deadFrame --;
					setFrameStatus(deadFrame);
				}
			} 
			else if (context.getState() instanceof DyingStateSprite) {		
				int dyingFrame = getFrameStatus();
				if (dyingFrame > 0) {
					dyingFrame --;
					setFrameStatus(dyingFrame);
					
					if (dyingFrame <= 0){
						List<LifeIncrement> lstLifeIncrements = this.getLifeIncrements();
						
						NormalStateSprite normalStateSprite = new NormalStateSprite(null);
						context.setState(normalStateSprite);
					}
				}
			}
			else {
				dyingStateSprite = new DyingStateSprite();
				dyingStateSprite.setFrameStatus(Sprite.DEFAULT_DIE_SPEED);
				context.SetCurrentClip("dead");
				context.setState(dyingStateSprite);
				if (context.checkInTrench()){
					int framePrevMult = context.getFramePrevMult();
					if (framePrevMult != 0)
						context.setFrameMult(framePrevMult);
				}
			}
		}
		else {
			// While alive, a status of 3 reaches 0 on the third call and swaps in a
			// NormalStateSprite with the pending list; at 0 nothing happens.
			int normalStateVal = getFrameStatus();
			if (normalStateVal > 0)	{
				normalStateVal --;
				setFrameStatus(normalStateVal);
				if (normalStateVal <= 0){
					List<LifeIncrement> lstLifeIncrements = this.getLifeIncrements();
					
					NormalStateSprite normalStateSprite = new NormalStateSprite(lstLifeIncrements);
					context.setState(normalStateSprite);
				}
			}
		}
	}
	
	/**
	 * Points nearby sprites whose friend-or-foe sign (-1, 0 or 1) matches the victim's at origin,
	 * but only those with no target or in a dead state.
	 */
	protected void _doAgroNearby(Sprite item, Sprite origin){
		float friendOrFoeSign = Math.signum(item.getFriendOrFoe());
		
		List<Sprite> nearbySprites = MainGameView.__SpriteManager.spatialManager.GetNearby(item);
		Iterator<Sprite> itNearby = nearbySprites.iterator();
		while (itNearby.hasNext()) {
			Sprite spriteNearby = itNearby.next();
			float nearbyFriendOrFoeSign = Math.signum(spriteNearby.getFriendOrFoe());
			
			if (friendOrFoeSign == nearbyFriendOrFoeSign){
				if (spriteNearby.getTarget() == null || 
						spriteNearby.getState() instanceof DeadStateSprite)
					spriteNearby.setTarget(origin);				
			}
		}
	}
}
