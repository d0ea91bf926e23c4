/*
 * Holds the game's sprite rules, keyed by SpriteType. It answers per-type questions such as what a
 * unit fires, whether gas, explosions or barbed wire affect it, and its speed, damage, range, size
 * and anchor, and it launches projectiles, steers colliding units and builds waypoint paths.
 * Collision handling runs doManageCollision, then the recursive __checkNewPositionForCollision,
 * which calls __getProposedPoint; they pass results through a one-element Point array and a
 * four-slot double array. Several methods return results by filling a caller's one-element array.
 * getAoEArea and prepareBerthaPath create temporary sprites so they can reuse getScreenSize. The
 * class keeps no state except the public VT_TO_ENEMY point, and each random choice uses a new
 * Random.
 */
package info.lanmelor.sprite.physical;

import android.graphics.Rect;

import info.lanmelor.common.Point;
import info.lanmelor.common.Pointf;
import info.lanmelor.game.GameManager;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.SpriteType;
import info.lanmelor.sprite.manager.SpriteManager;
import info.lanmelor.sprite.state.BaseStateSprite;
import info.lanmelor.sprite.state.BulletFlameExplosionStateSprite;
import info.lanmelor.sprite.state.BulletGrenadeMiddleStateSprite;
import info.lanmelor.sprite.state.FireGrenadeStateSprite;
import info.lanmelor.sprite.state.flame.BulletFlameDummyStateSprite;

import java.util.Random;

public class PhysicalHelper {
	
	/**
	 * Public and mutable, so any caller that changes x or y changes it for every user; it is a
	 * unit step of -1 on y.
	 */
	public static Point VT_TO_ENEMY = new Point( 0, -1);
	
	/**
	 * Gives a velocity of length speed that points from _pt to dest: the difference is divided by
	 * its length, then scaled. From (0,0) to (3,4) at speed 2, the length is 5, the direction is
	 * (0.6,0.8) and the result is (1.2,1.6). When the points are equal the length is 0 and
	 * floating-point division gives NaN, which is why the collision code checks for equal points
	 * before calling this.
	 */
	static public Pointf Follow( Point _pt, Point dest, float speed ){
		Point dif = new Point( dest.x - _pt.x, dest.y - _pt.y );
		double modul = Math.sqrt( dif.x*dif.x + dif.y*dif.y );
		Pointf orienta = new Pointf( dif.x/modul, dif.y/modul );
		Pointf pfResult = new Pointf( orienta.x*speed, orienta.y*speed );
		return pfResult;
	}
	
	/**
	 * Unlike Follow, this returns the raw difference dest minus _pt, neither normalised nor
	 * scaled.
	 */
	static public Pointf Orientation( Point _pt, Point dest ){
		Pointf dif = new Pointf( dest.x - _pt.x, dest.y - _pt.y );
		return dif;
	}
	
	/**
	 * Euclidean distance between the two points, worked out on the integer difference.
	 */
	static public double Distance( Point _pt, Point dest ){
		Point dif = new Point( dest.x - _pt.x, dest.y - _pt.y );
		double modul = Math.sqrt( dif.x*dif.x + dif.y*dif.y );
		return modul;
	}
	
	/**
	 * Sets up sprCurrent as a projectile flying to target: it gets a velocity from Follow and a
	 * flight time in frames, the time goes into stateSprite, the state is attached, and the sprite
	 * takes the velocity and the "bullet" clip. The velocity is also returned to the caller.
	 */
	static public Pointf FireBullet( Point target, float fMissileSpeed, Sprite sprCurrent, BaseStateSprite stateSprite ){
		Pointf pfOrientation = Follow( sprCurrent.getPosition(), target, fMissileSpeed );
		double dist = Distance( sprCurrent.getPosition(), target );
		// The flight time is the distance over the per-step speed, scaled by the sprite's frame
		// multiplier. For a distance of 100, speed 5 and multiplier 2 this is round(100/5*2) = 40
		// frames.
		int nFrames = (int) Math.round( dist/fMissileSpeed*sprCurrent.getFrameMult());
		stateSprite.setFrameStatus( nFrames );
        sprCurrent.setState(stateSprite);

		sprCurrent.SetOrientation( pfOrientation );
        sprCurrent.SetCurrentClip( "bullet" );
		return pfOrientation;
	}
	
	/**
	 * Same as FireBullet, except the flight time is split into phases for stateSprite. A quarter
	 * and a half of it are pushed through setFrameStatusStack in that order, and the last quarter
	 * becomes the current frame status.
	 */
	static public Pointf FireGrenade( Point target, float fMissileSpeed, Sprite sprCurrent, BaseStateSprite stateSprite ){
		Pointf pfOrientation = Follow( sprCurrent.getPosition(), target, fMissileSpeed );
		double dist = Distance( sprCurrent.getPosition(), target );
		int nFrames = (int) Math.round( dist/fMissileSpeed*sprCurrent.getFrameMult());
		// For a 40-frame flight the values 10 and 20 are stacked and 10 is set as current.
		// Together 10, 20 and 10 make the full 40, though rounding can move the total by a frame.
		stateSprite.setFrameStatusStack( (int) Math.round(nFrames*0.25) );
		stateSprite.setFrameStatusStack( (int) Math.round(nFrames*0.50) );
		nFrames = (int) Math.round( nFrames*0.25 );
		stateSprite.setFrameStatus( nFrames );
		sprCurrent.setState(stateSprite);

		sprCurrent.SetOrientation( pfOrientation );
		sprCurrent.SetCurrentClip( "bullet" );
		return pfOrientation;
	}
	
	/**
	 * Creates the projectile sprite a shooter fires. Each shooter shares its mapping with its
	 * EVIL_ counterpart, and any type not listed fires a plain SPRITE_BULLET.
	 */
	static public Sprite createBullet( Sprite sprCurrent ){
		Sprite spr = null;
		SpriteType sprType = sprCurrent.getSpriteType();
		switch( sprType ){
		case SPRITE_FLAME_THROWER:
		case SPRITE_EVIL_FLAME_THROWER:
			spr = new Sprite( SpriteType.SPRITE_BULLET_FLAME );
			break;
		case SPRITE_STURMTRUPPEN:
		case SPRITE_EVIL_STURMTRUPPEN:
			spr = new Sprite( SpriteType.SPRITE_BULLETGRENADE );
			break;
		case SPRITE_TANKMKI:
		case SPRITE_EVIL_TANKMKI:
			spr = new Sprite( SpriteType.SPRITE_BULLETTANK );
			break;
		case SPRITE_MINENW76:
		case SPRITE_EVIL_MINENW76:
			spr = new Sprite( SpriteType.SPRITE_BULLETMINENW76 );
			break;
		case SPRITE_MINENW25:
		case SPRITE_EVIL_MINENW25:
			spr = new Sprite( SpriteType.SPRITE_BULLETMINENW25 );
			break;
		// A rifle grenadier fires a grenade only while it is in FireGrenadeStateSprite; in any
		// other state it fires an ordinary bullet.
		case SPRITE_RIFLEGRENADE:
			if( sprCurrent.getState() instanceof FireGrenadeStateSprite ){
				spr = new Sprite( SpriteType.SPRITE_BULLETGRENADE );
			} else {
				spr = new Sprite( SpriteType.SPRITE_BULLET );
			}
			break;
		default:
			spr = new Sprite( SpriteType.SPRITE_BULLET );
			break;
		}
		return spr;
	}
	
