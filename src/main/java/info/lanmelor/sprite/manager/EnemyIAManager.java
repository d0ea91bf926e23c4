/*
 * Decides, on each call to DoIAEnemy, where the enemy side drops its next unit and which unit type
 * that is. The current IStrategy names reference points on the field, checkControl counts friend
 * and foe sprites near each one, and __doStrategy turns those results into at most one strategy
 * switch and a drop point. The unit type then comes either from the push strategies or from
 * _getProposedSpriteteType, which scans a per-level roster for the first affordable type that is
 * missing or scarce among the evil sprites already on the ground. When no unit is chosen and gold
 * chests are enabled, a chest may be dropped instead, and the drop point gets random noise. The
 * optional delegates replace the global sprite and spatial managers in several of these queries.
 */
package info.lanmelor.sprite.manager;

import android.graphics.Rect;

import info.lanmelor.common.Point;
import info.lanmelor.common.Pointf;
import info.lanmelor.customview1.MainGameView;
import info.lanmelor.game.GameManager;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.SpriteHelper;
import info.lanmelor.sprite.SpriteType;
import info.lanmelor.sprite.manager.strategy.ContinuePush;
import info.lanmelor.sprite.manager.strategy.IStrategy;
import info.lanmelor.sprite.manager.strategy.PreparePush;
import info.lanmelor.sprite.manager.strategy.RandomStrategy;
import info.lanmelor.sprite.manager.strategy.SimpleCenterControl;
import info.lanmelor.sprite.manager.strategy.SimpleDefense;
import info.lanmelor.sprite.manager.strategy.TakeFlagFromCenter;
import info.lanmelor.sprite.manager.strategy.WaitAtStart;
import info.lanmelor.sprite.physical.PhysicalHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 
 * EnemyIAManager
 * 
 *
 * Enemy artificial intelligence: chooses the strategy, the drop point
 * and the troop type to deploy
 * 
 */
public class EnemyIAManager {

    
    /**
     * Six kinds of reference points a strategy can name; __doGetControlPoint evaluates each one
     * every turn and __doStrategy reads the results to decide transitions. Attack and consolidate
     * points count as controlled when nearby foes are many relative to friends, while defense
     * points use the inverse ratio.
     */
    public enum ControlPoint
    {
        CTRL_ATTACK_LEFT,
        CTRL_ATTACK_RIGHT,
        CTRL_DEFENSE_LEFT,
        CTRL_DEFENSE_RIGHT,
        CTRL_CONSOLIDATE_LEFT,
        CTRL_CONSOLIDATE_RIGHT,
    }

    /**
     * Equals the number of ControlPoint constants.
     */
    protected static final int MAX_SIZE_CONTROL_POINTS = 6;

    /**
     * The count of evil sprites that must be exceeded before the gas-mask percentage test applies;
     * with 3, at least 4 sprites are needed.
     */
    private int ENEMY_IS_TOT_MASK = 3;
	
	/**
	 * Enemy rosters by level: row i serves level i+1 after clamping, so level 1 gets only ranged
	 * and knife troopers and level 10 or above gets the last row. Each row puts the newest unit
	 * types first, and _getProposedSpriteteType scans a row in order, so earlier entries win
	 * whenever they are affordable and scarce on the field.
	 */
	private SpriteType[][] table = {
        	{SpriteType.SPRITE_EVIL_RANGED_TROOPER, SpriteType.SPRITE_EVIL_KNIFE_TROOPER},
        	{SpriteType.SPRITE_EVIL_FLAME_THROWER, SpriteType.SPRITE_EVIL_RANGED_TROOPER, SpriteType.SPRITE_EVIL_KNIFE_TROOPER},
        	{SpriteType.SPRITE_EVIL_STURMTRUPPEN, SpriteType.SPRITE_EVIL_FLAME_THROWER, SpriteType.SPRITE_EVIL_RANGED_TROOPER, SpriteType.SPRITE_EVIL_KNIFE_TROOPER},
        	{SpriteType.SPRITE_EVIL_MINENW76, SpriteType.SPRITE_EVIL_STURMTRUPPEN, SpriteType.SPRITE_EVIL_FLAME_THROWER, SpriteType.SPRITE_EVIL_RANGED_TROOPER, SpriteType.SPRITE_EVIL_KNIFE_TROOPER},
        	{SpriteType.SPRITE_EVIL_GASMASK, SpriteType.SPRITE_EVIL_MINENW76, SpriteType.SPRITE_EVIL_STURMTRUPPEN, SpriteType.SPRITE_EVIL_FLAME_THROWER, SpriteType.SPRITE_EVIL_RANGED_TROOPER, SpriteType.SPRITE_EVIL_KNIFE_TROOPER},
        	{SpriteType.SPRITE_EVIL_GAS, SpriteType.SPRITE_EVIL_GASMASK, SpriteType.SPRITE_EVIL_MINENW76, SpriteType.SPRITE_EVIL_STURMTRUPPEN, SpriteType.SPRITE_EVIL_FLAME_THROWER, SpriteType.SPRITE_EVIL_RANGED_TROOPER, SpriteType.SPRITE_EVIL_KNIFE_TROOPER},
        	{SpriteType.SPRITE_EVIL_GAS, SpriteType.SPRITE_EVIL_GASMASK, SpriteType.SPRITE_EVIL_TANKMKI, SpriteType.SPRITE_EVIL_MINENW76, SpriteType.SPRITE_EVIL_STURMTRUPPEN, SpriteType.SPRITE_EVIL_FLAME_THROWER, SpriteType.SPRITE_EVIL_RANGED_TROOPER, SpriteType.SPRITE_EVIL_KNIFE_TROOPER},
        	{SpriteType.SPRITE_EVIL_GAS, SpriteType.SPRITE_EVIL_GASMASK, SpriteType.SPRITE_EVIL_MACHINEGUN, SpriteType.SPRITE_EVIL_TANKMKI, SpriteType.SPRITE_EVIL_MINENW76, SpriteType.SPRITE_EVIL_STURMTRUPPEN, SpriteType.SPRITE_EVIL_FLAME_THROWER, SpriteType.SPRITE_EVIL_RANGED_TROOPER, SpriteType.SPRITE_EVIL_KNIFE_TROOPER},
        	{SpriteType.SPRITE_EVIL_GAS, SpriteType.SPRITE_EVIL_GASMASK, SpriteType.SPRITE_EVIL_COLONEL, SpriteType.SPRITE_EVIL_MACHINEGUN, SpriteType.SPRITE_EVIL_TANKMKI, SpriteType.SPRITE_EVIL_MINENW76, SpriteType.SPRITE_EVIL_STURMTRUPPEN, SpriteType.SPRITE_EVIL_FLAME_THROWER, SpriteType.SPRITE_EVIL_RANGED_TROOPER, SpriteType.SPRITE_EVIL_KNIFE_TROOPER},
        	{SpriteType.SPRITE_EVIL_GAS, SpriteType.SPRITE_EVIL_GASMASK, SpriteType.SPRITE_EVIL_MINENW25, SpriteType.SPRITE_EVIL_COLONEL, SpriteType.SPRITE_EVIL_MACHINEGUN, SpriteType.SPRITE_EVIL_TANKMKI, SpriteType.SPRITE_EVIL_MINENW76, SpriteType.SPRITE_EVIL_STURMTRUPPEN, SpriteType.SPRITE_EVIL_FLAME_THROWER, SpriteType.SPRITE_EVIL_RANGED_TROOPER, SpriteType.SPRITE_EVIL_KNIFE_TROOPER}		
        };
    
