/*
 * One pending life change: the amount to subtract, the ticks until it lands, and optionally the
 * sprite that caused it.
 */
package info.lanmelor.sprite.misc;

import info.lanmelor.sprite.Sprite;

public class LifeIncrement {
	public int _life;
	public int _frame;
	public Sprite _sprOrigin;
	
	public LifeIncrement(int life, int frame){
		_life = life;
		_frame = frame;
		_sprOrigin = null;
	}
	
	public LifeIncrement(int life, int frame, Sprite spr){
		this(life, frame);
		_sprOrigin = spr;
	}
}