	/**
	 * Neutral sprites (friend-or-foe 0) are never affected. Neither are the listed projectiles,
	 * flags, both flame throwers, the four gas units and SPRITE_TANKMKI. Every other type is
	 * affected unless it wears a gas mask.
	 */
	static public boolean affectedByGas( Sprite sprite ){
		boolean bResult = true;
		if( sprite.getFriendOrFoe() == 0 ){
			bResult = false;
		} else {
			SpriteType sprType = sprite.getSpriteType();
			switch( sprType ){
			case SPRITE_BULLETGRENADE:
			case SPRITE_BULLETMINENW76:
			case SPRITE_BULLET:
			case SPRITE_BULLET_FLAME:
			case SPRITE_BULLET_GAS:
			case SPRITE_BULLET_GASPHOSGENE:
			case SPRITE_EVIL_FLAG:
			case SPRITE_FLAG:
			case SPRITE_EVIL_FLAME_THROWER:
			case SPRITE_TANKMKI:
			case SPRITE_FLAME_THROWER:
			case SPRITE_GAS:
			case SPRITE_EVIL_GAS:
			case SPRITE_GASPHOSGENE:
			case SPRITE_EVIL_GASPHOSGENE:
				bResult = false;
				break;
			default:
				break;
			}
		}
		// This is applied after the type check, so a sprite with a gas mask is unaffected whatever
		// its type.
		bResult &= !sprite.getGasMask();
		return bResult;
	}
	
	/**
	 * Uses the same rule as affectedByGas but with a shorter exclusion list and no gas-mask check.
	 * Tanks, flame throwers and gas units are therefore hit by explosions even though gas does not
	 * affect them.
	 */
	static public boolean affectedByExplosion( Sprite sprite ){
		boolean bResult = true;
		if( sprite.getFriendOrFoe() == 0 ){
			bResult = false;
		} else {
			SpriteType sprType = sprite.getSpriteType();
			switch( sprType ){
			case SPRITE_BULLETGRENADE:
			case SPRITE_BULLETMINENW76:
			case SPRITE_BULLET:
			case SPRITE_BULLET_FLAME:
			case SPRITE_BULLET_GAS:
			case SPRITE_BULLET_GASPHOSGENE:
			case SPRITE_EVIL_FLAG:
			case SPRITE_FLAG:
				bResult = false;
				break;
			default:
				break;
			}
		}
		return bResult;
	}
	
	/**
	 * Goes by the enum constant's name rather than a fixed list, so every type whose name contains
	 * BULLET passes through the wire, including any such constant added later.
	 */
	static public boolean affectedByBarbedWire( Sprite sprite ){
		boolean bResult = true;
		SpriteType sprType = sprite.getSpriteType();
		if( sprType.name().indexOf( "BULLET" ) >= 0 ){
			bResult = false;
		}
		return bResult;
	}
	
	/**
	 * Only the two flag types count as passive; every other type returns false.
	 */
	static public boolean isPassive( Sprite sprite ){
		boolean bResult = true;
		SpriteType sprType = sprite.getSpriteType();
		switch( sprType ){
		case SPRITE_EVIL_FLAG:
		case SPRITE_FLAG:
			bResult = true;
			break;
		default:
			bResult = false;
			break;
		}
		return bResult;
	}
	
	static public boolean throwsFlames( Sprite sprite ){
		boolean bResult = false;
		SpriteType sprType = sprite.getSpriteType();
		switch( sprType ){
		case SPRITE_FLAME_THROWER:
		case SPRITE_EVIL_FLAME_THROWER:
			bResult = true;
			break;
		}
		return bResult;
	}
	
	/**
	 * Only the rifle grenadier is reported here. throwsAoe does not call this, so that type is not
	 * counted there.
	 */
	static public boolean throwsMixedAoE( Sprite sprite ){
		boolean bResult = false;
		SpriteType sprType = sprite.getSpriteType();
		switch( sprType ){
		case SPRITE_RIFLEGRENADE:
			bResult = true;
			break;
		default:
			break;
		}
		return bResult;
	}
	
	/**
	 * The listed types, including both flame throwers, SPRITE_TANKMKI and all the mortar and
	 * Sturmtruppen types, are treated as firing explosive projectiles.
	 */
	static public boolean throwsExplosiveBullet( Sprite sprite ){
		boolean bResult = false;
		SpriteType sprType = sprite.getSpriteType();
		switch( sprType ){
		case SPRITE_TANKMKI:
		case SPRITE_MINENW76:
		case SPRITE_EVIL_MINENW76:
		case SPRITE_MINENW25:
		case SPRITE_EVIL_MINENW25:
		case SPRITE_STURMTRUPPEN:
		case SPRITE_EVIL_STURMTRUPPEN:
		case SPRITE_EVIL_FLAME_THROWER:
		case SPRITE_FLAME_THROWER:
			bResult = true;
			break;
		}
		return bResult;
	}
	
	
	static public boolean throwsGas( Sprite sprite ){
		boolean bResult = false;
		SpriteType sprType = sprite.getSpriteType();
		switch( sprType ){
		case SPRITE_GAS:
		case SPRITE_EVIL_GAS:
		case SPRITE_GASPHOSGENE:
		case SPRITE_EVIL_GASPHOSGENE:
			bResult = true;
			break;
		}
		return bResult;
	}
	
	static public boolean isMine( Sprite sprite ){
		boolean bResult = false;
		SpriteType sprType = sprite.getSpriteType();
		switch( sprType ){
		case SPRITE_MINE:
			bResult = true;
			break;
		}
		return bResult;
	}
	
	static public boolean followPath( Sprite sprite ){
		boolean bResult = false;
		SpriteType sprType = sprite.getSpriteType();
		switch( sprType ){
		case SPRITE_EVIL_FOKER:
		case SPRITE_EVIL_DICKE_BERTHA:
			bResult = true;
			break;
		}
		return bResult;
	}
	
	/**
	 * True when any of the four predicates is true: flame, explosive bullet, gas or mine.
	 */
	static public boolean throwsAoe( Sprite sprite ) {
		boolean bResult;
		bResult = (throwsFlames( sprite ) || throwsExplosiveBullet( sprite ) || throwsGas( sprite )) || isMine( sprite );
		return bResult;
	}

	/**
	 * Each branch, including the default, gives GRENADE_EXPLOSION_N_FRAMES, so today the result
	 * does not depend on the type.
	 */
	static public int getAoeNFrames( Sprite sprite ) {
		int nFrames = 0;
		SpriteType sprType = sprite.getSpriteType();
		switch( sprType ){
		case SPRITE_MINENW76:
		case SPRITE_EVIL_MINENW76:
		case SPRITE_MINENW25:
		case SPRITE_EVIL_MINENW25:
			nFrames = SpriteManager.GRENADE_EXPLOSION_N_FRAMES;
			break;
		case SPRITE_STURMTRUPPEN:
		case SPRITE_EVIL_STURMTRUPPEN:
			nFrames = SpriteManager.GRENADE_EXPLOSION_N_FRAMES;
			break;
		default:
			nFrames = SpriteManager.GRENADE_EXPLOSION_N_FRAMES;
			break;
		}
		return nFrames;
	}
	
