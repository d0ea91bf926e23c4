package info.lanmelor.sprite.manager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;

import info.lanmelor.common.IContextClass;
import info.lanmelor.common.Point;
import info.lanmelor.common.Pointf;
import info.lanmelor.customview1.MainActivity;
import info.lanmelor.customview1.MainGameView;
import info.lanmelor.customview1.R;
import info.lanmelor.game.GameManager;
import info.lanmelor.sound.SoundManager;
import info.lanmelor.sprite.ISpritable;
import info.lanmelor.sprite.ISpriteAdder;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.SpriteHelper;
import info.lanmelor.sprite.SpriteType;
import info.lanmelor.sprite.state.DeadStateSprite;

import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

public class SpriteManager extends SpriteContainer implements IContextClass, ISpriteManager, ISpriteAdder{
	/**
	 * Matches sprites whose friend-or-foe value is strictly past a threshold: below it when bEvil
	 * is set, above it otherwise. Null input never matches.
	 */
	public final class FoFEntryPredicateFoF implements Predicate<Sprite> {
		private int maxFoF;
		private boolean bEvil;
		private FoFEntryPredicateFoF(int fof, boolean evil) { 
			maxFoF = fof; 
			bEvil = evil;
		}
		
		@Override
		public boolean apply(Sprite input) {
			boolean result=false;
			if (input != null)
			{
				if (bEvil)
				{
					if ( input.getFriendOrFoe() < maxFoF)
						result = true;
					else
						result = false;
				}
				else
				{
					if ( input.getFriendOrFoe() > maxFoF)
						result = true;
					else
						result = false;
				}
			}
			return result;
		}
	}
	private static final int LIMIT_DOWN_X = 0;
	private static final int LIMIT_DOWN_Y = 0;
	private static List<Sprite> arrSpriteDelay ;
	public static SoundManager mSoundManager;
	private static int LIMIT_UP_X = 600;
	private static int LIMIT_UP_Y = 1200;
	public static int FRAME_SUB16X = 16;
	public static int FRAME_SUB8X = 8;
	public static int FRAME_SUB4X = 4;
	public static int FRAME_SUB2X = 2;
	public static int FRAME_SUB1X = 1;
	public static int FRAME_SUBMAX = 16;
	public static int FIRE_DIST = 1000;
	public static int FLAME_THROWER_DIST = 400;
	public static int MELEE_DIST = 100;
	public static int SNIPPER_DIST = 1000;
	public static float SPRITE_DEFAULT_SPEED = 40.0f;
	public static float BULLET_SPEED = 80.0f;
	public static float GAS_SPEED = 20.0f;
	public static float MKI_SPEED = 10.0f;
	public static float OFFICER_SPEED = 20.0f;
	public static float FLAME_SPEED = 15.0f;
	public static float STURMTRUPPEN_SPEED = 22.0f;
	public static int GRENADE_EXPLOSION_N_FRAMES = 16;
	public static int CHEST_ROTATE_N_FRAMES = 16;
	private static boolean _testAnimation = false;
	private static boolean _testAnimationTutorial = false;
	private static int _Y_ANIMATION_SPEED = 100;
	private static int _X_ANIMATION_SPEED = 20;
	private static int _Y_ANIMATION_TOP = 0;
	private static int _Y_ANIMATION_LIMIT = 1000;
	private static int _X_ANIMATION = -1;
	private static int _X_ANIMATION_RIGHT = 0;
	private static int _X_ANIMATION_LIMIT = 1000;
	private static int _Y_ANIMATION = -1;
	private static ArrayList<Integer> arrAnimation = new ArrayList<Integer>();
	public static SpatialManager spatialManager = new SpatialManager();
	public static EnemyIAManager _enemyIAManager = new EnemyIAManager();
	public List<Rect> getBtnSetPos() {
		return __btnSepPos;
	}
	public void setBtnSetPos(List<Rect> __btnSetPos) {
		this.__btnSepPos = __btnSetPos;
	}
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

	private Map<Sprite, String> __SpriteFocused;
	private Sprite __sprFocus;
	private Sprite __animExplosion;
	private Sprite __animExplosionHourglass;
	private Sprite __animWaiting;
	private int __frameView;
	public Sprite __loaderBar;
	private Sprite __topLeftOverFrameHud;
	private Sprite __topRightOverFrameHud;
	private int frame;
	private Paint paint = new Paint();
	private List<Rect> __btnSepPos = new ArrayList<Rect>();
	private List<Rect> __btnTopPos = new ArrayList<Rect>();
	private List<View> __btnSepBtn = new ArrayList<View>();
	private List<View> __btnSepBtnHiden = new ArrayList<View>();
	private Map<String, Integer> __hmSprToLife = new HashMap<String, Integer>();
	private Map<String, Integer> __hmSprFriendToLife = new HashMap<String, Integer>();
	private LinkedHashMap<SpriteType, Integer> __lhmCasualties = null;
	private Deque<SpriteType> __dqAnimationSprites = new LinkedList<SpriteType>();
	private Deque<SpriteType> __dqAnimationRandomSprites = new LinkedList<SpriteType>();
	private final AtomicLong __sequenceNumber = new AtomicLong(0);
	private Sprite __plateBase;
	private Sprite __plateBaseName;
	private Sprite __gold100;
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
	private Sprite __numbersA;
	private Sprite __numbersB;
	private Sprite __segmentHor;
	private Sprite __segmentVer;
	private Sprite __segmentGlow;
	private Sprite __btnBarSep;
	private Sprite __btnBarTop;

