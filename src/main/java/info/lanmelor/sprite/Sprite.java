/*
 * Represents one game unit as an animation container whose clips are keyed by label. It also holds
 * life, a friend-or-foe score whose sign gives the side, a state object, a height level (trench,
 * ground or air) and a facing vector that can be overridden for a number of frames. update() steps
 * through the frames of the current clip, and the orientation setters pick clips by direction.
 * doAction() decides whether the unit still acts on a target and handles flag capture.
 * setIntoTrench() saves the frame multiplier in _framePrevMult, and resetIntoTrench() or
 * setFollowingLeader() restores it, so these calls are meant to come in pairs.
 */
package info.lanmelor.sprite;

import android.graphics.Canvas;

import com.google.common.base.Function;

import info.lanmelor.common.Point;
import info.lanmelor.common.Pointf;
import info.lanmelor.customview1.R;
import info.lanmelor.game.GameManager;
import info.lanmelor.sprite.container.ClipContainer;
import info.lanmelor.sprite.manager.SpriteManager;
import info.lanmelor.sprite.misc.LifeIncrement;
import info.lanmelor.sprite.physical.IPhysicalObject;
import info.lanmelor.sprite.physical.PhysicalHelper;
import info.lanmelor.sprite.physical.WayPoint;
import info.lanmelor.sprite.state.DeadStateSprite;
import info.lanmelor.sprite.state.DyingStateSprite;
import info.lanmelor.sprite.state.FlagTakenStateSprite;
import info.lanmelor.sprite.state.FlagTakenStateSpriteSelf;
import info.lanmelor.sprite.state.IStateSprite;
import info.lanmelor.sprite.state.NormalStateSprite;
import info.lanmelor.sprite.state.TrenchStateSprite;
import info.lanmelor.sprite.task.BehaviorTreeSprite;

import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * An animated sprite made of directional clips, which can be linked
 * into a chain of previous and next sprites.
 */