	static public boolean isArmored( Sprite sprite ){
		boolean bResult = false;
		SpriteType sprType = sprite.getSpriteType();
		switch( sprType ){
		case SPRITE_TANKMKI:
		case SPRITE_EVIL_TANKMKI:
			bResult = true;
			break;
		}
		return bResult;
	}
	
	/**
	 * Infantry and snipers go into a trench only when they are not following a leader. Every other
	 * type returns false.
	 */
	static public boolean goIntoTrench( Sprite sprite ){
		boolean bResult = false;
		SpriteType sprType = sprite.getSpriteType();
		switch( sprType ){
		case SPRITE_RANGED_TROOPER:
		case SPRITE_EVIL_RANGED_TROOPER:
		case SPRITE_KNIFE_TROOPER:
		case SPRITE_EVIL_KNIFE_TROOPER:
		case SPRITE_SNIPPER:
		case SPRITE_EVIL_SNIPPER:
			if( sprite.getFollowingLeader() != null ){
				bResult = false;
			} else {
				bResult = true;
			}
			break;
		}
		return bResult;
	}
	
	static public boolean isTrenchClass( Sprite sprite ){
		boolean bResult = false;
		SpriteType sprType = sprite.getSpriteType();
		switch( sprType ){
		case SPRITE_TRENCH:
		case SPRITE_TRENCH45:
		case SPRITE_TRENCH225:
		case SPRITE_EVIL_TRENCH:
			bResult = true;
			break;
		}
		return bResult;
	}
	
	/**
	 * Mines and barbed wire never fire.
	 */
	static public boolean doNotFire( Sprite sprite ){
		boolean bResult = false;
		SpriteType sprType = sprite.getSpriteType();
		switch( sprType ){
		case SPRITE_MINE:
		case SPRITE_BARBEDWIRE:
			bResult = true;
			break;
		}
		return bResult;
	}
	
	/**
	 * Slows the fire only for ranged and knife troopers, and only when both the shooter and its
	 * target are in a trench. The second sprite is read only for those two types.
	 */
	static public boolean doReduceFireSpeed( Sprite sprite, Sprite spriteOfenee ){
		boolean bResult = false;
		SpriteType sprType = sprite.getSpriteType();
		switch( sprType ){
		case SPRITE_RANGED_TROOPER:
		case SPRITE_EVIL_RANGED_TROOPER:
		case SPRITE_KNIFE_TROOPER:
		case SPRITE_EVIL_KNIFE_TROOPER:
			if( sprite.checkInTrench() && spriteOfenee.checkInTrench() ){
				bResult = true;
			}
			break;
		}
		return bResult;
	}
	
	/**
	 * Bunkers count as machine guns here, so they share machine-gun handling wherever callers test
	 * this.
	 */
	static public boolean isMachinegun( Sprite sprite ){
		boolean bResult = false;
		SpriteType sprType = sprite.getSpriteType();
		switch( sprType ){
		case SPRITE_MACHINEGUN:
		case SPRITE_EVIL_MACHINEGUN:
		case SPRITE_BUNKER:
		case SPRITE_EVIL_BUNKER:
			bResult = true;
			break;
		}
		return bResult;
	}
	
	/**
	 * Machine guns, mortars and bunkers sit in a trench. isAttackOrientable below lists the same
	 * types but leaves out the bunkers.
	 */
	static public boolean isSetIntoTrench( Sprite sprite ){
		boolean bResult = false;
		SpriteType sprType = sprite.getSpriteType();
		switch( sprType ){
		case SPRITE_MACHINEGUN:
		case SPRITE_EVIL_MACHINEGUN:
		case SPRITE_MINENW76:
		case SPRITE_EVIL_MINENW76:
		case SPRITE_MINENW25:
		case SPRITE_EVIL_MINENW25:
		case SPRITE_BUNKER:
		case SPRITE_EVIL_BUNKER:
			bResult = true;
			break;
		}
		return bResult;
	}
	
	static public boolean isAttackOrientable( Sprite sprite ){
		boolean bResult = false;
		SpriteType sprType = sprite.getSpriteType();
		switch( sprType ){
		case SPRITE_MACHINEGUN:
		case SPRITE_EVIL_MACHINEGUN:
		case SPRITE_MINENW76:
		case SPRITE_EVIL_MINENW76:
		case SPRITE_MINENW25:
		case SPRITE_EVIL_MINENW25:
			bResult = true;
			break;
		}
		return bResult;
	}
	
	/**
	 * Gives the movement speed per type, falling back to SPRITE_DEFAULT_SPEED. The collision code
	 * also uses this value as the length of a sidestep.
	 */
	static public float getSpeed( Sprite sprite ){
		float fResult;
		SpriteType sprType = sprite.getSpriteType();
		switch( sprType ){
		case SPRITE_FLAME_THROWER:
		case SPRITE_EVIL_FLAME_THROWER:
			fResult = SpriteManager.FLAME_SPEED;
			break;
		case SPRITE_STURMTRUPPEN:
		case SPRITE_EVIL_STURMTRUPPEN:
			fResult = SpriteManager.STURMTRUPPEN_SPEED;
			break;
		case SPRITE_TANKMKI:
		case SPRITE_EVIL_TANKMKI:
			fResult = SpriteManager.MKI_SPEED;
			break;
		case SPRITE_OFFICER:
		case SPRITE_EVIL_OFFICER:
			fResult = SpriteManager.OFFICER_SPEED;
			break;
		default:
			fResult = SpriteManager.SPRITE_DEFAULT_SPEED;
			break;
		}
		return fResult;
	}
	
	/**
	 * Gives the firing interval from the Sprite constants per type. Types not listed use
	 * DEFAULT_FIRE_SPEED.
	 */
	static public int getAttackSpeed( Sprite sprite ){
		int nResult;
		SpriteType sprType = sprite.getSpriteType();
		switch( sprType ){
		case SPRITE_MP18:
		case SPRITE_EVIL_MP18:
		case SPRITE_MACHINEGUN:
		case SPRITE_EVIL_MACHINEGUN:
			nResult = Sprite.DEFAULT_MG_FIRE_SPEED;
			break;
		case SPRITE_STURMTRUPPEN:
		case SPRITE_EVIL_STURMTRUPPEN:
			nResult = Sprite.DEFAULT_GRENADE_FIRE_SPEED;
			break;
		case SPRITE_GAS:
		case SPRITE_EVIL_GAS:
		case SPRITE_EVIL_GASPHOSGENE:
		case SPRITE_GASPHOSGENE:
			// Gas units use their own interval, DEFAULT_GAS_SPEED.
			nResult = Sprite.DEFAULT_GAS_SPEED;
			break;
		case SPRITE_MINENW76:
		case SPRITE_EVIL_MINENW76:
		case SPRITE_MINENW25:
		case SPRITE_EVIL_MINENW25:
			nResult = Sprite.DEFAULT_MINENW76_SPEED;
			break;
		case SPRITE_KNIFE_TROOPER:
		case SPRITE_EVIL_KNIFE_TROOPER:
			nResult = Sprite.DEFAULT_MELEE_SPEED;
			break;
		case SPRITE_TANKMKI:
		case SPRITE_EVIL_TANKMKI:
			nResult = Sprite.DEFAULT_GRENADE_FIRE_SPEED;
			break;
		case SPRITE_RIFLEGRENADE:
			// The rifle grenadier waits as long as a grenade thrower and a rifleman added
			// together.
			nResult = Sprite.DEFAULT_GRENADE_FIRE_SPEED + Sprite.DEFAULT_FIRE_SPEED;
			break;
		default:
			nResult = Sprite.DEFAULT_FIRE_SPEED;
			break;
		}
		return nResult;
	}
	
