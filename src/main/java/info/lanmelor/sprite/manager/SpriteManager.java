package info.lanmelor.sprite.manager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import info.lanmelor.common.IContextClass;
import info.lanmelor.common.Point;
import info.lanmelor.common.Pointf;
import info.lanmelor.communication.HelperCommunic;
import info.lanmelor.customview1.MainActivity;
import info.lanmelor.customview1.MainGameView;
import info.lanmelor.customview1.MainStorage;
import info.lanmelor.customview1.R;
import info.lanmelor.customview1.helper.ImageMapHelper;
import info.lanmelor.customview1.helper.MainGameViewBackground;
import info.lanmelor.game.GameManager;
import info.lanmelor.sound.SoundManager;
import info.lanmelor.sprite.ISpritable;
import info.lanmelor.sprite.ISpriteAdder;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.SpriteBulletGas;
import info.lanmelor.sprite.SpriteChest;
import info.lanmelor.sprite.SpriteHelper;
import info.lanmelor.sprite.SpriteText;
import info.lanmelor.sprite.SpriteType;
import info.lanmelor.sprite.maker.ISpriteMaker;
import info.lanmelor.sprite.maker.factory.SpriteMakerFactory;
import info.lanmelor.sprite.maker.helper.HelperDrawable;
import info.lanmelor.sprite.manager.helper.FoFEntryPredicateExternalId;
import info.lanmelor.sprite.manager.helper.FoFEntryPredicateId;
import info.lanmelor.sprite.manager.helper.FoFEntryPredicateSpriteType;
import info.lanmelor.sprite.misc.LifeIncrement;
import info.lanmelor.sprite.physical.PhysicalHelper;
import info.lanmelor.sprite.physical.WayPoint;
import info.lanmelor.sprite.state.BaseStateSprite;
import info.lanmelor.sprite.state.BulletFlameExplosionStateSprite;
import info.lanmelor.sprite.state.BulletFlameStateSprite;
import info.lanmelor.sprite.state.BulletGrenadeStartStateSprite;
import info.lanmelor.sprite.state.BulletGrenadeStateSprite;
import info.lanmelor.sprite.state.BulletMineStartStateSprite;
import info.lanmelor.sprite.state.BulletStateSprite;
import info.lanmelor.sprite.state.ChestOpenStateSprite;
import info.lanmelor.sprite.state.ChestStateSprite;
import info.lanmelor.sprite.state.DeadStateSprite;
import info.lanmelor.sprite.state.DyingStateSprite;
import info.lanmelor.sprite.state.FireGrenadePauseStateSprite;
import info.lanmelor.sprite.state.FireGrenadeStateSprite;
import info.lanmelor.sprite.state.FireMG1PauseStateSprite;
import info.lanmelor.sprite.state.FireMG1StateSprite;
import info.lanmelor.sprite.state.FireMG2PauseStateSprite;
import info.lanmelor.sprite.state.FireMG2StateSprite;
import info.lanmelor.sprite.state.FireStateSprite;
import info.lanmelor.sprite.state.GasMaskStateSprite;
import info.lanmelor.sprite.state.IStateSprite;
import info.lanmelor.sprite.state.MeleeAttackStateSprite;
import info.lanmelor.sprite.state.MeleeStateSprite;
import info.lanmelor.sprite.state.NormalStateSprite;
import info.lanmelor.sprite.state.TutArrowUpStateSprite;
import info.lanmelor.sprite.state.TutTextStateSprite;
import info.lanmelor.sprite.state.flame.BulletFlameDummyStateSprite;
import info.lanmelor.sprite.state.flame.FireState1Sprite;
import info.lanmelor.sprite.state.flame.FireState2Sprite;
import info.lanmelor.sprite.task.BehaviorTreeSprite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Sprite manager: draws sprites and scene decorations, applies area effects
 * and updates the sprites every frame.
 *
 * Holds the sprites and runs their meter drawing, faction filtering and
 * the per-sprite combat and movement loop.
 *
 * Draws the fixed HUD frames, cards and segments, and runs the frame-stepped card, explosion and
 * waiting animations. The animation fields are static, so every instance shares one animation
 * state.
 */
public class SpriteManager extends SpriteContainer implements IContextClass, ISpriteManager, ISpriteAdder{
	private static final int LIMIT_DOWN_X = 0;
	private static final int LIMIT_DOWN_Y = 0;
	/**
	 * Static queue of sprites to add later. AddSpriteDelay creates it on first use, and
	 * AddSpritesFromQueue drains and empties it. Being static, it is shared by every manager and
	 * stays null until the first delayed add.
	 */
	private static List<Sprite> arrSpriteDelay ;
	/**
	 * Each constructor call replaces this static field, so the sound manager built by the most
	 * recently constructed manager serves all instances, including the shot, explosion and drop
	 * sounds played below.
	 */
	public static SoundManager mSoundManager;
	/**
	 * Upper screen limits. doUpdatePosition reverses moves at these limits, and __doFireGas uses
	 * LIMIT_UP_Y as the gas target row. The constructor overwrites these defaults with the device
	 * resolution.
	 */
	private static int LIMIT_UP_X = 600;
	private static int LIMIT_UP_Y = 1200;
	/**
	 * frames*/
	public static int FRAME_SUB16X = 16;
	/**
	 * Frame multipliers. A sprite with multiplier m advances only on counter values divisible by
	 * m, so with the counter wrapping at 16 a multiplier of 4 steps on 0, 4, 8 and 12 and a
	 * multiplier of 16 steps once per cycle.
	 */
	public static int FRAME_SUB8X = 8;
	public static int FRAME_SUB4X = 4;
	public static int FRAME_SUB2X = 2;
	public static int FRAME_SUB1X = 1;
	/**
	 * Both frame counters wrap modulo this value. Multipliers that divide it keep an even cadence;
	 * a multiplier of 3, for example, would step on 15 and then again on 0, only one frame later.
	 */
	public static int FRAME_SUBMAX = 16;
	/**
	 * Ranges in position units, compared with PhysicalHelper.Distance in __doAction and Follow.
	 * Beyond its range a unit gets an orientation toward the target; within it the unit fires or
	 * strikes.
	 */
	public static int FIRE_DIST = 1000;
	public static int FLAME_THROWER_DIST = 400;
	public static int MELEE_DIST = 100;
	public static int SNIPPER_DIST = 1000;
	/**
	 * Step sizes passed to PhysicalHelper.Follow or used directly as orientation components.
	 * BULLET_SPEED and GAS_SPEED also divide a distance to give the number of frames a projectile
	 * lives.
	 */
	public static float SPRITE_DEFAULT_SPEED = 40.0f;
	public static float BULLET_SPEED = 80.0f;
	public static float GAS_SPEED = 20.0f;
	public static float MKI_SPEED = 10.0f;
	public static float OFFICER_SPEED = 20.0f;
	public static float FLAME_SPEED = 15.0f;
	public static float STURMTRUPPEN_SPEED = 22.0f;
	/**
	 * Initial frame status for the explosion, chest-opening and looping animation states started
	 * in this class.
	 */
	public static int GRENADE_EXPLOSION_N_FRAMES = 16;
	public static int CHEST_ROTATE_N_FRAMES = 16;
	//testing
	private static boolean _testAnimation = false;
	/**
	 * Switches for the vertical and horizontal card animations in drawCardAnimation.
	 * setAnimationVertical and setAnimationHorizontal set them to true.
	 */
	private static boolean _testAnimationTutorial = false;
	/**
	 * Step per call of the falling card (vertical) and of the sliding card (horizontal), in
	 * pixels.
	 */
	private static int _Y_ANIMATION_SPEED = 100;
	private static int _X_ANIMATION_SPEED = 20;
	/**
	 * Current top of the falling card. drawCardAnimation adds the speed modulo the limit, so with
	 * speed 100 and limit 1000 it runs 0, 100, ..., 900 and wraps back to 0.
	 */
	private static int _Y_ANIMATION_TOP = 0;
	//vertical
	private static int _Y_ANIMATION_LIMIT = 1000;
	/**
	 * Column of the falling card. A negative value centers the card on a plate-width slot instead.
	 */
	private static int _X_ANIMATION = -1;
	// horizontal
	private static int _X_ANIMATION_RIGHT = 0;
	private static int _X_ANIMATION_LIMIT = 1000;
	/**
	 * Row of the sliding card, set by setAnimationHorizontal.
	 */
	private static int _Y_ANIMATION = -1;
	/**
	 * Rows or columns where an animation pass ended. Four entries end the current animation and
	 * drop its type from __dqAnimationSprites. Both animations share this list.
	 */
	private static ArrayList<Integer> arrAnimation = new ArrayList<Integer>();
	//----------------------------------------
	// Class Members
	//----------------------------------------
	public static SpatialManager spatialManager = new SpatialManager();
	/**
	 * Chooses the enemy's next sprite type in DoIAEnemy when the tutorial supplies none.
	 */
	public static EnemyIAManager _enemyIAManager = new EnemyIAManager();
	/**
	 * Returns the live separator list rather than a copy, so changes made by a caller show up in
	 * what drawSceneDecoration draws.
	 */
	public List<Rect> getBtnSetPos() {
		return __btnSepPos;
	}
	/**
	 * A non-empty replacement skips the one-time measuring in drawSceneDecoration. An empty one
	 * makes the next draw measure the buttons again.
	 */
	public void setBtnSetPos(List<Rect> __btnSetPos) {
		this.__btnSepPos = __btnSetPos;
	}
	/**
	 * Buttons that drawSceneDecoration measures for separator positions and that
	 * _doGetPositionForTutorialObj uses to anchor the tutorial markers.
	 */
	public List<View> get__btnSepBtn() {
		return __btnSepBtn;
	}
	public void set__btnSepBtn(List<View> __btnSepBtn) {
		this.__btnSepBtn = __btnSepBtn;
	}
	public List<View> get__btnSepBtnHiden() {
		return __btnSepBtnHiden;
	}
	public void set__btnSepBtnHiden(List<View> __btnSepBtnHiden) {
		this.__btnSepBtnHiden = __btnSepBtnHiden;
	}

	//----------------------------------------
	// Instance Members
	//----------------------------------------
	private Map<Sprite, String> __SpriteFocused;
	/**
	 * Focus-ring animation drawn over the focused sprite and over sprites whose marker flag is
	 * set.
	 */
	private Sprite __sprFocus;
	/**
	 * Lazily built sprites for the random explosion in drawCardAnimation, the progress bar in
	 * drawHourglass and the loop in drawWaiting.
	 */
	private Sprite __animExplosion;
	private Sprite __animExplosionHourglass;
	private Sprite __animWaiting;
	/**
	 * Draw-side counter. Only drawScene advances it, so drawing cadence stays independent of the
	 * logic frame used by Update.
	 */
	private int __frameView;
	public Sprite __loaderBar;
	private Sprite __topLeftOverFrameHud;
	private Sprite __topRightOverFrameHud;
	/**
	 * Logic-side counter, advanced modulo FRAME_SUBMAX by Update, drawCardAnimation and
	 * drawHourglass. It is also passed into the LifeIncrement objects built for area effects and
	 * barbed-wire contact.
	 */
	private int frame;
	/**
	 * Only its color and text size are set, by the life meter code.
	 */
	private Paint paint = new Paint();
	/**
	 * One separator rect per bar button, built once by drawSceneDecoration. Entry i lines up with
	 * entry i of __btnTopPos.
	 */
	private List<Rect> __btnSepPos = new ArrayList<Rect>();
	private List<Rect> __btnTopPos = new ArrayList<Rect>();
	private List<View> __btnSepBtn = new ArrayList<View>();
	private List<View> __btnSepBtnHiden = new ArrayList<View>();
	/**
	 * External ids of evil sprites whose reported life has been settled (reported dead, or
	 * reported alive while the local copy is dead). reInitEvil skips these ids until a full reinit
	 * clears the map.
	 */
	private Map<String, Integer> __hmSprToLife = new HashMap<String, Integer>();
	/**
	 * Same bookkeeping for the good side, keyed by internal id and used by reInitGood.
	 */
	private Map<String, Integer> __hmSprFriendToLife = new HashMap<String, Integer>();
	/**
	 * Count of removed sprites per type, in order of first death. It stays null until
	 * resetCasualties runs, and addCasualty expects it to exist.
	 */
	private LinkedHashMap<SpriteType, Integer> __lhmCasualties = null;
	/**
	 * Types queued for the card animations. push adds at the head and drawCardAnimation reads and
	 * removes at the tail, so types play oldest first.
	 */
	private Deque<SpriteType> __dqAnimationSprites = new LinkedList<SpriteType>();
	private Deque<SpriteType> __dqAnimationRandomSprites = new LinkedList<SpriteType>();
	/**
	 * Backs getValidId. getAndIncrement hands out 0, 1, 2 and so on as strings, each one once per
	 * manager even when called from several threads.
	 */
	private final AtomicLong __sequenceNumber = new AtomicLong(0);
	// plate base
	private Sprite __plateBase;
	private Sprite __plateBaseName;
	private Sprite __gold100;
	/**
	 * Gauge sprites whose clip is set again for every sprite drawn, so one instance serves every
	 * life bar in a frame.
	 */
	private Sprite __lifeMeter;
	private Sprite __lifeMeterEvil;
	private Sprite __frameCard;
	private Sprite __frameCardDisabled;
	private Sprite __frameCardDisabledHollow;
	private Sprite __frameCardCampaign;
	private Sprite __frameStar;
	private Sprite __frameCardEquipment;
	private Sprite __frameCardEquipmentDis;
	private Sprite __frameCardEquipmentOfDay;
	// hud base
	private Sprite __topHud;
	private Sprite __playerHud;
	public Sprite __playOffline;
	public Sprite __playOnline;
	public Sprite __playPremium;
	public Sprite __playCoffer;
	public Sprite __arrowUp;
	public Sprite __waitingQueue;
	public Sprite __tvRecordings;
	public Sprite __cardExchange;
	public Sprite __equipmentHud;
	public Sprite __halloffameHud;
	private Sprite __topHudBackground;
	private Sprite __goldCoin;
	private Sprite __expSymbol;
	/**
	 * Digit sheets for levels, one per side. The clip is set to the level number before each draw.
	 */
	private Sprite __numbersA;
	private Sprite __numbersB;
	private Sprite __segmentHor;
	private Sprite __segmentVer;
	private Sprite __segmentGlow;
	/**
	 * Artwork for the bar separators and tops. drawSceneDecoration reuses its position as scratch
	 * for every piece it draws.
	 */
	private Sprite __btnBarSep;
	private Sprite __btnBarTop;

	public String getValidId() {
		return Long.toString(__sequenceNumber.getAndIncrement());
	}

	/**
	 * Several methods cast this context to MainActivity to reach the game view, the message queue
	 * and the waiting-queue flag, so it must be that activity.
	 */
	public Context __Context;
	public TutorialManager __tutorialManager;
	public int getFrameView() {
		return __frameView;
	}
	public void setFrameView(int __frameView) {
		this.__frameView = __frameView;
	}
	/**
	 * Sizes the screen limits and the spatial grid from the screen resolution, creates a
	 * SoundManager, and builds every HUD, frame and button sprite once, so the draw methods only
	 * reposition and draw them. The later groups sit in their own try blocks, so a failure in one
	 * group is logged and leaves only that group's fields null while the others are still built.
	 */
	public SpriteManager(Context context) {
		this.__Context=context;
		this.__tutorialManager= new TutorialManager(this);
		Point resolution = MainGameView._getScreenResolution(context);		
		setLimitUpX(resolution.x);
		setLimitUpY(resolution.y);
		setFrame(0);
		setFrameView(0);
		// Setup runs on the static grid, so each new manager sets up the grid that every instance
		// shares.
		spatialManager.Setup(resolution.x, resolution.y, GameManager.CELL_SIZE, context);
		mSoundManager = new SoundManager(this.__Context);
		__sprFocus = __MakeSprite(SpriteType.SPRITE_PARAM_FOCUSANIM_H3_V1,null);
		__sprFocus.setFrameMult(FRAME_SUB16X);
		__plateBase = __MakeSprite(SpriteType.SPRITE_PLATE,null);
		__plateBaseName = __MakeSprite(SpriteType.SPRITE_PLATE_NAME,null);
		__gold100 = __MakeSprite(SpriteType.SPRITE_GOLD100,null);
		__lifeMeter = __MakeSprite(SpriteType.SPRITE_LIFEMETER,null);
		__lifeMeterEvil = __MakeSprite(SpriteType.SPRITE_EVIL_LIFEMETER,null);				
		__frameCard = __MakeSprite(SpriteType.SPRITE_FRAME_CARD,null);
		__frameCardDisabled = __MakeSprite(SpriteType.SPRITE_PARAM_FRAME_CARD_DISABLED,null);
		__frameCardDisabledHollow = __MakeSprite(SpriteType.SPRITE_FRAME_CARD_DIS,null);
		__frameCardCampaign = __MakeSprite(SpriteType.SPRITE_PARAM_FRAME_CAMPAIGN,null);
		__frameStar = __MakeSprite(SpriteType.SPRITE_PARAM_STARS_H1_V2,null);
		__frameCardEquipment = __MakeSprite(SpriteType.SPRITE_FRAME_CARD_EQUIP,null);
		__frameCardEquipmentDis = __MakeSprite(SpriteType.SPRITE_FRAME_CARD_EQUIP_DIS,null);		
		__frameCardEquipmentOfDay = __MakeSprite(SpriteType.SPRITE_PARAM_ITEM_OF_DAY,null);	
		__topHud = __MakeSprite(SpriteType.SPRITE_HUD_TOP,null);
		__playerHud = __MakeSprite(SpriteType.SPRITE_HUD_PLAYER,null);
		__playOffline = __MakeSprite(SpriteType.SPRITE_PLAY_OFFLINE,null);
		__playOnline = __MakeSprite(SpriteType.SPRITE_PLAY_ONLINE,null);
		__playPremium = __MakeSprite(SpriteType.SPRITE_PARAM_PREMIUM,null);
		__playCoffer = __MakeSprite(SpriteType.SPRITE_CHEST,null);
		__arrowUp = __MakeSprite(SpriteType.SPRITE_PARAM_ARROWUP_256_H3_V1,null);
		// drawPlayButton advances this arrow only when the logic frame modulo 16 is 0, which is
		// once per full counter cycle.
		__arrowUp.setFrameMult(FRAME_SUB16X);
		__waitingQueue = __MakeSprite(SpriteType.SPRITE_RADAR,null);
		__tvRecordings = __MakeSprite(SpriteType.SPRITE_PARAM_VIDEOTV_H3_V1,null);
		__cardExchange = __MakeSprite(SpriteType.SPRITE_PARAM_EXCHANGE,null);
		__equipmentHud = __MakeSprite(SpriteType.SPRITE_HUD_EQUIPMENT,null);
		__halloffameHud = __MakeSprite(SpriteType.SPRITE_PARAM_HUD_HALLOFFAME,null);
		// The background, coin and experience sprites are built together; if one fails, the rest
		// of this group is skipped and the error is logged.
		try
		{
			__topHudBackground = __MakeSprite(SpriteType.SPRITE_PARAM_BACKGROUND_HUD,null);
			__goldCoin = __MakeSprite(SpriteType.SPRITE_PARAM_GOLD_COIN,null);
			__expSymbol = __MakeSprite(SpriteType.SPRITE_PARAM_X_EXP,null);
		}
		catch(Exception ex)
		{
			Log.e("CMDO1914", "Exception top corners: "+ ex.getMessage());
		}
		try
		{
			__numbersA = __MakeSprite(SpriteType.SPRITE_PARAM_NUMBERS_A_H1_V10,null);
			__numbersB = __MakeSprite(SpriteType.SPRITE_PARAM_NUMBERS_B_H1_V10,null);
			int numbersInNumbersSpriteSheet = 1;
			// Derives the level-meter width from its height and the digit sheet's aspect ratio.
			// For example, a height of 20 with a 30-wide, 60-high sheet gives round(20 * 30 * 1 /
			// 60) = 10. The result is written into a shared GameManager value.
			GameManager.SPRITE_SIZE_LEVEL_METER_WIDTH=Math.round((GameManager.SPRITE_SIZE_LEVEL_METER_HEIGHT*__numbersB.width*numbersInNumbersSpriteSheet*1.0f/ __numbersB.height)) ; 			
		}
		catch(Exception ex)
		{
			Log.e("CMDO1914", "Exception creating numbers sprites: "+ ex.getMessage());
		}		
		try
		{
			__segmentHor = __MakeSprite(SpriteType.SPRITE_PARAM_LINECAMPHOR,null);	
			__segmentVer = __MakeSprite(SpriteType.SPRITE_PARAM_LINECAMPVER,null);	
			__segmentGlow = __MakeSprite(SpriteType.SPRITE_PARAM_GLOWCAMP,null);	
		}
		catch(Exception ex)
		{
			Log.e("CMDO1914", "Exception creating segment sprites: "+ ex.getMessage());
		}
		
		
		try 
		{
				__btnBarSep = __MakeSprite(SpriteType.SPRITE_PARAM_BTN_BAR_SEP2, null);
				__btnBarTop = __MakeSprite(SpriteType.SPRITE_PARAM_BTN_BAR_TOP, null);
		}
		catch(Exception ex)
		{
			Log.e("CMDO1914", "Exception creating segment sprites: "+ ex.getMessage());
		}
		
		
    }
	/**
	 * Builds the manager and then fills it from the spritables, clearing the container first.
	 */
	public SpriteManager(Context context, List<ISpritable> listSpritables) {
		this(context);
		init(listSpritables,true);
	}

	/**
	 * @return the limitUpX
	 */
	public static int getLimitUpX() {
		return LIMIT_UP_X;
	}

	/**
	 * @param limitUpX the limitUpX to set
	 */
	public static void setLimitUpX(int limitUpX) {
		LIMIT_UP_X = limitUpX;
	}

	/**
	 * @return the limitUpY
	 */
	public static int getLimitUpY() {
		return LIMIT_UP_Y;
	}

	/**
	 * @param limitUpY the limitUpY to set
	 */
	public static void setLimitUpY(int limitUpY) {
		LIMIT_UP_Y = limitUpY;
	}

	/**
	 * Satisfies IContextClass by forwarding to the stored context.
	 */
	@Override
	public Resources getResources() {
		return __Context.getResources();
	}
	/**
	 * True while at least one card animation type is queued.
	 */
	public boolean isAnimationInitialized() {
		int size = __dqAnimationSprites.size();
		return size > 0;
	}

	/**
	 * Fills the container from game objects. Each spritable gets a fresh sprite built from its
	 * type and thing, with a zero orientation, and receives that sprite through setSprite. A null
	 * list adds one ranged trooper instead. The method ends with spatialManager.CheckBuckets but
	 * does not register positions itself.
	 */
	public void init(List<ISpritable> listSpritables, boolean clear) {
		
		// Unlike initSprites with clear set, this path does not reset casualties or clear the grid
		// buckets.
		if (clear) clear();
		if( listSpritables == null )
		{
			Sprite sampleSprite = __MakeSprite(SpriteType.SPRITE_RANGED_TROOPER, null);
			add (sampleSprite);
		}
		else
		{
			Iterator<ISpritable> it = listSpritables.iterator(); 
			while (it.hasNext())
			{
			    ISpritable spritable = it.next();
			    Sprite sampleSprite = __MakeSprite(spritable.getSpriteType(), spritable.getThing());
			    Random rand=new Random();
			    int  x = (int)(rand.nextFloat()*400+50);
			    int  y = (int)(rand.nextFloat()*400+50);

			    // A zero orientation leaves the sprite still until DoIA or moveToPoint gives it
			    // one.
			    sampleSprite.SetOrientation(new Pointf(0.0,0.0));
			    // The game object keeps the live sprite so its owner can reach it later.
			    spritable.setSprite(sampleSprite);
				add (sampleSprite);
			}
		}
		spatialManager.CheckBuckets();
	}