    /**
     * Maps a sprite type to the name of a public no-argument method on this class that returns
     * Integer; _checkSpecialConditions invokes it by reflection and rejects the type when the
     * result is zero or less. Only the gas unit has an entry, added in the constructor.
     */
    private Map<SpriteType,String> __methodMap = new HashMap<SpriteType,String>();
    
    
    /**
     * Strategy names kept in step with the outer array of _tableStrategy: entry i names the
     * strategy whose rule rows are _tableStrategy[i], so both arrays must keep the same length and
     * order.
     */
    protected String[] _typeStrategy = {
            "WaitAtStart", "SimpleCenterControl", "TakeFlagFromCenter", "RandomStrategy",
            "SimpleDefense"
    };
    /**
     * Transition rules per strategy: each row holds two control points (or 0), a combinator such
     * as "AND" or "NULL", and the name of the strategy to move to, empty when none. In this class
     * these rows are only gathered by _doBuildStrategy; __doStrategy codes its transitions
     * directly.
     */
    protected Object[][][] _tableStrategy = {
            {  {ControlPoint.CTRL_CONSOLIDATE_LEFT,ControlPoint.CTRL_CONSOLIDATE_RIGHT,"AND","SimpleCenterControl"},
               {ControlPoint.CTRL_CONSOLIDATE_LEFT,0,"NULL","RandomStrategy"}
            },
            {  {ControlPoint.CTRL_ATTACK_LEFT,ControlPoint.CTRL_ATTACK_RIGHT,"AND","TakeFlagFromCenter"}
            },
            {  {ControlPoint.CTRL_ATTACK_LEFT,ControlPoint.CTRL_ATTACK_RIGHT,"AND",""}
            },
            {  {ControlPoint.CTRL_ATTACK_LEFT,ControlPoint.CTRL_ATTACK_RIGHT,"AND",""}
            },
            {  {ControlPoint.CTRL_ATTACK_LEFT,ControlPoint.CTRL_ATTACK_RIGHT,"AND",""}
            },
    };
    
    /**
     * Filled by _doBuildStrategy with one list of rule rows per strategy name.
     */
    private Map<String,ArrayList<Object[]>> __strategyMap = new HashMap<String,ArrayList<Object[]>>();
    
    //Levels incremented by winned
    //winnedGames:0,1,2,3,4,5,6,7,8,9 -> level_inc:0,0,1,1,1,2,2,2,3,3
    private int[] __levelIncByWinned = new int[] {0,0,1,1,1,2,2,2,3,3};
    
    /**
     * Strategy currently in force; the constructor sets it through setIniStrategy, and
     * __doStrategy replaces it as control of the field changes.
     */
    private IStrategy __strategy = null;
    
    /**
     * Extra levels added to the requested level, looked up by games won and capped at the last
     * table entry: 4 wins reads index 4 and gives 1, while 12 wins is capped to index 9 and gives
     * 3.
     */
    protected int getLevelInc() {
        int levelInc = __levelIncByWinned[ Math.min(__levelIncByWinned.length-1,GameManager.getWinnedGames()) ];
        return levelInc;
    }
    
    /**
     * Groups the rows of _tableStrategy under the matching name from _typeStrategy, printing every
     * element of each row to standard output, and returns the filled map. The running index ties
     * outer entry i of _tableStrategy to _typeStrategy[i].
     */
    public Map<String,ArrayList<Object[]>> _doBuildStrategy() {
          int index = 0;
          for (Object x[][]: _tableStrategy) {
              if ( ! __strategyMap.containsKey("...") )
                  __strategyMap.put(this._typeStrategy[index], new ArrayList<Object[]>());
              for (Object y[]: x) {
                  __strategyMap.get(this._typeStrategy[index]).add(y);
                  for (Object obj:y) {
                      System.out.println(obj);
                  }
              }
              index++;
          }
          return __strategyMap;
    }
    
    
        
    /**
     * When set, the spatial delegate answers the nearby-sprite query in checkControl and the
     * sprite delegate answers several type and evil-side queries; when null, the global managers
     * reached through SpriteManager and MainGameView are used.
     */
    private ISpatialManager __mSpatialManagerDelegate = null;
    private ISpriteManager __mSpriteManagerDelegate = null;
    
    /**
     * Per-level rosters copied from table by the constructor, one list per row, in the same order.
     */
    private ArrayList<ArrayList<SpriteType>> __sprtypeEnemiesByLevel = 
            new ArrayList<ArrayList<SpriteType>>();
        
    /**
     * Copies table row by row into __sprtypeEnemiesByLevel, registers the gas unit's reflective
     * check, and draws a random starting strategy, so getStrategy returns a strategy once
     * construction ends.
     */
    public EnemyIAManager()
    {
        super();
        for (int row=0; row<table.length; row++) {
            ArrayList<SpriteType> lstsprtypeEnemies = new ArrayList<SpriteType>();
            for (int col =0; col<table[row].length; col++) {
                lstsprtypeEnemies.add(table[row][col]);
            }
            __sprtypeEnemiesByLevel.add(lstsprtypeEnemies);
        }
        try {
            __methodMap.put(SpriteType.SPRITE_EVIL_GAS, "_checkEnoughTroopsWithMaskAttack");
        }
        catch(Exception ex) {
            ex.getMessage();
        }
        setIniStrategy();
    }

    /**
     * Runs the default constructor first, so rosters and the starting strategy exist before the
     * delegates are stored.
     */
    public EnemyIAManager(ISpatialManager iSpatialManager,ISpriteManager iSpriteManager)
    {
        this();
        __mSpatialManagerDelegate = iSpatialManager;
        __mSpriteManagerDelegate = iSpriteManager;
    }
    
