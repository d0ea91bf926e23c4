package info.lanmelor.sprite.manager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;

import info.lanmelor.common.IContextClass;
import info.lanmelor.common.Point;
import info.lanmelor.common.Pointf;
import info.lanmelor.game.GameManager;
import info.lanmelor.sprite.ISpriteAdder;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.SpriteHelper;
import info.lanmelor.sprite.SpriteType;
import info.lanmelor.sprite.maker.ISpriteMaker;
import info.lanmelor.sprite.maker.factory.SpriteMakerFactory;
import info.lanmelor.sprite.misc.LifeIncrement;
import info.lanmelor.sprite.physical.PhysicalHelper;
import info.lanmelor.sprite.state.DeadStateSprite;
import info.lanmelor.sprite.state.DyingStateSprite;
import info.lanmelor.sprite.state.IStateSprite;
import info.lanmelor.sprite.state.MeleeAttackStateSprite;
import info.lanmelor.sprite.state.MeleeStateSprite;
import info.lanmelor.sprite.task.BehaviorTreeSprite;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds the sprites and runs their meter drawing, faction filtering and
 * the per-sprite combat and movement loop.
 */
public class SpriteManager extends SpriteContainer implements IContextClass, ISpriteManager , ISpriteAdder {

	private Map<Sprite, String> __SpriteFocused;
	private int frame;
	private Paint paint = new Paint();
	public Context __Context;
	public static int FIRE_DIST = 1000; 
	public static int FLAME_THROWER_DIST = 400;
	public static int  MELEE_DIST = 100;
	public static int SNIPPER_DIST = 1000;
	private Sprite __lifeMeter;
	private Sprite __lifeMeterEvil;	
	public static float SPRITE_DEFAULT_SPEED = 40;
	private Sprite __numbersA;
	private Sprite __numbersB;
	public final class FoFEntryPredicateNeutral implements Predicate<Sprite> 
	{
		private int maxFoF;
		
	    private FoFEntryPredicateNeutral(int fof) {
	    	super();
	    	maxFoF=fof;        
	    }

	    @Override
	    public boolean apply(Sprite input)
	    {
        	boolean result=false;
        	if (input!=null) 
        	{
        		if (input.getFriendOrFoe()==maxFoF)
        			result = true;
        		else
        			result = false;
        	}
        	return result;
		}
	}		
	
	public final class FoFEntryPredicateFoF implements Predicate<Sprite> 
    {
        private int maxFoF;
        private boolean bEvil;
        
        private FoFEntryPredicateFoF(int fof, boolean evil) {
        	super();
        	maxFoF=fof;
        	bEvil=evil;
        }

        @Override
        public boolean apply(Sprite input)
        {
        	boolean result=false;
        	if (input!=null) 
        	{
                if (bEvil)
                {
                	if (input.getFriendOrFoe()<maxFoF)
                		result = true;
                	else
                		result = false;
                	
                }
                else 
                {
                	if (input.getFriendOrFoe()>maxFoF)
                		result = true;
                	else
                		result = false;
                }
        	}
			return result;
        }
    }	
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
		