	/**
	 * Adds a rebuilt copy of each given sprite and returns the last copy added, or null for an
	 * empty or null list. The copy takes type, thing, position, faction and links from its source.
	 * The copy, not the argument, is what sits in the container, which is why callers reassign
	 * their variable to the result. Nothing is registered in the grid here: __doFireGas and others
	 * register the copy themselves, and Update registers a sprite when it moves it.
	 */
	public Sprite initSprites(List<Sprite> listSpritables, boolean clear) 
	{
		Sprite result = null;
		if (clear)
		{
			clear();
			resetCasualties();
			spatialManager.ClearBuckets();
		}
		size();
		if( listSpritables == null )
		{
			Sprite sampleSprite = __MakeSprite(SpriteType.SPRITE_RANGED_TROOPER, null);
			add (sampleSprite);
		}
		else
		{
			Iterator<Sprite> it = listSpritables.iterator(); 
			while (it.hasNext())
			{
			    Sprite spritable = it.next();
			    Sprite sampleSprite = __MakeSprite(spritable.getSpriteType(), spritable.getThing());
			    Random rand=new Random();
			    int  x = (int)(rand.nextFloat()*400+50);
			    int  y = (int)(rand.nextFloat()*400+50);

			    sampleSprite.SetOrientation(new Pointf(0.0,0.0));
			    sampleSprite.setPosition(spritable.getPosition());
			    sampleSprite.setFriendOrFoe(spritable.getFriendOrFoe());
			    // Enemy copies keep the external id and friendly or neutral copies keep the
			    // internal id, matching the lookups done by reInitEvil and reInitGood.
			    if (spritable.getFriendOrFoe() < 0)
				    sampleSprite.setExternalID(spritable.getExternalID());
			    else
				    sampleSprite.setId(spritable.getId());
			    // Carries the source's sprite links over to the copy.
			    sampleSprite.setupLinks(spritable);
				add (sampleSprite);
				result = sampleSprite;
			}
		}
		return result;
	}
	
	/**
	 * Syncs the evil side with an incoming list. On a full init, or when no evil sprite exists
	 * yet, every evil sprite is unregistered and removed, the list is added through AddSprite, and
	 * the settled-id map is cleared. Otherwise each listed sprite is matched by external id: a
	 * match is moved to the listed position, has its life averaged or is marked dead, and copies
	 * the trench flag. An unknown id is added only while alive.
	 */
	public void reInitEvil(List<Sprite> lstSprite, boolean bInit)
	{
		List evilList = GetEvilDimension();
		if( bInit || evilList.size() ==0 )
		{
			// Unregistering before removal keeps the grid from pointing at sprites that are no
			// longer in the container.
			Iterator itEvil = evilList.iterator();
			while (itEvil.hasNext())
			{
			    Sprite spriteEvil = (Sprite)itEvil.next();
				spatialManager.UnregisterObject(spriteEvil);
			}
			 // Remove every evil sprite from this container
			 FoFEntryPredicateFoF filter = new FoFEntryPredicateFoF(0,true);
			 Iterables.removeIf(this, filter);
			itEvil = lstSprite.iterator();
			while (itEvil.hasNext())
			{
			    Sprite spriteEvil = (Sprite)itEvil.next();
				// The added sprite ends with its type's default life rather than the listed life,
				// because AddSprite sets life again after building the copy.
				AddSprite (spriteEvil, false);
			}
			spatialManager.CheckBuckets();
			__hmSprToLife.clear();
		}
		else
		{

			Iterator itEvil = lstSprite.iterator();
			while (itEvil.hasNext())
			{
			    Sprite spriteEvil = (Sprite)itEvil.next();
			    // Ids already settled in __hmSprToLife are skipped entirely, so a sprite once
			    // reported dead is never revived by later lists.
			    if (!__hmSprToLife.containsKey(spriteEvil.getExternalID()))
			    {
	
					List<Sprite> lst = GetSpritesById(spriteEvil.getExternalID());
					if (lst.size() > 0)
					{
						
						Iterator<Sprite> iter = lst.iterator();
						// Only the first sprite with this external id is updated. Any others with
						// the same id are left as they are.
						Sprite first = iter.next();
						String logLine = String.format("Sprite founded ext ID=%s,life=%d", first.getExternalID(), first.getLife());
						Log.i("CMDO1914", logLine);
						spatialManager.UnregisterObject(first);
						// The position changes while the sprite is out of the grid. It is
						// registered again only when both the local and the listed life are
						// positive.
						first.setPosition(spriteEvil.getPosition());

	
						if (spriteEvil.getLife() > 0)
						{
							if (first.getLife() > 0)
							{
								//Smooth changes
								int lifeAvg = Math.round((first.getLife()+spriteEvil.getLife())*0.5f);
								first.setLife(lifeAvg);
								spatialManager.RegisterObject(first);
							}
							else
							{
								// The local copy is already dead but the listed one is alive: the
								// id is settled so later lists skip it, and the sprite stays out
								// of the grid.
								__hmSprToLife.put(spriteEvil.getExternalID(), spriteEvil.getLife());
							}
								
						}
						else
						{
							// Listed as dead: the local sprite takes the listed life and switches
							// to DeadStateSprite, so the next Update removes it and counts a
							// casualty. The id is settled.
							first.setLife(spriteEvil.getLife());
							DeadStateSprite stateSprite= new DeadStateSprite();
							first.setState(stateSprite);
							__hmSprToLife.put(spriteEvil.getExternalID(), spriteEvil.getLife());
						}

						if (spriteEvil.checkInTrench())
						{
							first.setIntoTrench();
						}
						else
						{
							first.resetIntoTrench();
						}
						
	
					}
					else
					{
						// An unknown id that is already dead adds nothing.
						if (spriteEvil.getLife() > 0)
							AddSprite (spriteEvil, false);
					}

					// A listed evil gas mask sets the mask flag on every evil sprite, whether the
					// mask was matched or newly added.
					if (spriteEvil.getSpriteType() == SpriteType.SPRITE_EVIL_GASMASK)
					{
						__doSetGasMask(false);
					}
					
			     }
			}
		}
	}
	
	/**
	 * Mirror of reInitEvil for the good side, matched by internal id and settled in
	 * __hmSprFriendToLife. On this path a listed death sets life to 0 rather than the listed
	 * value. A new good sprite is added even when listed as dead, and unless it is a flag its
	 * type's energy is passed to the game view's setEnergySpent.
	 */
	public void reInitGood(List<Sprite> lstSprite, boolean bInit)
	{
		List goodList = GetGoodDimension();
		if( bInit || goodList.size() == 0 )
		{
			Iterator itGood = goodList.iterator();
			while (itGood.hasNext())
			{
			    Sprite spriteGood = (Sprite)itGood.next();
				spatialManager.UnregisterObject(spriteGood);
			}

			 // Remove every good sprite from this container
			 FoFEntryPredicateFoF filter = new FoFEntryPredicateFoF(0,false);
			 Iterables.removeIf(this, filter);
			itGood = lstSprite.iterator();
			while (itGood.hasNext())
			{
			    Sprite spriteGood = (Sprite)itGood.next();
				AddSprite (spriteGood, false);
			}
			spatialManager.CheckBuckets();
			this.__hmSprFriendToLife.clear();
		}
		else
		{
			Iterator itGood = lstSprite.iterator();
			while (itGood.hasNext())
			{
			    Sprite spriteGood = (Sprite)itGood.next();
			    if (!__hmSprFriendToLife.containsKey(spriteGood.getId()))
			    {	
					// As on the evil path, the matched good sprite is registered again only while
					// it is alive.
					List<Sprite> lst = GetSpritesByInternalId(spriteGood.getId());
					if (lst.size() > 0)
					{
						Iterator<Sprite> iter = lst.iterator();
						if (iter.hasNext())
						{
							Sprite first = iter.next();
							spatialManager.UnregisterObject(first);
							first.setPosition(spriteGood.getPosition());
							Log.i("CMDO1914", "reInitGood() with life: " + spriteGood.getLife());
							if (spriteGood.getLife() > 0)
							{
								if (first.getLife() > 0)
								{
									//Smooth changes
									int lifeAvg = Math.round((first.getLife()+spriteGood.getLife())*0.5f);
									first.setLife(lifeAvg);
								}
								else
								{
									__hmSprFriendToLife.put(spriteGood.getId(), spriteGood.getLife());
								}
							}
							else
							{
								first.setLife(0);
								DeadStateSprite stateSprite= new DeadStateSprite();
								first.setState(stateSprite);
								__hmSprFriendToLife.put(spriteGood.getId(), spriteGood.getLife());
							}
							if (spriteGood.checkInTrench())
							{
								first.setIntoTrench();
							}
							else
							{
								first.resetIntoTrench();
							}

							if (first.getLife() > 0)
								spatialManager.RegisterObject(first);
						}
					}
					else
					{
						AddSprite (spriteGood, false);
						if (spriteGood.getSpriteType() != SpriteType.SPRITE_FLAG && spriteGood.getSpriteType() != SpriteType.SPRITE_EVIL_FLAG )
						{
							// Requires the context to be the MainActivity holding the custView
							// game view; the cast depends on it.
							MainGameView mainGameView = (MainGameView) ((MainActivity)this.__Context).findViewById(R.id.custView);
		    				mainGameView.setEnergySpent(SpriteHelper.getEnergy(spriteGood.getSpriteType()));
						}
					}

				    // A listed good gas mask sets the flag on every good sprite, whether it was
				    // matched or newly added.
				    if (spriteGood.getSpriteType() == SpriteType.SPRITE_GASMASK)
				    {
				    	__doSetGasMask(true);
				    }
				}
			}
		}
	}
	
	
	
	/**
	 * Replaces the whole good side with the given list through AddSprite. Unlike reInitGood, it
	 * leaves spatialManager and __hmSprFriendToLife untouched.
	 */
	public void reInitGoodAfterLogin(List<Sprite> lstSprite)
	{
		List goodList = GetGoodDimension();
		Iterator itGood = goodList.iterator();
		while (itGood.hasNext())
		{
		    Sprite spriteGood = (Sprite)itGood.next();
		}
		 // Remove every good sprite from this container
		 FoFEntryPredicateFoF filter = new FoFEntryPredicateFoF(0,false);
		 Iterables.removeIf(this, filter);
		itGood = lstSprite.iterator();
		while (itGood.hasNext())
		{
		    Sprite spriteGood = (Sprite)itGood.next();
			AddSprite (spriteGood, false);
		}
	}
	
	/**
	 * Overlays the focus ring on the item when it is the focused sprite. The box runs from the
	 * item's position plus offset to the given corner. The ring is read with update(false) here,
	 * while Update steps it with update(true) on the focused sprite's frames.
	 */
	private void focusSprite(Canvas canvas, Sprite item, Point offset, Point rightBottom) 
    {
	   		if (__isFocusedSprite(item))
	   		{
	   			Object object = __sprFocus.update(false);
                final Drawable d = BitmapManager.getSafeDrawable(object);
                d.setBounds(item.getPosition().x + offset.x,
                		item.getPosition().y + offset.y, rightBottom.x, rightBottom.y );
                d.draw(canvas);

	   		}
    }

    /**
     * Draws d stretched to the item's screen size from PhysicalHelper. Only the top-left is
     * shifted by offset, so a positive offset shrinks the box: an offset of 4 on a 64-wide sprite
     * gives a 60-wide box. The focus ring is then drawn over the same box.
     */
    public void drawDrawable(Canvas canvas,Sprite item, Drawable d,int offset)
    {
        // getScreenSize writes into the first slot, so this one-element array acts as an output
        // parameter.
        Point[] dim = {null};
        PhysicalHelper.getScreenSize(item, dim);
        int offsetX = 0;int offsetY = 0;

        int right = item.getPosition().x+dim[0].x + offsetX;
        int bottom= item.getPosition().y+dim[0].y + offsetY;
        d.setBounds(item.getPosition().x+offset + offsetX, item.getPosition().y+offset + offsetY, right, bottom);
        d.draw(canvas);
        focusSprite(canvas,item,new Point(offset + offsetX, offset + offsetY),new Point(right, bottom));
    } // end drawDrawable

    /**
     * Draws the bitmap unscaled at the item's position plus offset. Exploding NW25 and shrapnel
     * shells are moved up and left by one sprite size, so a two-sprite-wide explosion is centered
     * on the shell's position; with SPRITE_SIZE 64 that is 64 left and 64 up.
     */
    public void drawBitmap(Canvas canvas,Sprite item,Bitmap bmp,int offset)
    {
        // Do sprite specific attenuation here:
        int offsetX , offsetY ;
        offsetX = 0; offsetY = 0;
        switch(item.getSpriteType())
        {
            case SPRITE_BULLETMINENW76:
                if (item.getState() instanceof BulletFlameExplosionStateSprite){
                }
                break;
            case SPRITE_BULLETMINENW25:
            case SPRITE_BULLET_SHRAPNEL:
                if (item.getState() instanceof BulletFlameExplosionStateSprite){
                    int width = GameManager.SPRITE_SIZE * 2;int height = GameManager.SPRITE_SIZE * 2;
                    offsetX = -(int) Math.round(width*0.5);
                    offsetY = -(int) Math.round(height*0.5);
                }
                break;
            default:
                break;
        } // eos
        canvas.drawBitmap(bmp, item.getPosition().x+offset + offsetX, item.getPosition().y+offset + offsetY, null);

    } // end drawBitmap
    /**
     * Draws the tops and separators of the button bar. The first call with an empty cache measures
     * each button in __btnSepBtn: the top rect starts at the button's window position, and the
     * separator sits past the button's right edge, halfway into the spare part of its OffsetInc
     * slot. Later calls reuse the cached rects, so buttons that move after the first measurement
     * keep their old decorations.
     */
    public void drawSceneDecoration(Canvas canvas) {
        int counter = 0;
        Sprite item = __btnBarSep;Sprite itemTop = __btnBarTop;
        int width; int height; int heightTop; int height_offset; int width_offset;
        height = (int) GameManager.FAB_SIZE_NORMAL;
        width = 0;heightTop = 0;height_offset = 0;width_offset =0;
        int widthButton = 0;int heightButton = 0;
        int []location = new int[2];int[]locationTop = new int[2];
        int locXPrev = 0;int locXTopPrev = 0;int locXDelta = 0;int locXTopDelta = 0;
        // Compute the button positions only once
        if (__btnSepPos.size() == 0) {
            // Every measured button also writes its size into GameManager, so the last button's
            // size is what remains there.
            for(View button : __btnSepBtn)
            {
            widthButton = button.getWidth();
            heightButton = button.getHeight();
            GameManager.setWidthButton( widthButton );
            GameManager.setHeightButton(heightButton);
            button.getLocationInWindow(location);
            // Subtracts the title-bar height from MainGameView so the rects are measured from
            // below the title bar.
            location[1] = location[1] - MainGameView.getTitleBarHeightManufacturer();
            System.arraycopy(location, 0, locationTop, 0, location.length);
            // The spacings come from consecutive buttons, so after the loop they hold the gap
            // between the last two measured buttons.
            if (counter >= 1)
                locXTopDelta = locationTop[0] - locXTopPrev;
            locXTopPrev = locationTop[0];
            // For example, a button at x 100 and 80 wide, with OffsetInc 120, puts its separator
            // at 100 + 80 + round(0.5 * 40) = 200.
            location[0] = location[0] + widthButton + Math.round(0.5f * (GameManager.OffsetInc - widthButton));
            if (counter >= 1)
                locXDelta = location[0] - locXPrev;
            locXPrev = location[0];
            __btnSepPos.add(new Rect(location[0], location[1], location[0] + widthButton, location[1] + heightButton));
            __btnTopPos.add(new Rect(locationTop[0], locationTop[1], locationTop[0] + GameManager.OffsetInc, locationTop[1] + heightButton));
            counter++;
            } // eof
            if(GameManager.DRAW_ADDITIONAL_BUTTON_SEP && __btnSepBtn.size()>=2) {
                // Extra slots continue from the last measured position using the last measured
                // spacing until there are six rects; four measured buttons get two more.
                for (int i = counter; i < 6; i++) {
                    location[0] = location[0] + locXDelta;
                    locationTop[0] = locationTop[0] + locXTopDelta;
                    __btnSepPos.add(new Rect(location[0], location[1], location[0] + widthButton, location[1] + heightButton));
                    __btnTopPos.add(new Rect(locationTop[0], locationTop[1], locationTop[0] + GameManager.OffsetInc, locationTop[1] + heightButton));
                } // eof
            } // eof
        } // eof
        // The separator height follows the first cached rect, otherwise it stays FAB_SIZE_NORMAL.
        // The width keeps the artwork's aspect ratio, so a height of 80 with 20 by 100 art gives
        // 16.
        if (__btnSepPos.size()>=1) height = __btnSepPos.get(0).height();
        width = Math.round(height * (item.width*1.0f) / (item.height));

        // Create a drawable for the button:
        width_offset = width >> 1;
        // Tops are drawn as tall as a separator is wide.
        heightTop = width;
        // The padding scales with the drawn width relative to the artwork width. Both tops and
        // separators are raised by this amount.
        height_offset = Math.round(GameManager.PX_BUTTON_PADDING * width / item.width );

        Object bmp = item.update(false);

        Drawable d = BitmapManager.getSafeDrawable(bmp);
        Drawable dTop = BitmapManager.getSafeDrawable(itemTop.update(false));
        counter = 0;
        // Draw a button:
        for (int i =0;i<__btnSepPos.size();i++) {
            // Each top spans the full OffsetInc width of its top rect.
            Rect rect = __btnTopPos.get(i);int x = rect.left;int y = rect.top - height_offset;
            Point pos = new Point(x, y);
            item.setPosition(pos);
            int right = item.getPosition().x + rect.width();
            int bottom = item.getPosition().y + heightTop;
            dTop.setBounds(item.getPosition().x, item.getPosition().y, right, bottom);
            dTop.draw(canvas);
            counter++;
        } // eof
        // Each separator runs from height_offset above its rect's top down to the rect's top plus
        // the separator height.
        for (int i =0;i<__btnSepPos.size();i++) {

            Rect rect = __btnSepPos.get(i);int x = rect.left - width_offset;int y = rect.top - height_offset;
            Point pos = new Point(x,y);
            item.setPosition(pos);
            int right = item.getPosition().x+width ;
            int bottom= item.getPosition().y+height + height_offset;
            d.setBounds(item.getPosition().x, item.getPosition().y, right, bottom);
                d.draw(canvas);
            counter++;
        } // eof
    } // end drawSceneDecoration
    /**
     * Draws every sprite in container order. A sprite's animation advances only when the draw
     * counter is divisible by its frame multiplier. Bitmaps are drawn unscaled. Drawables are
     * stretched to the screen size, get a shadow first, and get the focus ring when focused or
     * marked. Trees, the HUD timer and the enemy player HUD are drawn after the loop so they end
     * up above everything else, and every sprite gets its life meter.
     */
    public void drawScene(Canvas canvas) {

        // Draw all sprites...
        boolean bUpdate = false;
        Object bmp = null;
        int width;
        int height;
        int right;
        int bottom;
        Drawable d;
        int frameMult =0;
        boolean testShadow = true;
        List<Sprite> tempLst=null;
        if(testShadow) tempLst = new ArrayList<>();
        Iterator<Sprite> i = iterator();
        int offset=0;
        while (i.hasNext()) {
            Sprite item = i.next();
            if (item != null) {
                frameMult = item.getFrameMult();
                // For example, with __frameView at 8 a multiplier of 4 advances and a multiplier
                // of 16 does not.
                bUpdate = (getFrameView()%frameMult)==0;
                if(item.getSpriteType() == SpriteType.SPRITE_MINENW76) {
                    bmp = item.update(bUpdate);
                }else{
                     bmp = item.update(bUpdate);
                }
                int offsetX=0;int offsetY=0;
                // A String result is an image key, resolved to a bitmap through BitmapManager.
                if (bmp instanceof String) {
                    bmp = BitmapManager.getBitmap((String) bmp);
                } // eof
                if (bmp instanceof Bitmap) {
                    switch(item.getSpriteType())
                    {
                        case SPRITE_BULLETMINENW76:
                            if (item.getState() instanceof BulletFlameExplosionStateSprite){
                            }
                            break;
                        case SPRITE_BULLETMINENW25:
                        case SPRITE_BULLET_SHRAPNEL:
                            if (item.getState() instanceof BulletFlameExplosionStateSprite){
                                width = GameManager.SPRITE_SIZE * 2;height = GameManager.SPRITE_SIZE * 2;
                                offsetX = -(int) Math.round(width*0.5);
                                offsetY = -(int) Math.round(height*0.5);
                            }
                            break;
                        default:
                            break;
                    } // eos

                    canvas.drawBitmap((Bitmap) bmp, item.getPosition().x +offset + offsetX, item.getPosition().y +offset + offsetY, null);
                } else if (bmp instanceof Drawable) {
                    // getScreenSize fills the one-slot array with the sprite's drawn width and
                    // height.
                    Point[] pt = new Point[1];pt[0] = new Point(0,0);PhysicalHelper.getScreenSize(item, pt); width = pt[0].x;height = pt[0].y;
                    d = (Drawable) bmp;
                    right = item.getPosition().x + width + offsetX;
                    bottom = item.getPosition().y + height + offsetY;
                    // The shadow is drawn in the main pass for every drawable sprite, including
                    // the deferred ones, so their shadows still fall below other sprites.
                    item.DrawShadow(canvas,item.getPosition().x + offset + offsetX,item.getPosition().y +offset + offsetY,right,bottom);
                    if((testShadow) && (item.getSpriteType() == SpriteType.SPRITE_TREE || item.getSpriteType() == SpriteType.SPRITE_HUD_TIMER
                    || item.getSpriteType() == SpriteType.SPRITE_HUD_PLAYER_ENEMY))
                        tempLst.add(item);
                    else //forest to be drawn after everything else and thus above everything
                    {
                        d.setBounds(item.getPosition().x + offset + offsetX, item.getPosition().y + offset + offsetY, right, bottom);
                        d.draw(canvas);
                    } // eof
                    // Deferred sprites also get their focus ring in this pass, so the ring lies
                    // below their artwork.
                    if ( __isFocusedSprite(item) ) {
                        d = BitmapManager.getSafeDrawable(__sprFocus.update(false));
                        d.setBounds(item.getPosition().x+offset + offsetX, item.getPosition().y+offset + offsetY, right, bottom);
                        d.draw(canvas);
                    } else if (item.is__marker()) {
                        d = BitmapManager.getSafeDrawable(__sprFocus.update(false));
                        d.setBounds(item.getPosition().x + offset + offsetX, item.getPosition().y + offset + offsetY, right, bottom);
                        d.draw(canvas);
                    } // eof
                } // eof
                // The text of the timer and of the enemy HUD is drawn in the deferred pass
                // instead, above their artwork.
                if (item.getSpriteType() != SpriteType.SPRITE_HUD_TIMER
                            && item.getSpriteType() != SpriteType.SPRITE_HUD_PLAYER_ENEMY)
                        item.drawText(canvas);

                // Life gauge and level digit, for sprites that SpriteHelper says should show them.
                __doDisplaySpriteTextInfo(canvas, item);
                offset += 0;
            } // eos
        } // eos


        if (testShadow) //make sure forest is drawn above everything
        {
            Iterator<Sprite> iTemp = tempLst.iterator();
            while (iTemp.hasNext()) {
                Sprite item = iTemp.next();
                Point[] pt = new Point[1];pt[0] = new Point(0,0);PhysicalHelper.getScreenSize(item, pt);width = pt[0].x;height = pt[0].y;
                // Deferred sprites advance with update(true) on every draw, without the
                // frame-multiplier gate.
                bmp = item.update(true);
                if (bmp instanceof String) {
                    bmp = BitmapManager.getBitmap((String) bmp);
                } // eof
                d = (Drawable) bmp;
                right = item.getPosition().x+width ;
                bottom= item.getPosition().y+height;
                d.setBounds(item.getPosition().x, item.getPosition().y, right, bottom);
                d.draw(canvas);
                if (item.getSpriteType() == SpriteType.SPRITE_HUD_TIMER
                        || item.getSpriteType() == SpriteType.SPRITE_HUD_PLAYER_ENEMY)
                    item.drawText(canvas);

            }  // eols
        } // eof testShadow
        // The draw counter advances once per call, whatever was drawn.
        setFrameView((1 + getFrameView()) % FRAME_SUBMAX);
    } // eof drawScene

    /**
     * Adds every queued sprite through AddSprite with bDrop set, so drop effects such as extra
     * barbed-wire segments or the fight sound apply, and then empties the queue. An unused queue
     * is still null and the method returns at once.
     */
    public void AddSpritesFromQueue()
    {
        if(arrSpriteDelay == null) return;
        Iterator<Sprite> iterNext = arrSpriteDelay.iterator();
        while(iterNext.hasNext())
        {
            Sprite nextOne = iterNext.next();
            AddSprite(nextOne, true);
        } // eols
        arrSpriteDelay.clear();
    } // eof  AddSpritesFromQueue

    /**
     * Runs the good side's pass, preceded by the evil side's pass when
     * ENEMY_IA_DO_BOTH_GOOD_AND_EVIL is set.
     */
    public void DoIA() {
        if(GameManager.ENEMY_IA_DO_BOTH_GOOD_AND_EVIL)
            __doBothGoodAndEvil(true);
        __doBothGoodAndEvil(false);
        return;
    }