    /**
     * Draws a new random starting strategy, discarding whatever strategy the field situation had
     * led to.
     */
    public void reInitStrategy() {
        setIniStrategy();
    }
    
    /**
     * rnd is uniform in 1..10: values 1-4 (40%) start with WaitAtStart, 5-7 (30%) with PreparePush
     * and 8-10 (30%) with TakeFlagFromCenter.
     */
    protected void setIniStrategy() {
        int rnd = new Random().nextInt(10) + 1;
        int probRandom = 4;
        int probPreparePush = 7;
        
        if ( rnd <= probRandom) {
            this.setStrategy(new WaitAtStart() );
        }
        else if ( rnd <= probPreparePush ) {
            this.setStrategy(new PreparePush() );
        }
        else {
            this.setStrategy(new TakeFlagFromCenter());
        }
    }
    
    /**
     * Writes the drop point, or null, into pt[0] and returns the unit type to drop, or null for no
     * drop this turn; pt needs at least one element. Strategy evaluation runs first because it may
     * switch strategy, and the unit proposal then depends on the new strategy and on whether a
     * point was produced.
     */
    public SpriteType DoIAEnemy(Rect rect,int level,int energy,Point[] pt,Rect frameRect)
    {
        pt[0] = __doStrategy(rect,frameRect,level);
        
        SpriteType sprTypeResult = __doGetProposedSprite(level, energy, pt);
                        
        // With gold chests enabled, a turn with no unit may become a chest drop, which also writes
        // pt[0].
        if (GameManager.DROP_GOLD_CHEST)
            sprTypeResult = __doDropRandomObjects(sprTypeResult, frameRect, pt);
        
        //Some noise on enemy strategies
        if (pt[0]!=null) {
            // nextInt(200) - 100 shifts each coordinate by -100 to +99 pixels; chest points are
            // shifted too.
            Random rand = new Random();
            pt[0].x = pt[0].x + rand.nextInt(200) - 100;
            pt[0].y = pt[0].y + rand.nextInt(200) - 100;
        }
        
       return sprTypeResult;
    }
    
    /**
     * Returns null when there is no drop point, except under RandomStrategy, which still gets a
     * unit. The level is raised by getLevelInc; the two push strategies pick their own unit type,
     * and every other strategy uses the proportional roster scan.
     */
    private SpriteType __doGetProposedSprite(int level, int energy,
            Point[] pt) {
        SpriteType sprTypeResult;
        if (pt[0] == null && ! ( this.getStrategy() instanceof RandomStrategy) ) {
            
            sprTypeResult = null;
        }
        else {
                int incLevel = getLevelInc();
                if ( this.getStrategy() instanceof PreparePush ||
                        this.getStrategy() instanceof ContinuePush ) { 
                    sprTypeResult = this.getStrategy().getProposedSpriteteType(energy, level + incLevel);
                }
                else { 
                    sprTypeResult = _getProposedSpriteteType(energy,level + incLevel);
                }
        }
        return sprTypeResult;
    }
    
    //Some noise on enemy strategies
    protected void _doAddNoiseToDropPoint(Point[] pt)
    {
        if (pt[0]!=null) {
            Random rand = new Random();
            pt[0].x = pt[0].x + rand.nextInt(200) - 100;
            pt[0].y = pt[0].y + rand.nextInt(200) - 100;
        }
        
    }
    
    
    /**
     * Acts only when no unit was proposed: with a 4-in-10 chance it writes a chest point at the
     * rect's horizontal center and returns SPRITE_CHEST, otherwise it returns null and leaves
     * pt[0] alone. A proposed unit passes through unchanged.
     */
    private SpriteType __doDropRandomObjects(SpriteType sprTypeResult,Rect rect,Point[] pt)
    {
        SpriteType result = null;

        if (sprTypeResult == null)
        {
            int probObjects = 4;
            int rnd = new Random().nextInt(10) + 1;
            if ( rnd <= probObjects ) {
                // y falls in [0.5*centerY, centerY): for a rect spanning 0 to 800 in height,
                // centerY is 400 and y lies between 200 and 399.
                int y = (int) (  Math.random() * (rect.centerY()*0.5) + rect.centerY() * 0.5);
                pt[0] = new Point(rect.centerX(), y);
                result = SpriteType.SPRITE_CHEST;
            }    
        }
        else
        {
            result = sprTypeResult;
        }
        return result;
    }