		SpriteMakerFactory spriteMakerFactory = new SpriteMakerFactory(context);
		ISpriteMaker spriteMaker = spriteMakerFactory.getSpriteMaker(spriteType);
		Sprite sampleSprite = spriteMaker.makeSprite();
		sampleSprite.setThing(thing);
		sampleSprite.setSpriteType(spriteType); 
		return sampleSprite;
	}
	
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

	            	// Fraction of the maximum life for the sprite's level; for example 30 of 120
	            	// gives 0.25, which falls to the gauge_25 clip because the checks use strict
	            	// greater-than.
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
	            	

		    		
	            	// At exactly full life the gauge is not drawn and only the level digits are
	            	// shown.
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

			// The numbers sprite needs a clip named after each level value that can occur, such as
			// "1" or "2".
			sprNumbers.SetCurrentClip(""+item.getLevel());
    		

            Drawable d = BitmapManager.getSafeDrawable(sprNumbers.update(true));

            Point[] dim = new Point[1];
            dim[0] = new Point(0,0);
    		PhysicalHelper.getScreenSize(item, dim);	
		        		
        	// with a full life bar the level is centered on the sprite's screen size
			int dxc = -(wd>>1);
    		if (perc<1.0f) 
    		{

    			
    		}
    		else
    		{
    			// For a screen width of 64 and a level meter width of 16 this gives an offset of
    			// 24.
    			dxc = (int)((dim[0].x-wd)*0.5f);
    		}
            int x2 = item.getPosition().x + wd + dxc;
            d.setBounds(item.getPosition().x+ dxc , item.getPosition().y + dyc , x2, y2);
            
            d.draw(canvas);

    }		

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
	
	
	@Override
	public List GetEvilDimension()
	{
		// Evil sprites have a negative friend-or-foe value and good sprites a positive one;
		// neutral sprites, with a value of 0, are in neither list.
		List<Sprite> filteredList = Lists.newArrayList(Collections2.filter(this, new FoFEntryPredicateFoF(0,true)));
		return filteredList;
	}

	public List GetGoodDimension()
	{
		List<Sprite> filteredList = Lists.newArrayList(Collections2.filter(this, new FoFEntryPredicateFoF(0,false)));
		return filteredList;
	}	
	public List GetEvilOrGoodDimension( boolean is_evil)
	{
		List sprList;
		if (is_evil)
			sprList = GetEvilDimension();
		else
			sprList = GetGoodDimension();
		return sprList;

	}	
	public List GetNeutralDimension()
	{
		// Keeps only the sprites whose friend-or-foe value is exactly 0.
		List<Sprite> filteredList = Lists.newArrayList(Collections2.filter(this, new FoFEntryPredicateNeutral(0)));
		return filteredList;
	}		
	/**
	 * Runs one pass for one faction: the isEvil value picks the acting list, and the nearby search
	 * is done on the opposite side.
	 */
	private void __doBothGoodAndEvil(boolean isEvil)
	{
		List goodList = GetEvilOrGoodDimension(isEvil);
		Iterator itGood = goodList.iterator();
		while (itGood.hasNext())
		{
			Sprite spriteGood = (Sprite) itGood.next();
			// Dead and dying sprites take no action.
			if (!(spriteGood.getState() instanceof DeadStateSprite)
					&& !(spriteGood.getState() instanceof DyingStateSprite))
			{
				// a sprite with a behavior tree is driven by the tree only
				BehaviorTreeSprite tree = spriteGood.getBehaviorTree();
				if (tree!=null && tree.behaviorTree!=null)
				{
					// After the tree steps, the nearby, flag and focus handling below is skipped
					// for this sprite.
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
							Sprite sprTarget = spriteGood.getTarget();
							if (sprTarget!=null && (sprTarget.getState() instanceof DeadStateSprite
									|| sprTarget.getState() instanceof DyingStateSprite))
							{
								spriteGood.setTarget(null);
								sprTarget = null;
							}
							boolean bAttackTotal = false;
							boolean bGoodLoop;
							if (!isEvil)
								bGoodLoop = true;
							else
								bGoodLoop = false;
							// the current target, if any, is tried before the nearby sprites
							Iterator itNearby = __getNearbyList(spriteGood, bGoodLoop).iterator();
							while (itNearby.hasNext())
							{
								Sprite spriteEvil;
								// The stale target was cleared above, so a live target is used
								// once as the first candidate, but only after hasNext() reports at
								// least one nearby sprite; with an empty nearby list the target is
								// not tried at all.
								if (sprTarget!=null)
								{
									spriteEvil = sprTarget;
									sprTarget = null;
								}
								else
									spriteEvil = (Sprite) itNearby.next();
								boolean bAttack = Attack(spriteEvil, spriteGood);
								// An attack counts only when doAction returns false for this pair;
								// a true result marks the pair as handled and the loop moves on to
								// the next candidate.
								bAttack &= !spriteGood.doAction(spriteEvil, bFocused);
								bAttackTotal |= bAttack;
								if (!bAttack)
									continue;
								IStateSprite state = spriteEvil.getState();
								if (!(state instanceof DeadStateSprite) && !(state instanceof DyingStateSprite))
								{
									Pointf follow = __doAction(spriteGood, spriteEvil);
									if (!spriteGood.getStatic())
									{
										if (spriteGood.checkInTrench())
										{
											if (follow.x!=0.0 || follow.y!=0.0)
											{
												String clipLabel = "trench";
												String clipLabelPrev = spriteGood.getCurrentClipLabel();
												// The labels are compared by reference, so an equal
												// label held in a different String object still
												// resets the clip.
												if (clipLabel!=clipLabelPrev)
													spriteGood.SetCurrentClip(clipLabel);
											}
											// A sprite in a trench never moves toward its target;
											// only its clip changes while the wanted direction is
											// not zero.
											follow = new Pointf(0.0,0.0);
										}
										if (!bFocused && !PhysicalHelper.followPath(spriteGood))
											spriteGood.SetOrientation(follow);
									}
									else
										spriteGood.SetOrientation2();
								}
								if (!PhysicalHelper.followPath(spriteGood))
									bNearbyProc = true;
								// Only the first sprite that can be attacked is handled in a pass,
								// so one sprite acts on at most one opponent per call.
								break;
							}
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
								// Only the first flag of the enemy type is considered.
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
										// Returning here ends the whole pass, so the sprites after
										// this one in the list are not processed in this call.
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
					Pointf currentOrient = spriteGood.GetOrientation();
					// With no orientation the sprite is already stopped, so the distance check is
					// skipped.
					if (currentOrient.x==0.0 && currentOrient.y==0.0)
						continue;
					Point[] d = new Point[1];
					PhysicalHelper.getScreenSize(spriteGood, d);
					int dx = Math.abs(spriteGood.getPosition().x - spriteGood.getPtDestination().x);
					int dy = Math.abs(spriteGood.getPosition().y - spriteGood.getPtDestination().y);
					// It stops within a quarter of its screen size on each axis; for a 64 by 64
					// sprite, that is closer than 16 pixels in both x and y.
					if (dx < d[0].x*0.25 && dy < d[0].y*0.25)
						spriteGood.SetOrientation(new Pointf(0.0,0.0));
				}
			}
		}
	}
	public boolean Attack(Sprite current, Sprite target)
	{
		boolean result = false;
		if (current!=null && target!=null)
		{
			// Opposite faction signs give a negative product: 2 * -1 = -2 attacks, while 2 * 3 = 6
			// does not, and a zero (neutral) faction never attacks or is attacked.
			int fofProd = current.getFriendOrFoe() * target.getFriendOrFoe();
			if (fofProd< 0)
			{
				result = true;
			}
		}
		
		return result;
	}
	public Pointf __doAction(Sprite current, Sprite target)
	{
		Pointf orienta = 	 new Pointf(0.0,0.0);
		
		double dist = PhysicalHelper.Distance(current.getPosition(),target.getPosition());
		
		IStateSprite state = current.getState();
		// Melee sprites close in at the fixed default speed; other sprites use their own speed
		// when they follow.
		if ((state instanceof MeleeStateSprite)||(state instanceof MeleeAttackStateSprite) )
		{
			if (dist>MELEE_DIST)
			{
				// go get in melee distance
				
				if (current.getCurrentClipLabel().indexOf("attack")>=0)
				{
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
			   	
			   	Pointf orientaAttack = PhysicalHelper.Orientation( current.getPosition(),target.getPosition());
				
        		current.setOrientationAttack(orientaAttack);
       			current.setAttackClip();

	          	if (!PhysicalHelper.isArmored(target))
	          	{
	              	// Armored targets take no melee life increment, but the attacker still goes
	              	// into the attack state.
	              	int lifeInc = GameManager.getLifeIncrementByLevel(20 ,current.getLevel());
	                LifeIncrement lifeIncrement = new LifeIncrement( lifeInc, Sprite.DEFAULT_MELEE_SPEED);
		    		target.getState().insertLifeIncrement(lifeIncrement);
	          	}
        		List<LifeIncrement> lstLifeIncrements=  current.getState().getLifeIncrements();
	    		// The new state carries over the attacker's pending life increments, so they
	    		// survive the state change.
	    		MeleeAttackStateSprite meleeattackstate = new MeleeAttackStateSprite(lstLifeIncrements);			        			
	    		meleeattackstate.setFrameStatus(Sprite.DEFAULT_MELEE_SPEED);
	    		current.setState(meleeattackstate);
			}
			
			
		}
		else
		{
			int fireDist = FIRE_DIST;
			// Flame throwers and sturmtruppen fire only from the shorter flame-thrower range.
			if ((current.getSpriteType()==SpriteType.SPRITE_FLAME_THROWER)
				|| (current.getSpriteType()==SpriteType.SPRITE_EVIL_FLAME_THROWER)
				||  (current.getSpriteType()==SpriteType.SPRITE_STURMTRUPPEN)
				||  (current.getSpriteType()==SpriteType.SPRITE_EVIL_STURMTRUPPEN))
				  fireDist = FLAME_THROWER_DIST;
			else
			if ((current.getSpriteType()==SpriteType.SPRITE_SNIPPER)
			||  (current.getSpriteType()==SpriteType.SPRITE_EVIL_SNIPPER))
				  fireDist = SNIPPER_DIST;

			// Out of range the sprite moves toward the target and does not fire; in range it fires
			// and the returned direction stays zero.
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
	
}