	/**
	 * Ids come from a per-instance atomic counter, so they are unique within one manager even
	 * across threads but repeat in a new manager, starting again at "0".
	 */
	public String getValidId() {
		return Long.toString(__sequenceNumber.getAndIncrement());
	}

	public Context __Context;
	public TutorialManager __tutorialManager;
	public int getFrameView() {
		return __frameView;
	}
	public void setFrameView(int __frameView) {
		this.__frameView = __frameView;
	}
	/**
	 * Limits and the shared static spatial manager are set from the screen resolution before any
	 * sprite is made, and a new manager resets these statics for every other user.
	 */
	public SpriteManager(Context context) {
		this.__Context=context;
		this.__tutorialManager= new TutorialManager(this);
		Point resolution = MainGameView._getScreenResolution(context);		
		setLimitUpX(resolution.x);
		setLimitUpY(resolution.y);
		setFrame(0);
		setFrameView(0);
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
		__arrowUp.setFrameMult(FRAME_SUB16X);
		__waitingQueue = __MakeSprite(SpriteType.SPRITE_RADAR,null);
		__tvRecordings = __MakeSprite(SpriteType.SPRITE_PARAM_VIDEOTV_H3_V1,null);
		__cardExchange = __MakeSprite(SpriteType.SPRITE_PARAM_EXCHANGE,null);
		__equipmentHud = __MakeSprite(SpriteType.SPRITE_HUD_EQUIPMENT,null);
		__halloffameHud = __MakeSprite(SpriteType.SPRITE_PARAM_HUD_HALLOFFAME,null);
		// Each group of optional sprites is made in its own try block so a failure leaves only
		// that group null while the rest of the constructor still runs.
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
			// Level meter width keeps the aspect ratio of the numbers sheet at the fixed meter
			// height, e.g. height 40 with a 30 by 60 sheet gives round(40*30/60) = 20.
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
	 * Builds the manager and then fills it from the spritables, clearing first.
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

	@Override
	public Resources getResources() {
		return __Context.getResources();
	}
	/**
	 * Animation counts as initialized once at least one type is queued.
	 */
	public boolean isAnimationInitialized() {
		int size = __dqAnimationSprites.size();
		return size > 0;
	}

	public void init(List<ISpritable> listSpritables, boolean clear) {
		
		if (clear) clear();
		if( listSpritables == null )
		{
			// With a null list the container is filled with one sample ranged trooper so it is
			// never left empty.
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
			    int  x = (int)((float)rand.nextFloat()*400+50);
			    int  y = (int)((float)rand.nextFloat()*400+50);

			    sampleSprite.SetOrientation(new Pointf(0.0,0.0));
			    spritable.setSprite(sampleSprite);
				add (sampleSprite);
			}
		}
		// Re-sort the buckets after all adds so the spatial index matches the sprites just placed.
		spatialManager.CheckBuckets();
	}

