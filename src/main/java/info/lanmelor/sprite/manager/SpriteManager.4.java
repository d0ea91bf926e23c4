package info.lanmelor.sprite.manager;
import android.graphics.Rect;
import android.util.Log;

import info.lanmelor.common.IContextClass;
import info.lanmelor.common.Point;
import info.lanmelor.common.Pointf;
import info.lanmelor.customview1.MainGameView;
import info.lanmelor.game.GameManager;
import info.lanmelor.sound.SoundManager;
import info.lanmelor.sprite.ISpriteAdder;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.SpriteBulletGas;
import info.lanmelor.sprite.SpriteType;
import info.lanmelor.sprite.misc.LifeIncrement;
import info.lanmelor.sprite.physical.PhysicalHelper;
import info.lanmelor.sprite.state.BaseStateSprite;
import info.lanmelor.sprite.state.BulletFlameStateSprite;
import info.lanmelor.sprite.state.BulletGrenadeStartStateSprite;
import info.lanmelor.sprite.state.BulletGrenadeStateSprite;
import info.lanmelor.sprite.state.BulletMineStartStateSprite;
import info.lanmelor.sprite.state.BulletStateSprite;
import info.lanmelor.sprite.state.DeadStateSprite;
import info.lanmelor.sprite.state.DyingStateSprite;
import info.lanmelor.sprite.state.FireGrenadePauseStateSprite;
import info.lanmelor.sprite.state.FireGrenadeStateSprite;
import info.lanmelor.sprite.state.FireMG1PauseStateSprite;
import info.lanmelor.sprite.state.FireMG1StateSprite;
import info.lanmelor.sprite.state.FireMG2PauseStateSprite;
import info.lanmelor.sprite.state.FireMG2StateSprite;
import info.lanmelor.sprite.state.FireStateSprite;
import info.lanmelor.sprite.state.flame.BulletFlameDummyStateSprite;
import info.lanmelor.sprite.state.flame.FireState1Sprite;
import info.lanmelor.sprite.state.flame.FireState2Sprite;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SpriteManager
        extends SpriteContainer
        implements IContextClass, ISpriteManager,ISpriteAdder {
    public static SoundManager mSoundManager;
    public static int FRAME_SUB4X= 4 ;
    public static float SPRITE_DEFAULT_SPEED =(float)(40) ;
    public static float BULLET_SPEED=(float)(80) ;
    public static float GAS_SPEED =(float)(20) ;

    public static SpatialManager	spatialManager	= new SpatialManager();

    private int frame;

    public void __doFire(Sprite factory,Sprite target ) {

        // Fires a new shot only when the shooter is not already in a fire, dead or dying state and
        // PhysicalHelper.doNotFire allows it; otherwise only a flame thrower that is already in
        // FireState1Sprite or FireState2Sprite is handled, by the else branch below.
        if (!( (factory.getState() instanceof FireStateSprite ) ||
                (factory.getState() instanceof FireMG1StateSprite ) ||
                (factory.getState() instanceof FireMG2StateSprite ) ||   factory.getState() instanceof FireGrenadeStateSprite ||
                (factory.getState() instanceof DeadStateSprite ) ||  (factory.getState() instanceof DyingStateSprite )  ||
                (factory.getState() instanceof FireState1Sprite ) ||
                (factory.getState() instanceof FireState2Sprite )
                || PhysicalHelper.doNotFire(factory) )) {
        BaseStateSprite newStateFire = null;
        BaseStateSprite newStateBullet = null;
        List<LifeIncrement> lstLifeIncrements = factory.getState().getLifeIncrements();
        switch(factory.getSpriteType()) {

            case SPRITE_MACHINEGUN:
            case SPRITE_EVIL_MACHINEGUN:
            case SPRITE_BUNKER: /*fall through*/
            case SPRITE_EVIL_BUNKER:
                // Machine guns cycle through a burst: from the MG1 pause they go to MG2, from the
                // MG2 pause to a plain FireStateSprite, and from any other state they start again
                // with MG1.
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
                // Same cycle as the machine guns but without the MG1 step: the MG2 pause leads to
                // a plain FireStateSprite, anything else to MG2.
                if (factory.getState() instanceof FireMG2PauseStateSprite )
                    newStateFire =  new FireStateSprite(lstLifeIncrements);
                else
                    newStateFire = new FireMG2StateSprite(lstLifeIncrements);
                break;

            case SPRITE_RIFLEGRENADE:
                // A rifle grenade alternates: after a grenade pause it fires a plain shot,
                // otherwise a grenade.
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

        // The mortar types and the big gun always use DEFAULT_MINENW76_SPEED as their fire state
        // duration; the other types get a duration that depends on the fire state chosen above.
        if ( factory.getSpriteType() != SpriteType.SPRITE_MINENW76 &&
                factory.getSpriteType() != SpriteType.SPRITE_EVIL_MINENW76 &&
                factory.getSpriteType() != SpriteType.SPRITE_MINENW25 &&
                factory.getSpriteType() != SpriteType.SPRITE_EVIL_MINENW25  &&
                factory.getSpriteType() != SpriteType.SPRITE_EVIL_DICKE_BERTHA
        ) {
            if (newStateFire instanceof FireStateSprite ) {
                // When PhysicalHelper.doReduceFireSpeed holds, the fire state lasts eight times
                // longer, so the shooter fires eight times less often.
                int mult = (PhysicalHelper.doReduceFireSpeed(factory,target))?8:1;
                ((FireStateSprite) newStateFire).setFrameStatus( (int)(Sprite.DEFAULT_FIRE_SPEED*mult));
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

        // The new fire state is stored before the bullet type is chosen, and the rifle grenade
        // checks below read factory.getState(), so they see this new state; moving this line
        // changes which bullet a rifle grenade launches.
        factory.setState(newStateFire);
                 Sprite newBullet = null;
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
                 // initSprites is given a list that holds only the new bullet, and the sprite it
                 // returns is the one set up and shot from here on.
                 newBullet = MainGameView.__SpriteManager.initSprites(list,false);
                 newBullet.setPosition(factory.getPosition());
                 newBullet.setLevel(factory.getLevel());
                 newBullet.set_spriteAdder(this);

                 Pointf orient = PhysicalHelper.Follow(factory.getPosition(),target.getPosition(), BULLET_SPEED );
                 newBullet.SetOrientation( orient);
                 // The frame count is the number of frames the bullet needs to reach the target.
                 // Sturmtruppen keep 0 because their grenade is set up by
                 // PhysicalHelper.FireGrenade instead.
                 int frame = 0;
                 if (!( factory.getSpriteType() == SpriteType.SPRITE_STURMTRUPPEN ||
                         factory.getSpriteType() == SpriteType.SPRITE_EVIL_STURMTRUPPEN)) {
                     double dist = PhysicalHelper.Distance(factory.getPosition(),target.getPosition());
                     // Example: a distance of 400 at BULLET_SPEED 80 with a frame multiplier of 1
                     // gives 5 frames.
                     frame = (int) (Math.round((double) (dist / SpriteManager.BULLET_SPEED) * newBullet.getFrameMult()));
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
                           // A mortar shell's flight is split into stacked stages. Its first stage
                           // takes a quarter of the flight frames, so 20 frames give 5.
                           newStateBullet = new BulletMineStartStateSprite();
                           ((BulletMineStartStateSprite) newStateBullet).setFrameStatusStack((int) Math.round(frame * 0.25));
                           ((BulletMineStartStateSprite) newStateBullet).setFrameStatusStack((int) Math.round(frame * 0.5));
                           // From here on frame is the shortened value, so the delay of the life
                           // increment below also uses it.
                           frame  = (int) Math.round(frame * 0.25);
                 } else if (factory.getSpriteType() == SpriteType.SPRITE_RIFLEGRENADE &&
                            factory.getState() instanceof FireGrenadeStateSprite  ) {
                            newStateBullet = new BulletGrenadeStartStateSprite();
                            // The grenade runs with a frame multiplier of FRAME_SUB4X before
                            // FireGrenade computes its arc toward the target.
                            newBullet.setFrameMult(FRAME_SUB4X  /*4*/);
                            PhysicalHelper.FireGrenade(target.getPosition(),SPRITE_DEFAULT_SPEED,newBullet, newStateBullet);
                 } else if (factory.getSpriteType() == SpriteType.SPRITE_TANKMKI ||
                          factory.getSpriteType() == SpriteType.SPRITE_EVIL_TANKMKI    )

                           newStateBullet = new BulletGrenadeStateSprite();
                 else {
                           newStateBullet = new BulletStateSprite();
                           // Only the plain bullet plays the gun sound.
                           mSoundManager.playSoundForGameEvent(GameManager.GameEvent.GunFired);
                 }

                 if (factory.getSpriteType() == SpriteType.SPRITE_STURMTRUPPEN  ||
                     factory.getSpriteType() == SpriteType.SPRITE_EVIL_STURMTRUPPEN )
                 {
                     newBullet.setFrameMult(FRAME_SUB4X  /*4*/);
                     PhysicalHelper.FireGrenade(target.getPosition(),SPRITE_DEFAULT_SPEED,newBullet, newStateBullet);
                 }
                 // The Sturmtruppen bullet state is only handed to FireGrenade above and is not
                 // set on the bullet here. Every other bullet gets its state with the travel
                 // frames as its duration.
                 if (factory.getSpriteType() != SpriteType.SPRITE_STURMTRUPPEN &&
                     factory.getSpriteType() != SpriteType.SPRITE_EVIL_STURMTRUPPEN) {
                     newStateBullet.setFrameStatus(frame);
                     newBullet.setState(newStateBullet);
                 }
                 newBullet.setCreator(factory);

                 // Armored targets, and shooters that throw explosive bullets, get no life
                 // increment queued here.
                 if (PhysicalHelper.isArmored(target) || PhysicalHelper.throwsExplosiveBullet(factory))
                     ;
                 else {
                     // The damage is queued on the target with the travel frames as its delay, so
                     // it lands when the bullet arrives. Its amount is scaled from 30 by the
                     // shooter's level.
                     int lifeInc = GameManager.getLifeIncrementByLevel(30, factory.getLevel());
                     LifeIncrement lifeIncrement = new LifeIncrement(lifeInc, frame, factory);
                     // a target in a trench only takes the hit about one time in ten
                     if (target.checkInTrench()) {
                         Random rn = new Random();
                         // answer is in 1..10, and only 1 keeps the damage. Otherwise the
                         // increment is replaced by one of zero that has the same delay.
                         int answer = rn.nextInt(10) + 1;
                         if (answer != 1)
                             lifeIncrement = new LifeIncrement(0, frame, factory);
                     }
                     target.getState().insertLifeIncrement(lifeIncrement);
                 }
            } else if (factory.getState() instanceof FireState1Sprite ||
                       factory.getState() instanceof FireState2Sprite) {
                // With the new update thread, a sustained flame emits a particle only on even
                // frame status values, which halves the particle rate.
                if (!GameManager.NEW_UPDATE_THREAD || ((BaseStateSprite) factory.getState()).getFrameStatus() % 2 == 0) {
                    factory.getState().getLifeIncrements();
                    factory.getSpriteType().ordinal();
                    double dist = PhysicalHelper.Distance(factory.getPosition(), target.getPosition());
                    // When shooter and target share a position, no flame particle is created.
                    if (dist > 0) {
                        Sprite newBullet = new Sprite(SpriteType.SPRITE_BULLET_FLAME);
                        List<Sprite> list = new ArrayList<Sprite>();
                        list.add(newBullet);
                        newBullet = MainGameView.__SpriteManager.initSprites(list, false);
                        newBullet.setPosition(factory.getPosition());
                        newBullet.setLevel(factory.getLevel());

                        Pointf orient = PhysicalHelper.Follow(factory.getPosition(), target.getPosition(), BULLET_SPEED);
                        newBullet.SetOrientation(orient);
                        // Same travel frame count as a normal bullet, used as the lifetime of this
                        // flame particle.
                        int frame = (int) Math.round((double) (dist / SpriteManager.BULLET_SPEED) * newBullet.getFrameMult());
                        BaseStateSprite newStateBullet = new BulletFlameDummyStateSprite();
                        newStateBullet.setFrameStatus(frame);
                        newBullet.setState(newStateBullet);

                        newBullet.setCreator(factory);
                    }
                }
            }
    }


    /**
     * Launches a gas cloud straight along the y axis. It does nothing while the shooter is firing,
     * dying or dead.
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
            // A shooter with a friend-or-foe value of zero or less sends gas toward getLimitUpY(),
            // along the negated y of VT_TO_ENEMY. Any other shooter sends it upward with a
            // destination y of 0.
            if (factory.getFriendOrFoe() <= 0) {
                yDestination = getLimitUpY();
                orient = new Pointf(0.0d,PhysicalHelper.VT_TO_ENEMY.y*-1.0f*GAS_SPEED);
            } else {
                orient = new Pointf(0.0d,-1.0f*GAS_SPEED );
            }
            gas.SetOrientation(orient);
            double dist = Math.abs(factory.getPosition().y - yDestination)*1.0D;
            // Example: a shooter at y 300 with its destination at 100 gives a distance of 200,
            // which at GAS_SPEED 20 is 10 frames.
            int frame = (int) Math.round(dist/(GAS_SPEED));
            BaseStateSprite newStateBullet =  new BulletStateSprite();
            newStateBullet.setFrameStatus(frame);

            gas.setState(newStateBullet);
            BaseStateSprite newStateFire =  new FireStateSprite(factory.getState().getLifeIncrements());
            // The shooter stays in its fire state for 32 frames before it can release gas again.
            newStateFire.setFrameStatus(32);
            factory.setState(newStateFire);
            spatialManager.RegisterObject(gas);
    }

    /**
     * Fires shrapnel over half the screen height. The direction comes from getEvilDirectional and
     * is reversed when evil is true. Nothing happens while artillery is stopped or the shooter is
     * already firing.
     */
    private void __doFireShrapnel(Sprite factory,boolean evil) {
        if (GameManager.getArtilleyStop())
            return;
        else if (factory.getState() instanceof FireStateSprite)
            return;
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
        // Example: a screen height of 800 with a directional of 1 gives a distance of -400 for a
        // shooter that is not evil.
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
        // The frame count is rounded before the multiplier is applied, so 400 at 80 with a
        // multiplier of 2 gives 10 frames.
        int frame = (int)(Math.round((double)(dist/SpriteManager.BULLET_SPEED)));
        frame *= shrapnel.getFrameMult();
        BaseStateSprite newStateBullet =  new BulletMineStartStateSprite();

        ((BulletMineStartStateSprite) newStateBullet).setFrameStatusStack((int) Math.round(frame * 0.25));
        ((BulletMineStartStateSprite) newStateBullet).setFrameStatusStack((int) Math.round(frame * 0.5));
        // As with mortar shells, the flight is staged and the first stage takes a quarter of the
        // frames.
        frame  = (int) Math.round(frame * 0.25);
        newStateBullet.setFrameStatus(frame);

        shrapnel.setState(newStateBullet);
        List<LifeIncrement> lstLifeIncrements = factory.getState().getLifeIncrements();
        BaseStateSprite newStateFire =  new FireStateSprite(lstLifeIncrements);
        newStateFire.setFrameStatus(Sprite.DEFAULT_MINENW76_SPEED);
        factory.setState(newStateFire);
        spatialManager.RegisterObject(shrapnel);

    }

    /**
     * Gives a shooter a path only once; an existing way point is kept. Friends head for the enemy
     * drop area and foes for the friendly one, while a friend-or-foe value of 0 uses the whole
     * frame.
     */
    protected void preparePath( Sprite factory ) {
        if ( factory.getWayPoint() != null )
            return;
        Rect dropRect = null;
        Rect sup = null;
        if ( factory.getFriendOrFoe() > 0) {
            dropRect = MainGameView.getEnemyDropRectSta();
            Rect rect = MainGameView.getDropRectSta();
            // sup is the top half of the shooter's own drop area. Only SPRITE_EVIL_DICKE_BERTHA
            // uses it, while every other type takes a path in dropRect.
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
}
