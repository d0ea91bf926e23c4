package info.lanmelor.sprite.manager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import com.google.common.base.Predicate;

import info.lanmelor.common.IContextClass;
import info.lanmelor.common.Point;
import info.lanmelor.customview1.MainActivity;
import info.lanmelor.customview1.MainGameView;
import info.lanmelor.customview1.R;
import info.lanmelor.game.GameManager;
import info.lanmelor.sprite.ISpriteAdder;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.SpriteType;
import info.lanmelor.sprite.misc.LifeIncrement;
import info.lanmelor.sprite.physical.PhysicalHelper;
import info.lanmelor.sprite.state.BaseStateSprite;
import info.lanmelor.sprite.state.BulletFlameExplosionStateSprite;
import info.lanmelor.sprite.state.ChestOpenStateSprite;
import info.lanmelor.sprite.state.DeadStateSprite;
import info.lanmelor.sprite.state.DyingStateSprite;
import info.lanmelor.sprite.state.NormalStateSprite;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

public class SpriteManager extends SpriteContainer implements IContextClass, ISpriteManager, ISpriteAdder {       
    public static SpatialManager spatialManager = new SpatialManager();

    /**
     * Animation steps occur once per FRAME_SUB8X draws. FRAME_SUBMAX must stay a multiple of it
     * for the frame wrap to keep that spacing.
     */
    public static int FRAME_SUB8X = 8;
    public static int FRAME_SUBMAX = 8 * 2;
    private Sprite __animExplosionHourglass;
    private int frame; 
    
    public static int GRENADE_EXPLOSION_N_FRAMES = 16;          
    
    public enum PlayerButton {
    	PLAYER_OFFLINE, PLAYER_ONLINE, PLAYER_PREMIUM, REWARD_DAILY, ARROW_UP, WAITING_QUEUE, TV_RECORDINGS, TV_PLAY, CARD_EXCHANGE
    }

    public enum HudType {
        HUD_TOP_LEFT, 
        HUD_TOP_CENTER, 
        HUD_TOP_RIGHT,
        
        HUD_PLAYER,
        HUD_EQUIPMENT,
        
        HUD_HALLOFFAME
    }  
    
    private LinkedHashMap<SpriteType, Integer> __lhmCasualties = null;
    public Context __Context;
    