    /**
     * Evaluates all control points for the current strategy, applies at most one transition, and
     * returns the drop point picked by the branch of the strategy current at entry, or null for no
     * unit drop. A switch made here changes the point only on the next call, but already changes
     * the unit choice in DoIAEnemy.
     */
    public Point __doStrategy(Rect rect,Rect frameRect,int level)
    {
        boolean bControl1 = false;
        boolean bControl2 = false;
        float dThrelholdControl1 = 0.5f;
        float dThrelholdControl2 = 0.5f;
        // Every control point starts with a null entry; __doGetControlPoint overwrites the ones it
        // evaluates.
        Map<ControlPoint,PtControlInfo> ptControlInfo =
                new HashMap<ControlPoint,PtControlInfo>();
        ptControlInfo.put(ControlPoint.CTRL_CONSOLIDATE_LEFT,null);
        ptControlInfo.put(ControlPoint.CTRL_CONSOLIDATE_RIGHT,null);
        ptControlInfo.put(ControlPoint.CTRL_ATTACK_LEFT,null);
        ptControlInfo.put(ControlPoint.CTRL_ATTACK_RIGHT,null);
        ptControlInfo.put(ControlPoint.CTRL_DEFENSE_LEFT,null);
        ptControlInfo.put(ControlPoint.CTRL_DEFENSE_RIGHT,null);
        

        
        __doGetControlPoint(rect, frameRect, ptControlInfo);
        
        Point ptAttackControl1; Point ptAttackControl2;
        if ( this.getStrategy() == null ) {
            ptAttackControl1 = getAttackControl1(rect);
            ptAttackControl2 = getAttackControl2(rect);
        }
        else {
            ptAttackControl1 = this.getStrategy().getAttackControl1(rect);
            ptAttackControl2 = this.getStrategy().getAttackControl2(rect);            
        }
        if (ptAttackControl1!=null) {
            bControl1 = checkControl(ptAttackControl1,dThrelholdControl1,false);
        }
        if (ptAttackControl2!=null) {
            bControl2 = checkControl(ptAttackControl2,dThrelholdControl2,false);
        }
        
        boolean newVersion = true;
        if (newVersion)
        {
            //**********************  
            //Control strategy transitions
            //**********************
            ptAttackControl1 = getAttackControl(rect);
            // The default point comes from getAttackControl, center-bottom of rect; each branch
            // keeps it, swaps in the strategy's own drop point, or clears it. WaitAtStart never
            // drops: it moves to SimpleCenterControl once both consolidate points are controlled,
            // otherwise to RandomStrategy as soon as the strategy offers a left consolidate point.
            if ( this.getStrategy() == null ||  (this.getStrategy() instanceof WaitAtStart)) {
                ptAttackControl1 = null;
                if (ptControlInfo.get(ControlPoint.CTRL_CONSOLIDATE_LEFT)._result
                    && ptControlInfo.get(ControlPoint.CTRL_CONSOLIDATE_RIGHT)._result) {
                    setStrategy(new SimpleCenterControl());                  
                }
                else if (ptControlInfo.get(ControlPoint.CTRL_CONSOLIDATE_LEFT)._pt!=null) {
                        setStrategy(new RandomStrategy());
                }
            }
            else if (this.getStrategy() instanceof SimpleCenterControl) {
                    // Drops at the strategy's own point; both attack points controlled advances to
                    // TakeFlagFromCenter, losing either consolidate point falls back to
                    // RandomStrategy.
                    ptAttackControl1 = this.getStrategy().getDropPoint(rect);
                    if (ptControlInfo.get(ControlPoint.CTRL_ATTACK_LEFT)._result &&
                        ptControlInfo.get(ControlPoint.CTRL_ATTACK_RIGHT)._result) {
                        setStrategy(new TakeFlagFromCenter());
                    }
                    else if (!ptControlInfo.get(ControlPoint.CTRL_CONSOLIDATE_LEFT)._result
                        || !ptControlInfo.get(ControlPoint.CTRL_CONSOLIDATE_RIGHT)._result ) {
                        setStrategy(new RandomStrategy());
                    }
            }
            else if (this.getStrategy() instanceof TakeFlagFromCenter) {
                // Keeps the center-bottom default point and switches to SimpleDefense when either
                // defense point reports control, meaning friends outnumber foes there beyond the
                // threshold.
                if (ptControlInfo.get(ControlPoint.CTRL_DEFENSE_LEFT)._result
                    || ptControlInfo.get(ControlPoint.CTRL_DEFENSE_RIGHT)._result) {
                    setStrategy(new SimpleDefense());
                }
            }
            else if (this.getStrategy() instanceof RandomStrategy) {
                // No point under RandomStrategy, though __doGetProposedSprite still proposes a
                // unit for it. Both consolidate points controlled moves to SimpleCenterControl,
                // otherwise any controlled defense point moves to SimpleDefense.
                ptAttackControl1 = null;
                if (ptControlInfo.get(ControlPoint.CTRL_CONSOLIDATE_LEFT)._result
                    && ptControlInfo.get(ControlPoint.CTRL_CONSOLIDATE_RIGHT)._result) {
                    setStrategy(new SimpleCenterControl());                  
                }
                else if (ptControlInfo.get(ControlPoint.CTRL_DEFENSE_LEFT)._result
                    || ptControlInfo.get(ControlPoint.CTRL_DEFENSE_RIGHT)._result) {
                    setStrategy(new SimpleDefense());
                }
            }
            else if (this.getStrategy() instanceof SimpleDefense) {
                // Drops at the strategy's point; holding both consolidate points returns to
                // SimpleCenterControl, and once neither defense point is controlled the strategy
                // becomes RandomStrategy.
                ptAttackControl1 = this.getStrategy().getDropPoint(rect);
                if (ptControlInfo.get(ControlPoint.CTRL_CONSOLIDATE_LEFT)._result
                     && ptControlInfo.get(ControlPoint.CTRL_CONSOLIDATE_RIGHT)._result) {
                     setStrategy(new SimpleCenterControl());                  
                }
                else if (!ptControlInfo.get(ControlPoint.CTRL_DEFENSE_LEFT)._result
                     && !ptControlInfo.get(ControlPoint.CTRL_DEFENSE_RIGHT)._result) {
                     setStrategy(new RandomStrategy());                  
                }
            }
            else if (this.getStrategy() instanceof PreparePush) {
                // Falls back to WaitAtStart when flame throwers are not in this level's roster.
                // Once at least one flame thrower is on the field it stops dropping, and moves to
                // ContinuePush when either consolidate point is controlled.
                ptAttackControl1 = this.getStrategy().getDropPoint(rect);
                if ( ! _checkTroopAvailable(SpriteType.SPRITE_EVIL_FLAME_THROWER, level) ) {
                    setStrategy(new WaitAtStart());
                }
               else if ( _checkTroopDeployed(SpriteType.SPRITE_EVIL_FLAME_THROWER) ) {
                   if (ptControlInfo.get(ControlPoint.CTRL_CONSOLIDATE_LEFT)._result) {
                           setStrategy(new ContinuePush());
                           ptAttackControl1 = null;
                   }
                   else if (ptControlInfo.get(ControlPoint.CTRL_CONSOLIDATE_RIGHT)._result) {
                           setStrategy(new ContinuePush());
                           ptAttackControl1 = null;                   
                   }
                   else {
                       ptAttackControl1 = null;
                   }
               }
            }
            else if (this.getStrategy() instanceof ContinuePush) {
                // Drops at the strategy's point; both attack points controlled leads to
                // TakeFlagFromCenter, either defense point to SimpleDefense.
                ptAttackControl1 = this.getStrategy().getDropPoint(rect);
                if (ptControlInfo.get(ControlPoint.CTRL_ATTACK_LEFT)._result
                        && ptControlInfo.get(ControlPoint.CTRL_ATTACK_RIGHT)._result) {
                    setStrategy(new TakeFlagFromCenter());
                }
                else if (ptControlInfo.get(ControlPoint.CTRL_DEFENSE_LEFT)._result
                        || ptControlInfo.get(ControlPoint.CTRL_DEFENSE_RIGHT)._result) {
                        setStrategy(new SimpleDefense());
                }
            }
        }
        //**********************        
        // OLD behavior
        //**********************
        else if (bControl1 && bControl2)
        {
            if (this.getStrategy() != null && ! ( this.getStrategy() instanceof WaitAtStart) ) {
                if (this.getStrategy() instanceof SimpleCenterControl) {
                    
                }
            }
            else
            {
                setStrategy(new SimpleCenterControl());
            }
            
            ptAttackControl1 = getAttackControl(rect);
        }
        else
        {
            if ( (ptAttackControl1!=null && (this.getStrategy() instanceof WaitAtStart) ) ||  this.getStrategy() instanceof SimpleCenterControl) {
                 setStrategy(new RandomStrategy());
            }

            ptAttackControl1 = null;
        }
        return ptAttackControl1;
    }

