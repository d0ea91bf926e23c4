/*
 * Jitters a gas bullet's stored orientation a little at random each time it is read.
 */
package info.lanmelor.sprite;

import info.lanmelor.common.Pointf;

import java.util.Random;

public class SpriteBulletGas extends Sprite {

	public SpriteBulletGas(SpriteType spriteType) {
		super(spriteType);
	}

    @Override
    public Pointf GetOrientation() {
    	Pointf p = _orientation;
    	
    	double ax = Math.abs(p.x);
    	double ay = Math.abs(p.y);
    	
    	if (ax == 0) {
    		ax = ay; // always compute rand value
    	}
    	else if (ay == 0) {
    		ay = ax; // always compute rand value
    	}
    	
    	Random r = new Random();
    	double ddata = r.nextDouble();
    	
    	// Each axis shifts by |axis| × 0.05 × (ddata − 0.5), so x = 10 moves by a value in [-0.25,
    	// 0.25). The change is written back into _orientation, so it builds up over repeated
    	// calls, and an orientation of (0, 0) never moves.
    	p.x = p.x + ddata * ax * 0.05d - 0.5d * ax * 0.05d;
    	p.y = p.y + ddata * ay * 0.05d - 0.5d * ay * 0.05d;
    	
    	return _orientation;
    }
}
