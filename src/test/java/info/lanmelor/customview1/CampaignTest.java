/*
 * Robolectric tests of the campaign tab. Each test logs in by posting the server's login reply to
 * the activity's handler, then switches the view to tab 4. What the screen draws for a stage is
 * read by rendering the whole view into a bitmap and taking the pixel at the centre of that
 * stage's rect, and touches are sent to the same centre. The win test ends a battle through the
 * engine's steps by hand. It then restarts the activity, sets the campaign back to stage 1 and
 * checks that the next login brings it back to stage 2 with no games counted.
 */
package info.lanmelor.customview1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;

import info.lanmelor.customview1.dialog.RewardDialogCampaign;
import info.lanmelor.game.GameManager;
import info.lanmelor.sprite.SpriteType;
import info.lanmelor.sprite.manager.CampaignManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CampaignTest {

	/** Starts the activity, logs in as the server would and opens the campaign tab. */
	private static MainActivity __login() {
		MainActivity activity = RunGame.start();
		Message.obtain(activity.mHandler, 7, "login = 0;tester##1;5##4;3").sendToTarget();
		ShadowLooper.idleMainLooper();
		((MainGameView) activity.findViewById(R.id.custView)).setTab(4);
		return activity;
	}

	private static int __centerPixel(MainGameView view, int stage) {
		// The view is drawn fresh on every call, so a stage change made between two calls shows in
		// the second one.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		Rect rect = MainGameView.__getCampaignRect(stage);
		return bitmap.getPixel(rect.centerX(), rect.centerY());
	}

	private static void __touch(MainGameView view, int stage) {
		Rect rect = MainGameView.__getCampaignRect(stage);
		long now = SystemClock.uptimeMillis();
		// Only ACTION_DOWN is sent; the tests expect this alone to start a reached stage's battle.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY(), 0));
	}

	/**
	 * Compares centre pixels: a reached stage draws something different from a locked one, and all
	 * locked stages draw the same.
	 */
	@Test
	public void theScreenTellsReachedStagesFromLockedOnes() {
		MainGameView view = (MainGameView) __login().findViewById(R.id.custView);
		// At stage 3, stages 4 and 8 are locked, so their centres must match each other and differ
		// from stage 3's.
		CampaignManager.setStage(3);
		int locked = __centerPixel(view, 4);
		assertNotEquals("stage 3 is reached, its card shows", locked, __centerPixel(view, 3));
		assertEquals("stage 8 is locked like stage 4", locked, __centerPixel(view, 8));
		CampaignManager.setStage(4);
		assertNotEquals("stage 4 now reached", locked, __centerPixel(view, 4));
	}

	@Test
	public void touchingTheCurrentStageStartsItsBattle() {
		MainGameView view = (MainGameView) __login().findViewById(R.id.custView);
		CampaignManager.setStage(3);
		// Stage 4 is past the reached stage, so the touch must leave the status at
		// STATUS_HOME_CAMPAIGN.
		__touch(view, 4);
		assertEquals("a locked stage starts nothing", GameManager.STATUS_HOME_CAMPAIGN, GameManager.status);
		__touch(view, 3);
		assertEquals(GameManager.STATUS_PLAYING, GameManager.status);
		assertTrue(MainActivity.gameEngine.isGameRunning());
		assertEquals("the enemy AI deploys the stage's types while the campaign is the last home status",
				GameManager.STATUS_HOME_CAMPAIGN, GameManager.getLastHomeStatus());
	}

	@Test
	public void aWonCampaignBattleCountsIsSavedSentAndRewarded() {
		MainActivity activity = __login();
		final List<String> lstSent = new ArrayList<>();
		activity.mHandlerSendThread = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				lstSent.add(msg.what + ":" + msg.obj);
			}
		};
		CampaignManager.setStage(1);
		CampaignManager.setGamesInStage(13);	// 9 past the 5 needed: the next game surely advances
		GameManager.setGold(100);
		GameManager.setExp(0);
		__touch((MainGameView) activity.findViewById(R.id.custView), 1);
		// Pauses the engine thread once the touch has started the battle, so only the steps below
		// end it.
		MainActivity.gameEngine.pauseGame();
		GameManager.Win(true);
		GameManager.Win(true);	// the flag sprites call it again while it stays taken
		// the engine's end of a game: the splash, then the result
		MainActivity.gameEngine.doStep();
		ShadowLooper.idleMainLooper(GameManager.MSEC_WIN_SPLASH + 1, TimeUnit.MILLISECONDS);
		// The first step records the splash start; this one, past MSEC_WIN_SPLASH, posts
		// doGameOver, and the idle that follows runs it.
		MainActivity.gameEngine.doStep();
		ShadowLooper.idleMainLooper();

		assertEquals(2, CampaignManager.getStage());
		assertEquals(0, CampaignManager.getGamesInStage());
		// Gold starts at 100, plus the stage reward of 20, giving 120, plus GOLD_WIN; the second
		// Win call must not pay again.
		assertEquals("the reward of stage 1, once, and a won game's", 120 + GameManager.GOLD_WIN, GameManager.getGold());
		assertEquals(20 + GameManager.EXP_WIN, GameManager.getExp());
		assertEquals("" + (120 + GameManager.GOLD_WIN), MainStorage.ReadGold(activity));
		assertEquals("7:campaign;5;tester;2;0;20;20", lstSent.get(0));
		// Exactly one campaign message goes out, despite the two Win calls.
		assertEquals(1, lstSent.stream().filter(sent -> sent.contains("campaign")).count());
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof RewardDialogCampaign && dialog.isShowing()));

		// A new activity whose campaign is set back to stage 1 with 7 games, to check what the
		// login restores.
		MainActivity restarted = RunGame.start();
		CampaignManager.setStage(1);
		CampaignManager.setGamesInStage(7);
		Message.obtain(restarted.mHandler, 7, "login = 0;tester##1;5##4;3").sendToTarget();
		ShadowLooper.idleMainLooper();
		assertEquals(2, CampaignManager.getStage());
		assertEquals(0, CampaignManager.getGamesInStage());
	}
}