	 /**
	  * Sturmtruppen share the flame throwers' short range and snipers get their own range; every
	  * other type uses FIRE_DIST.
	  */
	 static public int getFireDist( SpriteType sprType ){
		int nResult;
		switch( sprType ){
			case SPRITE_STURMTRUPPEN:
			case SPRITE_EVIL_STURMTRUPPEN:
			case SPRITE_FLAME_THROWER:
			case SPRITE_EVIL_FLAME_THROWER:
				nResult = SpriteManager.FLAME_THROWER_DIST;
				break;
			case SPRITE_SNIPPER:
			case SPRITE_EVIL_SNIPPER:
				nResult = SpriteManager.SNIPPER_DIST;
				break;
			default:
				nResult = SpriteManager.FIRE_DIST;
				break;
		}
		return nResult;
	}
	
	/**
	 * Gives damage as a life increment. All grenade-like attackers, including mines, tanks,
	 * mortars and the rifle grenadier, share DEFAULT_GRENADE_LIFE_INC.
	 */
	static public int getDamage( SpriteType sprType ){
		int nResult;
		switch( sprType ){
		case SPRITE_FLAME_THROWER:
		case SPRITE_EVIL_FLAME_THROWER:
			nResult = Sprite.DEFAULT_FLAME_LIFE_INC;
			break;
		case SPRITE_GAS:
		case SPRITE_EVIL_GAS:
		case SPRITE_EVIL_GASPHOSGENE:
		case SPRITE_GASPHOSGENE:
			nResult = Sprite.DEFAULT_GAS_LIFE_INC;
			break;
		case SPRITE_STURMTRUPPEN:
		case SPRITE_EVIL_STURMTRUPPEN:
		case SPRITE_MINE:
		case SPRITE_TANKMKI:
		case SPRITE_EVIL_TANKMKI:
		case SPRITE_MINENW76:
		case SPRITE_EVIL_MINENW76:
		case SPRITE_MINENW25:
		case SPRITE_EVIL_MINENW25:
			nResult = Sprite.DEFAULT_GRENADE_LIFE_INC;
			break;
		case SPRITE_KNIFE_TROOPER:
		case SPRITE_EVIL_KNIFE_TROOPER:
			nResult = Sprite.DEFAULT_MELEE_LIFE_INC;
			break;
		case SPRITE_RIFLEGRENADE:
			nResult = Sprite.DEFAULT_GRENADE_LIFE_INC;
			break;
		default:
			nResult = Sprite.DEFAULT_BULLET_LIFE_INC;
			break;
		}
		return nResult;
	}
	
	/**
	 * Gives the area of the circle hit by a type's projectile. It creates a temporary projectile
	 * sprite, asks getScreenSize for its width and treats that width as the diameter. Types that
	 * deal no area damage get 0.
	 */
	static public float getAoEArea( SpriteType sprType ){
		float fResult;
		Point[] d = new Point[1];
		d[0] = new Point( 0, 0 );
		Sprite spr;
		switch( sprType ){
		case SPRITE_STURMTRUPPEN:
		case SPRITE_EVIL_STURMTRUPPEN:
			spr = new Sprite( SpriteType.SPRITE_BULLETGRENADE );
			getScreenSize( spr, d );
			// The formula is pi times the squared radius, with radius = width/2. A width of 64
			// gives 64*pi*64*0.25 = pi*32*32, about 3217.
			fResult = (float) (d[0].x*Math.PI*d[0].x*0.25);
			break;
		case SPRITE_MINENW76:
		case SPRITE_EVIL_MINENW76:
			spr = new Sprite( SpriteType.SPRITE_BULLETMINENW76 );
			
			// The explosion state must be attached before getScreenSize, because only in that
			// state does a mortar shell report double SPRITE_SIZE.
			spr.setState( new BulletFlameExplosionStateSprite() );
			
			getScreenSize( spr, d );
			fResult = (float) (d[0].x*Math.PI*d[0].x*0.25);
			break;
		case SPRITE_MINENW25:
		case SPRITE_EVIL_MINENW25:
			spr = new Sprite( SpriteType.SPRITE_BULLETMINENW25 );
			
			spr.setState( new BulletFlameExplosionStateSprite() );
			
			getScreenSize( spr, d );
			fResult = (float) (d[0].x*Math.PI*d[0].x*0.25);
			break;
		case SPRITE_TANKMKI:
		case SPRITE_EVIL_TANKMKI:
			spr = new Sprite( SpriteType.SPRITE_BULLETGRENADE );
			
			
			getScreenSize( spr, d );
			fResult = (float) (d[0].x*Math.PI*d[0].x*0.25);
			break;
		case SPRITE_FLAME_THROWER:
		case SPRITE_EVIL_FLAME_THROWER:
			spr = new Sprite( SpriteType.SPRITE_BULLET_FLAME );
			getScreenSize( spr, d );
			fResult = (float) (d[0].x*Math.PI*d[0].x*0.25);
			break;
		case SPRITE_GASPHOSGENE:
		case SPRITE_EVIL_GASPHOSGENE:
			spr = new Sprite( SpriteType.SPRITE_BULLET_GAS );
			getScreenSize( spr, d );
			fResult = (float) (d[0].x*Math.PI*d[0].x*0.25);
			break;
		case SPRITE_GAS:
		case SPRITE_EVIL_GAS:
			spr = new Sprite( SpriteType.SPRITE_BULLET_GAS );
			getScreenSize( spr, d );
			fResult = (float) (d[0].x*Math.PI*d[0].x*0.25);
			break;
		case SPRITE_MINE:
			spr = new Sprite( SpriteType.SPRITE_MINE );
			getScreenSize( spr, d );
			fResult = (float) (d[0].x*Math.PI*d[0].x*0.25);
			break;
		default:
			fResult = 0;
			break;
		}
		return fResult;
	}
	
	/**
	 * Only knife troopers attack in melee.
	 */
	static public boolean attackMelee( Sprite sprite ){
		boolean bResult = false;
		SpriteType sprType = sprite.getSpriteType();
		switch( sprType ){
		case SPRITE_KNIFE_TROOPER:
		case SPRITE_EVIL_KNIFE_TROOPER:
			bResult = true;
			break;
		default:
			break;
		}
		return bResult;
	}
	
