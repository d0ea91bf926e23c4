package info.lanmelor.sprite.manager;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import info.lanmelor.common.IContextClass;
import info.lanmelor.common.Point;
import info.lanmelor.customview1.MainGameView;
import info.lanmelor.customview1.helper.ImageMapHelper;
import info.lanmelor.game.GameManager;
import info.lanmelor.sprite.ISpriteAdder;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.SpriteText;
import info.lanmelor.sprite.SpriteType;
import info.lanmelor.sprite.physical.PhysicalHelper;
import info.lanmelor.sprite.state.BaseStateSprite;
import info.lanmelor.sprite.state.BulletFlameExplosionStateSprite;
import info.lanmelor.sprite.state.DeadStateSprite;

import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * Draws the fixed HUD frames, cards and segments, and runs the frame-stepped card, explosion and
 * waiting animations. The animation fields are static, so every instance shares one animation
 * state.
 */
public class SpriteManager extends SpriteContainer 
implements IContextClass, ISpriteManager, ISpriteAdder 
{
	/**
	 * frames*/
	public static int FRAME_SUB8X = 8;
	/**
	 * Frame counter range. It must be a multiple of every frameMult used with it, or sprite
	 * updates will drift when the counter wraps.
	 */
	public static int FRAME_SUBMAX = 16;
	/**
	 * Starting frame status given to each explosion and waiting state sprite.
	 */
	public static int GRENADE_EXPLOSION_N_FRAMES = 8+8;
	
	//testing
	private static boolean _testAnimation = false;
	private static boolean _testAnimationTutorial = false;
	private static int _Y_ANIMATION_TOP = 0;
	private static int _Y_ANIMATION_SPEED = 100;
	private static int _X_ANIMATION_SPEED = 20;
	private static int _X_ANIMATION_LIMIT = 1000;
	//vertical
	private static int _Y_ANIMATION_LIMIT = 1000;
	private static int _X_ANIMATION = -1;
	// horizontal
	private static int _X_ANIMATION_RIGHT = 0;
	private static int _Y_ANIMATION = -1;
	private static ArrayList<Integer> arrAnimation = new ArrayList<Integer>();
	/**
	 * push() adds at the head, while peekLast() and removeLast() work at the tail. So the tail
	 * (the oldest queued type) is the one animated, and it is consumed first.
	 */
	private Deque<SpriteType> __dqAnimationSprites = new LinkedList<SpriteType>();
	private Sprite __frameCard;
	private Sprite __frameCardDisabled;
	private Sprite __frameCardDisabledHollow;
	private Sprite __frameCardCampaign;
	private Sprite __frameStar;
	private Sprite __frameCardEquipment;
	private Sprite __frameCardEquipmentDis;
	private Sprite __frameCardEquipmentOfDay;
	private Sprite __gold100;

	
	private Sprite __segmentHor;
	private Sprite __segmentVer;
	private Sprite __segmentGlow;
	private Sprite __animWaiting;
	private Sprite __animExplosion;
	
	public Sprite __playCoffer;
	
	
	/**
	 * Draws the gold plate centred horizontally. When createMapMode is non-zero, its rectangle is
	 * also recorded in that tab's image map as SPRITE_GOLD100.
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
		// Eighth of the plate size below y; for example, plate 80 gives y + 10.
		Y_OFFSET_EVIL = y + (int)(GameManager.SPRITE_SIZE_PLATE * 0.25 * 0.5);
		bmp = item.update(false);
		d = (Drawable) bmp;

		width = (int)(GameManager.SPRITE_SIZE_PLATE * 0.75);
		height = (int)(GameManager.SPRITE_SIZE_PLATE * 0.75);
		
		// Keeps the sprite's aspect ratio at 75% plate height. For example, a 200x100 sprite with
		// plate 100 gives height 75 and width 150.
		width = Math.round((item.width * 1f/item.height) * height);

		// Position is fixed on the first call only, so a different y or resolution on later calls
		// has no effect.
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
			// hmTabToImageMap must hold an entry for createMapMode.
			imHelper = hmTabToImageMap.get(createMapMode);
			imHelper.add(rect, SpriteType.SPRITE_GOLD100);
		}


		
	}

	/**
	 * The shadow path draws only the shadow and skips update(), so the sprite's frame does not
	 * advance.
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
				d = BitmapManager.<Drawable>getSafeDrawable(bmp);
				d.setBounds(item.getPosition().x, item.getPosition().y, right, bottom);
				d.draw(canvas);
			}

		}
		
	}
	
	public void drawFrameCard(Canvas canvas, int x, int y, int width, int height){		
		drawFrameCard(canvas, x,  y,  width,  height, false);
	}
	
	
	public void drawFrameCardDisabled(Canvas canvas, int x, int y, int width, int height){
		Object bmp;
		Drawable d;
		int right;
		int bottom; 

		Sprite item = __frameCardDisabled;
		if (item != null)
		{
			bmp = item.update(false);
			d = BitmapManager.<Drawable>getSafeDrawable(bmp);
			Point pos = new Point(x, y); 
			item.setPosition(pos);
			right = item.getPosition().x + width;
			bottom = item.getPosition().y + height;
			d.setBounds(item.getPosition().x, item.getPosition().y, right, bottom);
			d.draw(canvas);
		}
		
	}

	
	
	public void drawFrameCardDisabledH(Canvas canvas, int x, int y, int width, int height){
		Object bmp;
		Drawable d;
		int right;
		int bottom; 

		Sprite item = __frameCardDisabledHollow;
		if (item != null)
		{
			bmp = item.update(false);
			d = BitmapManager.<Drawable>getSafeDrawable(bmp);
			Point pos = new Point(x, y); 
			item.setPosition(pos);
			right = item.getPosition().x + width;
			bottom = item.getPosition().y + height;
			d.setBounds(item.getPosition().x, item.getPosition().y, right, bottom);
			d.draw(canvas);
		}
		
	}

	
	public void drawFrameCardCampaign(Canvas canvas, int x, int y, int width, int height){
		Object bmp;
		Drawable d;
		int right;
		int bottom; 

		Sprite item = __frameCardCampaign;
		if (item != null)
		{
			bmp = item.update(false);
			d = BitmapManager.<Drawable>getSafeDrawable(bmp);
			Point pos = new Point(x, y); 
			item.setPosition(pos);
			right = item.getPosition().x + width;
			bottom = item.getPosition().y + height;
			d.setBounds(item.getPosition().x, item.getPosition().y, right, bottom);
			d.draw(canvas);
		}
		
	}


	
	public void drawFrameCampaignDisabled(Canvas canvas, int x, int y, int width, int height){
		Object bmp;
		Drawable d;
		int right;
		int bottom; 

		Sprite item = __frameCardCampaign;
		if (item != null)
		{
			bmp = item.update(false);
			d = BitmapManager.<Drawable>getSafeDrawable(bmp);
			Point pos = new Point(x, y); 
			item.setPosition(pos);
			right = item.getPosition().x + width;
			bottom = item.getPosition().y + height;
			d.setBounds(item.getPosition().x, item.getPosition().y, right, bottom);
			d.draw(canvas);
		}
		
	}

	
	public void drawStars(Canvas canvas, int x, int y, int width, int height, boolean on){
		Object bmp;
		Drawable d;
		int right;
		int bottom; 
		
		Sprite item = __frameStar;
		// Clip "0" is the lit star, "1" the unlit one.
		item.SetCurrentClip((on == true ? "" + 0 : "" + 1));
		
		if (item != null)
		{
			bmp = item.update(true);
			d = BitmapManager.<Drawable>getSafeDrawable(bmp);
			Point pos = new Point(x, y); 
			item.setPosition(pos);
			
			right = item.getPosition().x + width;
			bottom = item.getPosition().y + height;
			
			d.setBounds(item.getPosition().x, item.getPosition().y, right, bottom);
			d.draw(canvas);
		}		
	}

	
	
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
	 * Width and height are scaled by the equipment placeholder multipliers, so the drawn size
	 * differs from the arguments.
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
			
			// Cast truncates after scaling. For example, x 10, width 50, mult 1.5 gives right 85.
			int right = (int)(item.getPosition().x + width * multWidth);
			int bottom = (int)(item.getPosition().y + height * multHeight);
			d.setBounds(item.getPosition().x, item.getPosition().y, right, bottom);
			d.draw(canvas);
		}		
	}
	
	public void drawFrameCardEquipmentOfDay(Canvas canvas, int x, int y, int width, int height){
		Object bmp;
		Drawable d;
		int right;
		int bottom; 
		
		Sprite item = __frameCardEquipmentOfDay;
		if (item != null)
		{
			bmp = item.update(false);
			d = BitmapManager.<Drawable>getSafeDrawable(bmp);
			Point pos = new Point(x, y); 
			item.setPosition(pos);
			
			right = item.getPosition().x + width;
			bottom = item.getPosition().y + height;
			
			d.setBounds(item.getPosition().x, item.getPosition().y, right, bottom);
			d.draw(canvas);
		}		
	}

	
	public void drawSegmentHor(Canvas canvas, int x, int y, int width, int height){
		Object bmp;
		Drawable d;
		int right;
		int bottom; 

		Sprite item = __segmentHor;
		if (item != null)
		{
			bmp = item.update(false);
			d = BitmapManager.<Drawable>getSafeDrawable(bmp);
			Point pos = new Point(x, y); 
			item.setPosition(pos);
			
			right = item.getPosition().x + width;
			bottom = item.getPosition().y + height;
			
			d.setBounds(item.getPosition().x, item.getPosition().y, right, bottom);
			d.draw(canvas);
		}		
	}

	
	public void drawSegmentVer(Canvas canvas, int x, int y, int width, int height){
		Object bmp;
		Drawable d;
		int right;
		int bottom;
		
		Sprite item = __segmentVer;
		if (item != null)
		{
			bmp = item.update(false);
			d = BitmapManager.<Drawable>getSafeDrawable(bmp);
			Point pos = new Point(x, y); 
			item.setPosition(pos);
			
			right = item.getPosition().x + width;
			bottom = item.getPosition().y + height;
			
			d.setBounds(item.getPosition().x, item.getPosition().y, right, bottom);
			d.draw(canvas);				
		}
		
	}
	
	public void drawSegmentGlow(Canvas canvas, int x, int y, int width, int height){
		Object bmp;
		Drawable d;
		int right;
		int bottom;
		
		Sprite item = __segmentGlow;
		if (item != null)
		{
			bmp = item.update(false);
			d = BitmapManager.<Drawable>getSafeDrawable(bmp);
			Point pos = new Point(x, y); 
			item.setPosition(pos);
			
			right = item.getPosition().x + width;
			bottom = item.getPosition().y + height;
			
			d.setBounds(item.getPosition().x, item.getPosition().y, right, bottom);
			d.draw(canvas);		
			
		}
	}
	
	/**
	 * Queues a falling-card animation. Start x and end y are reset only when nothing is queued or
	 * ini is false, so a queued follow-up keeps the running geometry.
	 */
	public void setAnimationVertical(int x, int yEnd, SpriteType sprType, boolean ini){
		// Clears the landed copies, which restarts the four-drop count for both the vertical and
		// horizontal animations.
		arrAnimation.clear();
		if (__dqAnimationSprites.size() == 0 || ini == false){
			_X_ANIMATION = x;
			_Y_ANIMATION_LIMIT = yEnd;
		}
		// Skips a push only when the type equals the tail. A repeat that is not at the tail is
		// queued again.
		if (__dqAnimationSprites.peekLast() != sprType)
			__dqAnimationSprites.push(sprType);
					
		_testAnimation = true;
		
	}
	
	/**
	 * Horizontal counterpart: the card starts 100 px left of the frame's right edge and slides
	 * left to xEnd.
	 */
	public void setAnimationHorizontal(int xEnd, int y, SpriteType sprType, boolean ini){
		arrAnimation.clear();
		
		if (__dqAnimationSprites.size() == 0 || ini == false){
			_X_ANIMATION_RIGHT = MainGameView.getFrameRect().right - 100;
			_X_ANIMATION_LIMIT = xEnd;
			_Y_ANIMATION = y;

		}
		if (__dqAnimationSprites.peekLast() != sprType)
			__dqAnimationSprites.push(sprType);
					
		_testAnimationTutorial = true;
		
	}
	
	/**
	 * Called once per drawn frame. Every call advances the animation positions and the shared
	 * frame counter.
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


		// The animation runs until four copies have landed. After that, the else branch dequeues
		// the finished type and starts the next one.
		if (_testAnimation && arrAnimation.size() < 4){
			
			sprType = __dqAnimationSprites.peekLast(); 
			List list = GetSpritesByType(sprType);
			// only the first sprite of the animated type is drawn
			Iterator itGood = list.iterator();
			if (itGood.hasNext()) {
				item = (Sprite) itGood.next();
				Y_OFFSET_EVIL = _Y_ANIMATION_TOP;
				bmp = item.update(false);
				bmp = BitmapManager.<Object>translateLabelToBmp(bmp);
				if (bmp instanceof Drawable){
					d = (Drawable) bmp;
					int placeHolderWidth = GameManager.PLACE_HOLDER_WIDTH;
					int placeHolderHeight = GameManager.PLACE_HOLDER_HEIGHT;
					int width = GameManager.SPRITE_SIZE;
					int height = GameManager.SPRITE_SIZE;
					
					// Negative _X_ANIMATION means centred by plate size.
					Point pos_ = new Point(_X_ANIMATION < 0 ? (int)((MainGameView.resolution.x - GameManager.SPRITE_SIZE_PLATE) * .5) :  _X_ANIMATION, Y_OFFSET_EVIL); 
					item.setPosition(pos_);
					
					right = item.getPosition().x + width;
					bottom = item.getPosition().y + height;
					
					int before = _Y_ANIMATION_TOP; 
					// Drops by speed and wraps modulo the limit. A smaller result than before
					// means a landing. For example, top 900, speed 100, limit 1000 gives 0; a copy
					// stays at 1000 and the next limit is 980.
					_Y_ANIMATION_TOP =  (_Y_ANIMATION_TOP + _Y_ANIMATION_SPEED) % _Y_ANIMATION_LIMIT;
					
					if (_Y_ANIMATION_TOP < before){
						arrAnimation.add(_Y_ANIMATION_LIMIT);
						_Y_ANIMATION_LIMIT -= 20;
					}
					
					d.setBounds(item.getPosition().x, item.getPosition().y, right, bottom);
					d.draw(canvas);
					// Redraws every landed copy at its stored y, with the same x and width as the
					// falling card.
					for(int ix = 0,nx=arrAnimation.size(); ix<nx;ix++){
						Point posTemp = new Point(_X_ANIMATION < 0 ? (int)((MainGameView.resolution.x - GameManager.SPRITE_SIZE_PLATE) * .5) :  _X_ANIMATION, arrAnimation.get(ix)); 
						pos_ = posTemp;
						bottom = pos_.y + height;
						
						// Uses the moving sprite's x, not posTemp.x. The two are equal since both
						// come from the same expression.
						d.setBounds(item.getPosition().x, pos_.y, right, bottom);
						d.draw(canvas);
					}
					
				}
			}
		} 
		else if (_testAnimation && arrAnimation.size() >= 4){
			// Guards removeLast(), which would throw on an empty deque.
			if (__dqAnimationSprites.size() > 0){
				__dqAnimationSprites.removeLast();
				if (__dqAnimationSprites.size() > 0){
					sprType = __dqAnimationSprites.peekLast();
					// Starts the next queued type with ini false, so its geometry is reset.
					MainGameView.setupAnimation(sprType, false);
				}
			}
		}
		
		if (testRandomAnim){
			frameIni = SpriteManager.GRENADE_EXPLOSION_N_FRAMES;
			// Built lazily on the first draw and then reused. Later bursts only get a new state
			// and position.
			if (__animExplosion == null){
				__animExplosion = __MakeSprite(SpriteType.SPRITE_BULLET_FLAME, null);
				__animExplosion.setFrameMult(FRAME_SUB8X);
				BaseStateSprite stateSprite = new BulletFlameExplosionStateSprite();
				stateSprite.setFrameStatus(frameIni);
				__animExplosion.SetCurrentClip("explosion");
				__animExplosion.setState(stateSprite);
				
				Random random = new Random();
				// nextInt needs a positive bound, so the frame rect must have non-zero right and
				// bottom before this runs.
				int x = random.nextInt(MainGameView.getFrameRect().right);
				int y_ = random.nextInt(MainGameView.getFrameRect().bottom);
				
				__animExplosion.setPosition(new Point(x, y_)); 
			}
			
			
			item = __animExplosion;
			frameMult = item.getFrameMult();
			// Frames advance only when the counter is a multiple of frameMult. With 8 and a
			// counter wrapping at 16, that is at 0 and 8.
			if (getFrame() % frameMult == 0)
				bmp = item.update(true);
			else
				bmp = item.update(false);

			d = BitmapManager.<Drawable>getSafeDrawable(bmp);
			int width = GameManager.SPRITE_SIZE;
			int height = GameManager.SPRITE_SIZE;
			right = item.getPosition().x + width;
			bottom = item.getPosition().y + height;
			
			d.setBounds(item.getPosition().x, item.getPosition().y, right, bottom);
			d.draw(canvas);
			// The state action runs on the same frames as the clip advance, keeping the state and
			// the image in step.
			if (getFrame() % frameMult == 0)
			{
				item.getState().doAction(item);
				// restart the finished explosion at a new random place
				if (item.getState() instanceof DeadStateSprite){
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
			
			// Shared with drawWaiting. Calling both in one frame advances the counter twice.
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
		
		
		// Horizontal run: moves left by _X_ANIMATION_SPEED each call. Each time it passes the
		// limit, one landing is counted and the card restarts at the right edge.
		if (_testAnimationTutorial && arrAnimation.size() < 4){
			
			sprType = __dqAnimationSprites.peekLast(); 
			List list = GetSpritesByType(sprType);
			Iterator itGood = list.iterator();
			if (itGood.hasNext()) {
				item = (Sprite) itGood.next();
				bmp = item.update(false);
				bmp = BitmapManager.<Object>translateLabelToBmp(bmp);
				if (bmp instanceof Drawable){
					d = (Drawable) bmp;
					int width = GameManager.SPRITE_SIZE;
					int height = GameManager.SPRITE_SIZE;
					
					Point pos_ = new Point(_X_ANIMATION_RIGHT, _Y_ANIMATION); 
					item.setPosition(pos_);
					
					right = item.getPosition().x + width;
					bottom = item.getPosition().y + height;
					
					_X_ANIMATION_RIGHT = _X_ANIMATION_RIGHT - _X_ANIMATION_SPEED;
					
					if (_X_ANIMATION_RIGHT < _X_ANIMATION_LIMIT){
						arrAnimation.add(_X_ANIMATION_LIMIT);
						// Restart point matches setAnimationHorizontal: 100 px left of the frame's
						// right edge.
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
	 * Centred looping "wait" sprite. Its state is renewed whenever it reaches the dead state, so
	 * it never ends.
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

		if (__animWaiting == null){
			__animWaiting = __MakeSprite(SpriteType.SPRITE_HUD_PLAYER_ENEMY, null);
			__animWaiting.setFrameMult(FRAME_SUB8X);
			BaseStateSprite stateSprite = new BulletFlameExplosionStateSprite();
			stateSprite.setFrameStatus(frameIni);
			__animWaiting.SetCurrentClip("bullet");
			__animWaiting.setState(stateSprite);
			
			// Screen size is fetched on every call, because the drawn bounds use dm rather than a
			// fixed sprite size.
			PhysicalHelper.getScreenSize(__animWaiting, dm);
			
			// Centres the sprite in the frame. For example, frame 800 wide and sprite 200 gives x
			// 300.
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

		d = BitmapManager.<Drawable>getSafeDrawable(bmp);
		int width = dm[0].x;
		int height = dm[0].y;
		right = item.getPosition().x + width;
		bottom = item.getPosition().y + height;
		
		d.setBounds(item.getPosition().x, item.getPosition().y, right, bottom);
		d.draw(canvas);
		
		// Text is drawn after the drawable so it appears on top.
		if (__animWaiting instanceof SpriteText){
			item.drawText(canvas);
		}
		
		if (getFrame() % frameMult == 0)
		{
			item.getState().doAction(item);
			if (item.getState() instanceof DeadStateSprite){
				int rnd = GameManager.getRandom(1, 10);
				if (rnd <= 10){
					// Only the state is renewed. The clip and position stay unchanged, unlike the
					// explosion restart.
					BaseStateSprite stateSprite = new BulletFlameExplosionStateSprite();
					stateSprite.setFrameStatus(frameIni);
					item.setState(stateSprite);
				}
			}
		}
	
	}
	
	
} // end class