    /**
     * Moves units into nearby trenches, triggers mines, and applies the damage of
     * gas clouds and explosions to the sprites nearby.
     *
     * @param item the sprite whose effects are applied
     */
    protected void _doAreaEffects(Sprite item){

        // The first branch takes every sprite that is not an active explosive: all types except
        // the gas clouds and listed shells, plus those shells while not yet in their explosion
        // state. Gas clouds in any state, and the listed shells once exploding, take the second
        // branch, which applies damage.
        if( (item.getSpriteType() != SpriteType.SPRITE_BULLET_GAS)
        &&  (item.getSpriteType() != SpriteType.SPRITE_BULLET_GASPHOSGENE)
        &&  ((item.getSpriteType() != SpriteType.SPRITE_BULLETGRENADE
            && item.getSpriteType() != SpriteType.SPRITE_BULLET_FLAME
            && item.getSpriteType() != SpriteType.SPRITE_BULLETMINENW76
            && item.getSpriteType() != SpriteType.SPRITE_BULLETMINENW25
            && item.getSpriteType() != SpriteType.SPRITE_MINE
            && item.getSpriteType() != SpriteType.SPRITE_BULLETTANK
            && item.getSpriteType() != SpriteType.SPRITE_BULLET_SHRAPNEL)
            ||(!(item.getState() instanceof BulletFlameExplosionStateSprite))) ){
            // units that can enter trenches move into a nearby one
            if (PhysicalHelper.goIntoTrench(item) == true && !item.checkInTrench() ) {
                // A unit that may enter trenches and is not in one looks through GetNearby2 for
                // trench sprites, snaps to the nearest trench that SpriteHelper.findNearestTrench
                // returns, and links unit and trench both ways.
                int distanceMin;
                double distance;
                List<Sprite> nearbyList = spatialManager.GetNearby2(item); // only trigger for trench types:
                Iterator<Sprite> itNearby = nearbyList.iterator();
                while (itNearby.hasNext()) {
                    Sprite spriteNearby = itNearby.next();
                    if ( PhysicalHelper.isTrenchClass(spriteNearby) && PhysicalHelper.goIntoTrench(item) ) {
                        // The entry radius is one sprite size; with SPRITE_SIZE 64, a unit 60 away
                        // enters and one 70 away does not.
                        distanceMin = Math.round( 1f* GameManager.SPRITE_SIZE);
                        distance = PhysicalHelper.Distance(item.getPosition(), spriteNearby.getPosition());
                        if (GameManager.DRAW_INFO_TRENCH)
                            spriteNearby.set__marker(true); // mark the trench near a unit that can go inside
                        if (distance <= distanceMin) {
                            if (GameManager.DRAW_INFO_TRENCH)
                                spriteNearby.set__marker(false);
                            Sprite currentTrench = SpriteHelper.findNearestTrench(item, spriteNearby);
                            if (currentTrench!=null) {
                                // The unit leaves the grid before taking the trench's position and
                                // rejoins it afterwards.
                                spatialManager.UnregisterObject(item);
                                item.setIntoTrench();
                                item.setPosition(currentTrench.getPosition());
                                spatialManager.RegisterObject(item);
                                item.setAssociatedTrenchSprite(currentTrench);
                                currentTrench.setAssociatedTrenchSprite(item);
                                // Entering a trench is a tutorial event.
                                __tutorialManager.incStage(null, TutorialManager.EventType.INTO_TRENCH);
                            }
                        }
                    } // eos
                } // eos

            } else {
                // minefield initial condition
                double distance;
                // A mine that is not yet exploding is set off by any non-neutral sprite other than
                // itself within one sprite size. It plays the grenade sound and switches to an
                // explosion state of GRENADE_EXPLOSION_N_FRAMES, so from the next Update on it
                // takes the damage branch below.
                if (item.getSpriteType() == SpriteType.SPRITE_MINE) {
                    if (!(item.getState() instanceof BulletFlameExplosionStateSprite)) {
                        List<Sprite> nearbyList = spatialManager.GetNearby(item);
                        Iterator<Sprite> itNearby = nearbyList.iterator();
                        while (itNearby.hasNext()) {
                            Sprite spriteNearby = itNearby.next();
                            if (spriteNearby.getFriendOrFoe() != 0 && spriteNearby.getId() != item.getId()) {
                                {
                                    int distanceMin = Math.round( 1f* GameManager.SPRITE_SIZE);
                                    distance = PhysicalHelper.Distance(item.getPosition(), spriteNearby.getPosition());
                                    if (distance <= distanceMin) {
                                        int frame = GRENADE_EXPLOSION_N_FRAMES;
                                        mSoundManager.playSoundForGameEvent(GameManager.GameEvent.GrenadeExplosion);
                                        BaseStateSprite stateSprite = new BulletFlameExplosionStateSprite();
                                        stateSprite.setFrameStatus(frame);
                                        item.SetCurrentClip("explosion");
                                        item.setState(stateSprite);
                                    }
                                }
                            } // eof
                        } // eols
                    }
                }
            } // eof
        } else {
            // trigger area effect of gas, grenade, flaming, pfm1:
            int distanceMin;
            double distance;
            // Both sides are hit: gas clouds hit gas-affected neighbours and other explosives hit
            // explosion-affected neighbours, with no faction check.
            List<Sprite> nearbyList = spatialManager.GetNearby(item);
            Iterator<Sprite> itNearby = nearbyList.iterator();
            while (itNearby.hasNext()) {
                Sprite spriteNearby = itNearby.next();
                if ( ((item.getSpriteType() == SpriteType.SPRITE_BULLET_GAS
                     || item.getSpriteType() == SpriteType.SPRITE_BULLET_GASPHOSGENE)
                     && PhysicalHelper.affectedByGas(spriteNearby))
                 || ((item.getSpriteType() != SpriteType.SPRITE_BULLET_GAS
                     && item.getSpriteType() != SpriteType.SPRITE_BULLET_GASPHOSGENE)
                     && PhysicalHelper.affectedByExplosion(spriteNearby)) ) {
                    distanceMin = Math.round(1f * GameManager.SPRITE_SIZE);
                    int offsetX = 0; int offsetY=0;
                    // NW25 and shrapnel shells double the radius and measure from a point moved up
                    // and left, matching their drawing offset. With SPRITE_SIZE 64 the radius is
                    // 128 around the position minus (64, 64).
                    switch(item.getSpriteType())
                    {
                        case SPRITE_BULLETMINENW76:
                            distanceMin *= 1;
                            break;
                        case SPRITE_BULLETMINENW25:
                        case SPRITE_BULLET_SHRAPNEL:
                            distanceMin *= 2;
                            offsetX = -(int) Math.round(distanceMin*0.5);
                            offsetY = -(int) Math.round(distanceMin*0.5);
                            break;
                        default:
                            distanceMin *= 1;
                            break;
                    } // eos
                    Point point = new Point(item.getPosition().x + offsetX,item.getPosition().y+offsetY);
                    distance = PhysicalHelper.Distance(point,spriteNearby.getPosition());
                    if (distance <= distanceMin) {
                        LifeIncrement lifeIncrement;
                        int dmg;
                        // Gas and the other explosives scale a base of 10 by the source's level,
                        // and flame a base of 5. This runs on every Update while the sprite stays
                        // on this branch, so a lasting cloud or explosion hands the victim a new
                        // increment each time.
                        if (item.getSpriteType() == SpriteType.SPRITE_BULLET_GAS
                            || item.getSpriteType() == SpriteType.SPRITE_BULLET_GASPHOSGENE) {
                            dmg = GameManager.getLifeIncrementByLevel(10,item.getLevel());
                            lifeIncrement = new LifeIncrement(dmg,this.frame,item.getCreator());
                        } // eof
                        else if(item.getSpriteType() == SpriteType.SPRITE_BULLET_FLAME ) {
                            dmg = GameManager.getLifeIncrementByLevel(5,item.getLevel());
                            lifeIncrement = new LifeIncrement(dmg,this.frame,item.getCreator());
                        }
                        else {
                            dmg = GameManager.getLifeIncrementByLevel(10,item.getLevel());
                            lifeIncrement = new LifeIncrement(dmg,this.frame,item.getCreator());
                        } // eof
                        // Damage goes to the victim's state through insertLifeIncrement, together
                        // with this.frame and the shot's creator.
                        spriteNearby.getState().insertLifeIncrement(lifeIncrement);
                    } // eof irs

                } // eof area affect and status nominal
            } // eof loops
        } // eof gas, grenade, flaming,pfm1
        return;
    } // end _doAreaEffects

    /**
     * Advances every sprite once. It runs the main state's action and each extra state in
     * get__lstState, steps the focus ring, and then either removes a dead sprite or moves a live
     * one. Dead sprites leave the grid and the container and count as a casualty. A good one is
     * also reported through the activity's message queue unless it is a bullet or the game is
     * training.
     */
    public void Update() {
        List<Sprite> lstEvil = new ArrayList<Sprite>();
        boolean doUpdate=false;
        // Update all sprites...
        Iterator<Sprite> i = iterator();
        while (i.hasNext()) {
            Sprite item = i.next();
            // The move below starts from the position and orientation read here, before the state
            // action runs.
            Point oldPosition = item.getPosition();
            Pointf orientation = item.GetOrientation();
            if (item.getSpriteType() == SpriteType.SPRITE_BARBEDWIRE) {
            } else if (item.getSpriteType() == SpriteType.SPRITE_TANKMKI){
            }
            // The state action runs on every call; only movement is gated by the frame multiplier.
            item.getState().doAction(item);

            // The shared focus ring steps on logic frames divisible by the focused sprite's own
            // multiplier.
            if (__isFocusedSprite(item)) {
                int frameMult = item.getFrameMult();
                if (getFrame()%frameMult == 0) {
                    __sprFocus.update(true);
                } // eof
            } // eof

            // Extra states run after the main one, in list order.
            if (item.get__lstState() != null && item.get__lstState().size()>0) {
                for(IStateSprite state : item.get__lstState()) {
                    state.doAction(item);
                } // eols
            } // eof
            if (item.getState() instanceof DeadStateSprite) {
                ((DeadStateSprite)item.getState()).getFrameStatus();
                spatialManager.UnregisterObject(item);
                if (item.getFriendOrFoe()>0) {
                    lstEvil = new ArrayList<Sprite>();
                    lstEvil.add(item);
                    Rect rect = new Rect(0,0,MainGameView.resolution.x,MainGameView.resolution.y);
                    // HelperCommunic builds the message for this single sprite against a
                    // full-screen rect. A blank result is not sent.
                    String sFrame = HelperCommunic.getFrameFromSpritesRelative(lstEvil,item.getFriendOrFoe(),rect);
                    // bullets are not announced, and nothing is announced in training
                    if ( (item.getSpriteType() != SpriteType.SPRITE_BULLET ) && (GameManager._gameType != GameManager.GameType.GAME_TRAINING) && !sFrame.trim().equals(""))
                        ((MainActivity) __Context).pushMessage(6, sFrame);
                }
                // addCasualty needs resetCasualties to have run, which initSprites does when clear
                // is set.
                addCasualty(item.getSpriteType());
                // Removal goes through the iterator so the walk continues with the next sprite.
                i.remove();
            } else {

                // Dying sprites are neither moved nor given area effects until their state turns
                // dead.
                if (!(item.getState() instanceof DyingStateSprite)) {

                    // Basic physics:
                    int frameMult = item.getFrameMult();
                    // For example, at logic frame 6 a multiplier of 2 moves and a multiplier of 4
                    // does not.
                    doUpdate = (getFrame()%frameMult) == 0;
                    if (doUpdate) {
                        Point newPosition = doUpdatePosition(oldPosition, orientation, item.screenBounds);
                        Point[] propPosition = {newPosition};
                        // Static sprites, entrenched ones and those with a positive orientation
                        // override skip collision and take the computed position as is.
                        if ((item.getStatic() == false) && (item.checkInTrench() == false)  && (item.getFrameOrientaOverride() <= 0) ) {
                            CheckCollision(item, oldPosition, propPosition);
                        }

                        // CheckCollision may replace the proposed position with the old one, which
                        // is why a one-slot array carries it.
                        newPosition = propPosition[0];
                        spatialManager.UnregisterObject(item);
                        item.setPosition(newPosition);
                        spatialManager.RegisterObject(item);
                    }
                    // Area effects run on every Update for non-dying sprites, not only on movement
                    // frames.
                    _doAreaEffects(item);
                }
            }
        }
        // Increase frame#
        setFrame((1 + getFrame()) % FRAME_SUBMAX);

    } // end Update

    /**
     * Computes the next position from the current position and the orientation offset;
     * when checkScreenBounds is set, the move is reversed at the screen limits.
     * @param position current position
     * @param offset orientation offset
     * @param checkScreenBounds whether to keep the sprite inside the screen limits
     * @return the new position
     */
    private Point doUpdatePosition(Point position, Pointf offset, boolean checkScreenBounds) {
        Point result = new Point(0,0);
        // At a limit, the step is mirrored using its absolute value. For example, x 5 with offset
        // -10 would reach -5, so the result is 5 + 10 = 15. Only this step reverses and the
        // orientation is unchanged, so the next step heads back toward the limit and the sprite
        // bounces in place.
        if (!checkScreenBounds) {
            result.x = position.x + (int) Math.round(offset.x);
            result.y = position.y + (int) Math.round(offset.y);
        } else {
            // left
            if (position.x + offset.x < 0)
                result.x = position.x + (int) Math.abs(Math.round(offset.x));
            else if (position.x + offset.x> getLimitUpX())
                // right
                result.x = position.x - (int) Math.abs(Math.round(offset.x));
            else
                result.x = position.x + (int) Math.round(offset.x);
            // up
            if (position.y + offset.y < 0)
                result.y = position.y + (int) Math.abs(Math.round(offset.y));
            else if (position.y + offset.y > getLimitUpY())
                // down
                result.y = position.y - (int) Math.abs(Math.round(offset.y));
            else
                result.y = position.y + (int) Math.round(offset.y);
        }
        return result;
    } // end doUpdatePosition

	/**
	 * Builds a sprite through a new SpriteMakerFactory for the type, then sets the thing and the
	 * type, so the result reports the requested type whatever the maker set.
	 */
	public Sprite __MakeSprite(SpriteType spriteType, Object thing)
	{
		SpriteMakerFactory spriteMakerFactory = new SpriteMakerFactory(__Context);
		ISpriteMaker spriteMaker = spriteMakerFactory.getSpriteMaker(spriteType);
		Sprite sampleSprite = spriteMaker.makeSprite();
		sampleSprite.setThing(thing);
		sampleSprite.setSpriteType(spriteType); 
		return sampleSprite;
	}		
	/**
	 * Make a sprite for stats
	 */
	public static Sprite makeSpriteStat(SpriteType spriteType, Object thing, Context context)
	{
		
		// Same steps as __MakeSprite, but static with an explicit context, so it needs no manager
		// instance.
		SpriteMakerFactory spriteMakerFactory = new SpriteMakerFactory(context);
		ISpriteMaker spriteMaker = spriteMakerFactory.getSpriteMaker(spriteType);
		Sprite sampleSprite = spriteMaker.makeSprite();
		sampleSprite.setThing(thing);
		sampleSprite.setSpriteType(spriteType); 
		return sampleSprite;
	}
	
	/**
	 * For sprites that SpriteHelper says should show life, draws a four-step gauge above the
	 * sprite and then the level digit. The fraction is current life over the type's base life
	 * scaled by level. Above 0.75 shows gauge_100, above 0.5 gauge_75, above 0.25 gauge_50, and
	 * anything else gauge_25; for example, 60 of 100 shows gauge_75. Friendly and neutral sprites
	 * use the blue gauge and enemies the red one.
	 */
	private void __doDisplaySpriteTextInfo(Canvas canvas, Sprite item)
	{
		if (SpriteHelper.displayLife(item))
		{
			int l = item.getLife();
			int life = SpriteHelper.getLife(item.getSpriteType());
			int dx =0;
			int dy =0;
			// center the life bar
			int dxc = (int)((GameManager.SPRITE_SIZE - GameManager.SPRITE_SIZE_LIFE_METER_WIDTH)*0.5f);
			int dyc = -GameManager.SPRITE_SIZE_LIFE_METER_HEIGHT; 
	            int wd = GameManager.SPRITE_SIZE_LIFE_METER_WIDTH;
	            int ht = GameManager.SPRITE_SIZE_LIFE_METER_HEIGHT;
	            int x2 = item.getPosition().x + wd + dxc;
	            int y2 = item.getPosition().y + ht + dyc;
	            if (item.getFriendOrFoe()>=0 && item.getLevel()>1)
	            {

	            }

	            	// A type base life of 0 would divide by zero here, so SpriteHelper.displayLife
	            	// must only select types whose life is positive.
	            	float perc = (1.0f*l)/(1.0f*GameManager.getLifeByLevel(life, item.getLevel()));
		            if (item.getFriendOrFoe()>=0)
		            {
		    			paint.setColor(Color.BLUE);
		            	if (perc>0.75f)
		            		__lifeMeter.SetCurrentClip("gauge_100");
		            	else
		        			if (perc>0.5f)
		        				__lifeMeter.SetCurrentClip("gauge_75");
		        			else
		        				if (perc>0.25f)
		        					__lifeMeter.SetCurrentClip("gauge_50");
		        					else
		        						__lifeMeter.SetCurrentClip("gauge_25");
		            	
		            }
		            else
		            {
		    			paint.setColor(Color.RED);
		            	if (perc>0.75f)
		            		__lifeMeterEvil.SetCurrentClip("gauge_100");
		            	else
		        			if (perc>0.5f)
		        				__lifeMeterEvil.SetCurrentClip("gauge_75");
		        			else
		        				if (perc>0.25f)
		        					__lifeMeterEvil.SetCurrentClip("gauge_50");
		        					else
		        						__lifeMeterEvil.SetCurrentClip("gauge_25");
		            		
		            }
		
		            Drawable D;
		    		if ( item.getFriendOrFoe()>=0)
		    		{
		    			D  = BitmapManager.getSafeDrawable(__lifeMeter.update(true));
		    		}
		    		else
		    			D  = BitmapManager.getSafeDrawable(__lifeMeterEvil.update(true));

		            D.setBounds(item.getPosition().x+dx+ dxc ,
		            		item.getPosition().y + dy + dyc, x2, y2);
		            boolean bDrawLevelInfoGraph = true;

	            	Point[] dim = new Point[1];
	            	dim[0] = new Point(0,0);
		    		PhysicalHelper.getScreenSize(item, dim);	
	            	

		    		
	            	// At exactly full life the gauge is not drawn, leaving only the level digit
	            	// centered over the sprite.
	            	if (perc!=1.0f) 
	            	{		            		
		            	D.draw(canvas);
	            	
	            	}
	            	else
	            	{
	    				paint.setTextSize(GameManager.TEXT_SIZE*1.25f);  
	            	}
	            	
	    			if (bDrawLevelInfoGraph)
	    			{

	    				_doLevelInformationSize(canvas, item, perc);

	    				
	    			}
			
		}
	}
    /**
     * Draws the level as a single digit clip from the side's sheet, one level-meter height above
     * the sprite. While the gauge shows (perc below 1), the digit is centered on the sprite's left
     * edge; at full life it is centered over the sprite's screen width.
     */
    private void _doLevelInformationSize(Canvas canvas, Sprite item, float perc)
    {
            int wd = GameManager.SPRITE_SIZE_LEVEL_METER_WIDTH;
            int ht = GameManager.SPRITE_SIZE_LEVEL_METER_HEIGHT;
            int dyc = -GameManager.SPRITE_SIZE_LEVEL_METER_HEIGHT; 
            int y2 = item.getPosition().y + ht + dyc;
            Sprite sprNumbers;
            if (item.getFriendOrFoe()>=0)
   				sprNumbers = __numbersA;
    		else
    			sprNumbers = __numbersB;

			// The level number itself is the clip label, so level 3 selects clip "3".
			sprNumbers.SetCurrentClip(""+item.getLevel());
    		

            Drawable d = BitmapManager.getSafeDrawable(sprNumbers.update(true));

            Point[] dim = new Point[1];
            dim[0] = new Point(0,0);
    		PhysicalHelper.getScreenSize(item, dim);	
		        		
        	// with a full life bar the level is centered on the sprite's screen size
			int dxc = -(wd>>1);
    		// For example, with a 64-wide sprite and a 10-wide digit, full life gives dxc = 27,
    		// otherwise dxc = -5.
    		if (perc<1.0f) 
    		{

    			
    		}
    		else
    		{
    			dxc = (int)((dim[0].x-wd)*0.5f);
    		}
            int x2 = item.getPosition().x + wd + dxc;
            d.setBounds(item.getPosition().x+ dxc , item.getPosition().y + dyc , x2, y2);
            
            d.draw(canvas);

    }		

	/**
	 * True only when the sprite is the focus key and its current id equals the id stored at focus
	 * time, with a null current id compared as the empty string. A sprite whose id changes after
	 * setFocus is no longer treated as focused.
	 */
	public boolean __isFocusedSprite(Sprite sprite)
	{
		boolean result = false;
		
		if (__SpriteFocused!=null)
		{
			result = __SpriteFocused.containsKey(sprite);
			if (result)
				result = __SpriteFocused.get(sprite).equals(((sprite.getId()!=null)?sprite.getId():""));
		}
		return result;
	}	
    public int getFrame() {
        return frame;
    }    	
    public void setFrame(int frame) {
        this.frame = frame; 
    }    
	
	
	/**
	 * Returns a new list of sprites with a negative friend-or-foe. Copying the filtered view lets
	 * callers remove from the container while walking the result.
	 */
	@Override
	public List GetEvilDimension()
	{
		List<Sprite> filteredList = Lists.newArrayList(Collections2.filter(this, new FoFEntryPredicateFoF(0,true)));
		return filteredList;
	}