	/**
	 * Only tanks, ranged and knife troopers and flame throwers, on both sides, block movement.
	 */
	static public boolean canCollide( Sprite item ){
		boolean bResult = false;
		if( (item.getSpriteType() == SpriteType.SPRITE_TANKMKI) || (item.getSpriteType() == SpriteType.SPRITE_EVIL_TANKMKI)
			|| (item.getSpriteType() == SpriteType.SPRITE_RANGED_TROOPER) || (item.getSpriteType() == SpriteType.SPRITE_EVIL_RANGED_TROOPER)
			|| (item.getSpriteType() == SpriteType.SPRITE_KNIFE_TROOPER) || (item.getSpriteType() == SpriteType.SPRITE_EVIL_KNIFE_TROOPER) ||
			(item.getSpriteType() == SpriteType.SPRITE_FLAME_THROWER) || (item.getSpriteType() == SpriteType.SPRITE_EVIL_FLAME_THROWER) ){
			bResult = true;
		} else {
			bResult = false;
		}
		return bResult;
	}
	
	static public boolean canCollide( Sprite item, Sprite spriteNearby ){
		// A sprite never collides with itself. The product of the two friend-or-foe values is
		// negative only when the signs differ, so a neutral sprite always passes the melee test.
		// Chests block movement here, although the one-argument canCollide does not list them.
		boolean bResult = false;
		// melee attackers do not collide with sprites of the opposite side
		if( (spriteNearby != item) &&
			( !attackMelee( item ) || item.getFriendOrFoe()*spriteNearby.getFriendOrFoe() >= 0 ) &&
			( (spriteNearby.getSpriteType() == SpriteType.SPRITE_TANKMKI) || (spriteNearby.getSpriteType() == SpriteType.SPRITE_EVIL_TANKMKI)
			|| (spriteNearby.getSpriteType() == SpriteType.SPRITE_RANGED_TROOPER) || (spriteNearby.getSpriteType() == SpriteType.SPRITE_EVIL_RANGED_TROOPER)
			|| (spriteNearby.getSpriteType() == SpriteType.SPRITE_KNIFE_TROOPER) || (spriteNearby.getSpriteType() == SpriteType.SPRITE_EVIL_KNIFE_TROOPER) ||
			(spriteNearby.getSpriteType() == SpriteType.SPRITE_FLAME_THROWER) || (spriteNearby.getSpriteType() == SpriteType.SPRITE_EVIL_FLAME_THROWER) ||
			(spriteNearby.getSpriteType() == SpriteType.SPRITE_CHEST ) )
			){
			bResult = true;
		} else {
			bResult = false;
		}
		return bResult;
	}
	
	/**
	 * Packs collision results into a flat double array and back again. The ARR_POS_ constants give
	 * each field's slot, and ARR_SIZE is the array length.
	 */
	static public class CollisionInfo{
		public static final int ARR_POS_DEEP_RECURSION = 0;
		public static final int ARR_POS_MAX_DISTANCE = 1;
		public static final int ARR_POS_ORIENTA_X = 2;
		public static final int ARR_POS_ORIENTA_Y = 3;
		public static final int ARR_SIZE = 4;
		
		public int _deepRecursion;
		public double _maxDistance;
		public Pointf _pfOrientation;
		
		/**
		 * Needs an array of at least ARR_SIZE elements. The depth is cast to int, which drops any
		 * fraction.
		 */
		public void createFromArray( double[] arCollisionInfo ){
			_deepRecursion = (int) arCollisionInfo[ARR_POS_DEEP_RECURSION];
			_maxDistance = arCollisionInfo[ARR_POS_MAX_DISTANCE];
			_pfOrientation = new Pointf( arCollisionInfo[ARR_POS_ORIENTA_X], arCollisionInfo[ARR_POS_ORIENTA_Y] );
		}
		
		/**
		 * _pfOrientation must already be set, for example by createFromArray, because its x and y
		 * are read without a null check.
		 */
		public double[] getAsDoubleArray(){
			double[] arCol = new double[ARR_SIZE];
			
			arCol[ARR_POS_DEEP_RECURSION] = _deepRecursion;
			arCol[ARR_POS_MAX_DISTANCE] = _maxDistance;
			arCol[ARR_POS_ORIENTA_X] = _pfOrientation.x;
			arCol[ARR_POS_ORIENTA_Y] = _pfOrientation.y;
			return arCol;
		}
	}
	
	// Alternative positions tried in turn when the wanted one collides; null once all are used up
	private static Point  __getProposedPoint( Point newPosition, Point oldPosition, int deep ){
		// Tries the alternatives for a blocked move from old (10,10) to new (14,13) in order of
		// depth: 0 gives (10,13), sliding on y only; 1 gives (14,10), sliding on x only; 2 gives
		// (6,10), the x step mirrored; 3 gives (14,7), the y step mirrored; 4 gives (6,7), both
		// mirrored.
		Point ptProposed=null;
		switch( deep ){
		case 0:
			ptProposed = new Point( oldPosition.x, newPosition.y );
			break;
		case 1:
			ptProposed = new Point( newPosition.x, oldPosition.y );
			break;
		case 2:
			ptProposed = new Point( oldPosition.x*2 - newPosition.x, oldPosition.y );
			break;
		case 3:
			ptProposed = new Point( newPosition.x, oldPosition.y*2 - newPosition.y );
			break;
		case 4:
			ptProposed = new Point( oldPosition.x*2 - newPosition.x, oldPosition.y*2 - newPosition.y );
			break;
		default:
			break;
		}
		
		return ptProposed;
	}
	