    public void drawHourglass(Canvas canvas, int y) {
        int frameIni = SpriteManager.GRENADE_EXPLOSION_N_FRAMES;  
        final Point[] dm = new Point[1];
        
        // Built lazily on the first draw and kept afterwards. It is placed at 50% of the free
        // width and 75% of the free height of the frame rect. For example, an 800x480 frame and a
        // 100x40 sprite give a position of (350, 330).
        if (__animExplosionHourglass == null) {
            __animExplosionHourglass = __MakeSprite(SpriteType.SPRITE_PARAM_PROGRESS_BAR_H_H5_V1, null);
            __animExplosionHourglass.setFrameMult(SpriteManager.FRAME_SUB8X);
            
            BaseStateSprite stateSprite = new BulletFlameExplosionStateSprite();
            stateSprite.setFrameStatus(frameIni);    
            
            __animExplosionHourglass.SetCurrentClip("0");
            __animExplosionHourglass.setState(stateSprite); 
            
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
        // The sprite advances its animation only once every frameMult calls. With a multiplier of
        // 8, frames 0 and 8 of each 16-frame cycle call update(true), and the other frames redraw
        // the current image with update(false).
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
        
        // State actions run at the same reduced rate as the animation, so a state's frame status
        // counts animation steps, not draw calls.
        if (getFrame() % frameMult == 0) {
            item.getState().doAction(item);

            // hourglass
            if (item.getState() instanceof DeadStateSprite) {
                // getRandom(1, 10) <= 10 holds for any value in that range, so a dead hourglass
                // always restarts as an explosion.
                if (GameManager.getRandom(1, 10) <= 10) {
                    stateSprite = new BulletFlameExplosionStateSprite();
                    stateSprite.setFrameStatus(frameIni);    
                    item.SetCurrentClip("explosion");
                    item.setState(stateSprite);                       
                }
            }
        }

        // Wraps the frame counter into 0..FRAME_SUBMAX-1 (0..15). Because 16 is a multiple of
        // FRAME_SUB8X, "frame % 8 == 0" still fires on every eighth call across the wrap, at
        // frames 0 and 8.
        setFrame((getFrame() + 1) % FRAME_SUBMAX);       
    }     
   
    /**
     * Returns true when the move should be treated as blocked or handled. Barbed wire is checked
     * first against GetNearby2, then ordinary collisions against GetNearby.
     */
    private boolean CheckCollision(Sprite item, Point oldPosition, Point[] newPosition)
    {    
        boolean result = false;
        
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
                        // newPosition is an out-parameter. Blocking the move means writing the old
                        // position back into it, and the caller then reads newPosition[0].
                        newPosition[0] = oldPosition;  
                                                
                        // Tanks and sprites with pliers damage the wire they touch. A
                        // LifeIncrement of 5 is queued on the wire's state, stamped with the
                        // current frame.
                        if (item.getSpriteType() == SpriteType.SPRITE_TANKMKI || item.getSpriteType() == SpriteType.SPRITE_EVIL_TANKMKI || item.isPliers()) {
                            LifeIncrement _incLife = new LifeIncrement(5, this.frame); 
                            spriteNearby.getState().insertLifeIncrement(_incLife);
                        }
                    }
                }
            }
        }
        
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
                        // Touching a colliding sprite resets the result, so a barbed-wire hit
                        // found in the earlier loop is dropped. From here only the chest rule or
                        // doManageCollision decides the result.
                        result = false; 
                        
                        if (
                            GameManager.OPEN_GOLD_CHEST 
                            && item.getFriendOrFoe() > 0
                            && spriteNearby.getSpriteType() == SpriteType.SPRITE_CHEST
                            ) {
                            // Only a chest still in its normal state opens and grants gold, so
                            // later contacts with an opened chest do not pay out again. They still
                            // report a collision.
                            if (spriteNearby.getState() instanceof NormalStateSprite) {
                                int frame = SpriteManager.GRENADE_EXPLOSION_N_FRAMES;
                                BaseStateSprite stateSprite = new ChestOpenStateSprite();
                                stateSprite.setFrameStatus(frame);    
                                spriteNearby.SetCurrentClip("bullet");
                                spriteNearby.setState(stateSprite);       
                                
                                if (spriteNearby.get__incGold() != null) {
                                    spriteNearby.get__incGold().apply(100);                                            
                                }  
                            }
                            
                            // For a friendly sprite with gold chests enabled, any chest counts as
                            // a collision, so doManageCollision is skipped for chests.
                            result = true;
                        }

                        if (!result) { 
                            result = PhysicalHelper.doManageCollision(spriteNearby, item, newPosition, oldPosition);
                        }
                        
                        // Only the first sprite within one SPRITE_SIZE is handled. Any other
                        // nearby sprites are ignored for this move.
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
        List<Sprite> goodList = GetGoodDimension();
        for (Sprite spriteGood : goodList) {
            spriteGood.setFollowingLeader(sprLeader); 
            
            /* get out of trench */
            spriteGood.resetIntoTrench();
       }                
    }
    
    /** Makes the sprites near the leader follow it */
    void __doSetSpriteFollowOfficer(Sprite sprLeader) {
        // Only sprites in GetNearbyWide around the leader follow, whatever their side.
        List<Sprite> goodList = SpriteManager.spatialManager.GetNearbyWide(sprLeader);
        for (Sprite spriteGood : goodList) {
            spriteGood.setFollowingLeader(sprLeader); 
            
            /* get out of trench */
            spriteGood.resetIntoTrench();
       }                
    }
    
    /** Set gas mask */
    void __doSetGasMask(boolean isGood) {
        List<Sprite> goodList;
        if (isGood)
            goodList = GetGoodDimension();
        else
            goodList = GetEvilDimension();
        for (Sprite spriteGood : goodList) {
            spriteGood.setGasMask(true);
        }         
    }    
   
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
     * Returns the sprites this sprite should consider as targets. Snipers try a random spot on the
     * opponent's half first, and everyone else uses GetNearby2.
     */
    public List __getNearbyList(Sprite spriteGood, boolean bGoodLoop) {
        int vtToEnemy;
        // VT_TO_ENEMY.y gives the good side's direction toward the enemy, and it is negated for
        // the evil side. The offset is one CELL_SIZE step that way.
        if (!bGoodLoop) {
            vtToEnemy = PhysicalHelper.VT_TO_ENEMY.y * -1;
        }
        else {
            vtToEnemy = PhysicalHelper.VT_TO_ENEMY.y;
        }
        int offsetCell = vtToEnemy * GameManager.CELL_SIZE;
        List<Sprite> nearbyList = null;

        switch (spriteGood.getSpriteType()) {
            // Machine guns compute the point one cell ahead, but nearbyList stays null, so they
            // always fall back to GetNearby2 below.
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
                // x and y are offsets inside rect and do not add rect.left or rect.top. For the
                // evil loop, y therefore falls in the top half, not in rect's bottom half.
                int x = (int) (rand.nextFloat() * rect.width());
                int y = (int) (rand.nextFloat() * rect.height());
                Sprite sprTemp = new Sprite();
                sprTemp.setPosition(new Point(x, y));
                SpriteManager __smanager = MainGameView.__SpriteManager;
                nearbyList = SpriteManager.spatialManager.GetNearby(sprTemp);
                break;
            }
            default:
                break;
        }

        // A candidate list is kept only if Attack succeeds on at least one of its sprites.
        // Iteration stops at the first success.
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

        // The fallback covers the default case, machine guns, and a sniper target area with no
        // attackable sprite.
        if (nearbyList == null || nearbyList.size() == 0) {
            SpriteManager __smanager = MainGameView.__SpriteManager;
            nearbyList = SpriteManager.spatialManager.GetNearby2(spriteGood);
        }

        return nearbyList;
    }

    /**
     * Creates the map on first use and empties it on later calls, so references from getCasualties
     * stay valid.
     */
    public void resetCasualties(){
        if (__lhmCasualties == null) {
            __lhmCasualties = new LinkedHashMap<SpriteType, Integer>();         
        }
        
        __lhmCasualties.clear();
    }

    /**
     * resetCasualties must have run first, because the map is created there and is null until
     * then.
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
     * Returns the live map in insertion order of the first casualty per type. It is null before
     * resetCasualties.
     */
    public LinkedHashMap<SpriteType, Integer> getCasualties() {
        return __lhmCasualties;
    }

    /**
     * The point depends only on which buffs exist. sprOutput's own size is measured into d, but
     * that value is overwritten in the loop.
     */
    protected Point getBuffPosition(Sprite sprOutput) 
    {
        SpriteType spriteType = sprOutput.getSpriteType();
        String name = spriteType.name();

        Rect frameRect = MainGameView.getFrameRect();

        int leftTimer = frameRect.right - Math.round(1.50f * GameManager.SPRITE_SIZE_PLATE);
        int topIndicators = (int)Math.round(0.5 * GameManager.SPRITE_SIZE_GAUGE);
        Point[] d = new Point[] {new Point(0, 0)};
        PhysicalHelper.getScreenSize(sprOutput, d);  
        int x = leftTimer;
        int y = topIndicators;
        List<SpriteType> lstSprType;
        int incS;

        // Evil buffs are laid out rightward starting at SPRITE_SIZE_GAUGE. Good buffs are laid out
        // leftward from 1.5 plates left of the frame's right edge.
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
        // x moves by the width of each buff type currently on the field, so the returned point
        // follows the present buffs. For example, with both good buffs present at 40 px each, x
        // ends 80 px left of leftTimer.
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

    @Override
    public void setOffsetBackground(int offsetX, int offsetY) {
        // Requires __Context to be the MainActivity that hosts the custView layout. Otherwise the
        // cast fails.
        MainGameView mainGameView = (MainGameView)((MainActivity)this.__Context).findViewById(R.id.custView);
        mainGameView.setOffsetBackground(offsetX, offsetY);
    }
    
    @Override
    public void resetOffsetBackground() {
        MainGameView mainGameView = (MainGameView)((MainActivity)this.__Context).findViewById(R.id.custView);
        mainGameView.resetOffsetBackground();        
    }
    
    /**
     * Matches sprites with no life left that are not already dying, meaning ones that still need
     * to enter the dying state. A null input never matches.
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
     */
    public final class FoFEntryPredicateFoF implements Predicate<Sprite> {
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
     * Matches only sprites whose friend-or-foe value equals the given value exactly.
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
     * Matches exactly like FoFEntryPredicateNeutral, and it can be constructed from outside the
     * manager.
     */
    public final class FoFEntryPredicateSprite implements Predicate<Sprite> 
    {
        private int _sprite;
        
        public FoFEntryPredicateSprite(int sprite) {
            this._sprite = sprite;
        }
        
        @Override
        public boolean apply(Sprite input) 
        {
            boolean result = false;
            
            if (input != null && input.getFriendOrFoe() == _sprite) {
                result = true;
            }
            
            return result;
        }
    }   
    
}