    /**
     * Fills ptControlInfo for the current strategy. Without a strategy, only the two attack points
     * are computed, from this class's fixed positions. With one, all six points are queried:
     * attack points from the screen rect, defense and consolidate points from rect, with defense
     * points using the inverse ratio test. A point the strategy does not supply is stored as
     * (null, false), so afterwards every key maps to a non-null entry.
     */
    private void __doGetControlPoint(Rect rect, Rect rectScreen,
            Map<ControlPoint, PtControlInfo> ptControlInfo) {
        //Evaluate strategies...
        Point attackControl = null;
        float dThrelholdControl1 = 0.5f;
        boolean bControl = false;
        if (this.getStrategy() == null) {
            attackControl = getAttackControl1(rect);
            if (attackControl != null) {
                bControl = checkControl(attackControl,dThrelholdControl1,false);
                PtControlInfo controlInfo = new PtControlInfo(attackControl,bControl);
                ptControlInfo.put(ControlPoint.CTRL_ATTACK_LEFT,controlInfo);
            }
            attackControl = getAttackControl2(rect);
            if (attackControl != null) {
                bControl = checkControl(attackControl,dThrelholdControl1,false);
                PtControlInfo controlInfo = new PtControlInfo(attackControl,bControl);
                ptControlInfo.put(ControlPoint.CTRL_ATTACK_RIGHT,controlInfo);                        
            }
        }
        else {
            for (ControlPoint ctrl : ControlPoint.values()) {
                boolean bInverse = false;
                switch (ctrl) {
                case CTRL_ATTACK_LEFT:
                    attackControl = this.getStrategy().getAttackControl1(rectScreen);
                    break;
                case CTRL_ATTACK_RIGHT:
                    attackControl = this.getStrategy().getAttackControl2(rectScreen);
                    break;
                case CTRL_DEFENSE_LEFT:
                    bInverse = true;
                    attackControl = this.getStrategy().getDefenseControl1(rect);
                    break;
                case CTRL_DEFENSE_RIGHT:
                    bInverse = true;
                    attackControl = this.getStrategy().getDefenseControl2(rect);
                    break;
                case CTRL_CONSOLIDATE_LEFT:
                    attackControl = this.getStrategy().getConsolidateControl1(rect);
                    break;
                case CTRL_CONSOLIDATE_RIGHT:
                    attackControl = this.getStrategy().getConsolidateControl2(rect);
                    break;
                }
                if (attackControl != null) {
                    // PreparePush supplies its own control test; every other strategy uses this
                    // class's checkControl.
                    if (this.getStrategy() instanceof PreparePush) {
                        bControl = this.getStrategy().checkControl(attackControl,dThrelholdControl1,bInverse);
                        PtControlInfo controlInfo = new PtControlInfo(attackControl,bControl);
                        ptControlInfo.put(ctrl,controlInfo);                            
                    }
                    else {
                        bControl = checkControl(attackControl,dThrelholdControl1,bInverse);
                        PtControlInfo controlInfo = new PtControlInfo(attackControl,bControl);
                        ptControlInfo.put(ctrl,controlInfo);                
                    }
                }
                else {
                    PtControlInfo controlInfo = new PtControlInfo(attackControl,false);
                    ptControlInfo.put(ctrl,controlInfo);                            
                }
            }
        }

    }

    /**
     * Points scale with the rect's size, not its origin: for 800x1000 this gives (200, 900);
     * getAttackControl2 gives (600, 900) and getAttackControl (400, 900).
     */
    protected Point getAttackControl1(Rect rect) {
        Point ptAttackControl1 = new Point((int)(rect.width() * 0.25f),
                (int)(rect.height() * 0.9f));
        return ptAttackControl1;
    }

    protected Point getAttackControl2(Rect rect) {
        Point ptAttackControl2 = new Point((int)(rect.width() * 0.75),
                (int)(rect.height() * 0.9f));
        return ptAttackControl2;
    }

    protected Point getAttackControl(Rect rect) {
        Point ptAttackControl1 = new Point((int)(rect.width() * 0.5),
                (int)(rect.height() * 0.9f));
        return ptAttackControl1;
    }
    
    /**
     * Returns vertical bounds as fractions of height, x used as the rect top and y as its bottom.
     * When VT_TO_ENEMY.y is zero or negative the band is 0.75 to 1.0, the bottom quarter;
     * otherwise the fractions are 1.0 and 0.25.
     */
    protected Pointf getFrameVerticalForAttackRect() {
        float fHeightBottom; float fHeightTop;
        if (PhysicalHelper.VT_TO_ENEMY.y <= 0) {
            fHeightBottom = 0.75f;
            fHeightTop = 1.0f;
        }
        else {
            fHeightBottom = 1.0f;
            fHeightTop = 0.25f;
        }
        Pointf ptfResult = new Pointf(fHeightBottom,fHeightTop);
        return ptfResult;
    }
    
    /**
     * Middle half horizontally, 25% to 75% of width, within the band from
     * getFrameVerticalForAttackRect; for 800x1000 with a non-positive y this is (200, 750, 600,
     * 1000).
     */
    protected Rect getAttackRect12(Rect rect) {
        Pointf ptf = getFrameVerticalForAttackRect();
        Rect rectResult = new Rect((int)(rect.width() * 0.25f),
                (int)(rect.height() * ptf.x),
                (int)(rect.width() * 0.75f),
                (int)(rect.height() * ptf.y));
        return rectResult;
    }
  
    /**
     * Left part of that band: 25% to 50% of width.
     */
    protected Rect getAttackRect1(Rect rect) {
        Pointf ptf = getFrameVerticalForAttackRect();
        Rect rectResult = new Rect((int)(rect.width() * 0.25f),
                (int)(rect.height() * ptf.x),
                (int)(rect.width() * 0.5f),
                (int)(rect.height() * ptf.y));
        return rectResult;
    }

    /**
     * Right part, 50% to 75% of width, always in the bottom quarter whatever the direction.
     */
    protected Rect getAttackRect2(Rect rect) {
        Rect rectResult = new Rect((int)(rect.width() * 0.5f),
                (int)(rect.height() * 0.75f),
                (int)(rect.width() * 0.75f),
                rect.height() );
        return rectResult;
    }
    
