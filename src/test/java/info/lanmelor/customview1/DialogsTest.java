/*
 * Drives MainActivity's dialogs through Robolectric: each test starts the activity with a login
 * reply posted to its handler, then opens a dialog by calling the activity, stepping a sprite or
 * dispatching keys and messages. It checks the dialog's views, the gold and card counts in
 * GameManager and MainActivity.__hmPrevEquipment, and the values MainStorage keeps. Dialogs are
 * found with ShadowDialog.getLatestDialog, so each check depends on the right dialog having been
 * the last one shown. Handler messages and posted work only run once the main looper is idled,
 * which is why most steps end with ShadowLooper.idleMainLooper.
 */
package info.lanmelor.customview1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import info.lanmelor.customview1.dialog.ConfirmDialog;
import info.lanmelor.customview1.dialog.DialogLauncher;
import info.lanmelor.customview1.dialog.LoginDialog;
import info.lanmelor.customview1.dialog.PremiumDialog;
import info.lanmelor.customview1.dialog.RecommendDialog;
import info.lanmelor.customview1.dialog.RewardDialogDaily;
import info.lanmelor.customview1.dialog.WarningDialog;
import info.lanmelor.game.GameManager;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.SpriteType;
import info.lanmelor.sprite.manager.SpriteManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

	private MainActivity activity;

	@Before
	public void setUp() {
		// A fresh map, so card counts left by an earlier test in the same JVM cannot add to the
		// totals checked here.
		MainActivity.__hmPrevEquipment = new HashMap<>();
		GameManager.setLastHomeStatus(1);
		GameManager.setLastTabStatus(1);
		// The activity's comm thread talks to a server that never answers, so only the messages
		// posted below reach the game.
		activity = RunGame.start();
		// the server's login reply: three card types
		Message.obtain(activity.mHandler, 7, "login = 0;tester##1;5##4;3##8;2").sendToTarget();
		// The login message is only queued; idling the main looper makes the handler parse it and
		// fill __hmPrevEquipment.
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Opens the daily reward chest and returns the dialog it leads to. The chest sprite's state is
	 * stepped CHEST_ROTATE_N_FRAMES times by hand to play its whole rotation, and the looper is
	 * idled so the dialog posted at the end is shown. The cast fails if another dialog was shown
	 * last.
	 */
	private RewardDialogDaily __openChest() {
		activity.doRewardDaily();
		Sprite chest = MainGameView.__SpriteManager.__playCoffer;
		for (int i = 0; i < SpriteManager.CHEST_ROTATE_N_FRAMES; i++)
			chest.getState().doAction(chest);
		ShadowLooper.idleMainLooper();
		return (RewardDialogDaily) ShadowDialog.getLatestDialog();
	}

	/**
	 * Total cards over all equipment types; right after the setUp login it is 5 + 3 + 2 = 10.
	 */
	private static int __cards() {
		int count = 0;
		for (MainActivity.SprInfo info : MainActivity.__hmPrevEquipment.values())
			count += info.cardCount;
		return count;
	}

	@Test
	public void dailyRewardCountsDownPaysGoldAndAddsCards() {
		// Gold is set so the reward's gold can be checked as a rise from a known amount.
		GameManager.setGold(100);
		RewardDialogDaily dialog = __openChest();	// the first day's reward, stored at login: two cards and gold
		dialog.findViewById(R.id.btn_resume).performClick();	// ok
		assertFalse(dialog.isShowing());
		// The first reward pays at least 10 gold: 100 before, 110 or more after.
		assertTrue(GameManager.getGold() >= 110);
		int before = __cards();
		// The login gave 10 cards in all, so any card from the reward makes the count exceed 10.
		assertTrue(before > 5 + 3 + 2);

		int gold = GameManager.getGold();
		dialog = __openChest();	// the next one waits REWARD_DIALOG_HOURS
		String timer = ((TextView) dialog.findViewById(R.id.timer)).getText().toString();
		// The countdown has only just started, so it reads three hours fifty-nine minutes and some
		// seconds; the timer text is the failure message.
		assertTrue(timer, timer.contains("03:59:"));
		dialog.findViewById(R.id.imageView12).performClick();	// pay gold instead of waiting
		// Paying to skip the wait deducts exactly REWARD_DAILY_GOLD_MULT * 20 gold from what was
		// held before the chest opened.
		assertEquals(gold - GameManager.REWARD_DAILY_GOLD_MULT * 20, GameManager.getGold());
		dialog.findViewById(R.id.btn_resume).performClick();	// ok
		assertFalse(dialog.isShowing());
		assertTrue(__cards() > before);
		// Once taken, the stored reward is cleared to an empty string.
		assertEquals("", MainStorage.ReadRewardDaily(activity));
	}

	@Test
	public void withoutGoldForTheChestTheRewardIsTakenWhenTheWaitEnds() throws Exception {
		// With no gold, paying to skip the wait is not possible, so only the wait's end can
		// release the reward.
		GameManager.setGold(0);
		__openChest().findViewById(R.id.btn_resume).performClick();	// the first day's reward
		// the next is due in two seconds (the stored date keeps whole seconds): the dialog stays open until then
		long due = System.currentTimeMillis() - GameManager.REWARD_DIALOG_HOURS * 3600000L + 2000;
		// The date is written in the stored format, so the chest's next opening reads it as its
		// last reward date.
		MainStorage.WriteRewardDate(activity, new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").format(new Date(due)));
		RewardDialogDaily dialog = __openChest();
		// While the wait runs, the ok button is hidden.
		assertEquals(View.INVISIBLE, dialog.findViewById(R.id.btn_resume).getVisibility());
		// The due time was computed from the real clock, so real time must pass (2.5 s against the
		// 2 s left); the looper is then advanced so the countdown updates queued meanwhile run.
		Thread.sleep(2500);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		// After the due time the ok button is shown, and clicking it takes the reward.
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_resume).getVisibility());
		int before = __cards();
		dialog.findViewById(R.id.btn_resume).performClick();
		assertTrue(__cards() > before);
	}

	@Test
	public void theLoginAfterAGameKeepsTheDaysReward() {
		// Read before the second login so the two stored values can be compared.
		String reward = MainStorage.ReadRewardDaily(activity);	// stored at the first login
		Message.obtain(activity.mHandler, 7, "login = 0;tester##1;5##4;3##8;2").sendToTarget();	// as after a game's end
		ShadowLooper.idleMainLooper();
		// A second login on the same day leaves the stored reward as it was, not replaced by a new
		// one.
		assertEquals(reward, MainStorage.ReadRewardDaily(activity));
	}

	@Test
	public void unpaidPremiumGrantsNothing() {
		// 50 gold before, so any change by the premium purchase would show in the check below.
		GameManager.setGold(50);
		activity.doPremium();
		PremiumDialog dialog = (PremiumDialog) ShadowDialog.getLatestDialog();
		// The premium purchase goes through billing, which under Robolectric does not complete the
		// purchase.
		dialog.findViewById(R.id.dlg_premium).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(50, GameManager.getGold());
		// Still only the three card types from the login: nothing was added.
		assertEquals(3, MainActivity.__hmPrevEquipment.size());
		// the billing answer is shown to the player
		Dialog warning = ShadowDialog.getLatestDialog();
		assertTrue(warning instanceof WarningDialog && warning.isShowing());
		String text = ((TextView) warning.findViewById(R.id.timer)).getText().toString();
		assertTrue(text, text.contains("not bought"));
	}

	@Test
	public void recommendOfferedOnceAtThreshold() {
		// One win short of the threshold: no recommend dialog is offered.
		GameManager.setWinnedGames(GameManager.THRESHOLD_FOR_RECOMMEND - 1);
		activity.__doOfferRecommend();
		assertFalse(ShadowDialog.getLatestDialog() instanceof RecommendDialog);
		GameManager.setWinnedGames(GameManager.THRESHOLD_FOR_RECOMMEND);
		activity.__doOfferRecommend();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Accepting opens a VIEW intent and stores "on" so the offer is not made again.
		dialog.findViewById(R.id.btn_resume).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("on", MainStorage.ReadRecommendPlaced(activity));
		activity.__doOfferRecommend();
		// Called again with the choice stored, no new dialog is shown: the latest is still the one
		// accepted.
		assertSame(dialog, ShadowDialog.getLatestDialog());
	}

	@Test
	public void backKeyInBattleAsksThenGoesHomeLost() {
		// Starts a training battle so the back key meets a running game.
		activity.doPlayOffline();
		// Both down and up are sent, the way a key press reaches the activity.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ConfirmDialog);
		// Cancelling must leave the battle playing and the activity alive.
		dialog.findViewById(R.id.btn_exit).performClick();	// cancel: back to the battle
		assertEquals(GameManager.STATUS_PLAYING, GameManager.status);
		assertTrue(MainActivity.gameEngine.isGameRunning());
		assertFalse(activity.isFinishing());

		// The second route to the same dialog is onBackPressed.
		activity.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_resume).performClick();	// ok: lost, the end path goes home
		// Confirming ends the game as lost and stops the engine, but the activity stays open for
		// the home screen.
		assertEquals(GameManager.STATUS_LOSING, GameManager.status);
		assertFalse(MainActivity.gameEngine.isGameRunning());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void socketErrorWarnsOnce() {
		// A message with what 0 carries a socket error text and is shown in a WarningDialog.
		Message.obtain(activity.mHandler, 0, "Connection refused").sendToTarget();
		ShadowLooper.idleMainLooper();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof WarningDialog);
		assertTrue(dialog.isShowing());
		Message.obtain(activity.mHandler, 0, "Connection refused").sendToTarget();
		ShadowLooper.idleMainLooper();
		// A repeat of the same error while the warning is up shows no second dialog.
		assertSame(dialog, ShadowDialog.getLatestDialog());
	}

	@Test
	public void accountDialogShownThenHiddenByLogin() {
		// DialogLauncher needs the game view, not the activity.
		MainGameView view = (MainGameView) activity.findViewById(R.id.custView);
		DialogLauncher.doShowAccountDialog(view, true);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof LoginDialog && dialog.isShowing());
		// A successful login reply closes the account dialog on its own.
		Message.obtain(activity.mHandler, 7, "login = 0;tester").sendToTarget();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void fabMusicTogglesIconAndSavedChoice() {
		ImageButton fab = (ImageButton) activity.findViewById(R.id.fabMusic);
		// One click mutes the music, stores "off" and swaps the icon to the speaker-off drawable.
		fab.performClick();
		assertTrue(SpriteManager.mSoundManager.isMusicMuted());
		assertEquals("off", MainStorage.ReadMusic(activity));
		assertEquals(R.drawable.icon_speaker_off90, shadowOf(fab.getDrawable()).getCreatedFromResId());
		// A new start reads the stored "off" and mutes again before any click.
		activity = RunGame.start();	// the saved choice is restored at start
		fab = (ImageButton) activity.findViewById(R.id.fabMusic);
		assertTrue(SpriteManager.mSoundManager.isMusicMuted());
		assertEquals(R.drawable.icon_speaker_off90, shadowOf(fab.getDrawable()).getCreatedFromResId());
		// A click on the restored button unmutes, stores "on" and swaps the icon back.
		fab.performClick();
		assertFalse(SpriteManager.mSoundManager.isMusicMuted());
		assertEquals("on", MainStorage.ReadMusic(activity));
		assertEquals(R.drawable.icon_speaker_on90, shadowOf(fab.getDrawable()).getCreatedFromResId());
	}
}