	/**
	 * Walks the alternatives depth by depth. A point within SPRITE_SIZE of sprEnemy is blocked:
	 * the blocked point farthest from the enemy is recorded, with its distance in slot 0, its
	 * depth in slot 1 and the orientation towards it in slots 2 and 3, and the search recurses one
	 * level deeper. The first clear point is written into newPosition[0] and the method returns
	 * false. Past depth 4 it falls back to a random sidestep and returns true.
	 */
	private static boolean __checkNewPositionForCollision( Sprite sprCurrent, Sprite sprEnemy, Point newPosition[], Point oldPosition, int deep, double[] maxDistance  ){
		Pointf orientation;
		int distanceMin;
		boolean bResult;
		Point ptProposed;
		double distance;
		
		ptProposed = __getProposedPoint( newPosition[0], oldPosition, deep );
		if( ptProposed != null ){
			// A proposed point counts as blocked when it is no farther than one sprite size from
			// the enemy.
			distanceMin = Math.round( GameManager.SPRITE_SIZE*1.f );
			distance = Distance( ptProposed, sprEnemy.getPosition() );
			if( distance <= distanceMin ){
				// Slot 0 starts at -1, so the first blocked point is always recorded, since any
				// distance is at least 0.
				if( distance > maxDistance[0] ){
					maxDistance[0] = distance;
					maxDistance[1] = deep;
					// Follow would divide by zero when the proposal equals the old position, so a
					// zero orientation is stored in that case.
					if( (oldPosition.x == ptProposed.x) && (oldPosition.y == ptProposed.y) ){
						orientation = new Pointf( 0, 0 );
					} else {
							orientation = Follow( oldPosition, ptProposed, getSpeed( sprCurrent ) );
					}
					maxDistance[2] = orientation.x;
					maxDistance[3] = orientation.y;
				}
				bResult = __checkNewPositionForCollision( sprCurrent, sprEnemy, newPosition, oldPosition, deep + 1, maxDistance );
			} else {
				// The clear proposal can equal the old position, for example at depth 0 when the
				// wanted move changes only x. The orientation then becomes a horizontal step of
				// the unit's speed towards the wanted x.
				if( (oldPosition.x == ptProposed.x) && (oldPosition.y == ptProposed.y) ){
			          float distX = getSpeed( sprCurrent );
			          if( oldPosition.x > newPosition[0].x ){
			            distX = -distX;
			          }
			          orientation = new Pointf( distX,  0 );
			        } else {
			          orientation = Follow( oldPosition, ptProposed, getSpeed( sprCurrent ) );
			        }
				// Accepting the first clear point ends the recursion; the false result means the
				// move needs no fallback.
				newPosition[0] = ptProposed;
				bResult = false;
				maxDistance[2] = orientation.x;
				maxDistance[3] = orientation.y;
			}
		} else {
			// every alternative collides: stay in place and sidestep randomly
			newPosition[0] = oldPosition;
			// The unit first stays where it was. Then the recorded orientation decides the
			// sidestep, and its new direction is stored back in slots 2 and 3.
			int x;
			int y;
			Point ptNext;
			// With no horizontal part recorded, a random left or right step of one speed is taken.
			// Any recorded vertical part is added to it.
			if( maxDistance[2] == 0 ){
				Pointf orientation2;
				Random rand = new Random();
				float sign;
				if( maxDistance[3] == 0 ){
					sign = rand.nextBoolean() ? 1 : -1;
					x = oldPosition.x + Math.round( getSpeed( sprCurrent )*sign );
					y = oldPosition.y;
					ptNext = new Point( x, y );
					double dX = getSpeed( sprCurrent )*sign;
					orientation2 = new Pointf( dX, 0 );
				} else {
					x = oldPosition.x + (rand.nextBoolean() ? 1 : -1)*Math.round( getSpeed( sprCurrent ) );
					y = oldPosition.y + (int)Math.round( maxDistance[3] );
					ptNext = new Point( x, y);
					orientation2 = Follow( oldPosition, ptNext, getSpeed( sprCurrent ) );
					
				}
				
				
				newPosition[0] = ptNext;
				maxDistance[2] = orientation2.x;
				maxDistance[3] = orientation2.y;
			} else {
				Random rand = new Random();
				// With a horizontal part recorded, only its sign is chosen at random and the
				// vertical part is kept; Follow then scales the step back to the unit's speed.
				x = oldPosition.x + (rand.nextBoolean() ? 1 : -1)*(int)Math.round( maxDistance[2] );
				y = oldPosition.y + (int)Math.round( maxDistance[3] );
				ptNext = new Point( x, y);
				
				Pointf orientation2 = Follow( oldPosition, ptNext, getSpeed( sprCurrent ) );
				newPosition[0] = ptNext;
				maxDistance[2] = orientation2.x;
				maxDistance[3] = orientation2.y;
			}
			bResult = true;
		}
		return bResult;
	}
	
	/**
	 * Moves the unit by the orientation in slots 2 and 3, always returning true. When the
	 * horizontal part is 0, it first picks one: a plain step of +speed on x if the vertical part
	 * is also 0, otherwise a random left or right step combined with the recorded vertical part.
	 * The final position is the old one plus the rounded orientation.
	 */
	private static boolean __closeNewPositionForCollision( Sprite sprCurrent, Sprite sprEnemy, Point newPosition[], Point oldPosition, int deep, double[] maxDistance  ){
		Pointf orientation;
		boolean bResult = true;
		int x,y;
		// This mirrored point is replaced further down by the old position plus the orientation.
		x = oldPosition.x*2 - newPosition[0].x;
		y = oldPosition.y*2 - newPosition[0].y;
		newPosition[0] = new Point( x, y);
		if( maxDistance[2] == 0 ){
			if( maxDistance[3] == 0 ){
				orientation = new Pointf( getSpeed( sprCurrent ), 0 );
			} else {
				Random rand = new Random();
				int xNew = oldPosition.x + (rand.nextBoolean() ? 1 : -1)*Math.round( getSpeed( sprCurrent ) );
				int yNew = oldPosition.y + (int)Math.round( maxDistance[3] );
				Point ptNext = new Point( xNew, yNew);
				orientation = Follow( oldPosition, ptNext, getSpeed( sprCurrent ) );
			}
			maxDistance[2] = orientation.x;
			maxDistance[3] = orientation.y;
		}
		x = oldPosition.x + (int)Math.round( maxDistance[2] );
		y = (int) Math.round( oldPosition.y + maxDistance[3] );
		newPosition[0] = new Point( x, y);
		return bResult;
	}
	
	 /**
	  * Entry point for one blocked move. newPosition is a one-element in-out array holding the
	  * wanted point and receiving the point to use. When any orientation results, it is installed
	  * on sprCurrent as an override for FRAMES_TO_AVOID_OBSTACLES frames, together with the
	  * collected data. Returns true only when all five alternatives were blocked.
	  */
	 static public boolean doManageCollision( Sprite sprEnemy, Sprite sprCurrent, Point newPosition[], Point oldPosition  ){
		double[] arDistance = new double[4];
		// Slot 0 holds the best blocked distance and starts below any real distance; slot 1 holds
		// that point's depth.
		arDistance[0] = -1;
		arDistance[1] = 0;
		arDistance[2] = 0; //pfOrientation.x
		arDistance[3] = 0; //pfOrientation.y
		
		boolean bResult = false;
		bResult = __checkNewPositionForCollision( sprCurrent, sprEnemy, newPosition, oldPosition, 0,  arDistance );
		// The override is skipped only when both orientation components are exactly zero.
		if( (arDistance[2] != 0) || (arDistance[3] != 0) ){
			CollisionInfo colInfo = new CollisionInfo();
			colInfo.createFromArray( arDistance );
			sprCurrent.setOrientationOverride( new Pointf( arDistance[2], arDistance[3] ), GameManager.FRAMES_TO_AVOID_OBSTACLES, colInfo );
		}
		return bResult;
	}
	
	/**
	 * Builds the same four-slot starting array that doManageCollision sets up inline.
	 */
	private double[] __doIniCollisionStruct(){
		double[] arDistance = new double[4];
		arDistance[0] = -1;
		arDistance[1] = 0;
		arDistance[2] = 0; //pfOrientation.x
		arDistance[3] = 0; //pfOrientation.y
		
		return arDistance;
	}
	