    /**
     * 
     * Checks whether the given control point is controlled, comparing
     * foe and friend sprites nearby against the threshold
     * 
     *
     * @param ptAttackControl
     * @param fThrelholdControl
     * @param bInverse
     * @return
     */
   protected boolean checkControl(Point ptAttackControl,float fThrelholdControl,boolean bInverse) {
        //evaluate troopers around the control point
        boolean bControl;
        List<Sprite> nearbyListControl;
        int countFriendControl= 0; int countFoeControl = 0;
        // A throwaway sprite placed at the point serves as the probe for the spatial query.
        Sprite item = new Sprite();
        item.setPosition(ptAttackControl);
        // The global sprite manager is locked even when a delegate answers, so the nearby list is
        // read while other holders of that lock cannot change sprites.
        synchronized (MainGameView.__SpriteManager) 
        {        
            if ( __mSpatialManagerDelegate != null)
            {
                nearbyListControl = __mSpatialManagerDelegate.GetNearby(item);
            }
            else
            {
                nearbyListControl = SpriteManager.spatialManager.GetNearby(item);
            }
            
            for (Sprite sprite : nearbyListControl) {
                    // Negative getFriendOrFoe counts as foe, positive as friend; zero is counted
                    // as neither.
                    if (sprite.getFriendOrFoe() < 0 ) {
                        countFoeControl++;
                    }
                    else if (sprite.getFriendOrFoe() > 0 ) {
                        countFriendControl++;
                    }
            }
        }
        //Evaluate
        if (bInverse == false) {
            // Normal test: no friends nearby counts as control, even for an empty area; otherwise
            // foes/friends must exceed the threshold, e.g. 3 foes and 4 friends gives 0.75 > 0.5,
            // true, while 2 and 4 gives exactly 0.5, false.
            if (countFriendControl > 0) {
                if (countFoeControl *1f / (countFriendControl) > fThrelholdControl) {
                    bControl = true;
                }
                else {
                    bControl = false;
                }
            }
            else {
                bControl = true;
            }
        }
        else {
            // Inverse test: with no foes the point is not controlled; otherwise friends/foes must
            // exceed the threshold, e.g. 3 friends and 2 foes gives 1.5, true.
            if (countFoeControl > 0) {
                if (countFriendControl *1f / (countFoeControl) > fThrelholdControl) {
                    bControl = true;
                }
                else {
                    bControl = false;
                }
            }
            else {
                bControl = false;
            }
        }
        return bControl;
    }
    
    /**
     * 
     * Proposes the troop type to deploy for the available energy
     *
     * @param energy
     * @param level
     * @return
     */
    protected SpriteType _getProposedSpriteteType(int energy, int level) {
        SpriteType sprTypeResult = null;
        List<SpriteType> lstsprtypeEnemies;
        // Campaign games use the roster of the current stage; other games clamp level-1 into the
        // table, so level 0 or 1 reads row 0 and level 12 reads row 9. The clamped row index then
        // stands in for level in the gas-mask test below.
        if (GameManager.getLastHomeStatus() == GameManager.STATUS_HOME_CAMPAIGN ) {
            lstsprtypeEnemies = CampaignManager.getEnemiesByLevel(CampaignManager.getStage());
        }
        else 
        {
            // According level and next_level...
            level = Math.max(Math.min(level-1, __sprtypeEnemiesByLevel.size()-1) ,0);
            lstsprtypeEnemies = __sprtypeEnemiesByLevel.get(level);
        }
        
        SpriteManager spriteMan = MainGameView.getSpriteManager();
        
        List lstBulletGas;
        List lstBulletGasPhos;
        
        synchronized (spriteMan) {
            
            if ( __mSpriteManagerDelegate != null)
            {
                lstBulletGas = __mSpriteManagerDelegate.GetSpritesByType(SpriteType.SPRITE_BULLET_GAS);
                lstBulletGasPhos = __mSpriteManagerDelegate.GetSpritesByType(SpriteType.SPRITE_BULLET_GASPHOSGENE);
            }
            else
            {
                lstBulletGas = spriteMan.GetSpritesByType(SpriteType.SPRITE_BULLET_GAS);
                lstBulletGasPhos = spriteMan.GetSpritesByType(SpriteType.SPRITE_BULLET_GASPHOSGENE);
            }
            
        }
        
        // Deploy gas-mask only when required
        boolean flagDeployMask = false;
        // Gas-mask units count as needed only while gas bullets of either kind exist.
        if ( lstBulletGas.size() > 0 || lstBulletGasPhos.size() > 0 )
        {
            flagDeployMask = _checkEnoughTroopsWithMask();
        }
        
        
        // Count the sprites on the ground by type
        HashMap<SpriteType,Float> hmSpriteTypeProp =  new HashMap<SpriteType,Float>();
        // hmSpriteTypeProp receives per-type counts of evil sprites on the field, flags and gas
        // masks excluded; countTotal is their sum.
        int countTotal = _checkSpriteTypeProportions(hmSpriteTypeProp);
        
        // counter is the number of roster entries that take part in proportions, and maxProportion
        // is an equal share of 100: a four-type row gives 25.
        Iterator<SpriteType> iter = lstsprtypeEnemies.iterator();
        int counter = 0;
        while (iter.hasNext() ) {
            sprTypeResult = iter.next();
            if (sprTypeResult != SpriteType.SPRITE_EVIL_GASMASK
                    && sprTypeResult != SpriteType.SPRITE_EVIL_FLAG)
            {
                counter++;
            }            
        }
        float maxProportion = 100.0f / counter;
        boolean flagEndLoop = false;

        iter = lstsprtypeEnemies.iterator();

        // Scans the roster in order and stops at the first affordable type that passes its special
        // check and is either absent from the field or below its share.
        while (iter.hasNext() && !flagEndLoop) {
            sprTypeResult = iter.next();
            if (SpriteHelper.getEnergy(sprTypeResult) <= energy)
            {
                // Reflective check from __methodMap; types with no entry pass.
                if (! _checkSpecialConditions(sprTypeResult)  ) {
                    continue;
                }

                // A gas-mask unit is chosen only when none is on the field and masks are needed,
                // the clamped row index is at least 5, or the game is a campaign.
                if(sprTypeResult == SpriteType.SPRITE_EVIL_GASMASK) {
                    boolean bEvilGasMaskDeployed = false;
                    synchronized (spriteMan) {
                     List<Sprite> lst = spriteMan.GetSpritesByType(SpriteType.SPRITE_EVIL_GASMASK);
                     if (lst.size() > 0 ) bEvilGasMaskDeployed = true;
                    }
                    if (bEvilGasMaskDeployed == false)  { 
                            // deploy a  maskgas-trooper if needed...
                            if ( flagDeployMask ||
                            (level >= 5) ||
                            GameManager.getLastHomeStatus() == GameManager.STATUS_HOME_CAMPAIGN ) {
                                flagEndLoop = true;
                            }
                    }
                }
                else {
                    if (hmSpriteTypeProp.containsKey(sprTypeResult) ) {
                        Float f = hmSpriteTypeProp.get(sprTypeResult);
                        // Percentage of the counted field: 3 ranged troopers out of 10 counted
                        // sprites gives 30.
                        Float prop = hmSpriteTypeProp.get(sprTypeResult) / countTotal * 100;
                        
                        // Ranged and knife troopers weigh less in the proportion
                        float propModifier = 1.5f;
                        // With the 1.5 divisor that 30 becomes 20, below a 25 share, so the ranged
                        // trooper is chosen.
                        if ( sprTypeResult == SpriteType.SPRITE_EVIL_RANGED_TROOPER 
                             ||  sprTypeResult == SpriteType.SPRITE_EVIL_KNIFE_TROOPER
                           ) {
                            prop = prop / propModifier;
                        }
                        
                        // exit condition of the loop.. we got a troop with 
                        // probability of occurrence less than the available troops
                        if ( prop < maxProportion ) {
                            flagEndLoop = true;
                        }
                    }
                    else {
                        // this is the case of new troop...
                        flagEndLoop = true;
                    }
                }
            }
        }
        // If the scan found nothing, sprTypeResult still holds the last roster entry, so it is
        // cleared to null.
        if (!flagEndLoop) sprTypeResult = null;
        return sprTypeResult;
    }

