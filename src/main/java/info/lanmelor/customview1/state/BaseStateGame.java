/*
 * Game state that counts a frame status down once per doAction call and, when a positive status
 * reaches zero, switches the activity to a new NormalStateGame. A separate stack of statuses lets
 * callers save and restore values; it is created on first push and cloned by the copy constructor.
 */
package info.lanmelor.customview1.state;

import info.lanmelor.customview1.MainActivity;

import java.util.Stack;

public class BaseStateGame {
	private int _frameStatus;
	private Stack<Integer> __frameStatusStack = null;
	
    public BaseStateGame() { 
    	setFrameStatus(0); // normal
    }
    public BaseStateGame(BaseStateGame stateSprite) {
    	this();
    	if (stateSprite.__frameStatusStack != null)
    		__frameStatusStack = (Stack<Integer>)stateSprite.__frameStatusStack.clone();
    }
    public int getFrameStatusStack() { 
    	// Reading pops the value, so each saved status comes back once; an empty or never-created
    	// stack gives -1.
    	int result = -1;
    	if (__frameStatusStack != null && !__frameStatusStack.empty())
    		result = __frameStatusStack.pop();
    	return result; 
    }
    public void setFrameStatusStack(int frameStatus) { 
    	if (__frameStatusStack == null)
    		__frameStatusStack = new Stack<>();
    	__frameStatusStack.push(frameStatus); 
    }
    public int getFrameStatus() { 
    	return _frameStatus; 
    }
    public void setFrameStatus(int frameStatus) { 
    	_frameStatus = frameStatus;
    }
    public void doAction(MainActivity context) {
    	int frameStatus = getFrameStatus();
    	// Example: status 2 becomes 1 on one call and 0 on the next, which swaps in the normal
    	// state; a status of zero or below changes nothing.
    	if (frameStatus > 0) {
	    	frameStatus--;
	    	setFrameStatus(frameStatus);
	    	if (frameStatus <= 0) {
	    		NormalStateGame state = new NormalStateGame();
	        	context.setState(state);
	    	}
    	}
    }
}