	/**
	 * Writes the on-screen width and height of spr into d[0], mostly as multiples of
	 * GameManager.SPRITE_SIZE. The size of projectiles, mortar shells and tanks also depends on
	 * the sprite's state or clip. Callers must pass an array: when d is null the result goes into
	 * a local array that the caller never sees, while a null d[0] is created in place.
	 */
	public static void getScreenSize( Sprite spr, Point[] d ){
		int x, y;
		SpriteType sprType = spr.getSpriteType();
		switch( sprType ){
		case SPRITE_PARAM_SMOKE_1_H1_V1:
			x = Math.round( GameManager.SPRITE_SIZE*2f );
			y = Math.round( x*0.8f );
			break;
		case SPRITE_PARAM_PROGRESS_BAR_H_H5_V1:
			x = Math.round( GameManager.SPRITE_SIZE*4f );
			y = Math.round( x*0.26f );
			break;
		case SPRITE_TREE:
		case SPRITE_BUNKER:
		case SPRITE_EVIL_BUNKER:
			x = GameManager.SPRITE_SIZE*3;
			y = GameManager.SPRITE_SIZE*3;
			break;
		case SPRITE_TEXT_RECT:
			x = GameManager.TUTORIAL_FRAME_WIDTH;
			y = GameManager.TUTORIAL_FRAME_HEIGHT;
			break;
		case SPRITE_FRAME_CARD:
		case SPRITE_FRAME_CARD_DIS:
			float fMultX = GameManager.PLACE_HOLDER_HOME_MULT_HOR;
			float fMultY = GameManager.PLACE_HOLDER_HOME_MULT_VER;
			x = Math.round( GameManager.PLACE_HOLDER_WIDTH*fMultX );
			y = Math.round( GameManager.PLACE_HOLDER_HEIGHT*fMultY );
			y = (int) (GameManager.PLACE_HOLDER_WIDTH*fMultX*1.27f);
			break;
		case SPRITE_FLIPPING_COIN:
		case SPRITE_EVIL_PLIERS:
		case SPRITE_PLIERS:
		case SPRITE_EVIL_GASMASK:
		case SPRITE_GASMASK:
		case SPRITE_BULLET:
			// Shifting right by one halves the size, so with SPRITE_SIZE 40 these items are 20 by
			// 20.
			x = (GameManager.SPRITE_SIZE >> 1);
			y = (GameManager.SPRITE_SIZE >> 1);
			break;
		case SPRITE_BULLET_FLAME:
			if( spr.getState() instanceof BulletFlameDummyStateSprite ){
			x = (GameManager.SPRITE_SIZE >> 1);
			y = (GameManager.SPRITE_SIZE >> 1);
			} else {
				x = GameManager.SPRITE_SIZE;
				y = GameManager.SPRITE_SIZE;
			}
			break;
		case SPRITE_BULLETGRENADE:
			if( spr.getState() instanceof BulletGrenadeMiddleStateSprite ){
				// Shifting left by one doubles the size; the grenade is that large only while in
				// its middle state.
				x = (GameManager.SPRITE_SIZE << 1);
				y = (GameManager.SPRITE_SIZE << 1);
				
				} else {
					x = GameManager.SPRITE_SIZE;
					y = GameManager.SPRITE_SIZE;
				}
			break;
		case SPRITE_EVIL_MINENW76:
		case SPRITE_MINENW76:
			x = GameManager.SPRITE_SIZE;
			// Mortars are taller than they are wide. With SPRITE_SIZE 40 this one is 40 wide and
			// round(40*1.8309) = 73 tall.
			y = Math.round( x*1.8309f );
			
			break;
		case SPRITE_EVIL_MINENW25:
		case SPRITE_MINENW25:
		case SPRITE_EVIL_DICKE_BERTHA:
			
			x = Math.round( GameManager.SPRITE_SIZE*1.5f );
			y = Math.round( x*1.8309f );
			break;
		case SPRITE_TANKMKI:
		case SPRITE_EVIL_TANKMKI:
			// The branch chosen by the clip-label test uses a wide frame: with SPRITE_SIZE 40 it
			// is round(40*2.5862) = 103 by 40. Otherwise the frame is 40 by round(40*1.7442) = 70.
			if( spr.getCurrentClipLabel() == "left" || spr.getCurrentClipLabel() == "right" ){
				y = Math.round( GameManager.SPRITE_SIZE );
				x = Math.round( y*2.5862f );
			} else {
				x = Math.round( GameManager.SPRITE_SIZE );
				y = Math.round( x*1.7442f );
			}
			break;
		case SPRITE_EVIL_FOKER:
			x = Math.round( GameManager.SPRITE_SIZE*1.5f );
			y = Math.round( GameManager.SPRITE_SIZE*1.5f );
			break;
		case SPRITE_BULLETMINENW76:
		case SPRITE_BULLETMINENW25:
			if( spr.getState() instanceof BulletFlameExplosionStateSprite ){
				x = (GameManager.SPRITE_SIZE << 1);
				y = (GameManager.SPRITE_SIZE << 1);
				
				} else {
					x = GameManager.SPRITE_SIZE;
					y = GameManager.SPRITE_SIZE;
				}
			break;
		case SPRITE_OFFICER:
		case SPRITE_EVIL_OFFICER:
			x = (int) (GameManager.SPRITE_SIZE*GameManager.MULTIPLY_OFFICER_SIZE);
			y = (int) (GameManager.SPRITE_SIZE*GameManager.MULTIPLY_OFFICER_SIZE);
			break;
		case SPRITE_MACHINEGUN:
		case SPRITE_EVIL_MACHINEGUN:
			x = GameManager.SPRITE_SIZE;
			y = (GameManager.SPRITE_SIZE << 1);
			break;
		case SPRITE_TIMER:
		case SPRITE_GAUGE:
		case SPRITE_EVIL_GAUGE:
			x = GameManager.SPRITE_SIZE_GAUGE;
			y = GameManager.SPRITE_SIZE_GAUGE;
			break;
		case SPRITE_HUD_GOLD:
			x = Math.round( GameManager.SPRITE_SIZE_PLATE*1.5f );
			y = Math.round( x*0.38f );
			break;
		case SPRITE_HUD_TIMER:
			x = Math.round( GameManager.SPRITE_SIZE_PLATE*1.5f );
			y = Math.round( x*0.38f );
			break;
		case SPRITE_HUD_PLAYER_ENEMY:
			x = Math.round( GameManager.SPRITE_SIZE_PLATE*2.5f );
			y = Math.round( x*0.38f );
			break;
		default:
			x = GameManager.SPRITE_SIZE;
			y = GameManager.SPRITE_SIZE;
			break;
		}
		// d[0] is filled in place, so an existing Point object passed in is changed rather than
		// replaced.
		if( d == null ){
			d = new Point[1];
			d[0] = new Point( 0, 0 );
		} else if( d[0] == null ){
			d[0] = new Point( 0, 0 );
		}
		d[0].x = x;
		d[0].y = y;
	}
	