public class Sprite  extends ClipContainer<String, Object>
	implements IPhysicalObject {

	/**
	 * Only the no-argument constructor leaves this value in place; the SpriteType-only constructor
	 * replaces it with SpriteHelper.getLife.
	 */
	public static final int DEFAULT_LIFE = 100;

	public static final int DEFAULT_DIE_SPEED = 40;
	public static int DEFAULT_FIRE_SPEED = 16;

    public static final int DEFAULT_LIFE_OFFICER = 150;
	public static final int DEFAULT_LIFE_COLONEL = 200;
	public static final int DEFAULT_LIFE_BUNKER = 300;
	public static final int DEFAULT_LIFE_TANKMKI = 500;
	public static final int DEFAULT_LIFE_MACHINEGUN = 150;
	public static final int DEFAULT_MELEE_LIFE_INC = 20;
	public static final int DEFAULT_BULLET_LIFE_INC = 30;
	public static final int DEFAULT_GRENADE_LIFE_INC = 10;
	public static final int DEFAULT_FLAME_LIFE_INC = 5;
	public static final int DEFAULT_GAS_LIFE_INC = 10;
	public static final int DEFAULT_TANK_TO_BWIRE_LIFE_INC = 5;

	public static final int DEFAULT_MG_RELOAD_FIRE_SPEED = 16;
	public static final int DEFAULT_FIRE_SPEED_TRENCH_MULT = 8;

	public static int DEFAULT_MELEE_SPEED = 8;
	public static int DEFAULT_MG_FIRE_SPEED = 2;
	public static int DEFAULT_GRENADE_FIRE_SPEED = 32;
	public static int DEFAULT_MINENW76_SPEED = 32;
	public static final int DEFAULT_GAS_SPEED = 32;

	public static int DEFAULT_TRENCH_SHUFFLE = 75;

	public final static int BULLET = 0;

	/**
	 * Friend-or-foe scale: doAction only tests the sign, so positive is the good side, negative
	 * the evil side, and zero belongs to neither.
	 */
	public final static int BOUND_EVIL_GOOD = 0;
	public final static int VERY_GOOD = 100;
	public final static int FLAG_GOOD = 10;
	public final static int MELEE_GOOD = 90;
	public final static int VERY_EVIL = -100;
	public final static int FLAG_EVIL = -10;
	public final static int MELEE_EVIL = -90;

	public static final int MAX_FRAMES_PER_CLIP = 8;
    /**
     * Attack clip labels are built as "attack_<dir>", or "attack_<dir>_trench" while in a trench,
     * for example "attack_left_trench".
     */
    protected final static String _attackClipPrefix = "attack";
	protected final static String _attackClipTrenchSubfix = "trench";
    protected final static String _clipPrefixSeparator= "_";

	/**
	 * Levels are compared through getValue(), so the order TRENCH (-1) < GROUND (0) < AIR (1)
	 * decides who can reach whom in doAction.
	 */
	protected Z_INDEX _zIndex = Z_INDEX.GROUND_LEVEL;

	/**
	 * Its concrete class is tested with instanceof (dead, dying, flag taken) to gate behaviour;
	 * the constructor starts it as NormalStateSprite.
	 */
	private IStateSprite _state;
	public Point Position;
    protected Pointf _orientation;
	// Overrides orientation for a number of frames
	protected Pointf _orientationOverride;
    /**
     * Starts as the zero vector, so SetOrientation2 changes nothing until an attack direction is
     * set.
     */
    protected Pointf _orientationAttack = new Pointf(0.0, 0.0);
	
	// Frames remaining for the orientation override
	protected int _nFrameOrientaOverride = 0;
	
	private
		Point _ptDestination;
	
	protected int
		_nCount;
	
	private 	
		Object _thing;

	private
		boolean _static;

	private STATUS
		_status,
		_statusNext;

	public int width = 0;
	public int height = 0;

	private int
		_life,
		_friendOrFoe,
        _remainingFrame;

	protected int _level = 1;

	
	private boolean
		__visible = true;

	private int
		__idCardResource = R.drawable.card_1;
	
	protected int _goldCost = 0;
	
	protected boolean _gasMask = false;
	
	/**
	 * Set to SpriteManager.FRAME_SUB16X by setIntoTrench unless the sprite is static.
	 */
	private int 
		_frameMult;
	// frame multiplier saved on entering a trench, restored on leaving it
	private int
		_framePrevMult = 0;

    private boolean
        __pliers = false,
        __marker = false;

	public boolean
		screenBounds = true;

    
	/**
	 * Doubly linked chain of sprites; linkSprites sets both sides at once, while the single
	 * setters set only this end.
	 */
	private Sprite
		_prevSprite = null,
		_nextSprite = null;

	/**
	 * The leader and trench-sprite getters drop their reference once the referenced sprite is in
	 * DeadStateSprite, so read them through the getters.
	 */
	protected Sprite
		_sprLeader = null,
		_sprTarget = null,
		_sprCreator = null,
		_assocTrenchSprite = null;

	protected boolean
		_bFollowingLeader = false;
	
	public float
        Radius = 0;
    
	protected PhysicalHelper.CollisionInfo
		_lastCollisionInfo = null;
	protected Deque<PhysicalHelper.CollisionInfo>
		_dequeCollisionInfo = null;
	
	private
		String _id, _externalId;
	
	protected WayPoint	_wayPoint;
	private List<LifeIncrement>
		_lifeIncrement;
	
	private SpriteType		
		_spriteType;

	protected enum Z_INDEX { 

		TRENCH_LEVEL(-1),
		GROUND_LEVEL(0), 
		AIR_LEVEL(1);
		
	    /**
	     * Reverse lookup from int value to constant, filled once in the static block below;
	     * valueOf(int) returns null for any other number.
	     */
	    private static Map map = new HashMap<>();
		private int value;
		Z_INDEX(int value) {
			this.value = value;
		}
		
        static {
            for (Z_INDEX pageType : Z_INDEX.values()) {
                map.put(pageType.value, pageType);
            }
        }
        
        /**
         * Overloads the built-in valueOf(String); for example valueOf(-1) gives TRENCH_LEVEL and
         * valueOf(5) gives null.
         */
        public static Z_INDEX valueOf(int pageType) {
            return (Z_INDEX)map.get(pageType);
        }
        
        public int getValue() {
            return value;
        }
	};
	
	public enum STATUS { 

		STATUS_NONE, STATUS_FIRE
	};
	
	// previous state
	private IStateSprite 
		__previousState;
	
	private List<IStateSprite>
		__lstState;

	// gold increment callback
	private Function<Integer, Integer> __incGold;
	
	// Create more sprites
	private ISpriteAdder _spriteAdder;
	
	public int get_nCount() {
		
		return _nCount;
	}

	public void set_nCount(int _nCount) {
		
		this._nCount = _nCount;
	}

	public boolean isVisible() {
		
		return __visible;
	}

	public void setVisible(boolean __visible) {
		
		this.__visible = __visible;
	}

	public ISpriteAdder get_spriteAdder() {
		
		return _spriteAdder;
	}

	public void set_spriteAdder(ISpriteAdder _spriteAdder) {
		
		this._spriteAdder = _spriteAdder;
	}

	public Function<Integer, Integer> get__incGold() {
		
		return __incGold;
	}

	public void set__incGold(Function<Integer, Integer> __incGold) {
		
		this.__incGold = __incGold;
	}

	public List<IStateSprite> get__lstState() {
		
		return __lstState;
	}

	public void set__lstState(List<IStateSprite> __lstState) {
		
		this.__lstState = __lstState;
	}

	public boolean isPliers()
    {
        return __pliers;
    }

    public void setPliers(boolean pliers)
    {
        this.__pliers = pliers;
    }
    
    public WayPoint getWayPoint() {
		
		return _wayPoint;
	}

	public void setWayPoint(WayPoint _wayPoint) {
		
		this._wayPoint = _wayPoint;
	}
	
	public Point getPtDestination() {
		
		return _ptDestination;
	}

	public void setPtDestination(Point ptDestination) {
		
		this._ptDestination = ptDestination;
	}
	
	public boolean is__marker() {
		
		return __marker;
	}

	public void set__marker(boolean _marker) {
		
		this.__marker = _marker;
	}

	private BehaviorTreeSprite
		behaviorTree;

	public BehaviorTreeSprite getBehaviorTree() {
		
		return behaviorTree;
	}

	public void setBehaviorTree(BehaviorTreeSprite behaviorTree) {
		
		this.behaviorTree = behaviorTree;
	}

	/**
	 * Life is set first, then the increment list is created, then the state; the sprite starts
	 * non-static.
	 */
	public Sprite() {

		setLife(DEFAULT_LIFE);
		_lifeIncrement = new ArrayList<>();
		setState(new NormalStateSprite(null));
		setStatic(false);
	}

	/**
	 * Chains to the default constructor, then replaces the default life with the per-type value.
	 */
	public Sprite(SpriteType eSprite) {

		this();

		setSpriteType(eSprite);
		setLife(SpriteHelper.getLife(eSprite));
	}

	/**
	 * Keeps DEFAULT_LIFE, because this path does not look life up by type.
	 */
	public Sprite(SpriteType eSprite, final int nFriendOrFoe) {

		this();

		setSpriteType(eSprite);
		setFriendOrFoe(nFriendOrFoe);
	}
	
	/**
	 * Builds a bare sprite with allegiance VERY_EVIL or VERY_GOOD, stores the given Point by
	 * reference, and sizes it from PhysicalHelper.getScreenSize.
	 */
	public static Sprite createEmptySprite(final SpriteType eSprite,
			final Point pos, boolean bIsEvil) {

		Sprite sprNew;

		// One-element array used as an out-parameter, so getScreenSize can hand back the width and
		// height as one Point.
		Point[] pWH_array = new Point[] { new Point(0, 0) };

		int nEvilGood = bIsEvil ?
				Sprite.VERY_EVIL :
				Sprite.VERY_GOOD;

		sprNew = new Sprite(eSprite, nEvilGood);

		sprNew.setPosition(pos);
		// set the screen size of the sprite
		PhysicalHelper.getScreenSize(sprNew, pWH_array);
		sprNew.width = pWH_array[0].x;
		sprNew.height = pWH_array[0].y;

		return sprNew;
	}

	/**
	 * Ignores a self-link, since a sprite that is its own previous sprite would make firstSprite
	 * loop forever.
	 */
	public void setPrevSprite(Sprite _sprite) {
		if (_sprite != this)
 			_prevSprite = _sprite;
	}
	
	public void setNextSprite(Sprite _sprite) {
		
		_nextSprite = _sprite;
	}
	
	public Sprite getPrevSprite() {
		
		return _prevSprite;
	}
	
	public Sprite getNextSprite() {
		
		return _nextSprite;
	}
	
	/**
	 * Walks back through the previous links to the head of the chain; it ends only if the previous
	 * links contain no cycle.
	 */
	public Sprite firstSprite() {

		Sprite sThis = this;
		
		while (sThis.getPrevSprite() != null)
			sThis = sThis.getPrevSprite();
		
		return sThis;
	}

	/**
	 * Either side may be null, and only the non-null ends are updated; for example linkSprites(a,
	 * b) sets a.next = b and b.prev = a, and returns b.
	 */
	public static Sprite linkSprites(Sprite _sprPrev, Sprite _sprNext) {

		if (_sprPrev != null)
			_sprPrev.setNextSprite(_sprNext);
		if (_sprNext != null)
			_sprNext.setPrevSprite(_sprPrev);
		
		return _sprNext;
	}
	
	/**
	 * Copies the parent's neighbours into this sprite without updating those neighbours, so they
	 * still point at the parent.
	 */
	public void setupLinks(final Sprite _sprParent) {

		setPrevSprite(_sprParent.getPrevSprite());
		setNextSprite(_sprParent.getNextSprite());
	}
	
	public void setAssociatedTrenchSprite(final Sprite _sprite) {

		_assocTrenchSprite = _sprite;
	}

	/**
	 * Clears the link and returns null when the trench sprite is dead or, for trench-class
	 * sprites, when it has left the trench.
	 */
	public Sprite getAssociatedTrenchSprite() {

		if (_assocTrenchSprite != null
		&& (_assocTrenchSprite.getState() instanceof DeadStateSprite
		|| (PhysicalHelper.isTrenchClass(this)
		&& !_assocTrenchSprite.checkInTrench())))
			setAssociatedTrenchSprite(null);
		return _assocTrenchSprite;
	}

	/**
	 * A dead leader is dropped through setFollowingLeader, which also restores any saved frame
	 * multiplier.
	 */
	public Sprite getFollowingLeader() {

		if (_sprLeader != null
		&& _sprLeader.getState() instanceof DeadStateSprite) {
			setFollowingLeader(null);
			return null;
		}

		return _sprLeader;
	}

	/**
	 * Any non-zero saved multiplier is restored on every call, including when a new leader is
	 * assigned; zero means nothing was saved.
	 */
	public void setFollowingLeader(Sprite _spr) {

		_sprLeader = _spr;
		int nFrameMultPrev = getFramePrevMult();
		// restore the previous frame multiplier
		if (nFrameMultPrev != 0) {
			setFrameMult(nFrameMultPrev);
		}
	}
	
	public Sprite getCreator() {

		return _sprCreator;
	}

	public void setCreator(Sprite _spr) {
		
		_sprCreator = _spr;
	}

	public Sprite getTarget() {
		
		return _sprTarget;
	}

	public void setTarget(Sprite _spr) {
		
		_sprTarget = _spr;
	}

	public boolean getGasMask() {
		
		return _gasMask;
	}

	public void setGasMask(final boolean bGasMask) {
		
		_gasMask = bGasMask;
	}

	public int getGold() {
		
		return _goldCost;
	}

	public void setGold(final int nGold) {
		
		_goldCost = nGold;
	}

	/**
	 * The direction comes from the attack vector; for example (-3, 1) gives "left", so the label
	 * is "attack_left", or "attack_left_trench" in a trench. The clip only changes when it exists
	 * and differs from the current one.
	 */
	public void setAttackClip() {
		
		final String
			sOrienta = getClipLabel(getOrientationAttack());
		
		final StringBuilder
			sb = new StringBuilder();
		
		String
			sClipLabel;
		
		if (!checkInTrench()) {
		
			sClipLabel = sb
				.append(_attackClipPrefix)
				.append(_clipPrefixSeparator)
				.append(sOrienta)
				.toString();
			
			if (containsKey(sClipLabel)
			&& !getCurrentClipLabel().equals(sClipLabel))
            	SetCurrentClip(sClipLabel);
		} else {
			
			sClipLabel = sb
				.append(_attackClipPrefix)
				.append(_clipPrefixSeparator)
				.append(sOrienta)
				.append(_clipPrefixSeparator)
				.append(_attackClipTrenchSubfix)
				.toString();
			
			if (containsKey(sClipLabel)
			&& !getCurrentClipLabel().equals(sClipLabel))
				SetCurrentClip(sClipLabel);
		}
	}
	
	public SpriteType getSpriteType() {
		
		return _spriteType;
	}

	public void setSpriteType(final SpriteType eType) {
		
		_spriteType = eType;
	}

	public int getFriendOrFoe() {
		
		return _friendOrFoe;
	}

	public void setId(String id) {
		
		_id = id;
	}

	public String getId() {
		
		return _id;
	}

	public String getExternalID() {
		
		return _externalId;
	}

	public void setExternalID(String externalID) {
		
		_externalId = externalID;
	}

	public void setFriendOrFoe(final int nFriendOrFoe) {
		
		_friendOrFoe = nFriendOrFoe;
	}

	public IStateSprite getState() {
		
		return _state;
	}

	public void setState(IStateSprite state) {
		this._state = state;
	}

	public boolean getStatic() {
		return _static;
	}

	public void setStatic(boolean _static) {
		this._static = _static;
	}

	public Object getThing() {
		return null;
	}

	public void setThing(Object thing) {
	}

	public int getLevel() {
		return _level;
	}

	public void setLevel(int _level) {
		this._level = _level;
	}

	public int getLife() {
		return _life;
	}

	public void setLife(int nLife) {
		this._life = nLife;
	}

	public void insertLifeIncrement(LifeIncrement _li) {

		_lifeIncrement.add(_li);
	}
	
	public Point getPosition() {
		return Position;
	}

	public void setPosition(Point position) {
		this.Position = position;
	}

	/**
	 * Return orientation of sprite
	 */
	@Override
	public Pointf GetOrientation() {

		int 
			nFrame = getFrameOrientaOverride();
		
		Pointf
			pf = _orientation;
				
		if (nFrame > 0) {

			-- nFrame;
			setFrameOrientaOverride(nFrame);
			
			if (!checkInTrench())
				pf = getOrientationOverride();
		}
		
		return pf;
	}

	@Override
	public void SetOrientation(Pointf pf) {
		
		int compare = 0;
		
		_orientation = pf;

		if (pf.x != compare || pf.y != compare) {

			final String
				sOrienta = getClipLabel(pf),
				sClipLabelPrev = getCurrentClipLabel();

			if (sOrienta != sClipLabelPrev) {
				
				SetCurrentClip(sOrienta);
			}
		}
	}
	
	/**
	 * Uses only left or right, and tests for a substring, so a current clip such as
	 * "attack_right_trench" stays when the attack vector is (2, -5), while a current "left" clip
	 * switches to "right".
	 */
	public void SetOrientation2() {

		int compare = 0;
		
		if (_orientationAttack.x != compare || _orientationAttack.y != compare) {

			final String
				sOrienta = getClipLabel2(_orientationAttack),
				sClipLabelPrev = getCurrentClipLabel();

			if (sClipLabelPrev.indexOf(sOrienta) < 0) {
				
				SetCurrentClip(sOrienta);
			}
		}
	}
	
	public Pointf getOrientationAttack() {
		
		return _orientationAttack;
	}
	
	public void setOrientationAttack(final Pointf pf) {
		
		_orientationAttack = pf;
	}
	
	private Object
		currentFrame = null;

	/**
	 * Returns the frame object to draw. It advances only on the first call or when bNext is true
	 * and __hook allows it. The single & evaluates __hook on every call, which can use up an
	 * orientation override frame.
	 */
	public Object update(boolean bNext) {

		if ((bNext) & __hook() || currentFrame == null) {
			IStateSprite 
				__currentState = getState();
			
			Iterator
				currentClipFrame = getCurrentFrame();

			// When the clip's frames run out, it restarts from the first frame, so clips loop.
			if (currentClipFrame == null || !currentClipFrame.hasNext()) {
				if (getCurrentClip() == null) {

					// With no current clip, it falls back to the container's first entry; an empty
					// container makes next() throw NoSuchElementException.
					Map.Entry<String,Vector<Object>> entry =
							entrySet().iterator().next();
					String key = entry.getKey();

					SetCurrentClip(key);
				}

				currentClipFrame =
						getCurrentClip().iterator();
			}

			if (currentClipFrame.hasNext()) {
				currentFrame = currentClipFrame.next();
				// Stores the advanced iterator so the next call continues from this frame.
				setCurrentFrame(currentClipFrame);
			}
			
			__previousState = __currentState;
		}
		
		return currentFrame;
	}
	
	// officers standing still on a compass clip don't advance their frame
	private boolean __hook() {
		
		boolean
			bResult = true;
		
		switch (getSpriteType()) {

		case SPRITE_OFFICER:
		case SPRITE_EVIL_OFFICER:

			Pointf
			follow = GetOrientation(); 
			
			if (follow.x == 0 && follow.y == 0) {
				
				String
					sClipLabel = getCurrentClipLabel(),
					sPromptDir = SpriteCompass.checkFrameLabel(sClipLabel);
				
				if (sPromptDir.length() > 0)
					bResult = false;
			}
			
			break;
		default:
		}
		
		return bResult;
			
		
	}
	
	public int getFrameMult() {

		return _frameMult;
	}

	public void setFrameMult(final int nFrameMult) {

		_frameMult = nFrameMult;
	}

	public int getFramePrevMult() {

		return _framePrevMult;
	}

	public void setFramePrevMult(final int nFrameMult) {

		_framePrevMult = nFrameMult;
	}

	/**
	 * Returns true when the target needs no further action: it is dead or dying, it is out of
	 * reach in the air, this sprite already holds the flag, this sprite is a flag, or the target
	 * is the opposing flag. Any other target returns false. do/while(false) serves as a block that
	 * break can leave.
	 */
	public boolean doAction(final Sprite sprTarget, boolean bAttacking) {

		boolean
			bResult = false,
			bFollow = false;
		
		Pointf
			follow = new Pointf(0.0, 0.0);
			
		
		do {

			// target already dead or dying
			if (sprTarget.getState() instanceof DeadStateSprite
					|| sprTarget.getState() instanceof DyingStateSprite) {
				bResult = true;
				break;
			}

			// can't reach air
			if (_getZIndex().getValue() < Z_INDEX.AIR_LEVEL.getValue()
			&&  sprTarget._getZIndex().getValue() >= Z_INDEX.AIR_LEVEL.getValue()) {
				bResult = true;
				break;
			}

			// already got the flag
			if (getState() instanceof FlagTakenStateSprite) {
				bResult = true;
				break;
			}

			SpriteType
			sSpriteTypeTarget;

			sSpriteTypeTarget = sprTarget.getSpriteType();
			
			// flags don't act
			if (getSpriteType() == SpriteType.SPRITE_FLAG
			|| getSpriteType() == SpriteType.SPRITE_EVIL_FLAG) {
				bResult = true;
				break;
			}
			
			// following flag
			if ((getFriendOrFoe() < 0 && sprTarget.getSpriteType() == SpriteType.SPRITE_FLAG)
			||  (getFriendOrFoe() > 0 && sprTarget.getSpriteType() == SpriteType.SPRITE_EVIL_FLAG)) {
				
				double
					fDist = PhysicalHelper.Distance(getPosition(), sprTarget.getPosition());

				bFollow = true;
				bResult = true;

				// Within melee distance both sides enter flag-taken states timed by FRAME_TO_WIN,
				// and the follow vector is zeroed so the capturer stops.
				if (fDist < SpriteManager.MELEE_DIST) {

					FlagTakenStateSprite sWeAreState = new FlagTakenStateSprite();
					sWeAreState.setFrameStatus(GameManager.FRAME_TO_WIN);
					setState(sWeAreState);

					follow = new Pointf(0.0, 0.0);

					FlagTakenStateSpriteSelf
					sFlagState = new FlagTakenStateSpriteSelf();
					sFlagState.setFrameStatus(GameManager.FRAME_TO_WIN);
					
					sprTarget.SetCurrentClip("taking");
					sprTarget.setState(sFlagState);
				} else {

					float fSpeed = PhysicalHelper.getSpeed(this);
		
					follow = PhysicalHelper.Follow(getPosition(), sprTarget.getPosition(),
						fSpeed);
				}
			}

			// Movement applies only to non-static sprites; in a trench the vector is zeroed. The
			// facing is skipped while attacking or when followPath returns true.
			if (bFollow) {
				
				if (!getStatic()) {

					if (checkInTrench())
						follow = new Pointf(0.0, 0.0);
					
					if (!bAttacking && !PhysicalHelper.followPath(this))
						SetOrientation(follow);
				}
			}

		} while (false);

		return bResult;
	}

	/**
	 * Return directional clip string corresponding to the point
	 * @param pf compass point
	 * @return clip label
	 */
	String getClipLabel(final Pointf pf) {
		
		String
			sResult;
		
		if (pf.x >= 0.0) {

			if (Math.abs(pf.x) > Math.abs(pf.y))
				sResult = "right";
			else if (pf.y >= 0.0)

				sResult = "up";				
			else // down
				sResult = "down";
			
		} else {

			if (Math.abs(pf.x) > Math.abs(pf.y))
				sResult = "left";
			else if (pf.y >= 0.0)
				sResult = "up";
			else
				sResult = "down";
		}
		
		return sResult;
	}

	/**
	 * Return directional clip string corresponding to the point (no up or down)
	 * @param pf compass point
	 * @return clip label
	 */
	String getClipLabel2(final Pointf pf) {
		
		String
		sResult;
	
		if (pf.x >= 0.0) {

			sResult = "right";
			
		} else { 

				sResult = "left";
		}
		
		return sResult;
	}
	
	protected void _setZIndex(Z_INDEX e_Z_INDEX) {

		_zIndex = e_Z_INDEX;
	}
	
	protected Z_INDEX _getZIndex() {
		
		return _zIndex;
	}

	/**
	 * Always returns true. The multiplier is saved only when it is not already FRAME_SUB16X, so a
	 * repeated call does not overwrite the saved normal speed with the slowed one.
	 */
	public boolean setIntoTrench() {
		
		boolean
			bResult = true;
		
		_setZIndex(Z_INDEX.TRENCH_LEVEL);
		
		// slow down
		final int
			nFrameMult = getFrameMult();
		
		if (nFrameMult != SpriteManager.FRAME_SUB16X)
			setFramePrevMult(nFrameMult);
		
		if (!getStatic())
			setFrameMult(SpriteManager.FRAME_SUB16X);
		
		String
			sClipLabel, sClipLabelPrev;
	
		sClipLabel = "trench";
		
		sClipLabelPrev = getCurrentClipLabel();
		
		// The state is replaced only together with the switch to the "trench" clip.
		if (sClipLabel != sClipLabelPrev) {
			
			SetCurrentClip(sClipLabel);

			// swap state instance
			List<LifeIncrement>
				__lstLifeIncrements = getState().getLifeIncrements();
				
			TrenchStateSprite
				tss = new TrenchStateSprite(__lstLifeIncrements);
			
			tss.setFrameStatus(DEFAULT_TRENCH_SHUFFLE);
			
			setState(tss);
		}
			
		return bResult;
	}
	
	/**
	 * Always returns true. It restores the saved multiplier when it is non-zero but leaves it
	 * stored, and leaves the TrenchStateSprite in place.
	 */
	public boolean resetIntoTrench() {

		boolean
			bResult = true;

		_setZIndex(Z_INDEX.GROUND_LEVEL);
		
		// return to normal speed
		final int
			nFrameMult = getFramePrevMult();
		
		if (nFrameMult != 0)
			setFrameMult(nFrameMult);
		
		String
			sClipLabel, sClipLabelPrev;
	
		sClipLabel = "trench";
		
		sClipLabelPrev = getCurrentClipLabel();
		
		// Leaving the trench clip falls back to the "right" clip.
		if (sClipLabel == sClipLabelPrev)
			SetCurrentClip("right");
			
		return bResult;
	}

	/**
	 * Trench membership is just the TRENCH_LEVEL height.
	 */
	public boolean checkInTrench() {

		boolean result =
				_getZIndex() == Z_INDEX.TRENCH_LEVEL;
		// clears a dead leader as a side effect
		if (getFollowingLeader() != null) {
		}

		return result;
	}
	
	/**
	 * Only changes the height; the frame multiplier, clip and state stay as they are.
	 */
	public void setIntoAir() {

		_setZIndex(Z_INDEX.AIR_LEVEL);
	}

	public void drawText(Canvas canvas) {

	}

	/**
	 * For the next nFrame calls to GetOrientation outside a trench, pf replaces the normal facing.
	 */
	public void setOrientationOverride(Pointf pf, int nFrame, PhysicalHelper.CollisionInfo lastColInfo) {

		setFrameOrientaOverride(nFrame);
		setOrientationOverride(pf);
		setCollisionInfo(lastColInfo);
	}
	
	public int getFrameOrientaOverride() {
		
		return _nFrameOrientaOverride;
	}

	protected void setFrameOrientaOverride(int nFrameOrientaOverride) {
		
		_nFrameOrientaOverride = nFrameOrientaOverride;
	}
	
	protected Pointf getOrientationOverride() {
		
		return _orientationOverride;
	}

	protected void setOrientationOverride(Pointf orientationOverride) {
		
		_orientationOverride = orientationOverride;
	}
	
	protected void _cleanCollisionQueue(PhysicalHelper.CollisionInfo lastCollisionInfo_) {
		
		final int
			nSize = 1;
		
		int
			nDiffCompare = GameManager.SPRITE_SIZE;
		
		boolean
			bRepeat = false;
		
		PhysicalHelper.CollisionInfo
			ci;
		
		
		while (_dequeCollisionInfo.size() > nSize && bRepeat) {
			ci = _dequeCollisionInfo.peekLast();
			
			int
				nDiff = (int) Math.abs(ci._pfOrientation.y - lastCollisionInfo_._pfOrientation.y);
			
			if (nDiff >= nDiffCompare) {
				bRepeat = true;
				_dequeCollisionInfo.removeLast();
			}
		}
	}

	protected PhysicalHelper.CollisionInfo getCollisionInfo() {
		
		return _lastCollisionInfo;
	}

	/**
	 * Records the collision that caused the current override.
	 */
	protected void setCollisionInfo(PhysicalHelper.CollisionInfo lastCollisionInfo_) {
		
		_lastCollisionInfo = lastCollisionInfo_;
		
 		boolean 
 			bEnableCollisionDeque = false;
 		
		if (bEnableCollisionDeque) {
			if (_dequeCollisionInfo == null)
				_dequeCollisionInfo = new LinkedList<PhysicalHelper.CollisionInfo>();
			else {
				_dequeCollisionInfo.push(_lastCollisionInfo);
				_cleanCollisionQueue(lastCollisionInfo_);
			}
		}
	}
	
	public int getIdCardResource() {
		
		return __idCardResource;
	}
	
	public void setIdCardResource(final int nIdCardResource) {
		
		__idCardResource = nIdCardResource;
	}
	
	public void DrawShadow(Canvas canvas, 
			final int nX, final int nY, final int nWidth, final int nHeight) {

	}
	
	public void DrawShine(Canvas canvas, 
			final int nX, final int nY, final int nWidth, final int nHeight) {

	}
	
	/**
	 * If the facing (or active override) has a vertical part, it is replaced by a horizontal move
	 * at the sprite's speed, left or right with equal odds. A purely horizontal or zero facing is
	 * left alone.
	 */
	public void randomlyWalk() {
		
		Pointf
			follow;
		
		float
			fSpeed;
		
		follow = GetOrientation(); 
		
		if (follow.y != 0.0) {
			
			fSpeed = PhysicalHelper.getSpeed(this);
		
			if (Math.random() < 0.5)

				SetOrientation(new Pointf(-fSpeed, 0.0));
			else
				SetOrientation(new Pointf(fSpeed, 0.0));
		}
	}
	
}
