package info.lanmelor.sprite.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import info.lanmelor.common.IContextClass;
import info.lanmelor.common.Point;
import info.lanmelor.common.Pointf;
import info.lanmelor.communication.HelperCommunic;
import info.lanmelor.customview1.MainActivity;
import info.lanmelor.customview1.MainGameView;
import info.lanmelor.game.GameManager;
import info.lanmelor.sound.SoundManager;
import info.lanmelor.sprite.ISpriteAdder;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.SpriteHelper;
import info.lanmelor.sprite.SpriteType;
import info.lanmelor.sprite.misc.LifeIncrement;
import info.lanmelor.sprite.physical.PhysicalHelper;
import info.lanmelor.sprite.state.BaseStateSprite;
import info.lanmelor.sprite.state.BulletFlameExplosionStateSprite;
import info.lanmelor.sprite.state.DeadStateSprite;
import info.lanmelor.sprite.state.DyingStateSprite;
import info.lanmelor.sprite.state.IStateSprite;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Sprite manager: draws sprites and scene decorations, applies area effects
 * and updates the sprites every frame.
 */
public class SpriteManager extends SpriteContainer implements IContextClass, ISpriteManager, ISpriteAdder
{
    private static List<Sprite> arrSpriteDelay;
    public  static int FRAME_SUBMAX = 16;
    public  Context __Context;
    public  static int GRENADE_EXPLOSION_N_FRAMES=16;
    public  static SpatialManager spatialManager = new SpatialManager();
    public  static SoundManager mSoundManager;
    public TutorialManager __tutorialManager;
    private int frame;

    private Sprite __sprFocus;
    private Sprite __btnBarSep;
    private Sprite __btnBarTop;
    private List<Rect> __btnSepPos = new ArrayList<Rect>();
    private List<Rect> __btnTopPos = new ArrayList<Rect>();

    private List<View> __btnSepBtn = new ArrayList<View>();