	/**
	 * Same as GetEvilDimension for a positive friend-or-foe.
	 */
	public List GetGoodDimension()
	{
		List<Sprite> filteredList = Lists.newArrayList(Collections2.filter(this, new FoFEntryPredicateFoF(0,false)));
		return filteredList;
	}	
	/**
	 * Chooses the evil or good snapshot by the flag.
	 */
	public List GetEvilOrGoodDimension( boolean is_evil)
	{
		List sprList;
		if (is_evil)
			sprList = GetEvilDimension();
		else
			sprList = GetGoodDimension();
		return sprList;

	}	
	/**
	 * Snapshot of sprites whose friend-or-foe is exactly 0.
	 */
	public List GetNeutralDimension()
	{
		List<Sprite> filteredList = Lists.newArrayList(Collections2.filter(this, new FoFEntryPredicateNeutral(0)));
		return filteredList;
	}		
	/**
	 * Gives each live sprite of one side one turn. A sprite with a behavior tree only steps the
	 * tree. Gas throwers release gas and shrapnel units fire shrapnel. Every other unit takes the
	 * first enemy in __getNearbyList, trying its remembered target first, and __doAction makes it
	 * walk toward that enemy or attack it. With no enemy handled, a path follower takes its path
	 * step and any other unit tries the enemy flag. Afterwards a focused, moving sprite stops once
	 * close to its destination.
	 */
	private void __doBothGoodAndEvil(boolean isEvil)
	{
		List goodList = GetEvilOrGoodDimension(isEvil);
		Iterator itGood = goodList.iterator();
		while (itGood.hasNext())
		{
			Sprite spriteGood = (Sprite) itGood.next();
			// Dead and dying sprites get no turn.
			if (!(spriteGood.getState() instanceof DeadStateSprite)
					&& !(spriteGood.getState() instanceof DyingStateSprite))
			{
				// a sprite with a behavior tree is driven by the tree only
				BehaviorTreeSprite tree = spriteGood.getBehaviorTree();
				// A tree step replaces the whole turn below, including the stop check for focused
				// sprites.
				if (tree!=null && tree.behaviorTree!=null)
				{
					tree.behaviorTree.step();
					continue;
				}
				boolean bFocused = __isFocusedSprite(spriteGood);
				if (spriteGood.getSpriteType()!=SpriteType.SPRITE_SHRAPNEL
						&& spriteGood.getSpriteType()!=SpriteType.SPRITE_EVIL_SHRAPNEL)
				{
					if (PhysicalHelper.throwsGas(spriteGood))
					{
						__doFireGas(spriteGood);
					}
					else
					{
						boolean bNearbyProc = false;
						boolean bDisableNearbyLoop = false;
						if (!bDisableNearbyLoop)
						{
							// A remembered target that is dead or dying is forgotten before the
							// scan.
							Sprite sprTarget = spriteGood.getTarget();
							if (sprTarget!=null && (sprTarget.getState() instanceof DeadStateSprite
									|| sprTarget.getState() instanceof DyingStateSprite))
							{
								spriteGood.setTarget(null);
								sprTarget = null;
							}
							boolean bAttackTotal = false;
							boolean bGoodLoop;
							// The good side's pass scans in the good direction, which
							// __getNearbyList uses to pick the opponent's half for snipers.
							if (!isEvil)
								bGoodLoop = true;
							else
								bGoodLoop = false;
							// the current target, if any, is tried before the nearby sprites
							Iterator itNearby = __getNearbyList(spriteGood, bGoodLoop).iterator();
							// The remembered target is tried only when the nearby list has at
							// least one entry, since the loop condition checks that iterator.
							while (itNearby.hasNext())
							{
								Sprite spriteEvil;
								if (sprTarget!=null)
								{
									spriteEvil = sprTarget;
									sprTarget = null;
								}
								else
									spriteEvil = (Sprite) itNearby.next();
								// The candidate is the first argument; Attack is true only when
								// the two factions have opposite signs.
								boolean bAttack = Attack(spriteEvil, spriteGood);
								// When the sprite's own doAction returns true for this candidate,
								// this loop does not treat it as attacking that candidate and
								// moves on.
								bAttack &= !spriteGood.doAction(spriteEvil, bFocused);
								bAttackTotal |= bAttack;
								if (!bAttack)
									continue;
								IStateSprite state = spriteEvil.getState();
								// A candidate that is already dead or dying still ends the scan
								// but gets no action.
								if (!(state instanceof DeadStateSprite) && !(state instanceof DyingStateSprite))
								{
									Pointf follow = __doAction(spriteGood, spriteEvil);
									if (!spriteGood.getStatic())
									{
										// In a trench, the unit switches to its trench clip when
										// it would move, and then holds still because follow is
										// zeroed.
										if (spriteGood.checkInTrench())
										{
											if (follow.x!=0.0 || follow.y!=0.0)
											{
												String clipLabel = "trench";
												String clipLabelPrev = spriteGood.getCurrentClipLabel();
												if (clipLabel!=clipLabelPrev)
													spriteGood.SetCurrentClip(clipLabel);
											}
											follow = new Pointf(0.0,0.0);
										}
										// Focused sprites and path followers keep their own
										// orientation: focus sets it through moveToPoint, and
										// paths set it through followPath.
										if (!bFocused && !PhysicalHelper.followPath(spriteGood))
											spriteGood.SetOrientation(follow);
									}
									else
										spriteGood.SetOrientation2();
								}
								// Handling an enemy ends the turn only for units that do not
								// follow a path, so a path follower still takes its path step
								// below.
								if (!PhysicalHelper.followPath(spriteGood))
									bNearbyProc = true;
								break;
							}
							// A static, orientable unit with no attack this turn goes back to the
							// "right" clip.
							if (spriteGood.getStatic() && PhysicalHelper.isAttackOrientable(spriteGood) && !bAttackTotal)
								spriteGood.SetCurrentClip("right");
						}
						if (!bNearbyProc)
						{
							if (PhysicalHelper.followPath(spriteGood))
							{
								Pointf follow = followPath(spriteGood);
								spriteGood.SetOrientation(follow);
							}
							else
							{
								// nothing handled nearby: go for the enemy flag
								SpriteType sprType = PhysicalHelper.getEnemyFlag(isEvil);
								// Only the first flag of the enemy flag type is considered.
								Iterator itFlag = GetSpritesByType(sprType).iterator();
								if (itFlag.hasNext())
								{
									Sprite spr = (Sprite) itFlag.next();
									boolean bAttack = Attack(spr, spriteGood);
									if (bAttack & !spriteGood.doAction(spr, bFocused))
									{
										if (!spriteGood.getStatic() && spriteGood.checkInTrench())
										{
											Pointf follow = new Pointf(0.0,0.0);
											spriteGood.SetOrientation(follow);
										}
										// Returning here ends the pass for every remaining sprite
										// of this side, not only for this one.
										return;
									}
								}
							}
						}
					}
				}
				else
					__doFireShrapnel(spriteGood, isEvil);

				// a focused sprite stops once it is close to its destination
				if (bFocused)
				{
					// A moving focused sprite stops once both axis distances to its destination
					// fall below a quarter of its screen size; a 64-wide sprite stops within 16 on
					// each axis. The destination comes from moveToPoint.
					Pointf currentOrient = spriteGood.GetOrientation();
					if (currentOrient.x==0.0 && currentOrient.y==0.0)
						continue;
					Point[] d = new Point[1];
					PhysicalHelper.getScreenSize(spriteGood, d);
					int dx = Math.abs(spriteGood.getPosition().x - spriteGood.getPtDestination().x);
					int dy = Math.abs(spriteGood.getPosition().y - spriteGood.getPtDestination().y);
					if (dx < d[0].x*0.25 && dy < d[0].y*0.25)
						spriteGood.SetOrientation(new Pointf(0.0,0.0));
				}
			}
		}
	}
	/**
	 * True when both sprites exist and their friend-or-foe values have opposite signs, so a
	 * neutral sprite never attacks and is never attacked. For example, -1 and 2 give a product of
	 * -2, so the result is true.
	 */
	public boolean Attack(Sprite current, Sprite target)
	{
		boolean result = false;
		if (current!=null && target!=null)
		{
			int fofProd = current.getFriendOrFoe() * target.getFriendOrFoe();
			if (fofProd< 0)
			{
				result = true;
			}
		}
		
		return result;
	}
	/**
	 * Chooses between closing in and attacking, and returns the orientation to apply, which is
	 * zero when no walking is needed. Melee units beyond MELEE_DIST walk toward the target; within
	 * it they face the target, queue a hit and switch to a melee attack state. Other units pick a
	 * range by type and walk at their own speed until within it, then call __doFire.
	 */
	public Pointf __doAction(Sprite current, Sprite target)
	{
		Pointf orienta = 	 new Pointf(0.0,0.0);
		
		double dist = PhysicalHelper.Distance(current.getPosition(),target.getPosition());
		
		IStateSprite state = current.getState();
		if ((state instanceof MeleeStateSprite)||(state instanceof MeleeAttackStateSprite) )
		{
			if (dist>MELEE_DIST)
			{
				// go get in melee distance
				
				if (current.getCurrentClipLabel().indexOf("attack")>=0)
				{
					// Leaving an attack clip while closing in switches to the trench or "right"
					// clip, depending on the trench flag.
					if (current.checkInTrench())
						current.SetCurrentClip("trench");
					else
						current.SetCurrentClip("right");		
				}
				
					
				float speed = PhysicalHelper.getSpeed(current);
				orienta = PhysicalHelper.Follow(current.getPosition(), target.getPosition(), SPRITE_DEFAULT_SPEED);
						
			}	
			else if (!(current.getState() instanceof MeleeAttackStateSprite) && !(current.getState() instanceof DeadStateSprite))
			{
			   	
			   	// Only a unit not already in MeleeAttackStateSprite starts a strike. One that is
			   	// already attacking does nothing here and gets a zero orientation.
			   	Pointf orientaAttack = PhysicalHelper.Orientation( current.getPosition(),target.getPosition());
				
        		current.setOrientationAttack(orientaAttack);
       			current.setAttackClip();

	          	if (!PhysicalHelper.isArmored(target))
	          	{
	              	// Armored targets take no melee damage. Others get a base of 20 scaled by the
	              	// attacker's level, queued with DEFAULT_MELEE_SPEED as the second argument.
	              	int lifeInc = GameManager.getLifeIncrementByLevel(20 ,current.getLevel());
	                LifeIncrement lifeIncrement = new LifeIncrement( lifeInc, Sprite.DEFAULT_MELEE_SPEED);
		    		target.getState().insertLifeIncrement(lifeIncrement);
	          	}
        		// The attacker's pending life increments are handed to the new attack state.
        		List<LifeIncrement> lstLifeIncrements=  current.getState().getLifeIncrements();
	    		MeleeAttackStateSprite meleeattackstate = new MeleeAttackStateSprite(lstLifeIncrements);			        			
	    		meleeattackstate.setFrameStatus(Sprite.DEFAULT_MELEE_SPEED);
	    		current.setState(meleeattackstate);
			}
			
			
		}
		else
		{
			// Flame throwers and sturmtruppen use FLAME_THROWER_DIST, snipers SNIPPER_DIST, and
			// all others FIRE_DIST. With the defaults, a flame thrower 500 away walks and one 300
			// away fires.
			int fireDist = FIRE_DIST;
			if ((current.getSpriteType()==SpriteType.SPRITE_FLAME_THROWER)
				|| (current.getSpriteType()==SpriteType.SPRITE_EVIL_FLAME_THROWER)
				||  (current.getSpriteType()==SpriteType.SPRITE_STURMTRUPPEN)
				||  (current.getSpriteType()==SpriteType.SPRITE_EVIL_STURMTRUPPEN))
				  fireDist = FLAME_THROWER_DIST;
			else
			if ((current.getSpriteType()==SpriteType.SPRITE_SNIPPER)
			||  (current.getSpriteType()==SpriteType.SPRITE_EVIL_SNIPPER))
				  fireDist = SNIPPER_DIST;

			if (dist>fireDist)
			{
					
				float speed = PhysicalHelper.getSpeed(current);
	  			orienta = PhysicalHelper.Follow(current.getPosition(), target.getPosition(), speed);
			}
			else 
			{ 
				
				__doFire(current, target);		
			}
		}
		return orienta;
	}

    /**
     * Starts one shot when the shooter is not already in a fire or flame state, is neither dead
     * nor dying, and PhysicalHelper.doNotFire allows it. A shot sets a type-specific fire state
     * and its duration, then builds a projectile through initSprites, aimed at the target's
     * current position, and queues damage on the target right away with the travel frame count. A
     * shooter that is in a flame burst state emits a flame puff instead.
     */
    public void __doFire(Sprite factory,Sprite target ) {

        if (!( (factory.getState() instanceof FireStateSprite ) ||
                (factory.getState() instanceof FireMG1StateSprite ) ||
                (factory.getState() instanceof FireMG2StateSprite ) ||   factory.getState() instanceof FireGrenadeStateSprite ||
                (factory.getState() instanceof DeadStateSprite ) ||  (factory.getState() instanceof DyingStateSprite )  ||
                (factory.getState() instanceof FireState1Sprite ) ||
                (factory.getState() instanceof FireState2Sprite )
                || PhysicalHelper.doNotFire(factory) )) {
        BaseStateSprite newStateFire = null;
        BaseStateSprite newStateBullet = null;
        // The new fire state receives the shooter's pending life increments.
        List<LifeIncrement> lstLifeIncrements = factory.getState().getLifeIncrements();
        switch(factory.getSpriteType()) {

            case SPRITE_MACHINEGUN:
            case SPRITE_EVIL_MACHINEGUN:
            case SPRITE_BUNKER: /*fall through*/
            case SPRITE_EVIL_BUNKER:
                // The next fire state depends on the current pause state: after an MG2 pause comes
                // a plain fire state, after an MG1 pause the MG2 state, and otherwise the MG1
                // state.
                if (factory.getState() instanceof FireMG2PauseStateSprite)
                    newStateFire =  new FireStateSprite(lstLifeIncrements);
                else if (factory.getState() instanceof FireMG1PauseStateSprite) {
                    newStateFire = new FireMG2StateSprite(lstLifeIncrements);
                } else
                    newStateFire =  new FireMG1StateSprite(lstLifeIncrements);

                if(factory.getTarget()!= null )
                    Log.i("CMDO1914", String.format("Target sprite exid=%s,life=%d",
                            factory.getTarget().getExternalID(), factory.getTarget().getLife()));

                {Pointf orientaAttack = PhysicalHelper.Orientation(factory.getPosition(),target.getPosition());
                    factory.setOrientationAttack(orientaAttack);
                    factory.setAttackClip();
                }
                break;
            case SPRITE_MP18:   /*fall through*/
            case SPRITE_EVIL_MP18:   /*fall through*/
            case SPRITE_COLONEL:   /*fall through*/
            case SPRITE_EVIL_COLONEL:
                // These units alternate between the MG2 state and a plain fire state after an MG2
                // pause.
                if (factory.getState() instanceof FireMG2PauseStateSprite )
                    newStateFire =  new FireStateSprite(lstLifeIncrements);
                else
                    newStateFire = new FireMG2StateSprite(lstLifeIncrements);
                break;

            case SPRITE_RIFLEGRENADE:
                // After a grenade pause the rifle grenadier takes a plain fire state, so it shoots
                // a bullet instead of a grenade.
                if (factory.getState() instanceof FireGrenadePauseStateSprite )
                    newStateFire =  new FireStateSprite(lstLifeIncrements);
                else
                    newStateFire = new FireGrenadeStateSprite(lstLifeIncrements);
                break;
            case SPRITE_STURMTRUPPEN:  /*fall through*/
            case SPRITE_EVIL_STURMTRUPPEN:  /*fall through*/
            case SPRITE_TANKMKI:  /*fall through*/
            case SPRITE_EVIL_TANKMKI:
                newStateFire = new FireGrenadeStateSprite(lstLifeIncrements);
                break;

            case SPRITE_FLAME_THROWER:   /*fall through*/
            case SPRITE_EVIL_FLAME_THROWER:
                newStateFire = new FireState1Sprite(lstLifeIncrements);
                {Pointf orientaAttack = PhysicalHelper.Orientation(factory.getPosition(),target.getPosition());
                    factory.setOrientationAttack(orientaAttack);
                    factory.setAttackClip();
                }
                break;
            case SPRITE_RANGED_TROOPER: /*fall through*/
            case SPRITE_KNIFE_TROOPER:
                newStateFire = new FireStateSprite(lstLifeIncrements);
                {Pointf orientaAttack = PhysicalHelper.Orientation(factory.getPosition(),target.getPosition());
                    factory.setOrientationAttack(orientaAttack);
                    factory.setAttackClip();
                }
                break;
            case SPRITE_EVIL_RANGED_TROOPER:
                newStateFire = new FireStateSprite(lstLifeIncrements);
                {Pointf orientaAttack = PhysicalHelper.Orientation(factory.getPosition(),target.getPosition());
                    factory.setOrientationAttack(orientaAttack);
                    factory.setAttackClip();
                }
                break;
            case SPRITE_MINENW76: /*fall through*/
            case SPRITE_EVIL_MINENW76:  /*fall through*/
            case SPRITE_MINENW25:   /*fall through*/
            case SPRITE_EVIL_MINENW25:   /*fall through*/
            case SPRITE_EVIL_DICKE_BERTHA:
                newStateFire = new FireStateSprite(lstLifeIncrements);
                {Pointf orientaAttack = PhysicalHelper.Orientation(factory.getPosition(),target.getPosition());
                    factory.setOrientationAttack(orientaAttack);
                    factory.setAttackClip();
                }
                break;
            default:
                newStateFire = new FireStateSprite(lstLifeIncrements);
                break;
        }

        // Mortars and the Bertha use DEFAULT_MINENW76_SPEED. For the others the state class is
        // checked in this order: plain fire gets DEFAULT_FIRE_SPEED, times 8 when
        // doReduceFireSpeed holds; grenade fire gets DEFAULT_GRENADE_FIRE_SPEED; flame gets half
        // of DEFAULT_FIRE_SPEED, rounded, for both status and stack, so 10 gives 5; anything else
        // gets DEFAULT_MG_FIRE_SPEED.
        if ( factory.getSpriteType() != SpriteType.SPRITE_MINENW76 &&
                factory.getSpriteType() != SpriteType.SPRITE_EVIL_MINENW76 &&
                factory.getSpriteType() != SpriteType.SPRITE_MINENW25 &&
                factory.getSpriteType() != SpriteType.SPRITE_EVIL_MINENW25  &&
                factory.getSpriteType() != SpriteType.SPRITE_EVIL_DICKE_BERTHA
        ) {
            if (newStateFire instanceof FireStateSprite ) {
                int mult = (PhysicalHelper.doReduceFireSpeed(factory,target))?8:1;
                ((FireStateSprite) newStateFire).setFrameStatus( Sprite.DEFAULT_FIRE_SPEED*mult);
            } else if (newStateFire instanceof FireGrenadeStateSprite ) {
                ((FireGrenadeStateSprite) newStateFire).setFrameStatus(Sprite.DEFAULT_GRENADE_FIRE_SPEED);
            } else if (newStateFire instanceof FireState1Sprite ) {
                ((FireState1Sprite) newStateFire).setFrameStatus( (int)(Math.round(Sprite.DEFAULT_FIRE_SPEED*0.5D)));
                ((FireState1Sprite) newStateFire).setFrameStatusStack( (int)(Math.round(Sprite.DEFAULT_FIRE_SPEED*0.5D)));
            } else
                newStateFire.setFrameStatus(Sprite.DEFAULT_MG_FIRE_SPEED);
        }
        else
            newStateFire.setFrameStatus(Sprite.DEFAULT_MINENW76_SPEED);

        factory.setState(newStateFire);
                 Sprite newBullet = null;
                // Projectile by shooter type: sturmtruppen throw grenades, flame throwers flame,
                // NW76 mortars NW76 shells, and NW25 mortars and the Bertha NW25 shells. A rifle
                // grenadier fires a grenade only when the state just set is a grenade fire state.
                // Tanks fire tank shells and every other type a plain bullet.
                if (factory.getSpriteType() == SpriteType.SPRITE_STURMTRUPPEN ||
                        factory.getSpriteType() == SpriteType.SPRITE_EVIL_STURMTRUPPEN)
                    newBullet = new Sprite(SpriteType.SPRITE_BULLETGRENADE);
                else if (factory.getSpriteType() == SpriteType.SPRITE_FLAME_THROWER ||
                         factory.getSpriteType() == SpriteType.SPRITE_EVIL_FLAME_THROWER)
                         newBullet = new Sprite(SpriteType.SPRITE_BULLET_FLAME);
                else if (factory.getSpriteType() == SpriteType.SPRITE_MINENW76 ||
                         factory.getSpriteType() == SpriteType.SPRITE_EVIL_MINENW76)
                         newBullet = new Sprite(SpriteType.SPRITE_BULLETMINENW76);
                else if (factory.getSpriteType() == SpriteType.SPRITE_MINENW25 ||
                         factory.getSpriteType() == SpriteType.SPRITE_EVIL_MINENW25  ||
                         factory.getSpriteType() == SpriteType.SPRITE_EVIL_DICKE_BERTHA   )
                         newBullet = new Sprite(SpriteType.SPRITE_BULLETMINENW25);
                else if (factory.getSpriteType() == SpriteType.SPRITE_RIFLEGRENADE &&
                         factory.getState() instanceof FireGrenadeStateSprite  )
                         newBullet = new Sprite(SpriteType.SPRITE_BULLETGRENADE);

                else if (factory.getSpriteType() == SpriteType.SPRITE_TANKMKI ||
                        factory.getSpriteType() == SpriteType.SPRITE_EVIL_TANKMKI)
                        newBullet = new Sprite(SpriteType.SPRITE_BULLETTANK);

                else
                    newBullet = new Sprite(SpriteType.SPRITE_BULLET);
                 List<Sprite> list = new ArrayList<Sprite>();
                 list.add(newBullet);
                 // The copy returned by initSprites is the live projectile; the sprite built above
                 // only serves as its template.
                 newBullet = MainGameView.__SpriteManager.initSprites(list,false);
                 newBullet.setPosition(factory.getPosition());
                 newBullet.setLevel(factory.getLevel());
                 newBullet.set_spriteAdder(this);

                 // Flies toward the target's position at the moment of firing, at BULLET_SPEED per
                 // step.
                 Pointf orient = PhysicalHelper.Follow(factory.getPosition(),target.getPosition(), BULLET_SPEED );
                 newBullet.SetOrientation( orient);
                 int frame = 0;
                 if (!( factory.getSpriteType() == SpriteType.SPRITE_STURMTRUPPEN ||
                         factory.getSpriteType() == SpriteType.SPRITE_EVIL_STURMTRUPPEN)) {
                     double dist = PhysicalHelper.Distance(factory.getPosition(),target.getPosition());
                     // Travel frames are the distance in BULLET_SPEED steps times the bullet's
                     // multiplier; 400 away with multiplier 2 gives round(5 * 2) = 10.
                     // Sturmtruppen grenades keep 0.
                     frame = (int) (Math.round((dist / SpriteManager.BULLET_SPEED) * newBullet.getFrameMult()));
                 }
                 if (factory.getSpriteType() == SpriteType.SPRITE_STURMTRUPPEN  ||
                         factory.getSpriteType() == SpriteType.SPRITE_EVIL_STURMTRUPPEN )
                         newStateBullet =  new BulletGrenadeStartStateSprite();
                 else if (factory.getSpriteType() == SpriteType.SPRITE_FLAME_THROWER ||
                          factory.getSpriteType() == SpriteType.SPRITE_EVIL_FLAME_THROWER)
                          newStateBullet = new BulletFlameStateSprite();
                 else if (factory.getSpriteType() == SpriteType.SPRITE_MINENW76 ||
                          factory.getSpriteType() == SpriteType.SPRITE_EVIL_MINENW76 ||
                          factory.getSpriteType() == SpriteType.SPRITE_MINENW25 ||
                          factory.getSpriteType() == SpriteType.SPRITE_EVIL_MINENW25 ||
                          factory.getSpriteType() == SpriteType.SPRITE_EVIL_DICKE_BERTHA    ) {
                           // Mortar shells push a quarter and then a half of the travel onto the
                           // start state's stack and begin at a quarter; a travel of 40 pushes 10
                           // and 20 and starts at 10.
                           newStateBullet = new BulletMineStartStateSprite();
                           ((BulletMineStartStateSprite) newStateBullet).setFrameStatusStack((int) Math.round(frame * 0.25));
                           ((BulletMineStartStateSprite) newStateBullet).setFrameStatusStack((int) Math.round(frame * 0.5));
                           frame  = (int) Math.round(frame * 0.25);
                 } else if (factory.getSpriteType() == SpriteType.SPRITE_RIFLEGRENADE &&
                            factory.getState() instanceof FireGrenadeStateSprite  ) {
                            newStateBullet = new BulletGrenadeStartStateSprite();
                            newBullet.setFrameMult(FRAME_SUB4X  /*4*/);
                            // The rifle grenade is handed with its state to
                            // PhysicalHelper.FireGrenade toward the target at
                            // SPRITE_DEFAULT_SPEED, and it also gets the usual frame status and
                            // setState below.
                            PhysicalHelper.FireGrenade(target.getPosition(),SPRITE_DEFAULT_SPEED,newBullet, newStateBullet);
                 } else if (factory.getSpriteType() == SpriteType.SPRITE_TANKMKI ||
                          factory.getSpriteType() == SpriteType.SPRITE_EVIL_TANKMKI    )

                           newStateBullet = new BulletGrenadeStateSprite();
                 else {
                           newStateBullet = new BulletStateSprite();
                           // The gunshot sound plays only for plain bullets.
                           mSoundManager.playSoundForGameEvent(GameManager.GameEvent.GunFired);
                 }

                 if (factory.getSpriteType() == SpriteType.SPRITE_STURMTRUPPEN  ||
                     factory.getSpriteType() == SpriteType.SPRITE_EVIL_STURMTRUPPEN )
                 {
                     newBullet.setFrameMult(FRAME_SUB4X  /*4*/);
                     PhysicalHelper.FireGrenade(target.getPosition(),SPRITE_DEFAULT_SPEED,newBullet, newStateBullet);
                 }
                 // A sturmtruppen grenade gets its state only through FireGrenade; every other
                 // projectile gets its state here, with the travel frame count.
                 if (factory.getSpriteType() != SpriteType.SPRITE_STURMTRUPPEN &&
                     factory.getSpriteType() != SpriteType.SPRITE_EVIL_STURMTRUPPEN) {
                     newStateBullet.setFrameStatus(frame);
                     newBullet.setState(newStateBullet);
                 }
                 newBullet.setCreator(factory);

                 // No direct hit is queued for armored targets, or when PhysicalHelper marks the
                 // shooter as firing explosive bullets.
                 if (PhysicalHelper.isArmored(target) || PhysicalHelper.throwsExplosiveBullet(factory))
                     ;
                 else {
                     // A base of 30 is scaled by the shooter's level and tagged with the travel
                     // frames and the shooter.
                     int lifeInc = GameManager.getLifeIncrementByLevel(30, factory.getLevel());
                     LifeIncrement lifeIncrement = new LifeIncrement(lifeInc, frame, factory);
                     // a target in a trench only takes the hit about one time in ten
                     if (target.checkInTrench()) {
                         Random rn = new Random();
                         int answer = rn.nextInt(10) + 1;
                         if (answer != 1)
                             lifeIncrement = new LifeIncrement(0, frame, factory);
                     }
                     target.getState().insertLifeIncrement(lifeIncrement);
                 }
            } else if (factory.getState() instanceof FireState1Sprite ||
                       factory.getState() instanceof FireState2Sprite) {
                // In a flame burst, a puff is emitted on every call, or only on even frame
                // statuses when NEW_UPDATE_THREAD is set. It uses the same aim and travel-frame
                // rule as a shot and queues no damage.
                if (!GameManager.NEW_UPDATE_THREAD || ((BaseStateSprite) factory.getState()).getFrameStatus() % 2 == 0) {
                    factory.getState().getLifeIncrements();
                    factory.getSpriteType().ordinal();
                    double dist = PhysicalHelper.Distance(factory.getPosition(), target.getPosition());
                    // A target at the shooter's own position gets no puff.
                    if (dist > 0) {
                        Sprite newBullet = new Sprite(SpriteType.SPRITE_BULLET_FLAME);
                        List<Sprite> list = new ArrayList<Sprite>();
                        list.add(newBullet);
                        newBullet = MainGameView.__SpriteManager.initSprites(list, false);
                        newBullet.setPosition(factory.getPosition());
                        newBullet.setLevel(factory.getLevel());

                        Pointf orient = PhysicalHelper.Follow(factory.getPosition(), target.getPosition(), BULLET_SPEED);
                        newBullet.SetOrientation(orient);
                        int frame = (int) Math.round((dist / SpriteManager.BULLET_SPEED) * newBullet.getFrameMult());
                        BaseStateSprite newStateBullet = new BulletFlameDummyStateSprite();
                        newStateBullet.setFrameStatus(frame);
                        newBullet.setState(newStateBullet);

                        newBullet.setCreator(factory);
                    }
                }
            }
    }