	/**
	 * Writes into d[0] the centre of spr's screen frame, half its size on each axis, rounded.
	 * Every branch uses the same rule, so a 64 by 117 sprite gets (32,59), because 58.5 rounds up
	 * to 59. The same output rules apply as for getScreenSize.
	 */
	public static void getAnchorPoint( Sprite spr, Point[] d ){
		Point[] psSpr = new Point[1];
		PhysicalHelper.getScreenSize( spr, psSpr );
		SpriteType sprType = spr.getSpriteType();
		int x=0, y=0;
		switch( sprType ){
		case SPRITE_MINENW76:
		case SPRITE_EVIL_MINENW76:
		case SPRITE_MINENW25:
		case SPRITE_EVIL_MINENW25:
		case SPRITE_TANKMKI:
		case SPRITE_PARAM_PROGRESS_BAR_H_H5_V1:
		case SPRITE_EVIL_TANKMKI:
		case SPRITE_EVIL_STURMTRUPPEN:
		case SPRITE_STURMTRUPPEN:
		case SPRITE_MACHINEGUN:
		case SPRITE_EVIL_MACHINEGUN:
		case SPRITE_EVIL_GASPHOSGENE:
		case SPRITE_GASPHOSGENE:
		case SPRITE_RANGED_TROOPER:
		case SPRITE_EVIL_RANGED_TROOPER:
		case SPRITE_EVIL_OFFICER:
		case SPRITE_OFFICER:
		case SPRITE_EVIL_FLAME_THROWER:
		case SPRITE_FLAME_THROWER:
		case SPRITE_KNIFE_TROOPER:
		case SPRITE_EVIL_KNIFE_TROOPER:
			x = Math.round( 0.5f*psSpr[0].x );
			y = Math.round( 0.5f*psSpr[0].y );
			break;
		case SPRITE_EVIL_FOKER:
			x = Math.round( 0.5f*psSpr[0].x );
			y = Math.round( 0.5f*psSpr[0].y );
			break;
		case SPRITE_EVIL_PLIERS:
		case SPRITE_PLIERS:
			x = Math.round( 0.5f*psSpr[0].x );
			y = Math.round( 0.5f*psSpr[0].y );
			break;
		default:
			x = Math.round( 0.5f*psSpr[0].x );
			y = Math.round( 0.5f*psSpr[0].y );
			break;
		}
		if( d == null ){
			d = new Point[1];
			d[0] = new Point( 0, 0 );
		} else if( d[0] == null ){
			d[0] = new Point( 0, 0 );
		}
		d[0].x = x;
		d[0].y = y;
	}

	/**
	 * Returns the opposite side's flag: an evil sprite gets SPRITE_FLAG and a friendly one gets
	 * SPRITE_EVIL_FLAG.
	 */
	public static SpriteType getEnemyFlag( boolean isEvil ){
		SpriteType sprResult;
		if( isEvil ){
			sprResult = SpriteType.SPRITE_FLAG;
		} else {
			sprResult = SpriteType.SPRITE_EVIL_FLAG;
		}
		return sprResult;
	}
	
	/**
	 * Treats spr.Position as the top-left corner and stretches the rectangle by the screen size
	 * from getScreenSize.
	 */
	public static Rect getSpriteFrame( Sprite spr ){
		Point[] d = new Point[1];
		d[0] = new Point(0,0);
		getScreenSize( spr, d );
		Rect r = new Rect( spr.Position.x, spr.Position.y, spr.Position.x + d[0].x, spr.Position.y + d[0].y );
		return r;
	}
	
	/**
	 * Builds a four-point loop over enemyFrame and returns its head. The loop goes down from the
	 * top edge, across to the right, then back up to the top edge. Each WayPoint is linked both
	 * ways to its neighbours; the head has no previous point and the last has no next.
	 */
	public static WayPoint prepareFokerPath( Rect enemyFrame ){
		WayPoint wp = null;
		int countPoints = 4;
		Random rand = new Random();
		WayPoint wpPrev = null;
		for( int i=0; i < countPoints; i++ ){
			Point pt = null;
			switch( i ){
			case 0:
				// Start point: a random x in the left half of the frame, on the top edge.
				pt = new Point( (int) ((enemyFrame.left + (enemyFrame.width()*rand.nextFloat())*0.5f)), enemyFrame.top );
				break;
			case 1:
				// Keeps the previous x and drops to a random y between the frame's centre and a
				// quarter of its height below it. Cases 1 to 3 read wpPrev, so they depend on the
				// earlier iteration having set it.
				pt = new Point( wpPrev.getWayPoint().x, ((int) (enemyFrame.centerY() + (enemyFrame.height()*rand.nextFloat())*0.25f)) );
				break;
			case 2:
				// Moves to a random x between the centre and the right edge, keeping the previous
				// y.
				pt = new Point( (int) (enemyFrame.centerX() + (enemyFrame.width()*rand.nextFloat())*0.5f), wpPrev.getWayPoint().y );
				break;
			case 3:
				// Goes back up to the top edge at the same x, which closes the loop.
				pt = new Point( wpPrev.getWayPoint().x, enemyFrame.top );
				break;
			}
			WayPoint wpCurrent;
			wpCurrent = new WayPoint( pt );
			if( i == 0 ){
				wp = wpCurrent;
			}
			// Setting the backward link before the forward one lets the first point keep a null
			// previous link.
			wpCurrent.setPrevWayPoint( wpPrev );
			if( wpPrev != null ){
				wpPrev.setNextWayPoint( wpCurrent );
			}
			wpPrev = wpCurrent;
		}
		return wp;
	}
	
	/**
	 * Same loop as prepareFokerPath, but the first and last points are raised above the frame's
	 * top by the height of a SPRITE_EVIL_DICKE_BERTHA sprite.
	 */
	public static WayPoint prepareBerthaPath( Rect enemyFrame ){
		WayPoint wp = null;
		int countPoints = 4;
		Random rand = new Random();
		WayPoint wpPrev = null;
		Point[] d = new Point[1];
		Sprite spr = new Sprite( SpriteType.SPRITE_EVIL_DICKE_BERTHA );
		// d[0] is still null here, so getScreenSize creates the Point inside the array before
		// filling it.
		PhysicalHelper.getScreenSize( spr, d );
		int yOffset = d[0].y;
		for( int i=0; i < countPoints; i++ ){
			Point pt = null;
			switch( i ){
			case 0:
				pt = new Point( (int) ((enemyFrame.left + (enemyFrame.width()*rand.nextFloat())*0.5f)), enemyFrame.top - yOffset );
				break;
			case 1:
				pt = new Point( wpPrev.getWayPoint().x, ((int) (enemyFrame.centerY() + (enemyFrame.height()*rand.nextFloat())*0.25f)) );
				break;
			case 2:
				pt = new Point( (int) (enemyFrame.centerX() + (enemyFrame.width()*rand.nextFloat())*0.5f), wpPrev.getWayPoint().y );
				break;
			case 3:
				pt = new Point( wpPrev.getWayPoint().x, enemyFrame.top - yOffset );
				break;
			}
			WayPoint wpCurrent;
			wpCurrent = new WayPoint( pt );
			if( i == 0 ){
				wp = wpCurrent;
			}
			wpCurrent.setPrevWayPoint( wpPrev );
			if( wpPrev != null ){
				wpPrev.setNextWayPoint( wpCurrent );
			}
			wpPrev = wpCurrent;
		}
		return wp;
	}
	
	/**
	 * Places the nCount-th dropped item beside start. A count of 1 shifts it right by one frame
	 * width of item, 2 shifts it left, and 0 or any other count keeps start's x. The y always
	 * equals start's y.
	 */
	public static void getNextDropPoint( Point start, Sprite item, int nCount, Point npt[] ){
		int mult;
		npt[0] = (npt[0] == null) ? new Point( 0,0 ) : npt[0];
		switch( nCount ){
		case 1:
			mult = 1;
			break;
		case 2:
			mult = -1;
			break;
		case 0:
		default:
			mult = 0;
			break;
		}
		Rect r = getSpriteFrame( item );
		// npt[0] becomes the same object as start, so the x shift on the next line also changes
		// the caller's start point.
		npt[0] = start;
		npt[0].x += r.width()*mult;
	}

}
