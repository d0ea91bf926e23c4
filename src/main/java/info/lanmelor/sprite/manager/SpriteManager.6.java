package info.lanmelor.sprite.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;

import info.lanmelor.common.IContextClass;
import info.lanmelor.common.Point;
import info.lanmelor.common.Pointf;
import info.lanmelor.customview1.MainActivity;
import info.lanmelor.customview1.MainGameView;
import info.lanmelor.customview1.MainStorage;
import info.lanmelor.game.GameManager;
import info.lanmelor.sprite.ISpriteAdder;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.SpriteChest;
import info.lanmelor.sprite.SpriteType;
import info.lanmelor.sprite.maker.helper.HelperDrawable;
import info.lanmelor.sprite.manager.helper.FoFEntryPredicateExternalId;
import info.lanmelor.sprite.manager.helper.FoFEntryPredicateId;
import info.lanmelor.sprite.manager.helper.FoFEntryPredicateSpriteType;
import info.lanmelor.sprite.physical.PhysicalHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SpriteManager extends SpriteContainer implements IContextClass, ISpriteManager,ISpriteAdder 
{

	//----------------------------------------
	// Class Members
	//----------------------------------------		
	public static SpatialManager					spatialManager			= new SpatialManager();
	public static EnemyIAManager					_enemyIAManager			= new EnemyIAManager();

	//----------------------------------------
	// Instance Members
	//----------------------------------------
	private Map<Sprite,String>  					__SpriteFocused;
	public Context 									__Context;
	public TutorialManager 							__tutorialManager;
	
	// plate base
	private Sprite									__plateBase;
	private Sprite									__plateBaseName;
	
	// hud base
	private Sprite									__topHud;
	private Sprite									__playerHud;
	public Sprite									__playOffline;
	public Sprite									__playOnline;
	public Sprite									__playPremium;
	public Sprite									__playCoffer;
	public Sprite									__arrowUp;
	public Sprite									__waitingQueue;
	public Sprite									__tvRecordings;	
	public Sprite									__cardExchange;
	public Sprite									__equipmentHud;
	public Sprite									__halloffameHud;
	private Sprite									__topHudBackground;
	private Sprite									__goldCoin;
	private Sprite									__expSymbol;
	
	public final class FoFEntryPredicateSprite implements Predicate<Sprite> 
	{
	    private int _sprite;
	    public FoFEntryPredicateSprite(int sprite) { _sprite = sprite; }
	    
	    public boolean apply(Sprite x) { 
	    	boolean result = false;
	    	if (x != null)
	        	result = (x.getFriendOrFoe() == _sprite);
	    	return result;
	        }
	}
	
	//----------------------------------------
	// Enums
	//----------------------------------------
	public enum PlayerButton
	{
		PLAYER_OFFLINE,
		PLAYER_ONLINE,
		PLAYER_PREMIUM,
		REWARD_DAILY,
		ARROW_UP,
		WAITING_QUEUE,
		TV_RECORDINGS,
		TV_PLAY,
		CARD_EXCHANGE
	}
	
	public enum HudType
	{
		HUD_TOP_LEFT,
		HUD_TOP_CENTER,
		HUD_TOP_RIGHT,
		HUD_PLAYER,
		HUD_EQUIPMENT,
		HUD_HALLOFFAME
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
	   int Y_OFFSET_EVIL = (int) Math.round(GameManager.SPRITE_SIZE * 0.25);
	   int inc = 2;
	   if (evil_dimension.size() > 2)
		   inc = resolution.x / (evil_dimension.size()-2);
	   for (Iterator it= evil_dimension.iterator(); it.hasNext();) 
	   {	   
		   Sprite spriteEvil = (Sprite) it.next();
		   Point pos = new Point(index * inc, Y_OFFSET_EVIL);
		   
		   // A friend-or-foe value of -10 overrides the spread position and centres that sprite
		   // horizontally.
		   if (spriteEvil.getFriendOrFoe() == -10)
			   pos = new Point(Math.round(resolution.x / 2), Y_OFFSET_EVIL);
		   spriteEvil.setPosition(pos);

		   // Unregistering before registering keeps a sprite from being entered twice when setup
		   // runs again.
		   spatialManager.UnregisterObject(spriteEvil);
		   spatialManager.RegisterObject(spriteEvil);
		   index++;
	   }		   			  
	   
	   int Y_OFFSET_GOOD = Math.round(GameManager.SPRITE_SIZE);
	   List good_dimension = GetGoodDimension();
	   for (Iterator it= good_dimension.iterator(); it.hasNext();) 
	   {	   
		   Sprite spriteGood = (Sprite) it.next();
		   Point pos = new Point(Math.round(resolution.x / 2), resolution.y - Y_OFFSET_GOOD);
		   // Both branches give the same position; the value 10 only decides whether focus is set.
		   // Each other good sprite takes focus in turn and setFocus clears the map, so the last
		   // such sprite in list order ends up focused.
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
	   for (Iterator it= neutral_dimension.iterator(); it.hasNext();) 
	   {	   
		   Sprite spriteGood = (Sprite) it.next();
		   // Only trench sprites from the neutral list are registered, and they are not
		   // unregistered first.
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
		if (__SpriteFocused == null)
			__SpriteFocused = new HashMap<Sprite, String>();
		
		String id = s.getId();
		s.getExternalID();
		// The map is cleared before each put, so it never holds more than one focused sprite.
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
		Sprite foc = entry.getKey();
		String id = entry.getValue();
		return foc; 
	}

	/*
	 * return list of focused nodes
	 */	
	private List __GetFocusedThings()
	{
		ArrayList<Sprite> listResult = new ArrayList<Sprite>();
		
		// Returns an empty list when nothing was ever focused, so moveToPoint then does nothing.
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
		// Filtered results are copied into a new list, so changes to this container later do not
		// alter the returned list.
		List<Sprite>  filteredList = Lists.newArrayList(Collections2.filter(this, new FoFEntryPredicateSprite(fof)));
		return filteredList;
	}
	
	/*
	 * return List of thing by SpriteType
	 */
	@Override
	public List 	GetSpritesByType(SpriteType stSearch)  
	{
		List<Sprite>  filteredList = Lists.newArrayList(Collections2.filter(this, new FoFEntryPredicateSpriteType(stSearch)));
		return filteredList;
	}
	
	/*
	 * return List of thing by ExternalID
	 */
	public List 	GetSpritesById(String sSearch)
	{
		List<Sprite>  filteredList = Lists.newArrayList(Collections2.filter(this, new FoFEntryPredicateExternalId(sSearch)));
		return filteredList;
	}
	
	/*
	 * return List of thing by InternalID
	 */
	public List 	GetSpritesByInternalId(String sSearch)
	{
		List<Sprite>  filteredList = Lists.newArrayList(Collections2.filter(this, new FoFEntryPredicateId(sSearch)));
		return filteredList;
	}
	
	public SpriteType 	DoIAEnemy(Rect rect, Point[] pt, Rect frameRect)
	{
		SpriteType result = null;
		int level = GameManager.getLevel();
		// A one-element array acts as an out parameter; a tutorial-forced type wins over the enemy
		// AI, which runs only when none is set and AI is enabled.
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
		Sprite item = __plateBase;
		int posY = y;
		Drawable d = null;
    	
    	Object bmp = item.update(false);
    	d = (Drawable) bmp;
		
		int width = (int) (GameManager.SPRITE_SIZE_PLATE);
		int height = (int) (GameManager.SPRITE_SIZE_PLATE);
		// Centres the square plate horizontally; with width 1080 and plate 200, x is 440.
		int x = (int) ((MainGameView.resolution.x  - GameManager.SPRITE_SIZE_PLATE) * 0.5);
		Point pos = new Point( x,posY);
		
		__plateBase.setPosition(pos);
		int right = item.getPosition().x + width;
		int bottom = item.getPosition().y + height;

		d.setBounds(item.getPosition().x,item.getPosition().y,right,bottom);
		d.draw(canvas);			
	}
	
	public void drawPlateName(Canvas canvas, int y)
	{
		Sprite item = __plateBaseName;
		int posY = y;
		Drawable d = null;
    	
    	
    	Object bmp = item.update(false);
    	d = (Drawable) bmp;
		
		int width = (int) (GameManager.SPRITE_SIZE_PLATE );
		int height = (int) (GameManager.SPRITE_SIZE_PLATE * 0.45f);
		// Name plate starts 0.55 of a plate width right of screen centre; with width 1080 and
		// plate 200, x is 650.
		int x = (int) ( (MainGameView.resolution.x * 0.5) - GameManager.SPRITE_SIZE_PLATE *0.25 + GameManager.SPRITE_SIZE_PLATE* 0.8 );
		
		Point pos = new Point( x,posY);
		
		__plateBaseName.setPosition(pos);
		int right = item.getPosition().x + width;
		int bottom = item.getPosition().y + height;

		d.setBounds(item.getPosition().x,item.getPosition().y,right,bottom);
		d.draw(canvas);			
	}	
    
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
		// Ratio that makes one of three equal top slots fill a third of the screen: with width
		// 1080 and plate 200 it is 1.8, so each slot is 360 px wide.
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
    	
    	// Height is always recomputed from the image aspect ratio, so the heights set in the
    	// equipment and hall of fame cases are overwritten.
    	height  = Math.round(width * (item.height * 1.0f) / item.width);
    	heightBackground  = Math.round(width * (itemBackground.height * 1.0f) / itemBackground.width);
    	
		Point pos = new Point( x,posY);
		
		item.setPosition(pos);
		itemBackground.setPosition(pos);
		
		int right = item.getPosition().x + width;
		int bottom = item.getPosition().y + height;
		// Background height uses its own aspect ratio but shares the foreground's width and top
		// edge.
		int bottomBackground = item.getPosition().y + heightBackground;
		
		// The background is only drawn behind the centre slot, and before the foreground so it
		// stays underneath.
		if (hudType == HudType.HUD_TOP_CENTER)
		{
			dBackground.setBounds(itemBackground.getPosition().x,itemBackground.getPosition().y,right,bottomBackground);
			dBackground.draw(canvas);		
		}
		
		if (aRect != null && aRect.length >= 1)
			aRect[0] = new Rect(item.getPosition().x,item.getPosition().y,right,bottom);
		d.setBounds(item.getPosition().x,item.getPosition().y,right,bottom);
		d.draw(canvas);			

	}
	
	public void drawPlayButton(Canvas canvas, int x, int y, int w, int h, PlayerButton playerButton, Rect[] aRect) 
	{
		int width = GameManager.SPRITE_SIZE;
		int height = GameManager.SPRITE_SIZE;
		// Centres a SPRITE_SIZE square inside the given w by h cell; the reported hit rect is that
		// square, not the drawn button size.
		int offsetX = (int) Math.round((w - width)*0.5);
		int offsetY = (int) Math.round((h - height)*0.5);
		
		x = x+offsetX;
		y = y+offsetY;
		
		if (aRect!= null && aRect.length >=1)
			aRect[0] = new Rect(x,y,x+width, y+height);

		drawPlayButton(canvas, x, y, playerButton);
	}

	
	public void drawPlayButton(Canvas canvas, int x, int y, PlayerButton playerButton)
	{
		// default
		Sprite item = __playOffline;
		float SCALE_SMALL_BUTTON = 0.7f;
		int width = Math.round(GameManager.SPRITE_SIZE_PLATE*1.0f);
		// Height follows the offline button's aspect ratio; cases that switch item without
		// resetting height keep this value.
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
				// Premium width follows its own aspect ratio times 0.8, and offset centres it
				// against a plate-wide slot.
				width = Math.round(height * (item.width * 0.8f) / item.height);
				offset = Math.round((width - GameManager.SPRITE_SIZE_PLATE) * 0.5f);
				break;
			case REWARD_DAILY:
			{
				item = __playCoffer;
				width = height = (int) (GameManager.SPRITE_SIZE_PLATE * SCALE_SMALL_BUTTON);
				// Offsets are negative for small buttons, so subtracting them shifts the button
				// right and down to centre it in the plate slot: with plate 200 and scale 0.7,
				// width 140 and offset -30.
				offset = Math.round((width - GameManager.SPRITE_SIZE_PLATE) * 0.5f);
				offset_y = Math.round((height - GameManager.SPRITE_SIZE_PLATE) * 0.5f);
				
				// The string comparisons use != and ==, which test reference identity, not
				// content, so a cached value equal to "" but held in a different String object
				// counts as non-empty here.
				if (MainStorage.ReadRewardDailyCached() != "" && item.getCurrentClipLabel() != "bullet")
					item.SetCurrentClip("bullet");
				else
				if (MainStorage.ReadRewardDailyCached() == "" && item.getCurrentClipLabel() != "card")
					item.SetCurrentClip("card");

				// frequency
				int frameMult = item.getFrameMult();
		    	// Clip state advances only on every frameMult-th frame; frameMult must not be zero
		    	// or this divides by zero.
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
				
				// Clip labels are compared by reference, so SetCurrentClip may run again every
				// frame when getCurrentClipLabel returns an equal but distinct String; the check
				// only skips the call when the very same literal instance is returned.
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
    	// The sprite's animation advances on the same frame rhythm; other frames redraw the
    	// current image.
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
		
		
		 // Rotated drawing replaces the plain bounds draw, and right and bottom are recomputed for
		 // the scaled shine.
		 if (playerButton == PlayerButton.REWARD_DAILY && testRorate )
		 { 
			// This branch casts to SpriteChest, so __playCoffer must be a SpriteChest whenever
			// REWARD_DAILY is drawn with rotation, or a ClassCastException follows.
			int angleRotate = (int)	((SpriteChest)item).m_fAngle;

		    	// Scale grows with the angle: at m_fAngle 90, fScale is 1.25, fScale2 is 1.75 and
		    	// fScale3 is 2.5, so the shine behind the chest is larger than the chest and
		    	// taller than it is wide.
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
				// The offsets are half the extra size over fScale, which keeps the enlarged shine
				// centred on the chest.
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
					
					

					// Matrix operations are post-applied, so the bitmap is rotated about its own
					// center first, then scaled to the target size, then moved to the screen
					// position; changing the order would rotate around the wrong point.
					matrix.postRotate((float) angleRotate * -0.1f, (float) originalWidth2 / 2, (float) originalHeight2 / 2);

					matrix.postScale(scaleWidth2, scaleHeight2);

					matrix.postTranslate(item.getPosition().x - offset - offset_shine, item.getPosition().y - offset_y2 - offset_shine_y );
					canvas.drawBitmap(shineBitmap, matrix, null);
				}
				
				
				
				int centerX = (int)Math.round((item.getPosition().x - offset + right) * 0.5);
				int centerY = (int)Math.round((item.getPosition().y -offset_y + bottom) * 0.5);
				
				int width_image = d.getIntrinsicWidth();
				int height_image = d.getIntrinsicHeight();

				
				
				Matrix matrix1 = new Matrix();

				// now draw
				matrix1.postRotate((float) angleRotate, (float) originalWidth / 2, (float) originalHeight / 2);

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
	
	
	
}
