package info.lanmelor.customview1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Message;
import android.view.MotionEvent;

import info.lanmelor.communication.HelperCommunic;
import info.lanmelor.customview1.dialog.GameOverDialog2;
import info.lanmelor.game.GameManager;
import info.lanmelor.sprite.SpriteType;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.manager.SpriteManager;
import info.lanmelor.stubs.GameServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The online jobs against the game server's stand-in: the app on one side, other players as
 * plain socket clients speaking the line protocol.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlineServerTest {
	/**
	 * %s is the sprite's id and %d its type. The tests swap "0.20" with replace(), which relies on
	 * that text appearing only once in the frame.
	 */
	private static final String FRAME = "enemy;7;%s;0.50;0.20;100;%d;TRENCH;0##dump_enemy;0";
	private GameServer mServer;
	/** The other players' connections, kept open for the test (an unreachable socket is closed). */
	private final List<Line> mLines = new ArrayList<>();
	private MainActivity mActivity;
	private MainGameView mView;

	@Before
	public void setUp() throws Exception {
		GameManager.setOnlinePlayers(0);
		GameManager.setInfoPlayers(null);
		GameManager.setInfoExchList(null);
		GameManager.setInfoTVList(null);
		GameManager.setLastHomeStatus(1);
		GameManager.setLastTabStatus(1);
		MainActivity.__hmPrevEquipment.clear();
		// The scroll position is static, so it is reset; otherwise the scroll checks would start
		// from wherever the last test left it.
		org.robolectric.util.ReflectionHelpers.setStaticField(info.lanmelor.customview1.helper.MainGameViewBackground.class, "_posScrollHallOfFame", 0);
		mServer = new GameServer(0).start();
	}

	@After
	public void stop() throws Exception {
		if (mActivity != null)
			mActivity.commThread.pauseGame();
		// Closing the server also closes the sockets of the other players.
		mServer.close();
	}

	@Test
	public void theHomeShowsThePlayersOnlineBesideTheOnlineButton() throws Exception {
		for (int i = 0; i < 4; i++)
			new Line("p" + i);
		start();
		// Four other players plus the app make 5.
		await(() -> GameManager.getOnlinePlayers() == 5);
		assertTrue(drawTexts().contains("5"));
	}

	@Test
	public void twoPlayersArePairedAndSeeEachOthersTroops() throws Exception {
		Line bob = new Line("bob");
		start();
		bob.send("new_game;1;bob");
		// While alone, bob's game reply holds -1 in its second field; the pairing comes in a later
		// reply.
		assertEquals("-1", bob.read("game:").split(";")[1]);
		// The enemy AI is switched on, so the still foe checked below proves that bob has taken
		// the AI's place.
		GameManager.ENEMY_IA_ON = true;
		info.lanmelor.sprite.manager.TutorialManager.setStage(0);
		mActivity.doPlayOnline();
		await(() -> GameManager.status == GameManager.STATUS_PLAYING);
		assertEquals(GameManager.GameType.GAME_NORMAL, GameManager._gameType);
		assertTrue(bob.read("game:").endsWith(";" + mView.getUserName()));
		// bob's troop (an MP18) comes to the app as a foe (the foe's MP18), the app's troops come to bob
		bob.send(String.format(FRAME, "b1", SpriteType.SPRITE_MP18.getValue()));
		// Bob's reply is read off the socket first, so the next read finds the reply to the
		// following send.
		bob.read("dump_enemy:");
		await(() -> MainGameView.__SpriteManager.GetSpritesById("b1").size() == 1);
		assertTrue(((Sprite) MainGameView.__SpriteManager.GetSpritesById("b1").get(0)).getFriendOrFoe() < 0);
		assertEquals("no foe's flag but bob's", 0, MainGameView.__SpriteManager.GetSpritesByType(SpriteType.SPRITE_EVIL_FLAG).size());
		bob.send("dump_enemy;0");
		assertTrue(bob.read("dump_enemy:").contains("enemy;7;"));
		// the enemy AI keeps still: the opponent is bob
		int evil = MainGameView.__SpriteManager.GetEvilDimension().size();
		// 60 frames are stepped by hand, each with the looper moved on by one frame's time.
		for (int i = 0; i < 60; i++) {
			ShadowLooper.idleMainLooper(MainActivity.FRAME_MSEC, TimeUnit.MILLISECONDS);
			MainActivity.gameEngine.doStep();
		}
		assertEquals(evil, MainGameView.__SpriteManager.GetEvilDimension().size());
		assertEquals(0, MainGameView.__currentEnergyEnemy.intValue());
	}

	@Test
	public void theHallOfFameShowsTheServersPlayersAndScrolls() throws Exception {
		for (int i = 0; i < 8; i++)
			new Line("p" + i);
		start();
		mView.setTab(5);
		// Eight other players plus the app make 9 entries.
		await(() -> GameManager.getInfoPlayers() != null && GameManager.getInfoPlayers().length == 9);
		List<String> texts = drawTexts();
		// Only eight rows fit on the screen; the rest need the scroll.
		assertTrue(texts.contains("1 p0") && texts.contains("8 p7") && !texts.contains("9 p8"));
		assertTrue("down arrow", tapUntil(() -> scroll() == 1));
		assertTrue("up arrow", tapUntil(() -> scroll() == 0));
	}

	@Test
	public void theExchangeButtonGivesTheMiddleRowsCardAtItsRatesWhenThePlayerHasThem() throws Exception {
		// another player holds many flame throwers, so that an officer is worth many of them
		new Line("bank").send("card_login;3;bank;" + SpriteType.SPRITE_FLAME_THROWER.getValue() + ";100");
		start();
		String user = mView.getUserName();
		// 10 more officers, as a reward gives them: 13
		mActivity.pushMessage(7, String.format(HelperCommunic.CARD_LOGIN, user, SpriteType.SPRITE_OFFICER.getValue(), 10));
		// The local count follows the pushed card login, 3 + 10 = 13, as a reward would set it.
		mActivity.addCardInfo(SpriteType.SPRITE_OFFICER, 13, false);
		mView.setTab(6);
		await(() -> GameManager.getInfoExchList() != null);
		assertEquals(7, GameManager.getInfoExchList().length);
		// the middle row: officers (16 in all) against flame throwers (104 in all), 10 for 65
		GameManager.ExchListInfo[] list = GameManager.getInfoExchList();
		// 104 × 10 / 16 = 65, drawn as a float.
		assertTrue(drawTexts().contains("65.000000"));
		// A queued outgoing message marks the tap on the exchange button.
		assertTrue(tapUntil(() -> mActivity.mHandlerSendThread.hasMessages(7)));
		await(() -> mServer.getExchanges().size() == 1);
		// The exchange reads: user; the type given; 10; the type taken; the count taken.
		assertEquals(user + ";10;10;8;65", mServer.getExchanges().get(0));
		// The refreshed list is a new array, so it is compared by reference.
		await(() -> GameManager.getInfoExchList() != list);
		assertEquals(3, MainActivity.__hmPrevEquipment.get(SpriteType.SPRITE_OFFICER).cardCount);
		assertEquals(67, MainActivity.__hmPrevEquipment.get(SpriteType.SPRITE_FLAME_THROWER).cardCount);
		// Flame throwers now total 104 + 65 = 169.
		assertEquals("the list's totals", 169, GameManager.getInfoExchList()[3].count);
		// now 10 officers for 282 flame throwers: the player, with 3, keeps the cards
		drawTexts();
		assertTrue(tapUntil(() -> mActivity.mHandlerSendThread.hasMessages(7)));
		await(() -> mServer.getExchanges().size() == 2);
		assertEquals(user + ";10;10;8;282", mServer.getExchanges().get(1));
		assertEquals(3, MainActivity.__hmPrevEquipment.get(SpriteType.SPRITE_OFFICER).cardCount);
		mView.setTab(1);
		assertTrue(drawTexts().contains("67"));
	}

	@Test
	public void eachRowIsPairedWithTheNextRowsCardWhateverElseTheListHolds() throws Exception {
		start();
		mView.setTab(6);
		await(() -> GameManager.getInfoExchList() != null);
		// the server's list holds a card the player lacks (13) and one the game does not know (0)
		Message.obtain(mActivity.mHandler, 19, "return_exch = 1;20;1;10##13;50;1;0##4;20;1;10##0;5;1;0##8;40;1;2").sendToTarget();
		ShadowLooper.idleMainLooper();
		drawTexts();
		assertTrue(tapUntil(() -> mActivity.mHandlerSendThread.hasMessages(7)));
		await(() -> mServer.getExchanges().size() == 1);
		// the middle row, knife troopers, against the next row's flame throwers: 10 for 20
		assertEquals(mView.getUserName() + ";4;10;8;20", mServer.getExchanges().get(0));
	}

	@Test
	public void aRecordedMatchIsReplayedWithItsOwnSidesWithoutResultUntilItsEnd() throws Exception {
		openTVAfterARecordedMatch();
		assertEquals("bob", GameManager.getInfoTVList()[0].opponent);
		for (int replay = 0; replay < 2; replay++) {
			playReplay();
			// A replay runs as a training game.
			assertEquals(GameManager.GameType.GAME_TRAINING, GameManager._gameType);
			// ann's side as own in the first frame, bob's as the foe in the next: their flags only
			SpriteManager sm = MainGameView.__SpriteManager;
			assertEquals(1, sm.GetSpritesByType(SpriteType.SPRITE_FLAG).size());
			assertEquals(1, sm.GetSpritesByType(SpriteType.SPRITE_EVIL_FLAG).size());
			// neither ann's trooper at bob's flag nor the clock ends it
			for (int i = 0; i < 600; i++)
				MainActivity.gameEngine.doStep();
			assertEquals(GameManager.STATUS_PLAYING, GameManager.status);
			ShadowLooper.idleMainLooper(GameManager.MSEC_GAME, TimeUnit.MILLISECONDS);
			MainActivity.gameEngine.doStep();
			assertEquals(GameManager.STATUS_PLAYING, GameManager.status);
			// the empty frame ends it: a login again, back to the TV recordings, nothing won
			await(() -> GameManager.status == GameManager.STATUS_HOME && mView.getTab() == 7 && GameManager.getGold() == 100);
			assertEquals(0, GameManager.getExp());
			assertFalse(ShadowDialog.getLatestDialog() instanceof GameOverDialog2);
		}
	}

	@Test
	public void theBackKeyInAReplayLeavesItForTheTVListWithNothingLostOrWon() throws Exception {
		openTVAfterARecordedMatch();
		playReplay();
		// the replay is still on (its end comes through the main looper): the back key leaves it at once
		assertEquals(GameManager.STATUS_PLAYING, GameManager.status);
		mActivity.onBackPressed();
		// The back key moves to logging at once, without waiting for the looper.
		assertEquals(GameManager.STATUS_LOGGING, GameManager.status);
		await(() -> GameManager.status == GameManager.STATUS_HOME && mView.getTab() == 7);
		assertEquals(100, GameManager.getGold());
		assertEquals(0, GameManager.getExp());
		assertFalse(ShadowDialog.getLatestDialog() instanceof GameOverDialog2);
	}

	/**
	 * Ann and bob fight one online battle (each side's flag and a trooper, ann's by bob's flag);
	 * then the game starts and opens the TV recordings.
	 */
	private void openTVAfterARecordedMatch() throws Exception {
		Line ann = new Line("ann");
		Line bob = new Line("bob");
		ann.send("new_game;1;ann");
		ann.read("game:");
		bob.send("new_game;1;bob");
		bob.read("game:");
		// Ann's trooper is moved to 0.75 and bob's to 0.40, by changing the one "0.20" field in
		// each frame.
		ann.send(String.format(FRAME, "a0", 3).replace("0.20", "0.10") + "##" + String.format(FRAME, "a1", 1).replace("0.20", "0.75"));
		ann.read("dump_enemy:");
		bob.send(String.format(FRAME, "b0", 3) + "##" + String.format(FRAME, "b1", 1).replace("0.20", "0.40"));
		bob.read("dump_enemy:");
		start();
		mView.setTab(7);
		await(() -> GameManager.getInfoTVList() != null);
	}

	/** Taps the recording's play button and waits for the replay's second frame, bob's side. */
	private void playReplay() throws Exception {
		drawTexts();
		assertTrue(tapUntil(() -> GameManager.status == GameManager.STATUS_PLAYING));
		await(() -> MainGameView.__SpriteManager.GetSpritesById("b1").size() == 1);
	}

	private void start() throws Exception {
		mActivity = RunGame.start(new Intent().putExtra("port", String.valueOf(mServer.getPort()))).get();
		mView = (MainGameView) mActivity.findViewById(R.id.custView);
		// The name and the status past splash together mark a finished login.
		await(() -> mView.getUserName().length() > 0 && GameManager.status != GameManager.STATUS_SPLASH);
		// one login in five opens on the hall of fame
		mView.setTab(1);
	}

	/** Draws the view and returns the texts it wrote. */
	private List<String> drawTexts() {
		List<String> texts = new ArrayList<>();
		// Overriding drawText collects every string the view writes while still drawing it.
		mView.draw(new Canvas(Bitmap.createBitmap(mView.getWidth(), mView.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
				super.drawText(text, x, y, paint);
			}
		});
		return texts;
	}

	private static int scroll() {
		return org.robolectric.util.ReflectionHelpers.getStaticField(info.lanmelor.customview1.helper.MainGameViewBackground.class, "_posScrollHallOfFame");
	}

	/** Touches the view point after point, top to bottom, until the condition holds. */
	private boolean tapUntil(BooleanSupplier done) {
		// Points run on a 10 px grid, row by row, so the first match found is the one nearest the
		// top left.
		for (int y = 1; y < mView.getHeight(); y += 10)
			for (int x = 1; x < mView.getWidth(); x += 10) {
				mView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
				// The check follows each touch, so a hit is never tapped a second time.
				if (done.getAsBoolean())
					return true;
			}
		return false;
	}

	/** Runs the main looper and the game clock on until the condition holds. */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		// Each pass moves the looper 200 ms but sleeps only 20 ms, so the game clock runs about
		// ten times faster than real time, up to 20 s of real time.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
		assertTrue("status " + GameManager.status + " tab " + GameManager.getLastTabStatus(), condition.getAsBoolean());
	}

	/** Another player: a socket client logged in under a name. */
	private class Line {
		/**
		 * Field initializers run before the constructor, so the server must already be started
		 * when a Line is created.
		 */
		private final Socket mSocket = new Socket("localhost", mServer.getPort());
		private final PrintWriter mOut = new PrintWriter(mSocket.getOutputStream(), true);
		private final BufferedReader mIn = new BufferedReader(new InputStreamReader(mSocket.getInputStream()));

		Line(String name) throws Exception {
			// The 20 s read timeout turns a line that never comes into a failure instead of a
			// hang.
			mSocket.setSoTimeout(20000);
			// Keeping each Line referenced stops its socket from being closed during the test.
			mLines.add(this);
			send("login;1;" + name);
			read("login:");
		}

		void send(String line) {
			mOut.println(line);
		}

		/** The next line that starts with the keyword, its payload. */
		String read(String keyword) throws Exception {
			// Lines without the keyword are read and dropped.
			for (String line = mIn.readLine(); ; line = mIn.readLine())
				if (line.startsWith(keyword))
					return line.substring(keyword.length());
		}
	}
}
