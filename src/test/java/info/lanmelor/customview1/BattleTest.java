/*
 * Robolectric tests that drive a battle by hand. Each test logs in by posting the server's login
 * reply (message 7) to the activity's handler, starts an offline game and pauses the engine
 * thread. From then on the test calls GameEngine.doStep itself, first moving the main looper's
 * clock forward, so time-based checks such as the draw and the tutorial timing see the new time.
 * Tests act through the same calls the UI and the flag sprites use: drag events,
 * MyDragListener.__doAddThing and GameManager.Win. They then check sprite counts, energy, status,
 * dialogs and stored values.
 */
package info.lanmelor.customview1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Message;
import android.view.DragEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.lanmelor.common.Point;
import info.lanmelor.common.Pointf;
import info.lanmelor.customview1.dialog.GameOverDialog2;
import info.lanmelor.customview1.dialog.RewardDialog;
import info.lanmelor.game.GameManager;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.SpriteType;
import info.lanmelor.sprite.manager.SpriteManager;
import info.lanmelor.sprite.manager.TutorialManager;
import info.lanmelor.sprite.physical.PhysicalHelper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BattleTest {

	/**
	 * Set by __startBattle, which every test calls first.
	 */
	private MainActivity mActivity;
	private MainGameView mView;

	/** Starts the game, logs in with two cards and starts a training battle at the given tutorial stage. */
	private SpriteManager __startBattle(int tutorialStage) {
		// Static state is reset here so a value left by another test does not carry over, such as
		// ENEMY_IA_ON, which the draw test turns off.
		MainActivity.__hmPrevEquipment.clear();
		GameManager.ENEMY_IA_ON = true;
		mActivity = RunGame.start();
		// The engine thread waits on its lock at its next loop, so from here only the test's
		// doStep calls move the game.
		MainActivity.gameEngine.pauseGame();
		mView = (MainGameView) mActivity.findViewById(R.id.custView);
		Message.obtain(mActivity.mHandler, 7, "login = 0;tester##1;5##4;3").sendToTarget();
		// Runs the posted login message before the stage is set and the battle starts.
		ShadowLooper.idleMainLooper();
		// Tests pass 0 or 1; at stage 1 the tutorial test expects no trenches and a hint on the
		// field.
		TutorialManager.setStage(tutorialStage);
		mActivity.doPlayOffline();
		return MainGameView.getSpriteManager();
	}

	private void __steps(int count) {
		for (int i = 0; i < count; i++) {
			// The same pacing as the engine's run loop: one FRAME_MSEC of clock, then one step. It
			// also runs anything the step posted to the main thread earlier, such as doGameOver.
			ShadowLooper.idleMainLooper(MainActivity.FRAME_MSEC, TimeUnit.MILLISECONDS);
			MainActivity.gameEngine.doStep();
		}
	}

	private void __drop(View button, int x, int y) {
		// A drop at (x, y) built around the button and dispatched straight to the view, with no
		// drag started.
		DragEvent event = DragEvent.obtain(DragEvent.ACTION_DROP, x, y, 0f, 0f, 0, button, null, null, null, null, false);
		mView.dispatchDragEvent(event);
	}

	private static int __count(SpriteManager sm, SpriteType sprType) {
		return sm.GetSpritesByType(sprType).size();
	}

	/**
	 * Checks the field laid out for one card pair (one flag and TRENCH_NUMBER trenches per side,
	 * one button per card), then that 60 steps move a troop and let the enemy AI act.
	 */
	@Test
	public void offlinePlaySetsTheFieldAndTheEngineMovesTroopsAndDeploysTheEnemy() {
		SpriteManager sm = __startBattle(0);
		assertEquals(GameManager.STATUS_PLAYING, GameManager.status);
		assertEquals(1, __count(sm, SpriteType.SPRITE_FLAG));
		assertEquals(1, __count(sm, SpriteType.SPRITE_EVIL_FLAG));
		assertEquals(GameManager.TRENCH_NUMBER, __count(sm, SpriteType.SPRITE_TRENCH));
		assertEquals(GameManager.TRENCH_NUMBER, __count(sm, SpriteType.SPRITE_EVIL_TRENCH));
		assertEquals(2, ((LinearLayout) mActivity.findViewById(R.id.buttonBar)).getChildCount());
		assertTrue(mView.getMsec() < 1000);

		// (width/2, height*3/4) lies in the own drop zone, the same point the drop test accepts.
		MyDragListener.__doAddThing(mView, new Point(mView.getWidth() / 2, mView.getHeight() * 3 / 4), SpriteType.SPRITE_KNIFE_TROOPER);
		Sprite troop = (Sprite) sm.GetSpritesByType(SpriteType.SPRITE_KNIFE_TROOPER).get(0);
		Point start = new Point(troop.getPosition());
		int evilBefore = sm.GetEvilDimension().size();
		__steps(60);
		assertNotEquals(start.y, troop.getPosition().y);
		// __doEnemyDeploy adds each troop's cost to __currentEnergyEnemy before sending it, so
		// enemy energy above zero also shows a deploy.
		assertTrue("the enemy deployed", sm.GetEvilDimension().size() > evilBefore || MainGameView.__currentEnergyEnemy > 0);
	}

	@Test
	public void aDropIsAcceptedOnlyInTheOwnZoneWithEnergy() {
		SpriteManager sm = __startBattle(0);
		View button = ((LinearLayout) mActivity.findViewById(R.id.buttonBar)).getChildAt(0);
		SpriteType sprType = (SpriteType) button.getTag();
		int inX = mView.getWidth() / 2, inY = mView.getHeight() * 3 / 4;

		// A y of height/4 is in the upper quarter, outside the own zone: nothing is added and no
		// energy is spent.
		__drop(button, inX, mView.getHeight() / 4);
		assertEquals("outside the zone", 0, __count(sm, sprType));
		assertEquals(MainGameView.__limitEnergy, mView.getEnergy());

		__drop(button, inX, inY);
		assertEquals(1, __count(sm, sprType));
		assertTrue(((Sprite) sm.GetSpritesByType(sprType).get(0)).getFriendOrFoe() > 0);
		// An accepted drop spends the type's cost; for example, a limit of 10 and a cost of 3
		// would leave 7.
		assertEquals(MainGameView.__limitEnergy - info.lanmelor.sprite.SpriteHelper.getEnergy(sprType), mView.getEnergy());

		// Spends all the energy left, so the same drop in the zone must now be refused.
		mView.setEnergySpent(mView.getEnergy());
		__drop(button, inX, inY);
		assertEquals("no energy left", 1, __count(sm, sprType));
	}

	@Test
	public void takingTheFlagWinsShowsTheCasualtiesRewardsAndGoesHome() {
		SpriteManager sm = __startBattle(0);
		int exp = GameManager.getExp(), gold = GameManager.getGold();
		int cards = MainActivity.__hmPrevEquipment.get(SpriteType.SPRITE_RANGED_TROOPER).cardCount
				+ MainActivity.__hmPrevEquipment.get(SpriteType.SPRITE_KNIFE_TROOPER).cardCount;
		// Two own casualties and one foe casualty, which the game-over dialog shows as 2 and 1.
		sm.addCasualty(SpriteType.SPRITE_RANGED_TROOPER);
		sm.addCasualty(SpriteType.SPRITE_KNIFE_TROOPER);
		sm.addCasualty(SpriteType.SPRITE_EVIL_RANGED_TROOPER);
		GameManager.Win(true);
		// This step's __doCheckEnd sees STATUS_WINNING and records the start of the splash.
		__steps(1);
		assertEquals(GameManager.STATUS_WINNING, GameManager.status);
		// Past MSEC_WIN_SPLASH, the next step sets STATUS_WIN_FEEDBACK and posts doGameOver to the
		// main thread; the idle that follows runs it and shows the dialog.
		ShadowLooper.idleMainLooper(GameManager.MSEC_WIN_SPLASH + 1, TimeUnit.MILLISECONDS);
		MainActivity.gameEngine.doStep();
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof GameOverDialog2);
		assertEquals("2", ((TextView) dialog.findViewById(R.id.friend)).getText().toString());
		assertEquals("1", ((TextView) dialog.findViewById(R.id.foe)).getText().toString());
		assertEquals(exp + GameManager.EXP_WIN, GameManager.getExp());
		assertEquals(gold + GameManager.GOLD_WIN, GameManager.getGold());
		assertEquals("" + GameManager.getExp(), MainStorage.ReadExperience(mActivity));
		assertEquals("" + GameManager.getGold(), MainStorage.ReadGold(mActivity));

		final List<String> lstSent = new java.util.ArrayList<>();
		// Outgoing messages are captured as "what:obj" strings instead of being sent.
		mActivity.mHandlerSendThread = new android.os.Handler(android.os.Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				lstSent.add(msg.what + ":" + msg.obj);
			}
		};
		// Leaving the game-over dialog of a win opens the reward dialog.
		dialog.findViewById(R.id.btn_exit).performClick();
		ShadowLooper.idleMainLooper();
		dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof RewardDialog);
		assertEquals("the reward's cards are kept by the server", 2, lstSent.stream().filter(s -> s.startsWith("7:card_login;3;tester;")).count());
		int added = MainActivity.__hmPrevEquipment.get(SpriteType.SPRITE_RANGED_TROOPER).cardCount
				+ MainActivity.__hmPrevEquipment.get(SpriteType.SPRITE_KNIFE_TROOPER).cardCount - cards;
		// Each of the two card types gains between CARD_WIN_MIN and CARD_WIN_MAX cards; for
		// example, with a range of 1 to 3 the sum lies between 2 and 6.
		assertTrue(added >= 2 * GameManager.CARD_WIN_MIN && added <= 2 * GameManager.CARD_WIN_MAX);
		dialog.findViewById(R.id.btn_exit).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(GameManager.STATUS_HOME, GameManager.status);
	}

	@Test
	public void theTimerEndsTheGameInADrawWithoutReward() {
		__startBattle(0);
		// With the AI off, __doEnemyDeploy does not run, so nothing but the clock ends this
		// battle.
		GameManager.ENEMY_IA_ON = false;
		int gold = GameManager.getGold();
		// After MSEC_GAME of clock, doStep's check getMsec() >= MSEC_GAME stops the game and sets
		// STATUS_DRAWING, since this is no replay.
		ShadowLooper.idleMainLooper(GameManager.MSEC_GAME, TimeUnit.MILLISECONDS);
		MainActivity.gameEngine.doStep();
		assertEquals(GameManager.STATUS_DRAWING, GameManager.status);
		// The first step records the splash start; the step past MSEC_WIN_SPLASH posts doGameOver
		// with GAME_TIE.
		__steps(1);
		ShadowLooper.idleMainLooper(GameManager.MSEC_WIN_SPLASH + 1, TimeUnit.MILLISECONDS);
		MainActivity.gameEngine.doStep();
		ShadowLooper.idleMainLooper();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof GameOverDialog2);
		assertEquals(gold + GameManager.GOLD_DRAW, GameManager.getGold());
		dialog.findViewById(R.id.btn_exit).performClick();
		ShadowLooper.idleMainLooper();
		// No dialog follows the draw's game-over dialog: the latest one is still the same object.
		assertTrue(ShadowDialog.getLatestDialog() == dialog);
		assertEquals(GameManager.STATUS_HOME, GameManager.status);
	}

	@Test
	public void theTutorialShowsItsHintsAndAdvancesOnItsEvents() {
		SpriteManager sm = __startBattle(1);
		assertEquals(0, __count(sm, SpriteType.SPRITE_TRENCH));
		__steps(2);
		// After two steps, a hint sprite (a text box or an up arrow) is on the field.
		assertTrue(__count(sm, SpriteType.SPRITE_TEXT_RECT) + __count(sm, SpriteType.SPRITE_ARROW_UP) > 0);
		assertEquals(1, TutorialManager.getStage());

		MyDragListener.__doAddThing(mView, new Point(mView.getWidth() / 2, mView.getHeight() * 3 / 4), SpriteType.SPRITE_RANGED_TROOPER);
		// Placing a troop is the event that moves the tutorial from stage 1 to stage 2.
		assertEquals(2, TutorialManager.getStage());
		// startGame set __msecTutorial to 0, so once TUTORIAL_TIMING_DEFAULT has passed,
		// __doTutorialEvents raises TIMING, and the stage (3) is also stored.
		ShadowLooper.idleMainLooper(GameManager.TUTORIAL_TIMING_DEFAULT, TimeUnit.MILLISECONDS);
		MainActivity.gameEngine.doStep();
		assertEquals(3, TutorialManager.getStage());
		assertEquals("3", MainStorage.ReadTutorialStage(mActivity));
	}

	@Test
	public void bulletsAreasAndGasFollowTheSpriteTypes() {
		SpriteManager sm = __startBattle(0);
		Sprite bullet = sm.__MakeSprite(SpriteType.SPRITE_BULLET, null);
		bullet.SetOrientation(new Pointf(1, -1));
		// A heading of (1, -1) picks a clip whose label contains "right".
		assertTrue(bullet.getCurrentClipLabel(), bullet.getCurrentClipLabel().contains("right"));
		// A circle of radius SPRITE_SIZE, within 1; for example, a size of 10 would give about
		// 314.16.
		assertEquals("measured exploded", Math.PI * GameManager.SPRITE_SIZE * GameManager.SPRITE_SIZE,
				PhysicalHelper.getAoEArea(SpriteType.SPRITE_MINENW76), 1);
		assertFalse("gas emitters take no gas", PhysicalHelper.affectedByGas(new Sprite(SpriteType.SPRITE_EVIL_GASPHOSGENE, -1)));
	}

	@Test
	public void theBucketsHoldOnlyTheLivingAndAnEvilSniperSeeksTheGoodHalf() {
		SpriteManager sm = __startBattle(0);
		MyDragListener.__doAddThing(mView, new Point(mView.getWidth() / 2, mView.getHeight() * 3 / 4), SpriteType.SPRITE_KNIFE_TROOPER);
		Sprite troop = (Sprite) sm.GetSpritesByType(SpriteType.SPRITE_KNIFE_TROOPER).get(0);
		// The foe sniper stands at height/8, far from the troop in the lower half.
		Sprite sniper = new Sprite(SpriteType.SPRITE_EVIL_SNIPPER, -1);
		sniper.setPosition(new Point(mView.getWidth() / 2, mView.getHeight() / 8));
		boolean seen = false;
		// Up to 50 tries, since a single call is not relied on to list the troop.
		for (int i = 0; i < 50 && !seen; i++)
			seen = sm.__getNearbyList(sniper, false).contains(troop);
		assertTrue("it looks in the good half", seen);

		Sprite evil = new Sprite(SpriteType.SPRITE_EVIL_KNIFE_TROOPER);
		evil.setExternalID("e1");
		evil.setPosition(new Point(mView.getWidth() / 2, mView.getHeight() / 4));
		// The foe troop is kept locally under the external id "e1" and then dies here.
		Sprite local = sm.AddSprite(evil, false);
		local.setLife(0);
		// The server's list still brings the same sprite; the dead local copy must not go back
		// into the spatial manager's buckets.
		sm.reInitEvil(Collections.singletonList(evil), false);
		assertFalse("dead here, it stays out", SpriteManager.spatialManager.GetNearby(local).contains(local));
	}
}