    /**
     * Looks up a check-method name for the type and invokes it by reflection. For a type with no
     * entry, getMethod receives a null name and throws; the exception is caught and the type
     * passes, as it does for any other exception in the lookup or the call. getMethod finds only
     * public methods, so mapped checks must be public.
     */
    protected boolean _checkSpecialConditions(SpriteType sprTypeResult) {
        boolean flagAllOk = true;
        //specific condition on method map
        if (sprTypeResult != null) 
        {
            try
            {
                Class c = this.getClass();
                String method = __methodMap.get(sprTypeResult);
                Method checkMethod = c.getMethod(method);
                if ( checkMethod != null )
                {
                    if ( ((Integer) checkMethod.invoke(this, (Object[]) null)) <= 0 )
                    {
                        flagAllOk = false;
                    }
                }
            }
            catch(Exception ex)
            {
            }
        }
        return flagAllOk;
    }

    /**
     * @param lstsprtypeEnemies
     * @return
     */
    protected int _getTroopNumberForDeploy(List<SpriteType> lstsprtypeEnemies) {
        int counter = 0;
        Iterator<SpriteType> iter = lstsprtypeEnemies.iterator();
        while (iter.hasNext()) {
            SpriteType sprTypeResult = iter.next();
            if (sprTypeResult != SpriteType.SPRITE_EVIL_GASMASK
                    && sprTypeResult != SpriteType.SPRITE_EVIL_FLAG) {
                counter++;                
            }
        }
        return counter;
    }
    
    
    /**
     * Counts evil sprites per type into the caller's map, skipping flags and gas-mask units, and
     * returns how many were counted. The map values stay counts; the caller divides by the
     * returned total to get percentages. An empty field returns 0 with an empty map, so the caller
     * never reaches that division.
     */
    protected int _checkSpriteTypeProportions(HashMap<SpriteType,Float> hmSpriteTypeProp)
    {
        SpriteManager spriteMan = MainGameView.getSpriteManager();
        List evilList;
        synchronized (spriteMan) 
        {
            if ( __mSpriteManagerDelegate != null )
            {
                evilList = __mSpriteManagerDelegate.GetEvilDimension();
            }
            else
            {
                evilList = spriteMan.GetEvilDimension();
            }
        }
        int sizeEvilList = evilList.size();
        
        int countTotal = 0;
        //create hash with counters by sprite type
        for (Iterator itEvil = evilList.iterator(); itEvil.hasNext(); ) {
            Sprite spriteEvil = (Sprite)itEvil.next();
            
            if (spriteEvil.getSpriteType() == SpriteType.SPRITE_EVIL_FLAG
                || spriteEvil.getSpriteType() == SpriteType.SPRITE_EVIL_GASMASK
                )
            {
                continue;
            }
            if (! hmSpriteTypeProp.containsKey(spriteEvil.getSpriteType()) ) {
                hmSpriteTypeProp.put(spriteEvil.getSpriteType(), 1.0f);
            }
            else {
                float counter = hmSpriteTypeProp.get(spriteEvil.getSpriteType()) + 1;
                hmSpriteTypeProp.put(spriteEvil.getSpriteType(), counter);
            }
            countTotal++;
        }
        //compute proportions
        for (Iterator<Map.Entry<SpriteType, Float>> it = hmSpriteTypeProp.entrySet().iterator(); it.hasNext();){
            final Map.Entry<SpriteType, Float> pair = it.next();
            Float prop = pair.getValue() / countTotal * 100;
            pair.setValue(pair.getValue());
        }
        return countTotal;
    }

    /**
     * True when more than 8 evil sprites exist and, rounded, more than half of them are heading
     * into a trench according to PhysicalHelper.goIntoTrench: 10 sprites with 6 in trench gives
     * 60, true, while 8 sprites can never qualify.
     */
    protected boolean _checkEnoughTroopsForOfficer() {
        SpriteManager spriteMan = MainGameView.getSpriteManager();
        List evilList = spriteMan.GetEvilDimension();
        int countTotal = 0;
        int countGoInTrench = 0;
        for (Iterator itEvil = evilList.iterator(); itEvil.hasNext(); ) {
            Sprite spriteEvil = (Sprite)itEvil.next();
            if (PhysicalHelper.goIntoTrench(spriteEvil) ) {
                countGoInTrench++;
            }
            countTotal++;
        }
        boolean result;
        final int ENEMY_IA_PERC_OFFIC = 50;
        final int ENEMY_IS_TOT_OFFIC = 8;
        if (countTotal > ENEMY_IS_TOT_OFFIC &&
                Math.round(countGoInTrench*100f/countTotal) > ENEMY_IA_PERC_OFFIC)
        {
            result = true;
        }
        else
        {
            result = false;
        }
        return result;
    }
    
