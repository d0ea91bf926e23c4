package info.lanmelor.sprite.manager;
import android.graphics.Rect;
import android.view.View;

import com.google.common.base.Function;

import info.lanmelor.common.IContextClass;
import info.lanmelor.common.Point;
import info.lanmelor.common.Pointf;
import info.lanmelor.customview1.MainActivity;
import info.lanmelor.customview1.MainGameView;
import info.lanmelor.customview1.helper.MainGameViewBackground;
import info.lanmelor.game.GameManager;
import info.lanmelor.sound.SoundManager;
import info.lanmelor.sprite.ISpriteAdder;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.SpriteHelper;
import info.lanmelor.sprite.SpriteText;
import info.lanmelor.sprite.SpriteType;
import info.lanmelor.sprite.physical.PhysicalHelper;
import info.lanmelor.sprite.physical.WayPoint;
import info.lanmelor.sprite.state.BaseStateSprite;
import info.lanmelor.sprite.state.BulletStateSprite;
import info.lanmelor.sprite.state.ChestStateSprite;
import info.lanmelor.sprite.state.GasMaskStateSprite;
import info.lanmelor.sprite.state.TutArrowUpStateSprite;
import info.lanmelor.sprite.state.TutTextStateSprite;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SpriteManager extends SpriteContainer implements IContextClass, ISpriteManager, ISpriteAdder {

    public static int FIRE_DIST = 1000;
    public static float SPRITE_DEFAULT_SPEED = 40.0F;
    public static float GAS_SPEED = 20.0F;

    private int frame;
    public static SpatialManager spatialManager = new SpatialManager();
    public TutorialManager __tutorialManager;

    public static SoundManager mSoundManager;

    protected class TutorialObjPos{
        Point pt;
        Point ptVector;
        SpriteType spriteType;

        public TutorialObjPos(Point pt, Point ptVector, SpriteType st){
            this.pt = pt;
            this.ptVector = ptVector;
            this.spriteType = st;
        }
    }

    /**
     * Moves the sprite along its waypoint path and returns the velocity for this frame. Once the
     * path is used up, it falls back to a straight vertical move.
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
            mainOrienta = (Math.abs(orienta.x)>Math.abs(orienta.y)?orienta.x:orienta.y);
            mainWayPoint = Math.abs(orienta.x)>Math.abs(orienta.y)?wayPoint.getWayPoint().x:wayPoint.getWayPoint().y;
            mainPos = Math.abs(orienta.x)>Math.abs(orienta.y)?current.getPosition().x:current.getPosition().y;
            // The sign flips the comparison so one test covers both directions. Heading +x:
            // advance when pos >= wp. Heading -x: -pos >= -wp, that is pos <= wp. For example, at
            // pos 95 with wp 100 heading left, -95 >= -100 holds, so the waypoint counts as
            // passed.
            int i = mainOrienta>=0?1:-1;
            if(mainPos*i>=mainWayPoint*i){
                wayPoint = wayPoint.getNextWayPoint();
                current.setWayPoint(wayPoint);
            }
        }

        float speed = PhysicalHelper.getSpeed(current);
        if(wayPoint!=null){
            // Steers toward the waypoint that may just have been advanced, so the turn happens in
            // the same frame.
            orienta = PhysicalHelper.Follow(current.getPosition(), wayPoint.getWayPoint(), speed);
        }else{
            // With no waypoint left, the sprite moves straight along y. The sign of friend-or-foe
            // picks the direction, so friends and foes move opposite ways. A friend-or-foe of 0
            // gives zero speed.
            orienta = new Pointf(0, Math.signum(current.getFriendOrFoe())*speed * PhysicalHelper.VT_TO_ENEMY.y);
        }
        return orienta;
    }

    /**
     * Only a SPRITE_CHEST source spawns anything. The new chest falls from the top edge at a
     * random x down to the source's y. It carries a linked gold label and a flipping coin.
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

                    // The random x stays within the first 90% of the frame width. With a width of
                    // 1000 it lands in 0..899.
                    int xCurrent = (int)((float)rand.nextFloat() * (float)MainGameView.getFrameRect().width() * (float)fAdjustWidth);
                    // The y direction is the opposite of the one used for friendly movement toward
                    // the enemy, at gas speed.
                    Pointf orient = new Pointf(0, -1F* PhysicalHelper.VT_TO_ENEMY.y * GAS_SPEED);

                    int yCurrent = 0;
                    int yDestination = current.getPosition().y;

                    bullet.setPosition(new Point(xCurrent, yCurrent));

                    bullet.SetOrientation(orient);

                    // The lifetime in frames is the time to cover the fall. A distance of 800 at
                    // GAS_SPEED 20 with frameMult 1 gives 40 frames, after which the state ends
                    // the chest.
                    double dist = Math.abs(bullet.getPosition().y - yDestination)*1.0;
                    final int frame = (int)Math.round(dist/GAS_SPEED * bullet.getFrameMult());
                    BaseStateSprite stateSprite = new ChestStateSprite();

                    stateSprite.setFrameStatus(frame);
                    bullet.setState(stateSprite);

                    bullet.set_spriteAdder(this);

                    // Lets the chest add gold when it is collected, without holding a GameManager
                    // reference itself.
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
                        // The label and the coin are placed at the chest's landing point, not
                        // where it starts.
                        sprGoldText.setPosition(new Point(bullet.getPosition().x, yDestination));

                        final List<Sprite> list1 = new ArrayList<Sprite>();
                        list1.add(sprGoldText);

                        Sprite spr = initSprites(list1, false);

                        // The chain is chest -> label -> coin. Both linked sprites start on the
                        // "blank" clip, so they stay invisible until their state shows them.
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

                        Sprite sprCoin = MainGameView.__SpriteManager.initSprites(list2, false);

                        sprCoin.set_spriteAdder(this);
                        Sprite.linkSprites(spr, sprCoin);

                        sprCoin.SetCurrentClip("blank");
                    }
                    // The chest is registered for spatial queries. The label and the coin are not.
                    spatialManager.RegisterObject(bullet);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only a SPRITE_PARAM_SMOKE_1_H1_V1 source spawns a cloud. The cloud crosses from the right
     * edge to the left at a random height.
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
                    // Turned off so the cloud may sit partly outside the frame while it enters and
                    // leaves.
                    bullet.screenBounds = false;

                    Random rand = new Random();
                    float fAdjustWidth = 0.9f;

                    // The random y stays within the first 90% of the frame height.
                    int yCurrent = (int)((float)rand.nextFloat() * (float)MainGameView.getFrameRect().height() * (float)fAdjustWidth);
                    Pointf orient = new Pointf(-1F* GAS_SPEED, 0);

                    Point[] pt = new Point[1];
                    PhysicalHelper.getScreenSize(current, pt);

                    final int xCurrent = MainGameView.getFrameRect().width();
                    // The end point is one sprite width past the left edge, so the cloud leaves
                    // the screen fully before it expires. The width comes from the source sprite,
                    // which has the same type.
                    final int xDestination = -(pt[0].x);

                    bullet.setPosition(new Point(xCurrent, yCurrent));
                    bullet.SetOrientation(orient);

                    double dist = Math.abs(bullet.getPosition().x - xDestination)*1.0;
                    // For example, a frame width of 1080 and a sprite width of 200 give a distance
                    // of 1280. At speed 20 that is 64 frames, times frameMult.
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
     * Beyond FIRE_DIST the sprite closes in at the default speed. Within range it fires and gets a
     * zero velocity, so it stands still while firing.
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
     * Static, so the list is shared by every SpriteManager instance. It is created on the first
     * use.
     */
    private static List<Sprite> arrSpriteDelay;

    public Sprite AddSpriteDelay(Sprite sprInput){
        if(arrSpriteDelay==null){
            arrSpriteDelay = new ArrayList<Sprite>();
        }
        arrSpriteDelay.add(sprInput);
        return sprInput;
    }

    /**
     * Builds a new sprite from the input's type, position, id and life, then applies the per-type
     * setup. The input sprite itself is not added.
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
        // Foes (fof < 0) keep the external id. Every other sprite keeps the local id.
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
        // One sixth of the screen width, used as a margin for tutorial sprites. A width of 1080
        // gives 180.
        final int offsetInc = (int)((resolution.x)/6);

        switch (spriteType) {
            case SPRITE_GASMASK:
                sprOutput = null;

                boolean bTestGasMask = true;

                if(bTestGasMask){
                    sprOutput = MainGameView.__SpriteManager.initSprites(list, false);
                    sprOutput.setPosition(getBuffPosition(sprOutput));

                    BaseStateSprite stateTextSprite = new GasMaskStateSprite();
                    // The count is 150000 ms turned into frames. With FRAME_MSEC 30 and frameMult
                    // 1 that is 5000 frames. Integer division truncates.
                    stateTextSprite.setFrameStatus(150000 / (MainActivity.FRAME_MSEC * sprOutput.getFrameMult()));
                    sprOutput.setState(stateTextSprite);
                }

                // The gas mask is switched on for friends here, and the evil one for foes below.
                __doSetGasMask(true);

                break;
            case SPRITE_EVIL_GASMASK:
                sprOutput = null;

                boolean bTestEvilGasMask = true;

                if(bTestEvilGasMask){
                    sprOutput = MainGameView.__SpriteManager.initSprites(list, false);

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
                // is 6.
                if(GameManager.status == 6){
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
                    sprOutput.setIntoTrench();
                    sprOutput.setLife(SpriteHelper.getLife(sprOutput.getSpriteType()));
                    sprOutput.set_spriteAdder(this);
                break;
            case SPRITE_ARROW_UP:
                {
                    sprOutput = MainGameView.__SpriteManager.initSprites(list, false);
                    sprOutput.SetOrientation(new Pointf(0, -20));
                    Point pt = new Point(offsetInc, MainGameView.resolution.y-offsetInc);
                    sprOutput.setPosition(pt);

                    final TutArrowUpStateSprite stateSprite = new TutArrowUpStateSprite();
                    // 75 frames, half the 150 used for the tutorial text.
                    stateSprite.setFrameStatus(150/2);
                    sprOutput.setState(stateSprite);
                }
                break;
            case SPRITE_ARROW_LEFT:
                {
                    sprOutput = MainGameView.__SpriteManager.initSprites(list, false);
                    sprOutput.SetOrientation(new Pointf(-20, 0));

                    Point pt = new Point((int)(resolution.x * 0.5f), MainGameViewBackground.getPlayButtonVerticalPos());
                    sprOutput.setPosition(pt);

                    final TutArrowUpStateSprite stateSprite = new TutArrowUpStateSprite();
                    stateSprite.setFrameStatus(150/2);
                    sprOutput.setState(stateSprite);
                }
                break;
            case SPRITE_BARBEDWIRE:
                sprOutput = MainGameView.__SpriteManager.initSprites(list, false);

                // A dropped wire also adds one copy a sprite width to the right and one to the
                // left. Those copies pass bDrop false, so they do not spread further.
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
                    BaseStateSprite stateTextSprite = new GasMaskStateSprite();
                    stateTextSprite.setFrameStatus(150000 / (MainActivity.FRAME_MSEC * sprOutput.getFrameMult()));
                    sprOutput.setState(stateTextSprite);
                }

                __doSetPliers(true);
                break;
            case SPRITE_OFFICER:
                    sprOutput = MainGameView.__SpriteManager.initSprites(list, false);
                    sprOutput.setLife(SpriteHelper.getLife(sprOutput.getSpriteType()));

                    // The new officer or colonel takes focus, and other sprites are set to follow
                    // it.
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
                // The fight sound plays only when the player drops the sprite, not on other adds.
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

                    // The sprite starts on the first waypoint and heads for the second. This
                    // assumes preparePath produced at least one waypoint.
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

                    // In the tutorial the text comes from the tutorial's entry for this type.
                    // Otherwise it is copied from the input when that input is a SpriteText.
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

        // Resets life to the type's base value for every case, before the equipment level scaling
        // below.
        sprOutput.setLife(SpriteHelper.getLife(sprOutput.getSpriteType()));

        // A new sprite inherits a gas mask or pliers when its side already has one deployed.
        __doCheckGaskMaskDeployed(sprOutput);
        __doCheckPliersDeployed(sprOutput);

        if(sprOutput!=null){
            // Only friendly types found in the previous equipment get a level, derived from the
            // card count, and their life is scaled to that level.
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

        // The behavior tree needs this manager to query and add sprites.
        if(sprOutput.getBehaviorTree()!=null){
            sprOutput.getBehaviorTree().setSpriteManager(this);
        }
        return sprOutput;
    }

    /**
     * Adds three tutorial items: a text at the chosen button, an up arrow centered over it, and a
     * left arrow at the top center.
     */
    protected void _doGetPositionForTutorialObj(List<TutorialObjPos> lstObjPos){
        List<View> lst = get__btnSepBtn();

        int posMeleeDefault = 0;
        int posRangedDefault = 1;

        if(lst!=null){
            View btn = null;

            // The button at index 1 is preferred, with index 0 as the fallback. With no buttons
            // nothing is added.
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
                // Centers the arrow on the button. A button width of 200 and an arrow width of 60
                // shift x by 70.
                pt1.x += Math.round(Math.round(width-d[0].x)*0.5f);
                Point vt1 = new Point(0, -20);
                TutorialObjPos tutObj1 = new TutorialObjPos(pt1, vt1, SpriteType.SPRITE_ARROW_UP);
                lstObjPos.add(tutObj1);

                // The y is half the gauge size, the same row as the top indicators.
                Point pt2 = new Point(Math.round((frameRect.right-frameRect.left)*0.5f), (int)(GameManager.SPRITE_SIZE_GAUGE*0.5f));
                Point vt2 = new Point(-20, 0);
                TutorialObjPos tutObj2 = new TutorialObjPos(pt2, vt2, SpriteType.SPRITE_ARROW_LEFT);
                lstObjPos.add(tutObj2);
            }
        }
    }

    /**
     * Only sprites affected by gas are checked. Friends and neutrals (>= 0) look for
     * SPRITE_GASMASK, foes look for SPRITE_EVIL_GASMASK.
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
     * Same rule for pliers, without the gas test: sides >= 0 use SPRITE_PLIERS, foes use
     * SPRITE_EVIL_PLIERS.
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

}