    public void drawDrawable(Canvas canvas,Sprite item, Drawable d,int offset)
    {
        Point[] dim = {null};
        PhysicalHelper.getScreenSize(item, dim);
        int offsetX = 0;int offsetY = 0;

        int right = item.getPosition().x+dim[0].x + offsetX;
        int bottom= item.getPosition().y+dim[0].y + offsetY;
        d.setBounds(item.getPosition().x+offset + offsetX, item.getPosition().y+offset + offsetY, right, bottom);
        d.draw(canvas);
        focusSprite(canvas,item,new Point(offset + offsetX, offset + offsetY),new Point(right, bottom));
    } // end drawDrawable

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
                // The same centring as in drawScene; this keeps the explosion image aligned with
                // the damage area that _doAreaEffects computes from the same offset.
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
            for(View button : __btnSepBtn)
            {
            widthButton = button.getWidth();
            heightButton = button.getHeight();
            GameManager.setWidthButton( widthButton );
            GameManager.setHeightButton(heightButton);
            button.getLocationInWindow(location);
            // Window coordinates include the title bar, so its height is removed to get canvas
            // coordinates.
            location[1] = location[1] - MainGameView.getTitleBarHeightManufacturer();
            System.arraycopy(location, 0, locationTop, 0, location.length);
            // The first button only seeds the previous x, and spacing is measured from the second
            // button on; with a single button both deltas stay 0.
            if (counter >= 1)
                locXTopDelta = locationTop[0] - locXTopPrev;
            locXTopPrev = locationTop[0];
            // The separator sits past the button's right edge, centred in the gap between the
            // button width and OffsetInc; for example, a 100 px button with OffsetInc 140 gives
            // 100 + 20 = 120 px from its left edge.
            location[0] = location[0] + widthButton + Math.round(0.5f * (GameManager.OffsetInc - widthButton));
            if (counter >= 1)
                locXDelta = location[0] - locXPrev;
            locXPrev = location[0];
            __btnSepPos.add(new Rect(location[0], location[1], location[0] + widthButton, location[1] + heightButton));
            __btnTopPos.add(new Rect(locationTop[0], locationTop[1], locationTop[0] + GameManager.OffsetInc, locationTop[1] + heightButton));
            counter++;
            } // eof
            // Extra separators continue the measured spacing up to six entries; at least two
            // buttons are required so that the deltas are real.
            if(GameManager.DRAW_ADDITIONAL_BUTTON_SEP && __btnSepBtn.size()>=2) {
                for (int i = counter; i < 6; i++) {
                    location[0] = location[0] + locXDelta;
                    locationTop[0] = locationTop[0] + locXTopDelta;
                    __btnSepPos.add(new Rect(location[0], location[1], location[0] + widthButton, location[1] + heightButton));
                    __btnTopPos.add(new Rect(locationTop[0], locationTop[1], locationTop[0] + GameManager.OffsetInc, locationTop[1] + heightButton));
                } // eof
            } // eof
        } // eof
        if (__btnSepPos.size()>=1) height = __btnSepPos.get(0).height();
        // The separator width keeps the bar image's aspect ratio at the button height; for
        // example, an image of 20×80 drawn at height 120 gives a width of 30.
        width = Math.round(height * (item.width*1.0f) / (item.height));

        // Create a drawable for the button:
        width_offset = width >> 1;
        heightTop = width;
        // The padding is scaled by the same factor as the image, from image pixels to screen
        // pixels.
        height_offset = Math.round(GameManager.PX_BUTTON_PADDING * width / item.width );

        Object bmp = item.update(false);

        Drawable d = BitmapManager.getSafeDrawable(bmp);
        Drawable dTop = BitmapManager.getSafeDrawable(itemTop.update(false));
        counter = 0;
        // Draw a button:
        for (int i =0;i<__btnSepPos.size();i++) {
            Rect rect = __btnTopPos.get(i);int x = rect.left;int y = rect.top - height_offset;
            Point pos = new Point(x, y);
            // The separator sprite's position is overwritten for each slot; it is used here only
            // as a drawing cursor.
            item.setPosition(pos);
            int right = item.getPosition().x + rect.width();
            int bottom = item.getPosition().y + heightTop;
            dTop.setBounds(item.getPosition().x, item.getPosition().y, right, bottom);
            dTop.draw(canvas);
            counter++;
        } // eof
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
        // Trees and the HUD timer and player/enemy panels are collected in tempLst and drawn after
        // the main pass, so they appear above every other sprite.
        Iterator<Sprite> i = iterator();
        int offset=0;
        while (i.hasNext()) {
            Sprite item = i.next();
            if (item != null) {
                frameMult = item.getFrameMult();
                // The animation advances only on frames that are a multiple of the sprite's frame
                // multiplier; a multiplier of 0 would throw an ArithmeticException here.
                bUpdate = (getFrameView()%frameMult)==0;
                if(item.getSpriteType() == SpriteType.SPRITE_MINENW76) {
                    bmp = item.update(bUpdate);
                }else{
                     bmp = item.update(bUpdate);
                }
                int offsetX=0;int offsetY=0;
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
                            // Exploding NW25 and shrapnel bullets draw a 2×SPRITE_SIZE image
                            // centred on the position, so the image is shifted back by half its
                            // size; with SPRITE_SIZE 32 that is a 64-pixel box moved by -32 on
                            // each axis.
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
                    Point[] pt = new Point[1];pt[0] = new Point(0,0);PhysicalHelper.getScreenSize(item, pt); width = pt[0].x;height = pt[0].y;
                    d = (Drawable) bmp;
                    right = item.getPosition().x + width + offsetX;
                    bottom = item.getPosition().y + height + offsetY;
                    // The shadow is drawn before the sprite itself so that the sprite covers it.
                    item.DrawShadow(canvas,item.getPosition().x + offset + offsetX,item.getPosition().y +offset + offsetY,right,bottom);
                    if((testShadow) && (item.getSpriteType() == SpriteType.SPRITE_TREE || item.getSpriteType() == SpriteType.SPRITE_HUD_TIMER
                    || item.getSpriteType() == SpriteType.SPRITE_HUD_PLAYER_ENEMY))
                        tempLst.add(item);
                    else //forest to be drawn after everything else and thus above everything
                    {
                        d.setBounds(item.getPosition().x + offset + offsetX, item.getPosition().y + offset + offsetY, right, bottom);
                        d.draw(canvas);
                    } // eof
                    // The focus overlay uses the same bounds as the sprite; marked sprites, such
                    // as trenches flagged with DRAW_INFO_TRENCH, reuse the same overlay image.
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
                // HUD text is skipped here and drawn in the deferred pass, so the text lands on
                // top of its HUD image rather than underneath it.
                if (item.getSpriteType() != SpriteType.SPRITE_HUD_TIMER
                            && item.getSpriteType() != SpriteType.SPRITE_HUD_PLAYER_ENEMY)
                        item.drawText(canvas);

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
                // These sprites are updated a second time in the same frame with update(true), so
                // their animation steps on every draw regardless of the frame multiplier.
                bmp = item.update(true);
                if (bmp instanceof String) {
                    bmp = BitmapManager.getBitmap((String) bmp);
                } // eof
                // Only a Drawable is expected here; a String key that BitmapManager resolves to a
                // Bitmap would fail this cast.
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
        // The frame counter wraps to 0..FRAME_SUBMAX-1, so a sprite whose frame multiplier divides
        // FRAME_SUBMAX animates on a steady beat; a multiplier that does not divide 16 gets an
        // uneven gap at the wrap.
        setFrameView((1 + getFrameView()) % FRAME_SUBMAX);
    } // eof drawScene

    public void AddSpritesFromQueue()
    {
        if(arrSpriteDelay == null) return;
        Iterator<Sprite> iterNext = arrSpriteDelay.iterator();
        while(iterNext.hasNext())
        {
            Sprite nextOne = iterNext.next();
            // The queued sprites are added only here, outside the iteration over the container,
            // and the queue is cleared afterwards so that each one is added once.
            AddSprite(nextOne, true);
        } // eols
        arrSpriteDelay.clear();
    } // eof  AddSpritesFromQueue

    public void DoIA() {
        // When the flag is set, both sides run their logic, with true before false.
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
                int distanceMin;
                double distance;
                List<Sprite> nearbyList = spatialManager.GetNearby2(item); // only trigger for trench types:
                Iterator<Sprite> itNearby = nearbyList.iterator();
                while (itNearby.hasNext()) {
                    Sprite spriteNearby = itNearby.next();
                    // Every nearby trench is flagged while it is in range, and the flag is cleared
                    // again once the unit is close enough to enter it.
                    if ( PhysicalHelper.isTrenchClass(spriteNearby) && PhysicalHelper.goIntoTrench(item) ) {
                        distanceMin = Math.round( 1f* GameManager.SPRITE_SIZE);
                        distance = PhysicalHelper.Distance(item.getPosition(), spriteNearby.getPosition());
                        if (GameManager.DRAW_INFO_TRENCH)
                            spriteNearby.set__marker(true); // mark the trench near a unit that can go inside
                        if (distance <= distanceMin) {
                            if (GameManager.DRAW_INFO_TRENCH)
                                spriteNearby.set__marker(false);
                            Sprite currentTrench = SpriteHelper.findNearestTrench(item, spriteNearby);
                            if (currentTrench!=null) {
                                // The unit is unregistered before it moves and registered again
                                // afterwards, so the spatial index never holds it at a stale
                                // position.
                                spatialManager.UnregisterObject(item);
                                item.setIntoTrench();
                                item.setPosition(currentTrench.getPosition());
                                spatialManager.RegisterObject(item);
                                item.setAssociatedTrenchSprite(currentTrench);
                                // The unit and the trench are linked in both directions.
                                currentTrench.setAssociatedTrenchSprite(item);
                                __tutorialManager.incStage(null, TutorialManager.EventType.INTO_TRENCH);
                            }
                        }
                    } // eos
                } // eos

            } else {
                // minefield initial condition
                double distance;
                if (item.getSpriteType() == SpriteType.SPRITE_MINE) {
                    if (!(item.getState() instanceof BulletFlameExplosionStateSprite)) {
                        List<Sprite> nearbyList = spatialManager.GetNearby(item);
                        Iterator<Sprite> itNearby = nearbyList.iterator();
                        while (itNearby.hasNext()) {
                            Sprite spriteNearby = itNearby.next();
                            // Only sprites with a nonzero friend-or-foe value can set off a mine,
                            // and the mine never triggers itself.
                            if (spriteNearby.getFriendOrFoe() != 0 && spriteNearby.getId() != item.getId()) {
                                {
                                    int distanceMin = Math.round( 1f* GameManager.SPRITE_SIZE);
                                    distance = PhysicalHelper.Distance(item.getPosition(), spriteNearby.getPosition());
                                    if (distance <= distanceMin) {
                                        int frame = GRENADE_EXPLOSION_N_FRAMES;
                                        mSoundManager.playSoundForGameEvent(GameManager.GameEvent.GrenadeExplosion);
                                        // The explosion starts at frame
                                        // GRENADE_EXPLOSION_N_FRAMES; from then on the mine falls
                                        // into the area-damage branch.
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
                    switch(item.getSpriteType())
                    {
                        case SPRITE_BULLETMINENW76:
                            distanceMin *= 1;
                            break;
                        case SPRITE_BULLETMINENW25:
                        case SPRITE_BULLET_SHRAPNEL:
                            // NW25 and shrapnel use twice the radius, measured from a centre
                            // shifted by half the radius, which matches the shifted explosion
                            // image.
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
                        if (item.getSpriteType() == SpriteType.SPRITE_BULLET_GAS
                            || item.getSpriteType() == SpriteType.SPRITE_BULLET_GASPHOSGENE) {
                            // Gas and the default explosions start from 10 and flame from 5; these
                            // values are scaled by the level of the damaging sprite.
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
                        // The damage is queued on the target's state along with the attacker, not
                        // applied at once.
                        spriteNearby.getState().insertLifeIncrement(lifeIncrement);
                    } // eof irs

                } // eof area affect and status nominal
            } // eof loops
        } // eof gas, grenade, flaming,pfm1
        return;
    } // end _doAreaEffects

    public void Update() {
        List<Sprite> lstEvil = new ArrayList<Sprite>();
        boolean doUpdate=false;
        // Update all sprites...
        Iterator<Sprite> i = iterator();
        while (i.hasNext()) {
            Sprite item = i.next();
            // The position is captured before any state action, so that the movement and the
            // collision check start from where the sprite was at the start of this frame.
            Point oldPosition = item.getPosition();
            Pointf orientation = item.GetOrientation();
            if (item.getSpriteType() == SpriteType.SPRITE_BARBEDWIRE) {
            } else if (item.getSpriteType() == SpriteType.SPRITE_TANKMKI){
            }
            item.getState().doAction(item);

            if (__isFocusedSprite(item)) {
                int frameMult = item.getFrameMult();
                if (getFrame()%frameMult == 0) {
                    __sprFocus.update(true);
                } // eof
            } // eof

            if (item.get__lstState() != null && item.get__lstState().size()>0) {
                for(IStateSprite state : item.get__lstState()) {
                    state.doAction(item);
                } // eols
            } // eof
            // Dead sprites leave both the spatial index and the container through the iterator,
            // which keeps the loop valid while removing.
            if (item.getState() instanceof DeadStateSprite) {
                ((DeadStateSprite)item.getState()).getFrameStatus();
                spatialManager.UnregisterObject(item);
                if (item.getFriendOrFoe()>0) {
                    // Only sprites with a positive friend-or-foe value are reported; the message
                    // is built from this sprite alone over the full screen rectangle.
                    lstEvil = new ArrayList<Sprite>();
                    lstEvil.add(item);
                    Rect rect = new Rect(0,0,MainGameView.resolution.x,MainGameView.resolution.y);
                    String sFrame = HelperCommunic.getFrameFromSpritesRelative(lstEvil,item.getFriendOrFoe(),rect);
                    // bullets are not announced, and nothing is announced in training
                    if ( (item.getSpriteType() != SpriteType.SPRITE_BULLET ) && (GameManager._gameType != GameManager.GameType.GAME_TRAINING) && !sFrame.trim().equals(""))
                        ((MainActivity) __Context).pushMessage(6, sFrame);
                }
                addCasualty(item.getSpriteType());
                i.remove();
            } else {

                if (!(item.getState() instanceof DyingStateSprite)) {

                    // Basic physics:
                    int frameMult = item.getFrameMult();
                    doUpdate = (getFrame()%frameMult) == 0;
                    if (doUpdate) {
                        Point newPosition = doUpdatePosition(oldPosition, orientation, item.screenBounds);
                        Point[] propPosition = {newPosition};
                        // Static sprites, sprites in trenches and sprites with an active
                        // orientation override move without a collision check.
                        if ((item.getStatic() == false) && (item.checkInTrench() == false)  && (item.getFrameOrientaOverride() <= 0) ) {
                            CheckCollision(item, oldPosition, propPosition);
                        }

                        newPosition = propPosition[0];
                        spatialManager.UnregisterObject(item);
                        item.setPosition(newPosition);
                        spatialManager.RegisterObject(item);
                    }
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
        // Without the bounds check the offset is only rounded; with it, a step that would cross an
        // edge is taken in the opposite direction, for example x=2 with offset -5 gives 7.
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
}