    /**
     * With flagAttack false, the else path decides: the result is true whenever more than one evil
     * sprite is on the field. _getProposedSpriteteType calls it only while gas bullets exist.
     */
    protected boolean _checkEnoughTroopsWithMask() {
    	boolean flagAttack = false;
        SpriteManager spriteMan = MainGameView.getSpriteManager();
        
        List evilList;
        
        synchronized (spriteMan)
        {
            if ( __mSpriteManagerDelegate != null)
            {
                evilList = __mSpriteManagerDelegate.GetEvilDimension();
            }
            else
            {
                evilList = spriteMan.GetEvilDimension();
            }
        }
        
        int countTotal = 0;
        int countGasMask = 0;
        for (Iterator itEvil = evilList.iterator(); itEvil.hasNext(); ) {
            Sprite spriteEvil = (Sprite)itEvil.next();
            if ( spriteEvil.getGasMask()) {
                countGasMask++;
            }
            countTotal++;
        }
        boolean result;
        final int ENEMY_IA_PERC_MASK = 80;
        final int ENEMY_IS_TOT_MASK_DEFENCE = 1;
        
        if (flagAttack) {
	        if (countTotal > ENEMY_IS_TOT_MASK &&
	                Math.round(countGasMask*100f/countTotal) > ENEMY_IA_PERC_MASK)
	        {
	            result = true;
	        }
	        else
	        {
	            result = false;
	        }
        }
        else {
            if (countTotal > ENEMY_IS_TOT_MASK_DEFENCE)
            {
                result = true;
            }
            else
            {
                result = false;
            }
        }

        return result;
    }


    /**
     * Returns 1 when more than ENEMY_IS_TOT_MASK (3) evil sprites exist and, rounded, more than
     * 20% of them wear gas masks, else 0: 5 sprites with 2 masked gives 40, so 1, and 4 sprites
     * with none masked gives 0. It returns Integer because _checkSpecialConditions casts the
     * reflective result to Integer.
     */
    public Integer _checkEnoughTroopsWithMaskAttack() {
    	boolean flagAttack = true;
    	
        SpriteManager spriteMan = MainGameView.getSpriteManager();
        List evilList = spriteMan.GetEvilDimension();
        int countTotal = 0;
        int countGasMask = 0;
        for (Iterator itEvil = evilList.iterator(); itEvil.hasNext(); ) {
            Sprite spriteEvil = (Sprite)itEvil.next();
            if ( spriteEvil.getGasMask()) {
                countGasMask++;
            }
            countTotal++;
        }
        Integer result;
        final int ENEMY_IA_PERC_MASK = 20;
        final int ENEMY_IS_TOT_MASK_DEFENCE = 1;
        
        if (flagAttack) {
	        if (countTotal > ENEMY_IS_TOT_MASK &&
	                Math.round(countGasMask*100f/countTotal) > ENEMY_IA_PERC_MASK)
	        {
	            result = 1;
	        }
	        else
	        {
	            result = 0;
	        }
        }
        else {
            if (countTotal > ENEMY_IS_TOT_MASK_DEFENCE)
            {
                result = 1;
            }
            else
            {
                result = 0;
            }
        }

        return result;
    }

    /**
     * True when at least 3 ranged and 3 knife troopers are on the evil side; other types fall
     * through the switch.
     */
    protected boolean _checkEnoughTroopsForSpecial() {
        SpriteManager spriteMan = MainGameView.getSpriteManager();
        List evilList = spriteMan.GetEvilDimension();
        int countRanged = 0;
        int countMelee = 0;
        for (Iterator itEvil = evilList.iterator(); itEvil.hasNext(); ) {
            Sprite spriteEvil = (Sprite)itEvil.next();
            switch(spriteEvil.getSpriteType()) {
            case SPRITE_EVIL_RANGED_TROOPER:
                countRanged++;
                break;
            case SPRITE_EVIL_KNIFE_TROOPER:
                countMelee++;
                break;
            }
        }
        boolean result;
        final int ENEMY_IA_TOT_RANGED = 3;
        final int ENEMY_IA_TOT_KNIFE = 3;
        
        if (countRanged >= ENEMY_IA_TOT_RANGED && 
                countMelee >= ENEMY_IA_TOT_KNIFE)
        {
            result = true;
        }
        else
        {
            result = false;
        }
        return result;
    }

    /**
     * Applies the same level increment and clamping as _getProposedSpriteteType, then reports
     * whether the type is in that roster: outside a campaign, level 2 plus an increment of 1 reads
     * row 2, which includes flame throwers.
     */
    protected boolean _checkTroopAvailable(SpriteType sprType,int level) {
        boolean bResult = false;
        
        int incLevel = getLevelInc();
        level = level + incLevel;
        
        List<SpriteType> lstsprtypeEnemies;
        if (GameManager.getLastHomeStatus() == GameManager.STATUS_HOME_CAMPAIGN ) 
        {
            lstsprtypeEnemies = CampaignManager.getEnemiesByLevel(CampaignManager.getStage());
        }
        else 
        {
            // According level and next_level...
            level = Math.max(Math.min(level-1, __sprtypeEnemiesByLevel.size()-1) ,0);
            lstsprtypeEnemies = __sprtypeEnemiesByLevel.get(level);
        }
        
        if (lstsprtypeEnemies.indexOf(sprType) > -1)
        {
            bResult = true;
        }
        return bResult;
    }
    
    /**
     * True when at least one sprite of the type exists, read from the delegate if set, else from
     * the global manager, while holding the global manager's lock.
     */
    protected boolean _checkTroopDeployed(SpriteType sprType) {
        List lstTroopDeployed = null;
        synchronized (MainGameView.__SpriteManager) {
            if ( __mSpriteManagerDelegate != null)
            {
                lstTroopDeployed = __mSpriteManagerDelegate.GetSpritesByType(sprType);
            }
            else
            {
                lstTroopDeployed = MainGameView.__SpriteManager.GetSpritesByType(sprType);
            }
        }
        return (lstTroopDeployed.size() > 0);
    }
    
    public IStrategy getStrategy() {
        return __strategy;
    }

    /**
     * Takes effect at once; DoIAEnemy reads the strategy again after __doStrategy, so a switch
     * made there already changes the unit choice.
     */
    public void setStrategy(IStrategy __strategy) {
        this.__strategy = __strategy;
    }    
    
    
    /**
     * Outcome for one control point: the point the strategy supplied, null when it supplied none,
     * and whether checkControl reported control there, false for a missing point.
     */
    public class PtControlInfo
    {
        public Point _pt;
        public boolean _result;
        
        public PtControlInfo(Point pt,boolean result) {
            this._pt = pt;
            this._result = result;
        }
    }
    
}