    /**
     * Releases one gas cloud unless the thrower is already firing, dying or dead. The cloud starts
     * at the thrower, drifts vertically at GAS_SPEED, lives as a plain bullet state for the frames
     * needed to reach its target row, and is registered at once so area effects find it. The
     * thrower then takes a fire state with a frame status of 32.
     */
    private void __doFireGas(Sprite factory) {
        if (factory.getState() instanceof FireStateSprite ||
            factory.getState() instanceof DyingStateSprite || factory.getState() instanceof DeadStateSprite  )
            return;
        Sprite gas;
            switch (factory.getSpriteType()) {
                case SPRITE_GASPHOSGENE:
                    gas = new SpriteBulletGas(SpriteType.SPRITE_BULLET_GASPHOSGENE);
                break;
                default:
                    gas = new SpriteBulletGas(SpriteType.SPRITE_BULLET_GAS);
                break;
            }
            List<Sprite> list = new ArrayList<Sprite>();
            list.add(gas);
            gas = MainGameView.__SpriteManager.initSprites(list,false);

            gas.setPosition(factory.getPosition());
            gas.Radius = GameManager.SPRITE_SIZE/2.0f ;
            gas.setLevel(factory.getLevel());
            Pointf orient = null;
            int yDestination = 0;
            // Evil and neutral throwers aim at the bottom limit along the reversed
            // PhysicalHelper.VT_TO_ENEMY; good throwers rise toward row 0.
            if (factory.getFriendOrFoe() <= 0) {
                yDestination = getLimitUpY();
                orient = new Pointf(0.0d,PhysicalHelper.VT_TO_ENEMY.y*-1.0f*GAS_SPEED);
            } else {
                orient = new Pointf(0.0d,-1.0f*GAS_SPEED );
            }
            gas.SetOrientation(orient);
            double dist = Math.abs(factory.getPosition().y - yDestination)*1.0D;
            // Frames are distance over GAS_SPEED, without the multiplier; a good thrower at y 300
            // gets 300 / 20 = 15.
            int frame = (int) Math.round(dist/(GAS_SPEED));
            BaseStateSprite newStateBullet =  new BulletStateSprite();
            newStateBullet.setFrameStatus(frame);

            gas.setState(newStateBullet);
            BaseStateSprite newStateFire =  new FireStateSprite(factory.getState().getLifeIncrements());
            newStateFire.setFrameStatus(32);
            factory.setState(newStateFire);
            spatialManager.RegisterObject(gas);
    }

    /**
     * Fires an artillery shell straight along the vertical unless artillery is stopped or the gun
     * is already firing. The aim point is half the screen height away, signed by
     * getEvilDirectional and flipped for the evil side. The gun then holds a fire state for
     * DEFAULT_MINENW76_SPEED.
     */
    private void __doFireShrapnel(Sprite factory,boolean evil) {
        if (GameManager.getArtilleyStop())
            return;
        else if (factory.getState() instanceof FireStateSprite)
            return;
        // The gun faces the reverse of PhysicalHelper.VT_TO_ENEMY and takes its attack clip,
        // whichever side it is on.
        factory.setOrientationAttack(new Pointf(PhysicalHelper.VT_TO_ENEMY.x * -1.0f,
                PhysicalHelper.VT_TO_ENEMY.y * -1.0f));
        factory.setAttackClip();

        Sprite shrapnel;
        shrapnel = new Sprite(SpriteType.SPRITE_BULLET_SHRAPNEL);
        List<Sprite> list = new ArrayList<Sprite>();
        list.add(shrapnel);
        shrapnel = MainGameView.__SpriteManager.initSprites(list, false);
        shrapnel.setPosition(factory.getPosition());
        shrapnel.Radius = GameManager.SPRITE_SIZE / 2.0f;
        Pointf orient = null;
        // With a 1200-high screen and a directional of 1, the distance is -600; for the evil side
        // it becomes 600.
        int distance = (int)(MainGameView.resolution.y * GameManager.getEvilDirectional() *-0.5);
        if (evil)
            distance *= -1;
        orient = PhysicalHelper.Follow(factory.getPosition(),
                new info.lanmelor.common.Point(factory.getPosition().x,
                                            factory.getPosition().y + (distance)),
                SpriteManager.BULLET_SPEED);

        shrapnel.SetOrientation(orient);
        double dist =
                PhysicalHelper.Distance(factory.getPosition(),
                        new Point(factory.getPosition().x,factory.getPosition().y + distance));
        // Travel frames: 600 / 80 = 7.5 rounds to 8, and times multiplier 2 gives 16. The stack
        // then gets 4 and 8, and the state starts at 4.
        int frame = (int)(Math.round((dist/SpriteManager.BULLET_SPEED)));
        frame *= shrapnel.getFrameMult();
        BaseStateSprite newStateBullet =  new BulletMineStartStateSprite();

        ((BulletMineStartStateSprite) newStateBullet).setFrameStatusStack((int) Math.round(frame * 0.25));
        ((BulletMineStartStateSprite) newStateBullet).setFrameStatusStack((int) Math.round(frame * 0.5));
        frame  = (int) Math.round(frame * 0.25);
        newStateBullet.setFrameStatus(frame);

        shrapnel.setState(newStateBullet);
        List<LifeIncrement> lstLifeIncrements = factory.getState().getLifeIncrements();
        BaseStateSprite newStateFire =  new FireStateSprite(lstLifeIncrements);
        newStateFire.setFrameStatus(Sprite.DEFAULT_MINENW76_SPEED);
        factory.setState(newStateFire);
        // The shell is registered at once so its area effect sees neighbours.
        spatialManager.RegisterObject(shrapnel);

    }

    /**
     * Gives a sprite its waypoint chain once and keeps any existing chain. Positive factions head
     * for getEnemyDropRectSta, negative ones for getDropRectSta, and neutral ones for the whole
     * frame. The Bertha instead gets a path inside the top half of getDropRectSta when positive,
     * the top half of getEnemyDropRectSta when negative, or the top half of the frame when
     * neutral.
     */
    protected void preparePath( Sprite factory ) {
        if ( factory.getWayPoint() != null )
            return;
        Rect dropRect = null;
        Rect sup = null;
        if ( factory.getFriendOrFoe() > 0) {
            dropRect = MainGameView.getEnemyDropRectSta();
            Rect rect = MainGameView.getDropRectSta();
            sup = new Rect(rect.left,rect.top,rect.right,
                    (rect.top + (int) (rect.height() *0.5f)));
        } else if ( factory.getFriendOrFoe() < 0) {
            dropRect = MainGameView.getDropRectSta();
            Rect rect = MainGameView.getEnemyDropRectSta();
            sup = new Rect(rect.left,rect.top,rect.right,
                    (rect.top + (int) (rect.height() *0.5f)));
        } else {
            dropRect = MainGameView.getFrameRect();
            Rect rect = MainGameView.getFrameRect();
            sup = new Rect(rect.left,rect.top,rect.right,
                    (rect.top + (int) (rect.height() *0.5f)));
        }
        switch (factory.getSpriteType()) {
            case SPRITE_EVIL_DICKE_BERTHA:
                factory.setWayPoint(PhysicalHelper.prepareBerthaPath(sup));
                break;
            default:
            factory.setWayPoint(PhysicalHelper.prepareFokerPath(dropRect));
            break;
        }

    }

    /**
     * Returns the orientation toward the current waypoint. It first moves to the next waypoint
     * once the sprite has reached or passed the current one along its dominant axis of motion.
     * With no waypoint left, the sprite heads straight along the vertical at its speed, signed by
     * its faction and VT_TO_ENEMY.
     */
    protected Pointf followPath(Sprite current) {
        preparePath(current);
        WayPoint wayPoint = current.getWayPoint();

        Pointf orienta = current.GetOrientation();
        double mainOrienta;
        int mainPos;
        int mainWayPoint;
        // advance to the next waypoint once the current one is passed along the dominant axis
        if(wayPoint!=null && (orienta.x!=0 || orienta.y!=0)){
            // For example, with orientation (0, -5) and a waypoint at y 300, y dominates and the
            // sign is -1, so at y 290 the test -290 >= -300 holds and the chain advances.
            mainOrienta = (Math.abs(orienta.x)>Math.abs(orienta.y)?orienta.x:orienta.y);
            mainWayPoint = Math.abs(orienta.x)>Math.abs(orienta.y)?wayPoint.getWayPoint().x:wayPoint.getWayPoint().y;
            mainPos = Math.abs(orienta.x)>Math.abs(orienta.y)?current.getPosition().x:current.getPosition().y;
            int i = mainOrienta>=0?1:-1;
            if(mainPos*i>=mainWayPoint*i){
                wayPoint = wayPoint.getNextWayPoint();
                current.setWayPoint(wayPoint);
            }
        }

        // A sprite with no orientation yet skips the advance test and simply heads for the current
        // waypoint.
        float speed = PhysicalHelper.getSpeed(current);
        if(wayPoint!=null){
            orienta = PhysicalHelper.Follow(current.getPosition(), wayPoint.getWayPoint(), speed);
        }else{
            orienta = new Pointf(0, Math.signum(current.getFriendOrFoe())*speed * PhysicalHelper.VT_TO_ENEMY.y);
        }
        return orienta;
    }

    /**
     * For a chest source, drops a new chest from row 0 at a random x within 90% of the frame
     * width, moving vertically at GAS_SPEED toward the source's row. Its chest state lasts for the
     * travel frames. The chest carries a gold callback and a linked chain of chest, gold text and
     * flipping coin, with both followers placed on the landing row and showing blank clips.
     */
    public void FireRandomChest(Sprite current){
        switch(current.getSpriteType()){
            case SPRITE_CHEST:
                {
                    Sprite bullet = new Sprite(SpriteType.SPRITE_CHEST);

                    List<Sprite> list = new ArrayList<Sprite>();
                    list.add(bullet);

                    bullet = MainGameView.__SpriteManager.initSprites(list, false);

                    bullet.setPosition(current.getPosition());

                    Random rand = new Random();
                    float fAdjustWidth = 0.9f;

                    // A 1000-wide frame gives x in [0, 900).
                    int xCurrent = (int)(rand.nextFloat() * (float)MainGameView.getFrameRect().width() * fAdjustWidth);
                    Pointf orient = new Pointf(0, -1F* PhysicalHelper.VT_TO_ENEMY.y * GAS_SPEED);

                    int yCurrent = 0;
                    int yDestination = current.getPosition().y;

                    bullet.setPosition(new Point(xCurrent, yCurrent));

                    bullet.SetOrientation(orient);

                    // A landing row of 500 with multiplier 2 gives 500 / 20 * 2 = 50 frames.
                    double dist = Math.abs(bullet.getPosition().y - yDestination)*1.0;
                    final int frame = (int)Math.round(dist/GAS_SPEED * bullet.getFrameMult());
                    BaseStateSprite stateSprite = new ChestStateSprite();

                    stateSprite.setFrameStatus(frame);
                    bullet.setState(stateSprite);

                    bullet.set_spriteAdder(this);

                    // CheckCollision calls this with COFFER_DEFAULT_GOLD_COINS when a good unit
                    // opens the chest.
                    Function<Integer, Integer> test =new Function<Integer, Integer>() {
                        @Override
                        public Integer apply(Integer input) {
                            return GameManager.incGold(input);
                        }
                    };
                    bullet.set__incGold(test);

                    boolean bTestLinkedChest = true;
                    if (bTestLinkedChest) {
                        int nCoins = GameManager.COFFER_DEFAULT_GOLD_COINS;

                        SpriteText sprGoldText = new SpriteText(SpriteType.SPRITE_TEXT_RECT);

                        sprGoldText.setTextInfo(nCoins + "");
                        sprGoldText.setPosition(new Point(bullet.getPosition().x, yDestination));

                        final List<Sprite> list1 = new ArrayList<Sprite>();
                        list1.add(sprGoldText);

                        // initSprites does not copy text, so the coin count is set again on the
                        // returned copy.
                        Sprite spr = initSprites(list1, false);

                        Sprite.linkSprites(bullet, spr);

                        if (spr instanceof SpriteText) {
                            ((SpriteText) spr).setTextInfo(nCoins + "");
                        }

                        spr.SetCurrentClip("blank");

                        spr.set_spriteAdder(this);

                        //flipping coin
                        Sprite coin = new Sprite(SpriteType.SPRITE_FLIPPING_COIN);
                        coin.setPosition(new Point(bullet.getPosition().x, yDestination));

                        List<Sprite> list2 = new ArrayList<Sprite>();
                        list2.add(coin);

                        // The coin is linked to the text, so the chain runs chest, then text, then
                        // coin.
                        Sprite sprCoin = MainGameView.__SpriteManager.initSprites(list2, false);

                        sprCoin.set_spriteAdder(this);
                        Sprite.linkSprites(spr, sprCoin);

                        sprCoin.SetCurrentClip("blank");
                    }
                    // Only the chest joins the grid here; the text and coin are not registered.
                    spatialManager.RegisterObject(bullet);
                }
                break;
            default:
                break;
        }
    }