	public Sprite initSprites(List<Sprite> listSpritables, boolean clear) 
	{
		Sprite result = null;
		if (clear)
		{
			clear();
			resetCasualties();
			spatialManager.ClearBuckets();
		}
		// The result of size() is discarded.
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
			    int  x = (int)((float)rand.nextFloat()*400+50);
			    int  y = (int)((float)rand.nextFloat()*400+50);

			    sampleSprite.SetOrientation(new Pointf(0.0,0.0));
			    sampleSprite.setPosition(spritable.getPosition());
			    sampleSprite.setFriendOrFoe(spritable.getFriendOrFoe());
			    // Sprites with negative friend-or-foe keep the external ID and all others the
			    // internal ID, matching the keys the reInit methods look them up by.
			    if (spritable.getFriendOrFoe() < 0)
				    sampleSprite.setExternalID(spritable.getExternalID());
			    else
				    sampleSprite.setId(spritable.getId());
			    // The copy is made through __MakeSprite from type and thing, so only the fields
			    // copied here and the links carry over from the source sprite.
			    sampleSprite.setupLinks(spritable);
				add (sampleSprite);
				// Only the last sprite added is returned; it is null when the list is empty, and
				// on a null list a sample trooper is added but null is still returned.
				result = sampleSprite;
			}
		}
		return result;
	}
	
	public void reInitEvil(List<Sprite> lstSprite, boolean bInit)
	{
		// The evil sprites must be unregistered from the spatial buckets before they are dropped
		// from the container, otherwise the buckets keep references to sprites that no longer
		// exist here.
		List evilList = GetEvilDimension();
		// A full rebuild happens when asked for or when there are no evil sprites yet; otherwise
		// incoming sprites are merged into the existing ones by external ID.
		if( bInit || evilList.size() ==0 )
		{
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
			    // A sprite whose external ID is already in this map is skipped entirely, so a
			    // sprite recorded as dead or pending is never moved or revived by later updates
			    // until a full rebuild clears the map.
			    if (!__hmSprToLife.containsKey(spriteEvil.getExternalID()))
			    {
	
					List<Sprite> lst = GetSpritesById(spriteEvil.getExternalID());
					if (lst.size() > 0)
					{
						
						Iterator<Sprite> iter = lst.iterator();
						Sprite first = iter.next();
						String logLine = String.format("Sprite founded ext ID=%s,life=%d", first.getExternalID(), first.getLife());
						Log.i("CMDO1914", logLine);
						// The sprite is unregistered before its position changes so the spatial
						// manager removes it from the bucket of its old position; it is registered
						// again only while it is alive.
						spatialManager.UnregisterObject(first);
						first.setPosition(spriteEvil.getPosition());

	
						if (spriteEvil.getLife() > 0)
						{
							if (first.getLife() > 0)
							{
								//Smooth changes
								int lifeAvg = Math.round((first.getLife()+spriteEvil.getLife())*0.5f);
								first.setLife(lifeAvg);
							}
							else
							{
								// Locally dead but alive in the update: the life is only recorded,
								// the local sprite stays dead and is not registered again.
								__hmSprToLife.put(spriteEvil.getExternalID(), spriteEvil.getLife());
							}
							spatialManager.RegisterObject(first);
								
						}
						else
						{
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
						// Unknown evil sprites are added only when alive, so a dead one seen for
						// the first time never appears.
						if (spriteEvil.getLife() > 0)
							AddSprite (spriteEvil, false);
					}

					if (spriteEvil.getSpriteType() == SpriteType.SPRITE_EVIL_GASMASK)
					{
						__doSetGasMask(false);
					}
					
			     }
			}
		}
	}
	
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
			    // Good sprites are matched by internal ID, unlike evil ones, which use the
			    // external ID.
			    if (!__hmSprFriendToLife.containsKey(spriteGood.getId()))
			    {	
					// Unlike the evil path, the matched good sprite is registered again even when
					// dead.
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

							spatialManager.RegisterObject(first);
						}
					}
					else
					{
						// A new good sprite, other than a flag, charges its energy cost to the
						// main view; this casts the context to MainActivity, so the manager must
						// have been built with that activity.
						AddSprite (spriteGood, false);
						if (spriteGood.getSpriteType() != SpriteType.SPRITE_FLAG && spriteGood.getSpriteType() != SpriteType.SPRITE_EVIL_FLAG )
						{
							MainGameView mainGameView = (MainGameView) ((MainActivity)this.__Context).findViewById(R.id.custView);
		    				mainGameView.setEnergySpent(SpriteHelper.getEnergy(spriteGood.getSpriteType()));
						}
					}

				    if (spriteGood.getSpriteType() == SpriteType.SPRITE_GASMASK)
				    {
				    	__doSetGasMask(true);
				    }
				}
			}
		}
	}
	
	
	
	/**
	 * Replaces every good sprite with the given list, without unregistering the old ones from the
	 * spatial manager or clearing the life map.
	 */
	public void reInitGoodAfterLogin(List<Sprite> lstSprite)
	{
		List evilList = GetGoodDimension();
		Iterator itEvil = evilList.iterator();
		while (itEvil.hasNext())
		{
		    Sprite spriteEvil = (Sprite)itEvil.next();
		}
		 // Remove every good sprite from this container
		 FoFEntryPredicateFoF filter = new FoFEntryPredicateFoF(0,false);
		 Iterables.removeIf(this, filter);
		itEvil = lstSprite.iterator();
		while (itEvil.hasNext())
		{
		    Sprite spriteEvil = (Sprite)itEvil.next();
			AddSprite (spriteEvil, false);
		}
	}
	
	/**
	 * Draws the focus animation over a focused sprite from its position plus offset to the given
	 * corner; nothing is drawn for sprites that are not focused.
	 */
	private void focusSprite(Canvas canvas, Sprite item, Point offset, Point rightBottom) 
    {
	   		if (__isFocusedSprite(item))
	   		{
	   			// Stepping the shared focus sprite advances one animation for every focused sprite
	   			// drawn, so several focused sprites in one frame advance it several times.
	   			Object object = __sprFocus.update(false);
                final Drawable d = BitmapManager.getSafeDrawable(object);
                d.setBounds(item.getPosition().x + offset.x,
                		item.getPosition().y + offset.y, rightBottom.x, rightBottom.y );
                d.draw(canvas);

	   		}
    }
	
}