    /**
     * For a smoke source, launches a new smoke sprite from the frame's right edge at a random
     * height within 90% of the frame. It drifts left at GAS_SPEED and lives until it has passed x
     * equal to minus the source's width.
     */
    public void FireRandomClouds(Sprite current){
        switch(current.getSpriteType()){
            case SPRITE_PARAM_SMOKE_1_H1_V1:
                {
                    Sprite bullet = new Sprite(SpriteType.SPRITE_PARAM_SMOKE_1_H1_V1);

                    List<Sprite> list = new ArrayList<Sprite>();
                    list.add(bullet);

                    bullet = MainGameView.__SpriteManager.initSprites(list, false);

                    bullet.setPosition(current.getPosition());
                    // With screenBounds off, doUpdatePosition never reverses it, so it can leave
                    // the screen.
                    bullet.screenBounds = false;

                    Random rand = new Random();
                    float fAdjustWidth = 0.9f;

                    int yCurrent = (int)(rand.nextFloat() * (float)MainGameView.getFrameRect().height() * fAdjustWidth);
                    Pointf orient = new Pointf(-1F* GAS_SPEED, 0);

                    Point[] pt = new Point[1];
                    PhysicalHelper.getScreenSize(current, pt);

                    final int xCurrent = MainGameView.getFrameRect().width();
                    final int xDestination = -(pt[0].x);

                    bullet.setPosition(new Point(xCurrent, yCurrent));
                    bullet.SetOrientation(orient);

                    // A 1080-wide frame and a 200-wide source give 1280 / 20 = 64, times the
                    // multiplier.
                    double dist = Math.abs(bullet.getPosition().x - xDestination)*1.0;
                    final int frame = (int)Math.round(dist/GAS_SPEED * bullet.getFrameMult());
                    BaseStateSprite stateSprite = new BulletStateSprite();

                    stateSprite.setFrameStatus(frame);
                    bullet.setState(stateSprite);
                    spatialManager.RegisterObject(bullet);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Walks toward the target at SPRITE_DEFAULT_SPEED beyond FIRE_DIST and fires otherwise,
     * without the per-type ranges or melee handling of __doAction.
     */
    public Pointf Follow(Sprite current, Sprite target){
        Pointf orienta = new Pointf(0, 0);
        double dist = PhysicalHelper.Distance(current.getPosition(), target.getPosition());

        if(dist > FIRE_DIST){
            orienta = PhysicalHelper.Follow(current.getPosition(), target.getPosition(), SPRITE_DEFAULT_SPEED);
        }else{
            __doFire(current, target);
        }
        return orienta;
    }

    /**
     * Queues the sprite for AddSpritesFromQueue instead of adding it now, and returns the same
     * sprite.
     */
    public Sprite AddSpriteDelay(Sprite sprInput){
        if(arrSpriteDelay==null){
            arrSpriteDelay = new ArrayList<Sprite>();
        }
        arrSpriteDelay.add(sprInput);
        return sprInput;
    }

    /**
     * Adds a fresh sprite of the input's type with per-type setup and returns the copy that is in
     * the container. The faction comes from SpriteHelper by type, not from the input, and decides
     * whether the external or internal id is kept. Every result then gets its type's default life,
     * the gas mask and pliers flags if its side already has them deployed, and, for a good type
     * listed in MainActivity.__hmPrevEquipment, a level from the card count with its life scaled
     * to that level.
     */
    public Sprite AddSprite(Sprite sprInput, boolean bDrop){
        final SpriteType spriteType = sprInput.getSpriteType();
        final Point position = sprInput.getPosition();
        final String id = sprInput.getId();
        String externalId = sprInput.getExternalID();

        final List<Sprite> list = new ArrayList<Sprite>();

        final Sprite sprite = new Sprite(spriteType);
        final int fof = SpriteHelper.getFriendOrFoe(spriteType);
        sprite.setFriendOrFoe(fof);
        if(fof<0){
            sprite.setExternalID(externalId);
        }else{
            sprite.setId(id);
        }

        sprite.setPosition(position);
        sprite.setLife(sprInput.getLife());

        list.add(sprite);

        Sprite sprOutput = null;

        Point resolution = MainGameView.resolution;
        // One sixth of the screen width; 1080 gives 180.
        final int offsetInc = resolution.x/6;

        switch (spriteType) {
            case SPRITE_GASMASK:
                sprOutput = null;

                boolean bTestGasMask = true;

                if(bTestGasMask){
                    sprOutput = MainGameView.__SpriteManager.initSprites(list, false);
                    sprOutput.setPosition(getBuffPosition(sprOutput));

                    BaseStateSprite stateTextSprite = new GasMaskStateSprite();
                    // Integer division of a fixed total by FRAME_MSEC times the multiplier; a
                    // product of 100 gives 1500.
                    stateTextSprite.setFrameStatus(150000 / (MainActivity.FRAME_MSEC * sprOutput.getFrameMult()));
                    sprOutput.setState(stateTextSprite);
                }

                // Every good sprite takes the mask flag.
                __doSetGasMask(true);

                break;
            case SPRITE_EVIL_GASMASK:
                sprOutput = null;

                boolean bTestEvilGasMask = true;

                if(bTestEvilGasMask){
                    sprOutput = MainGameView.__SpriteManager.initSprites(list, false);

                    // The evil mask goes to x equal to one gauge size and y equal to half a gauge.
                    int topIndicators = (int)Math.round(GameManager.SPRITE_SIZE_GAUGE*0.5);
                    int x = GameManager.SPRITE_SIZE_GAUGE;
                    int y = topIndicators;

                    sprOutput.setPosition(new Point(x, y));

                    BaseStateSprite stateTextSprite = new GasMaskStateSprite();
                    stateTextSprite.setFrameStatus(150000 / (MainActivity.FRAME_MSEC * sprOutput.getFrameMult()));
                    sprOutput.setState(stateTextSprite);
                }

                __doSetGasMask(false);

                break;
            case SPRITE_RANGED_TROOPER:

                sprOutput = MainGameView.__SpriteManager.initSprites(list, false);
                // Placing a ranged trooper moves the tutorial forward only while the game status
                // is STATUS_PLAYING.
                if(GameManager.status == GameManager.STATUS_PLAYING){
                    __tutorialManager.incStage(spriteType, null);
                }

                break;
            case SPRITE_MACHINEGUN:
            case SPRITE_EVIL_MACHINEGUN:
            case SPRITE_BUNKER:
            case SPRITE_EVIL_BUNKER:
            case SPRITE_MINENW76:
            case SPRITE_EVIL_MINENW76:
            case SPRITE_MINENW25:
            case SPRITE_EVIL_MINENW25:
                    sprOutput = MainGameView.__SpriteManager.initSprites(list, false);
                    // Emplaced weapons start entrenched with their type's life and can add sprites
                    // back through this manager.
                    sprOutput.setIntoTrench();
                    sprOutput.setLife(SpriteHelper.getLife(sprOutput.getSpriteType()));
                    sprOutput.set_spriteAdder(this);
                break;
            case SPRITE_ARROW_UP:
                {
                    sprOutput = MainGameView.__SpriteManager.initSprites(list, false);
                    // The up arrow starts one sixth of the width in from the left and from the
                    // bottom, and moves up 20 per step for a frame status of 75.
                    sprOutput.SetOrientation(new Pointf(0, -20));
                    Point pt = new Point(offsetInc, MainGameView.resolution.y-offsetInc);
                    sprOutput.setPosition(pt);

                    final TutArrowUpStateSprite stateSprite = new TutArrowUpStateSprite();
                    stateSprite.setFrameStatus(150/2);
                    sprOutput.setState(stateSprite);
                }
                break;
            case SPRITE_ARROW_LEFT:
                {
                    sprOutput = MainGameView.__SpriteManager.initSprites(list, false);
                    sprOutput.SetOrientation(new Pointf(-20, 0));

                    // The left arrow sits at half the screen width on the play button's row.
                    Point pt = new Point((int)(resolution.x * 0.5f), MainGameViewBackground.getPlayButtonVerticalPos());
                    sprOutput.setPosition(pt);

                    final TutArrowUpStateSprite stateSprite = new TutArrowUpStateSprite();
                    stateSprite.setFrameStatus(150/2);
                    sprOutput.setState(stateSprite);
                }
                break;
            case SPRITE_BARBEDWIRE:
                sprOutput = MainGameView.__SpriteManager.initSprites(list, false);

                // A dropped wire adds two more segments, one screen width of wire to the right and
                // one to the left. Each AddSprite call reads the copy's position at call time, and
                // bDrop is false so those segments add no more.
                if(bDrop){
                    Point[] d = new Point[]{new Point(0,0)};
                    PhysicalHelper.getScreenSize(sprInput, d);

                    Sprite sprInputCopy = new Sprite(sprInput.getSpriteType(), sprInput.getFriendOrFoe());
                    sprInputCopy.setPosition(new Point(sprInput.getPosition().x+d[0].x, sprInput.getPosition().y));
                    AddSprite(sprInputCopy, false);

                    sprInputCopy.setPosition(new Point(sprInput.getPosition().x-d[0].x, sprInput.getPosition().y));
                    AddSprite(sprInputCopy, false);
                }

                break;
            case SPRITE_PLIERS:
                sprOutput = null;

                boolean bTestPlier = true;

                if(bTestPlier){
                    sprOutput = MainGameView.__SpriteManager.initSprites(list, false);
                    sprOutput.setPosition(getBuffPosition(sprOutput));
                    // Pliers reuse the gas-mask state and the same duration formula.
                    BaseStateSprite stateTextSprite = new GasMaskStateSprite();
                    stateTextSprite.setFrameStatus(150000 / (MainActivity.FRAME_MSEC * sprOutput.getFrameMult()));
                    sprOutput.setState(stateTextSprite);
                }

                __doSetPliers(true);
                break;
            case SPRITE_OFFICER:
                    sprOutput = MainGameView.__SpriteManager.initSprites(list, false);
                    sprOutput.setLife(SpriteHelper.getLife(sprOutput.getSpriteType()));

                    // An officer takes focus and the sprites GetNearbyWide finds around it follow
                    // it and leave their trenches, while a colonel below draws every good sprite.
                    setFocus(sprOutput);
                    __doSetSpriteFollowOfficer(sprOutput);
                    sprOutput.setLife(SpriteHelper.getLife(sprOutput.getSpriteType()));

                break;
            case SPRITE_COLONEL:
                    sprOutput = MainGameView.__SpriteManager.initSprites(list, false);
                    sprOutput.setLife(SpriteHelper.getLife(sprOutput.getSpriteType()));

                    setFocus(sprOutput);
                    __doSetSpriteFollow(sprOutput);
                    sprOutput.setLife(SpriteHelper.getLife(sprOutput.getSpriteType()));

                break;
            case SPRITE_FLAME_THROWER:
                // The fight sound plays only when the flame thrower is dropped, not when it is
                // rebuilt from a list.
                if(bDrop){
                    mSoundManager.playSoundForGameEvent(GameManager.GameEvent.Fight);
                }
                sprOutput = MainGameView.__SpriteManager.initSprites(list, false);
                break;
            case SPRITE_EVIL_FOKER:
                    sprOutput = MainGameView.__SpriteManager.initSprites(list, false);
                    sprOutput.setIntoAir();
                    sprOutput.setLife(SpriteHelper.getLife(sprOutput.getSpriteType()));
                break;
            case SPRITE_EVIL_DICKE_BERTHA:
                    sprOutput = MainGameView.__SpriteManager.initSprites(list, false);
                    sprOutput.setIntoTrench();
                    sprOutput.setLife(SpriteHelper.getLife(sprOutput.getSpriteType()));
                    sprOutput.set_spriteAdder(this);

                    // The Bertha starts on its first waypoint and already aims at the second, so
                    // preparePath must give it at least one waypoint.
                    preparePath(sprOutput);
                    WayPoint wayPoint = sprOutput.getWayPoint();
                    sprOutput.setPosition(wayPoint.getWayPoint());
                    sprOutput.setWayPoint(wayPoint.getNextWayPoint());
                break;
            case SPRITE_TANKMKI:
            case SPRITE_EVIL_TANKMKI:
                sprOutput = MainGameView.__SpriteManager.initSprites(list, false);
                sprOutput.setLife(SpriteHelper.getLife(sprOutput.getSpriteType()));
                break;
            case SPRITE_TEXT_RECT:
                {
                    sprOutput = MainGameView.__SpriteManager.initSprites(list, false);

                    Point pt = new Point(offsetInc, (int)(resolution.y*0.5f));
                    sprOutput.setPosition(pt);

                    // With the tutorial on, the text comes from the tutorial's entry for this
                    // type; otherwise it is copied from the input when that is a SpriteText.
                    if(__tutorialManager.isTutorialEnabled()){
                        TutorialManager.SpriteInfo sprInfo = __tutorialManager.GetSprInfo(spriteType);
                        if(sprInfo!=null){
                            ((SpriteText)sprOutput).setTextInfo(sprInfo.Desc);
                        }
                    }else{
                        if(sprInput instanceof SpriteText){
                            ((SpriteText)sprOutput).setTextInfo(((SpriteText)sprInput).getTextInfo());
                        }
                    }

                    BaseStateSprite stateTextSprite = new TutTextStateSprite();
                    stateTextSprite.setFrameStatus(150);
                    sprOutput.setState(stateTextSprite);
                }
                break;
            default:
                sprOutput = MainGameView.__SpriteManager.initSprites(list, false);
                break;
        }

        // This replaces any life set in the cases above with the type's default.
        sprOutput.setLife(SpriteHelper.getLife(sprOutput.getSpriteType()));

        // Both checks look for an already deployed item of the sprite's side, and the new sprite
        // itself counts.
        __doCheckGaskMaskDeployed(sprOutput);
        __doCheckPliersDeployed(sprOutput);

        if(sprOutput!=null){
            // For example, a level from the card count turns the default life into
            // getLifeByLevel(life, level).
            if (sprOutput.getFriendOrFoe()>0 && MainActivity.__hmPrevEquipment.containsKey(sprOutput.getSpriteType())) {
                MainActivity.SprInfo sprInfo = MainActivity.__hmPrevEquipment.get(sprOutput.getSpriteType());
                int level = GameManager.getLevelByCount(sprInfo.cardCount);
                sprOutput.setLevel(level);
                int life = sprOutput.getLife();
                life = GameManager.getLifeByLevel(life, level);
                sprOutput.setLife(life);
            }
        }else{
            sprOutput = null;
        }

        // The behavior tree gets a reference to this manager.
        if(sprOutput.getBehaviorTree()!=null){
            sprOutput.getBehaviorTree().setSpriteManager(this);
        }
        return sprOutput;
    }

    /**
     * Appends three tutorial markers anchored on a bar button: the second button, or the first
     * when only one exists. The button gets a text box at its top-left and an up arrow centered on
     * it, moving up 20 per step, and a left arrow moving left sits at the frame's horizontal
     * middle at half a gauge height. Nothing is added when there are no buttons.
     */
    protected void _doGetPositionForTutorialObj(List<TutorialObjPos> lstObjPos){
        List<View> lst = get__btnSepBtn();

        int posMeleeDefault = 0;
        int posRangedDefault = 1;

        if(lst!=null){
            View btn = null;

            if(lst.size()>posRangedDefault){
                btn = lst.get(posRangedDefault);
            }else if(lst.size()>posMeleeDefault){
                btn = lst.get(posMeleeDefault);
            }

            if(btn!=null){
                int[] loc = new int[2];
                btn.getLocationInWindow(loc);

                int width = btn.getWidth();

                Rect frameRect = MainGameView.getFrameRect();

                Point pt = new Point(loc[0], loc[1]);
                Point vt = new Point(0, 0);
                TutorialObjPos tutObj = new TutorialObjPos(pt, vt, SpriteType.SPRITE_TEXT_RECT);
                lstObjPos.add(tutObj);

                Point pt1 = new Point(loc[0], loc[1]);
                Point[] d = new Point[1];
                Sprite spr = new Sprite(SpriteType.SPRITE_ARROW_UP);
                PhysicalHelper.getScreenSize(spr, d);
                // A 100-wide button and a 40-wide arrow shift the arrow right by round(60 * 0.5) =
                // 30.
                pt1.x += Math.round(Math.round(width-d[0].x)*0.5f);
                Point vt1 = new Point(0, -20);
                TutorialObjPos tutObj1 = new TutorialObjPos(pt1, vt1, SpriteType.SPRITE_ARROW_UP);
                lstObjPos.add(tutObj1);

                Point pt2 = new Point(Math.round((frameRect.right-frameRect.left)*0.5f), (int)(GameManager.SPRITE_SIZE_GAUGE*0.5f));
                Point vt2 = new Point(-20, 0);
                TutorialObjPos tutObj2 = new TutorialObjPos(pt2, vt2, SpriteType.SPRITE_ARROW_LEFT);
                lstObjPos.add(tutObj2);
            }
        }
    }

    /**
     * A gas-affected sprite gets the mask when a mask of its side is present, with neutral sprites
     * counted on the good side.
     */
    private void __doCheckGaskMaskDeployed(Sprite sprOutput) {
        if(PhysicalHelper.affectedByGas(sprOutput)){
            if(sprOutput.getFriendOrFoe()>=0){
                List<Sprite> lst = GetSpritesByType(SpriteType.SPRITE_GASMASK);
                if(lst.size()>0){
                    sprOutput.setGasMask(true);
                }
            }else{
                List<Sprite> lst = GetSpritesByType(SpriteType.SPRITE_EVIL_GASMASK);
                if(lst.size()>0){
                    sprOutput.setGasMask(true);
                }
            }
        }
    }

    /**
     * Pliers follow the same side rule for every sprite, whether or not it is gas-affected.
     */
    private void __doCheckPliersDeployed(Sprite sprOutput) {
        if(sprOutput.getFriendOrFoe()>=0){
            List<Sprite> lst = GetSpritesByType(SpriteType.SPRITE_PLIERS);
            if(lst.size()>0){
                sprOutput.setPliers(true);
            }
        }else{
            List<Sprite> lst = GetSpritesByType(SpriteType.SPRITE_EVIL_PLIERS);
            if(lst.size()>0){
                sprOutput.setPliers(true);
            }
        }
    }

	
	//----------------------------------------
	// Setup
	//----------------------------------------
	
	/*
	 * places the evil and good sprites and registers them in the spatial manager
	 */
	public void setup(Point resolution)
	{
		
	   List evil_dimension = GetEvilDimension();
	   
	   int index = 0;
	   // Evil sprites line up across the top, a quarter sprite size down, spaced by the width over
	   // the count minus 2. Six sprites on a 1080 screen are 270 apart, at 0, 270, ..., 1350; with
	   // two or fewer the spacing is 2.
	   int Y_OFFSET_EVIL = (int) Math.round(GameManager.SPRITE_SIZE * 0.25);
	   int inc = 2;
	   if (evil_dimension.size() > 2)
		   inc = resolution.x / (evil_dimension.size()-2);
	   for (Iterator it= evil_dimension.iterator(); it.hasNext();) 
	   {	   
		   Sprite spriteEvil = (Sprite) it.next();
		   Point pos = new Point(index * inc, Y_OFFSET_EVIL);
		   
		   // A friend-or-foe of exactly -10 is centered instead.
		   if (spriteEvil.getFriendOrFoe() == -10)
			   pos = new Point(Math.round(resolution.x / 2), Y_OFFSET_EVIL);
		   spriteEvil.setPosition(pos);

		   spatialManager.UnregisterObject(spriteEvil);
		   spatialManager.RegisterObject(spriteEvil);
		   index++;
	   }		   			  
	   
	   int Y_OFFSET_GOOD = Math.round(GameManager.SPRITE_SIZE);
	   List good_dimension = GetGoodDimension();
	   for (Iterator it= good_dimension.iterator(); it.hasNext();) 
	   {	   
		   Sprite spriteGood = (Sprite) it.next();
		   // Every good sprite goes to bottom center, one sprite size up. Those whose
		   // friend-or-foe is not 10 take focus, and since setFocus keeps one entry, the last of
		   // them ends up focused.
		   Point pos = new Point(Math.round(resolution.x / 2), resolution.y - Y_OFFSET_GOOD);
		   if (spriteGood.getFriendOrFoe() == 10)
			   pos = new Point(Math.round(resolution.x / 2), resolution.y - Y_OFFSET_GOOD);
		   else
			   setFocus(spriteGood);

		   spriteGood.setPosition(pos);

		   spatialManager.UnregisterObject(spriteGood);
		   spatialManager.RegisterObject(spriteGood);
	   }		   	  

	   // take care of ONLY trench
	   List neutral_dimension = GetNeutralDimension();
	   // Other neutral sprites stay out of the grid here.
	   for (Iterator it= neutral_dimension.iterator(); it.hasNext();) 
	   {	   
		   Sprite spriteGood = (Sprite) it.next();
		   if (PhysicalHelper.isTrenchClass(spriteGood))
			   spatialManager.RegisterObject(spriteGood);
	   }		   	  
	   
	   
	}
	
	//----------------------------------------
	// Set / Get
	//----------------------------------------
	/*
	 * set Focus to a Sprite
	 */
	public void setFocus(Sprite s)
	{
		// Focus is exclusive: the map is cleared before the new entry, and the id captured here is
		// what __isFocusedSprite compares later.
		if (__SpriteFocused == null)
			__SpriteFocused = new HashMap<Sprite, String>();
		
		String id = s.getId();
		s.getExternalID();
		__SpriteFocused.clear();
		__SpriteFocused.put(s, id);
	}
	
	/*
	 * return first node focused
	 */
	public Sprite getFocus()
	{
		// i have only one focused at time.
		Map.Entry<Sprite,String> entry = __SpriteFocused.entrySet().iterator().next();
		// Requires an earlier setFocus, since the first map entry is read without a check.
		Sprite foc = entry.getKey();
		String id = entry.getValue();
		return foc; 
	}

	/*
	 * return list of focused nodes
	 */	
	private List __GetFocusedThings()
	{
		// An empty list before any focus is set.
		ArrayList<Sprite> listResult = new ArrayList<Sprite>();
		
		if (__SpriteFocused != null)
			for (Iterator it = __SpriteFocused.entrySet().iterator(); it.hasNext();) 
			{
				Map.Entry<Sprite,String> entry = (Map.Entry<Sprite,String>) it.next();
				Sprite foc = entry.getKey();
				listResult.add(foc);
			}
		
		return listResult; 
	}
	
	//----------------------------------------
	// Events
	//----------------------------------------
	public void moveToPoint(Point pt)
	{
		// Each focused sprite gets an orientation toward pt at its own speed and stores pt as its
		// destination, which __doBothGoodAndEvil uses to stop it.
		List focused_things = __GetFocusedThings();
		for (Iterator it= focused_things.iterator(); it.hasNext();) 
		{	    
			Sprite thingFocused = (Sprite) it.next();
			float fSpeed = PhysicalHelper.getSpeed(thingFocused);

			// follow
			Pointf orientation = PhysicalHelper.Follow(thingFocused.getPosition(), pt, fSpeed);
			// apply 
			thingFocused.SetOrientation(orientation);
			thingFocused.setPtDestination(pt);
		}
	}	

	//----------------------------------------
	// Handlers
	//----------------------------------------
	/*
	 * return List of thing by Factor
	 */
	public List 	GetThingsByFoF(int fof) 
	{
		// Exact match on friend-or-foe, unlike the sign-based dimension filters.
		List<Sprite>  filteredList = Lists.newArrayList(Collections2.filter(this, new FoFEntryPredicateSprite(fof)));
		return filteredList;
	}
	
	/*
	 * return List of thing by SpriteType
	 */
	@Override
	public List 	GetSpritesByType(SpriteType stSearch)  
	{
		// Snapshot of sprites of one type, so callers may change the container while walking it.
		List<Sprite>  filteredList = Lists.newArrayList(Collections2.filter(this, new FoFEntryPredicateSpriteType(stSearch)));
		return filteredList;
	}
	
	/*
	 * return List of thing by ExternalID
	 */
	public List 	GetSpritesById(String sSearch)
	{
		// Matches the external id, which is the id evil sprites keep.
		List<Sprite>  filteredList = Lists.newArrayList(Collections2.filter(this, new FoFEntryPredicateExternalId(sSearch)));
		return filteredList;
	}
	
	/*
	 * return List of thing by InternalID
	 */
	public List 	GetSpritesByInternalId(String sSearch)
	{
		// Matches the internal id, which good and neutral sprites keep.
		List<Sprite>  filteredList = Lists.newArrayList(Collections2.filter(this, new FoFEntryPredicateId(sSearch)));
		return filteredList;
	}
	
	/**
	 * Returns the next enemy sprite type: the tutorial's scripted type when it has one, otherwise
	 * the AI's choice when the tutorial enables AI, and null when neither applies. The AI gets the
	 * remaining enemy energy, so a limit of 10 with 4 spent passes 6.
	 */
	public SpriteType 	DoIAEnemy(Rect rect, Point[] pt, Rect frameRect)
	{
		SpriteType result = null;
		int level = GameManager.getLevel();
		SpriteType[] arrSprType = new SpriteType[1];
		__tutorialManager.getSpr(arrSprType);
		result = arrSprType[0];
		boolean isIAEnabled = __tutorialManager.isIAEnabled();
		
		if (isIAEnabled && result == null)
			result =  _enemyIAManager.DoIAEnemy(rect, level, MainGameView.__limitEnergy -  MainGameView.__currentEnergyEnemy.intValue(), pt, frameRect);
		
		return result;
	}
	
	//----------------------------------------
	// Rendering
	//----------------------------------------
	public void drawPlate(Canvas canvas, int y)
	{
		// Draws the plate as a square of SPRITE_SIZE_PLATE, centered horizontally at row y.
		Sprite item = __plateBase;
		int posY = y;
		Drawable d = null;
    	
    	Object bmp = item.update(false);
    	d = (Drawable) bmp;
		
		int width = GameManager.SPRITE_SIZE_PLATE;
		int height = GameManager.SPRITE_SIZE_PLATE;
		int x = (int) ((MainGameView.resolution.x  - GameManager.SPRITE_SIZE_PLATE) * 0.5);
		Point pos = new Point( x,posY);
		
		__plateBase.setPosition(pos);
		int right = item.getPosition().x + width;
		int bottom = item.getPosition().y + height;

		d.setBounds(item.getPosition().x,item.getPosition().y,right,bottom);
		d.draw(canvas);			
	}
	
	/**
	 * Draws the name plate at row y, one plate wide and 45% as high, starting 0.55 plate widths
	 * right of center. A 1080 screen with a 200 plate gives 540 - 50 + 160 = 650.
	 */
	public void drawPlateName(Canvas canvas, int y)
	{
		Sprite item = __plateBaseName;
		int posY = y;
		Drawable d = null;
    	
    	
    	Object bmp = item.update(false);
    	d = (Drawable) bmp;
		
		int width = GameManager.SPRITE_SIZE_PLATE;
		int height = (int) (GameManager.SPRITE_SIZE_PLATE * 0.45f);
		int x = (int) ( (MainGameView.resolution.x * 0.5) - GameManager.SPRITE_SIZE_PLATE *0.25 + GameManager.SPRITE_SIZE_PLATE* 0.8 );
		
		Point pos = new Point( x,posY);
		
		__plateBaseName.setPosition(pos);
		int right = item.getPosition().x + width;
		int bottom = item.getPosition().y + height;

		d.setBounds(item.getPosition().x,item.getPosition().y,right,bottom);
		d.draw(canvas);			
	}	
    
	/**
	 * Draws the coin into the given box, overwriting the shared sprite's position on each call.
	 */
	public void drawGoldCoin(Canvas canvas, int x, int y, int w, int h)
	{
		Sprite item = __goldCoin;
		
		Drawable d = null;
    	
    	Object bmp = item.update(false);
    	
    	d = BitmapManager.getSafeDrawable(bmp);

		Point pos = new Point(x,y);
		
		item.setPosition(pos);
		int right =	item.getPosition().x + w;
		int bottom = item.getPosition().y + h;
		d.setBounds(item.getPosition().x, item.getPosition().y, right,	bottom);
		d.draw(canvas);			

	}
	
	/**
	 * Same as drawGoldCoin, for the experience symbol.
	 */
	public void drawExpCoin(Canvas canvas, int x, int y, int w, int h)
	{
		Sprite item = __expSymbol;
		Drawable d = null;
    	
    	Object bmp = item.update(false);
    	
    	d = BitmapManager.getSafeDrawable(bmp);

		Point pos = new Point(x,y);
		
		item.setPosition(pos);
		int right =	item.getPosition().x + w;
		int bottom = item.getPosition().y + h;
		d.setBounds(item.getPosition().x, item.getPosition().y, right,	bottom);
		d.draw(canvas);			

	}	
		
	/**
	 * Draws one HUD panel at row y. The three top panels share one artwork, each scaled so three
	 * fill the screen width, and differ only in x. The player panel is 2.5 plates wide and the
	 * equipment and hall-of-fame panels 90% of the screen, all centered. The panel's rect goes out
	 * through aRect[0].
	 */
	public void drawHud(Canvas canvas, int y, HudType hudType, Rect[] aRect)
	{
		Sprite item = __topHud;
		Sprite itemBackground = __topHudBackground;
				
		int width = GameManager.SPRITE_SIZE_PLATE;
		int height = 0;
		int heightBackground = 0;
		int posY = y;
		int x = 0;
		Drawable d = null;
		Drawable dBackground = null;
		// Three plates scaled to the screen width: 1080 / (200 * 3) = 1.8, so each top panel is
		// 360 wide.
		float adjustWidth = MainGameView.resolution.x * 1.0f / (GameManager.SPRITE_SIZE_PLATE*3);
		
    	Object bmp = null;
    	Object bmpBackground = null;
    	
		switch (hudType)
		{
			case HUD_TOP_LEFT:
				width = (int) Math.round(GameManager.SPRITE_SIZE_PLATE*adjustWidth);
				break;
			case HUD_TOP_CENTER:
				width = (int) Math.round(GameManager.SPRITE_SIZE_PLATE*adjustWidth);
				x = Math.round((MainGameView.resolution.x - width) * 0.5f);
				break;
			case HUD_TOP_RIGHT:
				width = (int) Math.round(GameManager.SPRITE_SIZE_PLATE*adjustWidth);
				x = MainGameView.resolution.x - width;
				break;
			case HUD_PLAYER:
				item = __playerHud;
				width = Math.round(GameManager.SPRITE_SIZE_PLATE*2.5f);
				x = Math.round((MainGameView.resolution.x - width) * 0.5f);
				break;
			case HUD_EQUIPMENT:
				item = __equipmentHud;
				height = Math.round(GameManager.SPRITE_SIZE_PLATE*2.5f);
				width = (int) (MainGameView.resolution.x * 0.9);
				x = Math.round((MainGameView.resolution.x - width) * 0.5f);
				break;
			case HUD_HALLOFFAME:
				item = __halloffameHud;
				height = Math.round(GameManager.SPRITE_SIZE_PLATE*2.5f);
				width = (int) (MainGameView.resolution.x * 0.9);
				x = Math.round((MainGameView.resolution.x - width) * 0.5f);
				break;
				
		}
		
    	bmp = item.update(false);
    	d = BitmapManager.getSafeDrawable(bmp);
    	
    	bmpBackground = itemBackground.update(false);
    	dBackground = BitmapManager.getSafeDrawable(bmpBackground);
    	
    	// Height is always derived from width and the artwork's aspect ratio, so the heights
    	// chosen in the switch are replaced.
    	height  = Math.round(width * (item.height * 1.0f) / item.width);
    	heightBackground  = Math.round(width * (itemBackground.height * 1.0f) / itemBackground.width);
    	
		Point pos = new Point( x,posY);
		
		item.setPosition(pos);
		itemBackground.setPosition(pos);
		
		int right = item.getPosition().x + width;
		int bottom = item.getPosition().y + height;
		int bottomBackground = item.getPosition().y + heightBackground;
		
		// The background art is drawn only behind the center panel, before it, so it lies
		// underneath.
		if (hudType == HudType.HUD_TOP_CENTER)
		{
			dBackground.setBounds(itemBackground.getPosition().x,itemBackground.getPosition().y,right,bottomBackground);
			dBackground.draw(canvas);		
		}
		
		// The rect is reported only when the caller passes a non-empty array.
		if (aRect != null && aRect.length >= 1)
			aRect[0] = new Rect(item.getPosition().x,item.getPosition().y,right,bottom);
		d.setBounds(item.getPosition().x,item.getPosition().y,right,bottom);
		d.draw(canvas);			

	}
	
	/**
	 * Centers a SPRITE_SIZE square inside the w by h box, reports it through aRect[0], and draws
	 * the button there. A 100 box with a 64 sprite shifts it by 18.
	 */
	public void drawPlayButton(Canvas canvas, int x, int y, int w, int h, PlayerButton playerButton, Rect[] aRect) 
	{
		int width = GameManager.SPRITE_SIZE;
		int height = GameManager.SPRITE_SIZE;
		int offsetX = (int) Math.round((w - width)*0.5);
		int offsetY = (int) Math.round((h - height)*0.5);
		
		x = x+offsetX;
		y = y+offsetY;
		
		if (aRect!= null && aRect.length >=1)
			aRect[0] = new Rect(x,y,x+width, y+height);

		drawPlayButton(canvas, x, y, playerButton);
	}

	
	/**
	 * Draws one menu button at (x, y), one plate wide by default with its height from the artwork.
	 * Small buttons are 70% of a plate and use offset and offset_y to center themselves in a
	 * plate-sized slot. The daily reward and waiting-queue buttons pick their clip from stored
	 * state and step their own state on gated frames. The daily chest is drawn rotated and scaled
	 * by its angle, with a star shine behind it while the angle is positive.
	 */
	public void drawPlayButton(Canvas canvas, int x, int y, PlayerButton playerButton)
	{
		// default
		Sprite item = __playOffline;
		float SCALE_SMALL_BUTTON = 0.7f;
		int width = Math.round(GameManager.SPRITE_SIZE_PLATE*1.0f);
		int height = Math.round(width * (item.height * 1.0f) / item.width);
		int offset = 0;
		int offset_y = 0;
		boolean testRorate = true;
		
		switch (playerButton)
		{
			case PLAYER_OFFLINE:
				item = __playOffline;
				break;
			case PLAYER_ONLINE:
				item = __playOnline;
				break;
			case PLAYER_PREMIUM:
				item = __playPremium;
				width = height = (int) (GameManager.SPRITE_SIZE_PLATE * 0.8f);
				width = Math.round(height * (item.width * 0.8f) / item.height);
				offset = Math.round((width - GameManager.SPRITE_SIZE_PLATE) * 0.5f);
				break;
			case REWARD_DAILY:
			{
				item = __playCoffer;
				// A 200 plate gives 140 and an offset of -30, so the box runs from x + 30 to x +
				// 170, centered in the slot.
				width = height = (int) (GameManager.SPRITE_SIZE_PLATE * SCALE_SMALL_BUTTON);
				offset = Math.round((width - GameManager.SPRITE_SIZE_PLATE) * 0.5f);
				offset_y = Math.round((height - GameManager.SPRITE_SIZE_PLATE) * 0.5f);
				
				// The cached value is compared by content, so any empty string counts as empty.
				if (!"".equals(MainStorage.ReadRewardDailyCached()) && item.getCurrentClipLabel() != "bullet")
					item.SetCurrentClip("bullet");
				else
				if ("".equals(MainStorage.ReadRewardDailyCached()) && item.getCurrentClipLabel() != "card")
					item.SetCurrentClip("card");

				// frequency
				int frameMult = item.getFrameMult();
		    	// The chest's state action runs only on logic frames divisible by its multiplier.
		    	if ((getFrame() % frameMult) == 0)
		    		item.getState().doAction(item);					    	
				
				break;
			}
			case ARROW_UP:
				item = __arrowUp;
				width = height = (int) (GameManager.SPRITE_SIZE_PLATE * SCALE_SMALL_BUTTON);
				offset = Math.round((width - GameManager.SPRITE_SIZE_PLATE) * 0.5f);
				offset_y = Math.round((height - GameManager.SPRITE_SIZE_PLATE) * 0.5f);
				break;
				
			case WAITING_QUEUE:
			{
				item = __waitingQueue;
				width = height = (int) (GameManager.SPRITE_SIZE_PLATE * SCALE_SMALL_BUTTON);
				offset = Math.round((width - GameManager.SPRITE_SIZE_PLATE) * 0.5f);
				offset_y = Math.round((height - GameManager.SPRITE_SIZE_PLATE) * 0.5f);
				
				// Clip "0" shows while the activity's waiting queue is active, and "card" shows
				// otherwise.
				if (((MainActivity)__Context).m_isWaitingQueueActive && item.getCurrentClipLabel() != "0")
					item.SetCurrentClip("0");
				else
				if (!((MainActivity)__Context).m_isWaitingQueueActive && item.getCurrentClipLabel() != "card")
					item.SetCurrentClip("card");
				
				
				// frequency
				int frameMult = item.getFrameMult();
		    	if ((getFrame() % frameMult) == 0)
		    		item.getState().doAction(item);					    	
									
				break;
			}
			case TV_RECORDINGS:
				item = __tvRecordings;
				width = height = (int) (GameManager.SPRITE_SIZE_PLATE * SCALE_SMALL_BUTTON);
				offset = Math.round((width - GameManager.SPRITE_SIZE_PLATE) * 0.5f);
				offset_y = Math.round((height - GameManager.SPRITE_SIZE_PLATE) * 0.5f);
				
				break;
				
			case CARD_EXCHANGE:
				item = __cardExchange;
				width = height = (int) (GameManager.SPRITE_SIZE_PLATE * SCALE_SMALL_BUTTON);
				offset = Math.round((width - GameManager.SPRITE_SIZE_PLATE) * 0.5f);
				offset_y = Math.round((height - GameManager.SPRITE_SIZE_PLATE) * 0.5f);
				
				break;
				
			case TV_PLAY:
				item = __playOffline;
				width = height = GameManager.SPRITE_SIZE;
				break;

		}
		
		Drawable d = null;
    	
		// frequency
		int frameMult = item.getFrameMult();
    	// The artwork advances on logic frames divisible by the button's multiplier and is redrawn
    	// unchanged otherwise.
    	if ((getFrame() % frameMult) == 0)
    	{
    		Object bmp = item.update(true);
    		d = BitmapManager.getSafeDrawable(bmp);
    	}
    	else
    	{
    		Object bmp = item.update(false);
    		d = BitmapManager.getSafeDrawable(bmp);
    	}
		
		Point pos = new Point(x,y);
				
		
		item.setPosition(pos);		
		int right = item.getPosition().x  - offset + width;
		int bottom = item.getPosition().y - offset_y + height;
		
		
		 if (playerButton == PlayerButton.REWARD_DAILY && testRorate )
		 { 
			// The chest's angle drives rotation and three growth factors. At 36 degrees they are
			// 1.1, 1.3 and 1.6 for the chest, shine width and shine height.
			int angleRotate = (int)	((SpriteChest)item).m_fAngle;

		    	float fScale 		= 1.0f + ((SpriteChest)item).m_fAngle/360;
		    	float fScale2 		= 1.0f + ((SpriteChest)item).m_fAngle*3/360;
		    	float fScale3 		= 1.0f + ((SpriteChest)item).m_fAngle*6/360;
				
				Matrix matrix = new Matrix();
				
				Bitmap originalBitmap = HelperDrawable.drawableToBitmapCache(d);

				float originalWidth = originalBitmap.getWidth();
				float originalHeight = originalBitmap.getHeight();
				
				float scaleWidth = ((float) width * fScale) / originalWidth;
				float scaleHeight = ((float) height * fScale) / originalHeight;
				
				 
				int height_shine = (int) (height * 1.0f); 
				int offset_shine 	=  (int) (width*(fScale2-fScale) * 0.5f);
				int offset_shine_y  =  (int) (height_shine*(fScale3-fScale) * 0.5f);
				int offset_y2 =  Math.round((height_shine - GameManager.SPRITE_SIZE_PLATE) * 0.5f);
				
				right = (int) (item.getPosition().x  - offset - offset_shine + width * fScale2);
				bottom = (int) (item.getPosition().y - offset_y2 - offset_shine_y + height_shine * fScale3);
				

				
				// shine behind the chest
				if (((SpriteChest)item).m_fAngle > 0)
				{
					String label = "star_4_points";
					int index = 0;
					int frame = 0;
					String key = String.format("%s_%d_%d", label, index, frame);
					Bitmap shineBitmap = HelperDrawable.drawableToBitmapCache(BitmapManager.getSafeDrawable(key));
					float originalWidth2 = shineBitmap.getWidth();
					float originalHeight2 = shineBitmap.getHeight();
					float scaleWidth2 = ((float) width * fScale2) / originalWidth2;
					float scaleHeight2 = ((float) height * fScale3) / originalHeight2;
					
					

					// The shine turns backwards at a tenth of the chest's angle around its own
					// center before scaling.
					matrix.postRotate((float) angleRotate * -0.1f, originalWidth2 / 2, originalHeight2 / 2);

					matrix.postScale(scaleWidth2, scaleHeight2);

					// The shine's top-left is pushed out by offset_shine and offset_shine_y so the
					// enlarged star stays around the chest.
					matrix.postTranslate(item.getPosition().x - offset - offset_shine, item.getPosition().y - offset_y2 - offset_shine_y );
					canvas.drawBitmap(shineBitmap, matrix, null);
				}
				
				
				
				int centerX = (int)Math.round((item.getPosition().x - offset + right) * 0.5);
				int centerY = (int)Math.round((item.getPosition().y -offset_y + bottom) * 0.5);
				
				int width_image = d.getIntrinsicWidth();
				int height_image = d.getIntrinsicHeight();

				
				
				Matrix matrix1 = new Matrix();

				// now draw
				matrix1.postRotate((float) angleRotate, originalWidth / 2, originalHeight / 2);

				// The chest grows with the angle: a 140 box at 36 degrees draws 154 wide.
				matrix1.postScale(scaleWidth, scaleHeight);


				matrix1.postTranslate(item.getPosition().x  - offset, item.getPosition().y - offset_y  );
				canvas.drawBitmap(originalBitmap, matrix1, null);

		 }
		 else
		 {
			 d.setBounds(item.getPosition().x  - offset,item.getPosition().y - offset_y,right,bottom);
			 d.draw(canvas);
		 }
	}

	
	
	/**
	 * Draws the gold-100 plate, three quarters of a plate high with width from its aspect ratio.
	 * In map-creation mode the drawn rect is also recorded under SPRITE_GOLD100 in the image map
	 * for that mode, which must exist in hmTabToImageMap.
	 */
	public void drawPlateGold100(Canvas canvas, int y, int createMapMode, HashMap<Integer, ImageMapHelper> hmTabToImageMap){
		int Y_OFFSET_EVIL;
		Object bmp;
		Drawable d;
		int width;
		int height;
		int right;
		int bottom;
		ImageMapHelper imHelper;

		Sprite item = __gold100;
		// An eighth of a plate below y.
		Y_OFFSET_EVIL = y + (int)(GameManager.SPRITE_SIZE_PLATE * 0.25 * 0.5);
		bmp = item.update(false);
		d = (Drawable) bmp;

		width = (int)(GameManager.SPRITE_SIZE_PLATE * 0.75);
		height = (int)(GameManager.SPRITE_SIZE_PLATE * 0.75);
		
		width = Math.round((item.width * 1f/item.height) * height);

		// The position is set only while it is still null, so the first call fixes it and later y
		// values no longer move the plate.
		if (item.getPosition() == null) {
			Point pos = new Point((int)((MainGameView.resolution.x-width) * .5), Y_OFFSET_EVIL); 
			__gold100.setPosition(pos);					
		}

		right = item.getPosition().x + width;
		bottom = item.getPosition().y + height;

		d.setBounds(item.getPosition().x, item.getPosition().y, right, bottom);
		d.draw(canvas);
		if (createMapMode != 0)
		{
			Rect rect = new Rect(item.getPosition().x, item.getPosition().y, right, bottom);
			imHelper = hmTabToImageMap.get(createMapMode);
			imHelper.add(rect, SpriteType.SPRITE_GOLD100);
		}


		
	}

	/**
	 * Draws a card frame into the given box. With bDrawShadow only the shadow is drawn, not the
	 * card.
	 */
	public void drawFrameCard(Canvas canvas, int x, int y, int width, int height, boolean bDrawShadow){
		Object bmp;
		Drawable d;
		int right;
		int bottom; 

		Sprite item = __frameCard;
		if (item != null)
		{
			Point pos = new Point(x, y); 
			item.setPosition(pos);
			right = item.getPosition().x + width;
			bottom = item.getPosition().y + height;
			
			if (bDrawShadow){
				item.DrawShadow(canvas, item.getPosition().x, item.getPosition().y, right, bottom);				
			}
			else{
				bmp = item.update(false);
				d = BitmapManager.getSafeDrawable(bmp);
				d.setBounds(item.getPosition().x, item.getPosition().y, right, bottom);
				d.draw(canvas);
			}

		}
		
	}
	
	/**
	 * Same as drawFrameCard without the shadow.
	 */
	public void drawFrameCard(Canvas canvas, int x, int y, int width, int height){		
		drawFrameCard(canvas, x,  y,  width,  height, false);
	}
	
	
	/**
	 * Draws the disabled card artwork into the box.
	 */
	public void drawFrameCardDisabled(Canvas canvas, int x, int y, int width, int height){
		Object bmp;
		Drawable d;
		int right;
		int bottom; 

		Sprite item = __frameCardDisabled;
		if (item != null)
		{
			bmp = item.update(false);
			d = BitmapManager.getSafeDrawable(bmp);
			Point pos = new Point(x, y); 
			item.setPosition(pos);
			right = item.getPosition().x + width;
			bottom = item.getPosition().y + height;
			d.setBounds(item.getPosition().x, item.getPosition().y, right, bottom);
			d.draw(canvas);
		}
		
	}

	
	
	/**
	 * Draws the hollow disabled card artwork into the box.
	 */
	public void drawFrameCardDisabledH(Canvas canvas, int x, int y, int width, int height){
		Object bmp;
		Drawable d;
		int right;
		int bottom; 

		Sprite item = __frameCardDisabledHollow;
		if (item != null)
		{
			bmp = item.update(false);
			d = BitmapManager.getSafeDrawable(bmp);
			Point pos = new Point(x, y); 
			item.setPosition(pos);
			right = item.getPosition().x + width;
			bottom = item.getPosition().y + height;
			d.setBounds(item.getPosition().x, item.getPosition().y, right, bottom);
			d.draw(canvas);
		}
		
	}

	
	/**
	 * Draws the campaign card artwork into the box.
	 */
	public void drawFrameCardCampaign(Canvas canvas, int x, int y, int width, int height){
		Object bmp;
		Drawable d;
		int right;
		int bottom; 

		Sprite item = __frameCardCampaign;
		if (item != null)
		{
			bmp = item.update(false);
			d = BitmapManager.getSafeDrawable(bmp);
			Point pos = new Point(x, y); 
			item.setPosition(pos);
			right = item.getPosition().x + width;
			bottom = item.getPosition().y + height;
			d.setBounds(item.getPosition().x, item.getPosition().y, right, bottom);
			d.draw(canvas);
		}
		
	}


	
	/**
	 * Uses the same disabled-card artwork as drawFrameCardDisabled.
	 */
	public void drawFrameCampaignDisabled(Canvas canvas, int x, int y, int width, int height){
		Object bmp;
		Drawable d;
		int right;
		int bottom; 

		Sprite item = __frameCardDisabled;
		if (item != null)
		{
			bmp = item.update(false);
			d = BitmapManager.getSafeDrawable(bmp);
			Point pos = new Point(x, y); 
			item.setPosition(pos);
			right = item.getPosition().x + width;
			bottom = item.getPosition().y + height;
			d.setBounds(item.getPosition().x, item.getPosition().y, right, bottom);
			d.draw(canvas);
		}
		
	}

	
	/**
	 * Draws one star into the box, with clip "0" when on and "1" when off, advancing its animation
	 * on every call.
	 */
	public void drawStars(Canvas canvas, int x, int y, int width, int height, boolean on){
		Object bmp;
		Drawable d;
		int right;
		int bottom; 
		
		Sprite item = __frameStar;
		
		if (item != null)
		{
			item.SetCurrentClip((on == true ? "" + 0 : "" + 1));
			bmp = item.update(true);
			d = BitmapManager.getSafeDrawable(bmp);
			Point pos = new Point(x, y); 
			item.setPosition(pos);
			
			right = item.getPosition().x + width;
			bottom = item.getPosition().y + height;
			
			d.setBounds(item.getPosition().x, item.getPosition().y, right, bottom);
			d.draw(canvas);
		}		
	}

	
	
	/**
	 * Draws the equipment card frame into the box.
	 */
	public void drawFrameCardEquipment(Canvas canvas, int x, int y, int width, int height){
		Object bmp;
		Drawable d;
		int right;
		int bottom; 
		
		Sprite item = __frameCardEquipment;
		if (item != null)
		{
			bmp = item.update(false);
			d = (Drawable) bmp;
			
			Point pos = new Point(x, y); 
			item.setPosition(pos);
			
			right = item.getPosition().x + width;
			bottom = item.getPosition().y + height;
			
			d.setBounds(item.getPosition().x, item.getPosition().y, right, bottom);
			d.draw(canvas);
		}		
	}
	
	/**
	 * The box is stretched by the placeholder multipliers, so a multiplier of 1.2 turns a width of
	 * 100 into 120.
	 */
	public void drawFrameCardEquipmentDis(Canvas canvas, int x, int y, int width, int height){
		Object bmp;
		Drawable d;
		float multWidth = GameManager.PLACE_HOLDER_EQUIPMENT_MULT_HOR;
		float multHeight = GameManager.PLACE_HOLDER_EQUIPMENT_MULT_VER;

		Sprite item = __frameCardEquipmentDis;
		if (item != null)
		{
			bmp = item.update(false);
			d = (Drawable) bmp;
			
			Point pos = new Point(x, y); 
			item.setPosition(pos);
			
			int right = (int)(item.getPosition().x + width * multWidth);
			int bottom = (int)(item.getPosition().y + height * multHeight);
			d.setBounds(item.getPosition().x, item.getPosition().y, right, bottom);
			d.draw(canvas);
		}		
	}
	
	/**
	 * Draws the item-of-day frame into the box.
	 */
	public void drawFrameCardEquipmentOfDay(Canvas canvas, int x, int y, int width, int height){
		Object bmp;
		Drawable d;
		int right;
		int bottom; 
		
		Sprite item = __frameCardEquipmentOfDay;
		if (item != null)
		{
			bmp = item.update(false);
			d = BitmapManager.getSafeDrawable(bmp);
			Point pos = new Point(x, y); 
			item.setPosition(pos);
			
			right = item.getPosition().x + width;
			bottom = item.getPosition().y + height;
			
			d.setBounds(item.getPosition().x, item.getPosition().y, right, bottom);
			d.draw(canvas);
		}		
	}

	
	/**
	 * Draws the horizontal campaign line into the box.
	 */
	public void drawSegmentHor(Canvas canvas, int x, int y, int width, int height){
		Object bmp;
		Drawable d;
		int right;
		int bottom; 

		Sprite item = __segmentHor;
		if (item != null)
		{
			bmp = item.update(false);
			d = BitmapManager.getSafeDrawable(bmp);
			Point pos = new Point(x, y); 
			item.setPosition(pos);
			
			right = item.getPosition().x + width;
			bottom = item.getPosition().y + height;
			
			d.setBounds(item.getPosition().x, item.getPosition().y, right, bottom);
			d.draw(canvas);
		}		
	}

	
	/**
	 * Draws the vertical campaign line into the box.
	 */
	public void drawSegmentVer(Canvas canvas, int x, int y, int width, int height){
		Object bmp;
		Drawable d;
		int right;
		int bottom;
		
		Sprite item = __segmentVer;
		if (item != null)
		{
			bmp = item.update(false);
			d = BitmapManager.getSafeDrawable(bmp);
			Point pos = new Point(x, y); 
			item.setPosition(pos);
			
			right = item.getPosition().x + width;
			bottom = item.getPosition().y + height;
			
			d.setBounds(item.getPosition().x, item.getPosition().y, right, bottom);
			d.draw(canvas);				
		}
		
	}
	
	/**
	 * Draws the campaign glow into the box.
	 */
	public void drawSegmentGlow(Canvas canvas, int x, int y, int width, int height){
		Object bmp;
		Drawable d;
		int right;
		int bottom;
		
		Sprite item = __segmentGlow;
		if (item != null)
		{
			bmp = item.update(false);
			d = BitmapManager.getSafeDrawable(bmp);
			Point pos = new Point(x, y); 
			item.setPosition(pos);
			
			right = item.getPosition().x + width;
			bottom = item.getPosition().y + height;
			
			d.setBounds(item.getPosition().x, item.getPosition().y, right, bottom);
			d.draw(canvas);		
			
		}
	}
	
	/**
	 * Queues a falling-card animation of sprType at column x, ending at row yEnd, and switches it
	 * on. Column and limit are taken only when nothing is queued or ini is false, so an initial
	 * call during another animation keeps the running geometry. Clearing arrAnimation restarts the
	 * count of four passes.
	 */
	public void setAnimationVertical(int x, int yEnd, SpriteType sprType, boolean ini){
		arrAnimation.clear();
		if (__dqAnimationSprites.size() == 0 || ini == false){
			_X_ANIMATION = x;
			_Y_ANIMATION_LIMIT = yEnd;
		}
		// A type equal to the current tail is not queued twice; on an empty queue peekLast gives
		// null, so the type is pushed.
		if (__dqAnimationSprites.peekLast() != sprType)
			__dqAnimationSprites.push(sprType);
					
		_testAnimation = true;
		
	}
	
	/**
	 * Queues a sliding-card animation ending at column xEnd on row y, under the same rules as
	 * setAnimationVertical.
	 */
	public void setAnimationHorizontal(int xEnd, int y, SpriteType sprType, boolean ini){
		arrAnimation.clear();
		
		if (__dqAnimationSprites.size() == 0 || ini == false){
			// The slide starts 100 left of the frame's right edge.
			_X_ANIMATION_RIGHT = MainGameView.getFrameRect().right - 100;
			_X_ANIMATION_LIMIT = xEnd;
			_Y_ANIMATION = y;

		}
		if (__dqAnimationSprites.peekLast() != sprType)
			__dqAnimationSprites.push(sprType);
					
		_testAnimationTutorial = true;
		
	}
	
	/**
	 * Draws one step of each active animation and advances it. The vertical card falls and leaves
	 * a copy at each wrap row. The horizontal card slides left and records each pass. After four
	 * recorded passes the type leaves the queue and MainGameView.setupAnimation is asked to start
	 * the next one. A random explosion is drawn on every call and moved to a new random spot when
	 * its state ends, and this method also advances the shared logic frame.
	 */
	public void drawCardAnimation(Canvas canvas, int y){		
		Object bmp;
		Drawable d;
		int right;
		int bottom;
		int Y_OFFSET_EVIL;
		SpriteType sprType; 
		boolean testRandomAnim = true;
		boolean testRandomCoffer = false;
		Sprite item;
		int frameMult;
		int frameIni;


		// Only the first sprite of the tail type is drawn.
		if (_testAnimation && arrAnimation.size() < 4){
			
			sprType = __dqAnimationSprites.peekLast(); 
			List list = GetSpritesByType(sprType);
			// only the first sprite of the animated type is drawn
			Iterator itGood = list.iterator();
			if (itGood.hasNext()) {
				item = (Sprite) itGood.next();
				Y_OFFSET_EVIL = _Y_ANIMATION_TOP;
				bmp = item.update(false);
				bmp = BitmapManager.translateLabelToBmp(bmp);
				if (bmp instanceof Drawable){
					d = (Drawable) bmp;
					int placeHolderWidth = GameManager.PLACE_HOLDER_WIDTH;
					int placeHolderHeight = GameManager.PLACE_HOLDER_HEIGHT;
					int width = GameManager.SPRITE_SIZE;
					int height = GameManager.SPRITE_SIZE;
					
					// A negative column centers the card on a plate-width slot.
					Point pos_ = new Point(_X_ANIMATION < 0 ? (int)((MainGameView.resolution.x - GameManager.SPRITE_SIZE_PLATE) * .5) :  _X_ANIMATION, Y_OFFSET_EVIL); 
					item.setPosition(pos_);
					
					right = item.getPosition().x + width;
					bottom = item.getPosition().y + height;
					
					int before = _Y_ANIMATION_TOP; 
					// For example, top 900 with speed 100 and limit 1000 wraps to 0, which records
					// 1000 and lowers the limit to 980.
					_Y_ANIMATION_TOP =  (_Y_ANIMATION_TOP + _Y_ANIMATION_SPEED) % _Y_ANIMATION_LIMIT;
					
					if (_Y_ANIMATION_TOP < before){
						arrAnimation.add(_Y_ANIMATION_LIMIT);
						_Y_ANIMATION_LIMIT -= 20;
					}
					
					d.setBounds(item.getPosition().x, item.getPosition().y, right, bottom);
					d.draw(canvas);
					// The copies keep the card's column and sit at each recorded row.
					for(int ix = 0,nx=arrAnimation.size(); ix<nx;ix++){
						Point posTemp = new Point(_X_ANIMATION < 0 ? (int)((MainGameView.resolution.x - GameManager.SPRITE_SIZE_PLATE) * .5) :  _X_ANIMATION, arrAnimation.get(ix)); 
						pos_ = posTemp;
						bottom = pos_.y + height;
						
						d.setBounds(item.getPosition().x, pos_.y, right, bottom);
						d.draw(canvas);
					}
					
				}
			}
		} 
		else if (_testAnimation && arrAnimation.size() >= 4){
			// Once four passes are recorded, the finished type is dropped and the next tail type,
			// if any, is handed to MainGameView.setupAnimation.
			if (__dqAnimationSprites.size() > 0){
				__dqAnimationSprites.removeLast();
				if (__dqAnimationSprites.size() > 0){
					sprType = __dqAnimationSprites.peekLast();
					MainGameView.setupAnimation(sprType, false);
				}
			}
		}
		
		if (testRandomAnim){
			frameIni = SpriteManager.GRENADE_EXPLOSION_N_FRAMES;
			// Built on first use at a random spot inside the frame's right and bottom bounds.
			if (__animExplosion == null){
				__animExplosion = __MakeSprite(SpriteType.SPRITE_BULLET_FLAME, null);
				__animExplosion.setFrameMult(FRAME_SUB8X);
				BaseStateSprite stateSprite = new BulletFlameExplosionStateSprite();
				stateSprite.setFrameStatus(frameIni);
				__animExplosion.SetCurrentClip("explosion");
				__animExplosion.setState(stateSprite);
				
				Random random = new Random();
				int x = random.nextInt(MainGameView.getFrameRect().right);
				int y_ = random.nextInt(MainGameView.getFrameRect().bottom);
				
				__animExplosion.setPosition(new Point(x, y_)); 
			}
			
			
			item = __animExplosion;
			frameMult = item.getFrameMult();
			// The explosion steps on logic frames divisible by its multiplier of 8.
			if (getFrame() % frameMult == 0)
				bmp = item.update(true);
			else
				bmp = item.update(false);

			d = BitmapManager.getSafeDrawable(bmp);
			int width = GameManager.SPRITE_SIZE;
			int height = GameManager.SPRITE_SIZE;
			right = item.getPosition().x + width;
			bottom = item.getPosition().y + height;
			
			d.setBounds(item.getPosition().x, item.getPosition().y, right, bottom);
			d.draw(canvas);
			if (getFrame() % frameMult == 0)
			{
				item.getState().doAction(item);
				// restart the finished explosion at a new random place
				if (item.getState() instanceof DeadStateSprite){
					// A finished explosion gets a new random position and a fresh explosion state
					// of GRENADE_EXPLOSION_N_FRAMES.
					int rnd = GameManager.getRandom(1, 10);
					if (rnd <= 10){
						Random random = new Random();
						int x = random.nextInt(MainGameView.getFrameRect().right);
						int y_ = random.nextInt(MainGameView.getFrameRect().bottom);
						
						item.setPosition(new Point(x, y_)); 
						BaseStateSprite stateSprite = new BulletFlameExplosionStateSprite();
						stateSprite.setFrameStatus(frameIni);
						item.SetCurrentClip("explosion");
						item.setState(stateSprite);
					}
				}
			}
			
			// This shares the logic counter with Update, so calling both in one tick advances it
			// twice.
			setFrame((getFrame() + 1) % FRAME_SUBMAX);

		}
		
		
		if (testRandomCoffer){
			item = __playCoffer;
			frameMult = item.getFrameMult();
			if (getFrame() % frameMult == 0)
			{
				item.getState().doAction(item);
			}
			
		}
		
		
		// The horizontal card uses the same queue tail and the same arrAnimation list.
		if (_testAnimationTutorial && arrAnimation.size() < 4){
			
			sprType = __dqAnimationSprites.peekLast(); 
			List list = GetSpritesByType(sprType);
			Iterator itGood = list.iterator();
			if (itGood.hasNext()) {
				item = (Sprite) itGood.next();
				bmp = item.update(false);
				bmp = BitmapManager.translateLabelToBmp(bmp);
				if (bmp instanceof Drawable){
					d = (Drawable) bmp;
					int width = GameManager.SPRITE_SIZE;
					int height = GameManager.SPRITE_SIZE;
					
					Point pos_ = new Point(_X_ANIMATION_RIGHT, _Y_ANIMATION); 
					item.setPosition(pos_);
					
					right = item.getPosition().x + width;
					bottom = item.getPosition().y + height;
					
					_X_ANIMATION_RIGHT = _X_ANIMATION_RIGHT - _X_ANIMATION_SPEED;
					
					// For example, starting at 980 with speed 20 and limit 500, the 25th step
					// reaches 480, which records 500 and restarts the slide.
					if (_X_ANIMATION_RIGHT < _X_ANIMATION_LIMIT){
						arrAnimation.add(_X_ANIMATION_LIMIT);
						_X_ANIMATION_RIGHT = MainGameView.getFrameRect().right - 100;
					}
					
					d.setBounds(item.getPosition().x, item.getPosition().y, right, bottom);
					d.draw(canvas);
				}
			}
		} 
		else if (_testAnimationTutorial && arrAnimation.size() >= 4){
			if (__dqAnimationSprites.size() > 0){
				__dqAnimationSprites.removeLast();
				if (__dqAnimationSprites.size() > 0){
					sprType = __dqAnimationSprites.peekLast();
					MainGameView.setupAnimation(sprType, false);
				}
			}
		}
	
	}

	/**
	 * Draws a looping animation, built once from the enemy-player HUD sprite and centered in the
	 * frame; its state restarts whenever it turns dead. Text is drawn only when that sprite is a
	 * SpriteText. Unlike drawHourglass, this does not advance the logic frame, so its cadence
	 * depends on other callers.
	 */
	public void drawWaiting(Canvas canvas, int y){		
		Object bmp;
		Drawable d;
		int right;
		int bottom;
		Point[] dm = new Point[1];
		Sprite item;
		int frameMult;

		int frameIni = SpriteManager.GRENADE_EXPLOSION_N_FRAMES;

		// Built and centered only on the first call; later calls just read its screen size again.
		if (__animWaiting == null){
			__animWaiting = __MakeSprite(SpriteType.SPRITE_HUD_PLAYER_ENEMY, null);
			__animWaiting.setFrameMult(FRAME_SUB8X);
			BaseStateSprite stateSprite = new BulletFlameExplosionStateSprite();
			stateSprite.setFrameStatus(frameIni);
			__animWaiting.SetCurrentClip("bullet");
			__animWaiting.setState(stateSprite);
			
			PhysicalHelper.getScreenSize(__animWaiting, dm);
			
			__animWaiting.setPosition(new Point((int)((MainGameView.getFrameRect().width() - dm[0].x) * 0.5f), (int)((MainGameView.getFrameRect().height() - dm[0].y) * 0.5f))); 
			if (__animWaiting instanceof SpriteText){
				((SpriteText)__animWaiting).setTextInfo("wait foe");
			}
		}
		else{
			PhysicalHelper.getScreenSize(__animWaiting, dm);

		}
		
		
		item = __animWaiting;
		frameMult = item.getFrameMult();
		if (getFrame() % frameMult == 0)
			bmp = item.update(true);
		else
			bmp = item.update(false);

		d = BitmapManager.getSafeDrawable(bmp);
		int width = dm[0].x;
		int height = dm[0].y;
		right = item.getPosition().x + width;
		bottom = item.getPosition().y + height;
		
		d.setBounds(item.getPosition().x, item.getPosition().y, right, bottom);
		d.draw(canvas);
		
		// The "wait foe" text was set at build time only when the sprite is a SpriteText, and is
		// drawn only then.
		if (__animWaiting instanceof SpriteText){
			item.drawText(canvas);
		}
		
		if (getFrame() % frameMult == 0)
		{
			// The state steps on gated frames, and a dead state is replaced by a fresh one of
			// GRENADE_EXPLOSION_N_FRAMES.
			item.getState().doAction(item);
			if (item.getState() instanceof DeadStateSprite){
				int rnd = GameManager.getRandom(1, 10);
				if (rnd <= 10){
					BaseStateSprite stateSprite = new BulletFlameExplosionStateSprite();
					stateSprite.setFrameStatus(frameIni);
					item.setState(stateSprite);
				}
			}
		}
	
	}

    
    /**
     * Draws a progress bar, built once and placed at the horizontal middle and three quarters down
     * the frame. It steps on gated frames, restarts its state when the state turns dead, and
     * advances the shared logic frame.
     */
    public void drawHourglass(Canvas canvas, int y) {
        int frameIni = SpriteManager.GRENADE_EXPLOSION_N_FRAMES;  
        final Point[] dm = new Point[1];
        
        if (__animExplosionHourglass == null) {
            __animExplosionHourglass = __MakeSprite(SpriteType.SPRITE_PARAM_PROGRESS_BAR_H_H5_V1, null);
            __animExplosionHourglass.setFrameMult(SpriteManager.FRAME_SUB8X);
            
            BaseStateSprite stateSprite = new BulletFlameExplosionStateSprite();
            stateSprite.setFrameStatus(frameIni);    
            
            __animExplosionHourglass.SetCurrentClip("0");
            __animExplosionHourglass.setState(stateSprite); 
            
            // The position is fixed from the screen size at build time.
            PhysicalHelper.getScreenSize(__animExplosionHourglass, dm);            
            __animExplosionHourglass.setPosition(
                    new Point(
                        (int) ((MainGameView.getFrameRect().width() - dm[0].x) * 0.50f)
                        , (int) ((MainGameView.getFrameRect().height() - dm[0].y) * 0.75f)
                    )
            );
        }
        Sprite item = __animExplosionHourglass;
        
        int frameMult = item.getFrameMult();
        BaseStateSprite stateSprite;
        Object bmp;
        if (getFrame() % frameMult == 0) {
            bmp = item.update(true);
        }
        else {
            bmp = item.update(false);
        }

        Drawable d = BitmapManager.getSafeDrawable(bmp);

        int spriteSize = GameManager.SPRITE_SIZE;
        int spriteSizeCopy = GameManager.SPRITE_SIZE;
        Point[] sz = new Point[1];
        PhysicalHelper.getScreenSize(__animExplosionHourglass, sz);
        int width = sz[0].x;
        int height = sz[0].y;

        int right = item.getPosition().x + width;
        int bottom = item.getPosition().y + height;

        d.setBounds(item.getPosition().x, item.getPosition().y, right, bottom);
        d.draw(canvas);
        
        // On restart the clip becomes "explosion", while the first build set "0".
        if (getFrame() % frameMult == 0) {
            item.getState().doAction(item);

            // hourglass
            if (item.getState() instanceof DeadStateSprite) {
                if (GameManager.getRandom(1, 10) <= 10) {
                    stateSprite = new BulletFlameExplosionStateSprite();
                    stateSprite.setFrameStatus(frameIni);    
                    item.SetCurrentClip("explosion");
                    item.setState(stateSprite);                       
                }
            }
        }

        setFrame((getFrame() + 1) % FRAME_SUBMAX);       
    }     
   
    /**
     * Adjusts a proposed move held in newPosition[0]. Units affected by barbed wire that would
     * land within one sprite size of wire stay at the old position. Collidable units then stop at
     * the first collidable neighbour within one sprite size. The result is true when the move was
     * held back or handled.
     */
    private boolean CheckCollision(Sprite item, Point oldPosition, Point[] newPosition)
    {    
        boolean result = false;
        
        // Every wire within range is checked, and any of them resets the move.
        if (PhysicalHelper.affectedByBarbedWire(item)) {
            SpriteManager __smanager = MainGameView.__SpriteManager;
            List<Sprite> listNearBy = SpriteManager.spatialManager.GetNearby2(item);
    
            for (Sprite spriteNearby : listNearBy) {
                if (spriteNearby.getSpriteType() == SpriteType.SPRITE_BARBEDWIRE) {
                    int distanceMin = Math.round(1.0f * GameManager.SPRITE_SIZE);
                    double distance = PhysicalHelper.Distance(
                            newPosition[0]
                            , spriteNearby.getPosition());
                    
                    if (distance <= distanceMin) {
                        result = true;
                        newPosition[0] = oldPosition;  
                                                
                        // Tanks and units with pliers also damage the wire by
                        // DEFAULT_TANK_TO_BWIRE_LIFE_INC.
                        if (item.getSpriteType() == SpriteType.SPRITE_TANKMKI || item.getSpriteType() == SpriteType.SPRITE_EVIL_TANKMKI || item.isPliers()) {
                            LifeIncrement _incLife = new LifeIncrement(Sprite.DEFAULT_TANK_TO_BWIRE_LIFE_INC, this.frame); 
                            spriteNearby.getState().insertLifeIncrement(_incLife);
                        }
                    }
                }
            }
        }
        
        // The result is recomputed here, so a wire block followed by a plain contact ends with
        // whatever doManageCollision returns.
        if (PhysicalHelper.canCollide(item)) {      
            SpriteManager __smanager = MainGameView.__SpriteManager;
            List<Sprite> listNearBy = SpriteManager.spatialManager.GetNearby(item);
    
            for (Sprite spriteNearby : listNearBy) {
                if (PhysicalHelper.canCollide(item, spriteNearby)) {
                    int distanceMin = Math.round(1.0f * GameManager.SPRITE_SIZE);
                    double distance = PhysicalHelper.Distance(
                            newPosition[0]
                            , spriteNearby.getPosition());

                    if (distance <= distanceMin) {
                        result = false; 
                        
                        // With OPEN_GOLD_CHEST on, a good unit touching a chest opens a closed
                        // one, which plays the opening state and pays COFFER_DEFAULT_GOLD_COINS
                        // through its callback. The contact then counts as handled, so
                        // doManageCollision is skipped and the unit keeps its move.
                        if (
                            GameManager.OPEN_GOLD_CHEST 
                            && item.getFriendOrFoe() > 0
                            && spriteNearby.getSpriteType() == SpriteType.SPRITE_CHEST
                            ) {
                            if (spriteNearby.getState() instanceof NormalStateSprite) {
                                int frame = SpriteManager.GRENADE_EXPLOSION_N_FRAMES;
                                BaseStateSprite stateSprite = new ChestOpenStateSprite();
                                stateSprite.setFrameStatus(frame);    
                                spriteNearby.SetCurrentClip("bullet");
                                spriteNearby.setState(stateSprite);       
                                
                                if (spriteNearby.get__incGold() != null) {
                                    spriteNearby.get__incGold().apply(GameManager.COFFER_DEFAULT_GOLD_COINS);                                            
                                }  
                            }
                            
                            result = true;
                        }

                        // Any other contact is resolved by PhysicalHelper.doManageCollision, which
                        // receives the position slot.
                        if (!result) { 
                            result = PhysicalHelper.doManageCollision(spriteNearby, item, newPosition, oldPosition);
                        }
                        
                        // Only the first touching neighbour is handled.
                        break;  
                    }
                }
                else if (spriteNearby.getSpriteType() == SpriteType.SPRITE_BARBEDWIRE && PhysicalHelper.affectedByBarbedWire(item)) {

                }
            }       
        }
        
        return result;
    }  

    
    /** Makes all good sprites follow the given leader */
    void __doSetSpriteFollow(Sprite sprLeader) {
        // Every good sprite follows the leader and leaves its trench.
        List<Sprite> goodList = GetGoodDimension();
        for (Sprite spriteGood : goodList) {
            spriteGood.setFollowingLeader(sprLeader); 
            
            /* get out of trench */
            spriteGood.resetIntoTrench();
       }                
    }
    
    /** Makes the sprites near the leader follow it */
    void __doSetSpriteFollowOfficer(Sprite sprLeader) {
        // Every sprite that GetNearbyWide returns is set to follow, with no faction check here.
        List<Sprite> goodList = SpriteManager.spatialManager.GetNearbyWide(sprLeader);
        for (Sprite spriteGood : goodList) {
            spriteGood.setFollowingLeader(sprLeader); 
            
            /* get out of trench */
            spriteGood.resetIntoTrench();
       }                
    }
    
    /** Set gas mask */
    void __doSetGasMask(boolean isGood) {
        // isGood picks the side; this only ever sets the flag to true.
        List<Sprite> goodList;
        if (isGood)
            goodList = GetGoodDimension();
        else
            goodList = GetEvilDimension();
        for (Sprite spriteGood : goodList) {
            spriteGood.setGasMask(true);
        }         
    }    
   
    /**
     * Sets the pliers flag on every sprite of the chosen side.
     */
    void __doSetPliers(boolean flagGood) {
        List<Sprite> goodList;
        if (flagGood)
            goodList = GetGoodDimension();
        else
            goodList = GetEvilDimension();
        for (Sprite spriteGood : goodList) {
            spriteGood.setPliers(true);
        }         
    }      

    /**
     * Picks the candidates a unit scans for enemies. Snipers sample a random point in the
     * opponent's half, the top half for the good side, and use that point's neighbours if any of
     * them is an enemy. All other cases, and a sample with no enemy, fall back to GetNearby2
     * around the unit itself, as machine guns also do.
     */
    public List __getNearbyList(Sprite spriteGood, boolean bGoodLoop) {
        int vtToEnemy;
        if (!bGoodLoop) {
            vtToEnemy = PhysicalHelper.VT_TO_ENEMY.y * -1;
        }
        else {
            vtToEnemy = PhysicalHelper.VT_TO_ENEMY.y;
        }
        int offsetCell = vtToEnemy * GameManager.CELL_SIZE;
        List<Sprite> nearbyList = null;

        switch (spriteGood.getSpriteType()) {
            case SPRITE_MACHINEGUN:
            case SPRITE_EVIL_MACHINEGUN: {
                Point pt = new Point(spriteGood.getPosition().x, spriteGood.getPosition().y + offsetCell);
                Sprite sprTemp = new Sprite();
                sprTemp.setPosition(pt);
                break;
            }
            case SPRITE_SNIPPER:
            case SPRITE_EVIL_SNIPPER: {
                // random point in the opponent's half of the screen
                int height = (int) Math.round(MainGameView.resolution.y * 0.5);
                Rect rect;
                if (!bGoodLoop) {
                    rect = new Rect(0, height, MainGameView.resolution.x, MainGameView.resolution.y);
                }
                else {
                    rect = new Rect(0, 0, MainGameView.resolution.x, height);
                }
                Random rand = new Random();
                // The point falls inside rect, so for the evil loop it is in the bottom half.
                int x = rect.left + (int) (rand.nextFloat() * rect.width());
                int y = rect.top + (int) (rand.nextFloat() * rect.height());
                Sprite sprTemp = new Sprite();
                sprTemp.setPosition(new Point(x, y));
                SpriteManager __smanager = MainGameView.__SpriteManager;
                nearbyList = SpriteManager.spatialManager.GetNearby(sprTemp);
                break;
            }
            default:
                break;
        }

        // A sampled list counts only if at least one member is an enemy of the unit by Attack;
        // otherwise it is dropped.
        if (nearbyList != null && nearbyList.size() > 0) {
            boolean bAttack = false;
            Iterator<Sprite> itNearby = nearbyList.iterator();
            while (itNearby.hasNext() && !bAttack) {
                Sprite spriteEvil = itNearby.next();
                bAttack = Attack(spriteEvil, spriteGood);
            }
            if (!bAttack) {
                nearbyList = null;
            }
        }

        // Fallback to the unit's own neighbourhood.
        if (nearbyList == null || nearbyList.size() == 0) {
            SpriteManager __smanager = MainGameView.__SpriteManager;
            nearbyList = SpriteManager.spatialManager.GetNearby2(spriteGood);
        }

        return nearbyList;
    }

    /**
     * Creates the casualty map on first use and empties it.
     */
    public void resetCasualties(){
        if (__lhmCasualties == null) {
            __lhmCasualties = new LinkedHashMap<SpriteType, Integer>();         
        }
        
        __lhmCasualties.clear();
    }

    /**
     * Counts one more removal of the type; two dead troopers give SPRITE_RANGED_TROOPER mapped to
     * 2.
     */
    public void addCasualty(SpriteType sprType){
        if (__lhmCasualties.containsKey(sprType) == false) {
            __lhmCasualties.put(sprType, 1);         
        }
        else {
            __lhmCasualties.put(sprType, __lhmCasualties.get(sprType) + 1);
        }
    }

    /**
     * Returns the live map, which is null before resetCasualties.
     */
    public LinkedHashMap<SpriteType, Integer> getCasualties() {
        return __lhmCasualties;
    }

    /**
     * Places a buff indicator in the top row beside those already deployed. Types whose name
     * contains EVIL start at x equal to one gauge size and step right by the width of each present
     * evil mask or pliers. Others start 1.5 plates left of the frame's right edge and step left.
     * The new sprite is already in the container, so its own type counts.
     */
    protected Point getBuffPosition(Sprite sprOutput) 
    {
        SpriteType spriteType = sprOutput.getSpriteType();
        String name = spriteType.name();

        Rect frameRect = MainGameView.getFrameRect();

        // For example, a good mask with a frame right edge of 1080 and a 200 plate starts at 780,
        // and its own 64-wide presence moves it to 716.
        int leftTimer = frameRect.right - Math.round(1.50f * GameManager.SPRITE_SIZE_PLATE);
        int topIndicators = (int)Math.round(0.5 * GameManager.SPRITE_SIZE_GAUGE);
        Point[] d = new Point[] {new Point(0, 0)};
        PhysicalHelper.getScreenSize(sprOutput, d);  
        int x = leftTimer;
        int y = topIndicators;
        List<SpriteType> lstSprType;
        int incS;

        if (name.indexOf("EVIL") >= 0) {
            SpriteType [] arrSprType = {
                SpriteType.SPRITE_EVIL_GASMASK,
                SpriteType.SPRITE_EVIL_PLIERS
            };
            lstSprType = Arrays.asList(arrSprType); 
              
            incS = 1;
            x = GameManager.SPRITE_SIZE_GAUGE;
        }
        else {
            SpriteType [] arrSprType = {
                SpriteType.SPRITE_GASMASK,
                SpriteType.SPRITE_PLIERS
            };
            lstSprType = Arrays.asList(arrSprType); 
            incS = -1;
        }
        // The mask is checked before the pliers, and each present type moves x by one indicator
        // width.
        for (SpriteType sprT : lstSprType) {
            if (GetSpritesByType(sprT).size() > 0) {
                Sprite spr = new Sprite(sprT);

                PhysicalHelper.getScreenSize(spr, d);      
                x += d[0].x * incS;
            }
        }                
        Point ptResult = new Point(x, y);
        
        return ptResult;
    }

    /**
     * Forwards to the game view found by id in the MainActivity context.
     */
    @Override
    public void setOffsetBackground(int offsetX, int offsetY) {
        MainGameView mainGameView = (MainGameView)((MainActivity)this.__Context).findViewById(R.id.custView);
        mainGameView.setOffsetBackground(offsetX, offsetY);
    }
    
    /**
     * Forwards the reset to the same game view.
     */
    @Override
    public void resetOffsetBackground() {
        MainGameView mainGameView = (MainGameView)((MainActivity)this.__Context).findViewById(R.id.custView);
        mainGameView.resetOffsetBackground();        
    }

    
    //----------------------------------------
    // Enums
    //----------------------------------------
    public enum PlayerButton {
    	/**
    	 * TV_PLAY reuses the offline artwork at sprite size; the small buttons are 70% of a plate.
    	 */
    	PLAYER_OFFLINE, PLAYER_ONLINE, PLAYER_PREMIUM, REWARD_DAILY, ARROW_UP, WAITING_QUEUE, TV_RECORDINGS, TV_PLAY, CARD_EXCHANGE
    }

    public enum HudType {
        /**
         * The top panels share one artwork and differ only in x.
         */
        HUD_TOP_LEFT, 
        HUD_TOP_CENTER, 
        HUD_TOP_RIGHT,
        
        /**
         * These panels each switch to their own artwork.
         */
        HUD_PLAYER,
        HUD_EQUIPMENT,
        
        HUD_HALLOFFAME
    }  

    /**
     * Position, per-step movement vector and sprite type of one tutorial marker built by
     * _doGetPositionForTutorialObj.
     */
    protected class TutorialObjPos
    {
        Point pt;
        Point ptVector;
        SpriteType spriteType;
        public TutorialObjPos(Point pt, Point ptVector, SpriteType spriteType){
            this.pt = pt;
            this.ptVector = ptVector;
            this.spriteType = spriteType;
        }
    }
    
    /**
     * Matches sprites with no life left that are not yet in a dying state; null input never
     * matches.
     */
    public final class FoFEntryPredicateDoA implements Predicate<Sprite> {
        private FoFEntryPredicateDoA() {
        }
        
        @Override
        public boolean apply(Sprite input) 
        {
            boolean result = false;
            
            if (input != null) {
                if (
                    input.getLife() <= 0 && (input.getState() instanceof DyingStateSprite) == false
                   ) {
                    result = true;
                }
                else {
                    result = false;
                }
            }
            
            return result;
        }
    }  
    
    /**
     * For the evil side, matches friend-or-foe values strictly below maxFoF. Otherwise it matches
     * values strictly above. A value equal to maxFoF never matches.
     *
     * Matches sprites whose friend-or-foe value is strictly past a threshold: below it when bEvil
     * is set, above it otherwise. Null input never matches.
     */
    public final class FoFEntryPredicateFoF implements Predicate<Sprite> {
        /**
         * Threshold on the friend-or-foe value; every use in this class passes 0, so the filters
         * split by sign.
         */
        private int maxFoF;
        private boolean bEvil;
        
        private FoFEntryPredicateFoF(int fof, boolean evil) {
            this.maxFoF = fof;
            this.bEvil = evil;
        }
        
        @Override
        public boolean apply(Sprite input) 
        {
            boolean result = false;
            
            if (input != null) {
                if (bEvil) {
                    if (
                        input.getFriendOrFoe() < this.maxFoF
                       ) {
                        result = true;
                    }
                    else {
                        result = false;
                    }
                }
                else {
                    if (
                        input.getFriendOrFoe() > this.maxFoF
                        ) {
                         result = true;
                     }
                     else {
                         result = false;
                     }                    
                }
            }
            
            return result;
        }
    }    

    /**
     * Matches an exact friend-or-foe value, which GetNeutralDimension sets to 0; null input never
     * matches.
     */
    public final class FoFEntryPredicateNeutral implements Predicate<Sprite> {
        private int maxFoF;
        
        private FoFEntryPredicateNeutral(int fof) {
            this.maxFoF = fof;
        }
        
        @Override
        public boolean apply(Sprite input) 
        {
            boolean result = false;
            
            if (input != null) {
                if (
                    input.getFriendOrFoe() == this.maxFoF
                   ) {
                    result = true;
                }
                else {
                    result = false;
                }
            }
            
            return result;
        }
    }   
    
    /**
     * Matches an exact friend-or-foe value through a public constructor, as GetThingsByFoF uses;
     * null input never matches.
     */
    public final class FoFEntryPredicateSprite implements Predicate<Sprite> 
    {
        private int _fof;
        
        public FoFEntryPredicateSprite(int fof) {
            this._fof = fof;
        }
        
        @Override
        public boolean apply(Sprite input) 
        {
            boolean result = false;
            
            if (input != null && input.getFriendOrFoe() == _fof) {
                result = true;
            }
            
            return result;
        }
    }   
	
} // end class
