/*
 * Runs the login that starts every session against a GameServer on a free port, or against a raw
 * ServerSocket when a test needs to read the client's requests or send a reply by hand. Each
 * activity is started through start, which resets the GameManager counters and equipment map so
 * the await conditions can only become true from what the server answers. await then polls those
 * conditions while advancing the main looper together with real time, since the comm thread runs
 * on its own thread. @After pauses every started comm thread before closing the server.
 */
package info.lanmelor.customview1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Message;
import android.widget.LinearLayout;

import info.lanmelor.communication.HelperCommunic;
import info.lanmelor.communication.MsgObj;
import info.lanmelor.game.GameManager;
import info.lanmelor.sprite.SpriteType;
import info.lanmelor.stubs.GameServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The login that starts every session, against the game server's stand-in on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * Null in tests that run without GameServer; stop checks this before closing it.
	 */
	private GameServer mServer;
	/**
	 * Every activity started, so stop can pause each comm thread even if a test fails early.
	 */
	private final List<MainActivity> mStarted = new ArrayList<>();

	@After
	public void stop() throws Exception {
		// the comm threads stop reconnecting once their socket closes
		for (MainActivity activity : mStarted)
			activity.commThread.pauseGame();
		// Closed only after the comm threads are paused, so they do not reconnect to the closed
		// port.
		if (mServer != null)
			mServer.close();
	}

	@Test
	public void aFirstStartGetsANameAndCards() throws Exception {
		mServer = new GameServer(0).start();
		MainActivity activity = start(mServer.getPort()).get();
		MainGameView view = (MainGameView) activity.findViewById(R.id.custView);

		// The price list arrives after the login, so the test waits for both before checking.
		await(() -> GameManager.getOnlinePlayers() == 1 && !activity.__alPriceList.isEmpty(), 10);
		assertTrue(GameManager.status != GameManager.STATUS_SPLASH);
		assertTrue(view.getUserName().startsWith("player"));
		assertEquals(view.getUserName(), MainStorage.ReadUserName(activity));
		// A first start gets seven card types, 10 of them ranged troopers, and 100 gold.
		assertEquals(7, MainActivity.__hmPrevEquipment.size());
		assertEquals(10, MainActivity.__hmPrevEquipment.get(SpriteType.SPRITE_RANGED_TROOPER).cardCount);
		assertTrue(((LinearLayout) activity.findViewById(R.id.buttonBar)).getChildCount() > 0);
		assertEquals(100, GameManager.getGold());
	}

	@Test
	public void aKnownPlayerComesBackWithTheServersExpAndGold() throws Exception {
		mServer = new GameServer(0).start();
		ActivityController<MainActivity> first = start(mServer.getPort());
		MainGameView view = (MainGameView) first.get().findViewById(R.id.custView);
		// Waits for the first login's gold and name before taking the name.
		await(() -> GameManager.getGold() == 100 && view.getUserName().length() > 0, 10);
		String name = view.getUserName();
		// experience and gold won, then quit: the socket closes, the comm thread connects and logs in again
		first.get().pushMessage(8, null);
		// The server's reply to the win adds 20 experience and 20 gold: 100 becomes 120.
		await(() -> GameManager.getExp() == 20 && GameManager.getGold() == 120, 10);
		// Pausing first, so the comm thread is not left reconnecting while the activity is
		// destroyed.
		first.get().commThread.pauseGame();
		first.destroy();

		// Clears what the first session left in static state, so the values checked below can only
		// have come from the server.
		GameManager.setExp(0);
		GameManager.setGold(0);
		GameManager.setUsername("");
		MainActivity.__hmPrevEquipment.clear();
		MainActivity second = start(mServer.getPort()).get();
		MainGameView view2 = (MainGameView) second.findViewById(R.id.custView);
		await(() -> GameManager.getExp() == 20 && GameManager.getGold() == 120 && view2.getUserName().length() > 0, 10);
		// The name read from MainStorage brings back the same account.
		assertEquals(name, view2.getUserName());
		assertEquals(7, MainActivity.__hmPrevEquipment.size());
	}

	@Test
	public void withNoServerTheLoginIsAnsweredOfflineOnceAndNotKept() throws Exception {
		int port;
		// The port of a socket already closed, so nothing listens there and every connection is
		// refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		MainActivity activity = start(port).get();
		MainGameView view = (MainGameView) activity.findViewById(R.id.custView);
		// Allows 25 seconds because the offline answer only comes after the connection attempts
		// fail.
		await(() -> GameManager.status != GameManager.STATUS_SPLASH, 25);
		assertEquals("offline", view.getUserName());
		// The offline name is shown but not saved, so the next start logs in afresh.
		assertEquals("", MainStorage.ReadUserName(activity));
		// a training battle: the next round of connection attempts fails too, and leaves it on
		MainActivity.gameEngine.pauseGame();
		activity.doPlayOffline();
		// Two socket errors in the log show that another round of attempts failed after the battle
		// began.
		await(() -> ShadowLog.getLogsForTag("CMDO1914").stream().filter(log -> log.msg.startsWith("Socket error")).count() >= 2, 25);
		ShadowLooper.idleMainLooper();
		assertEquals(GameManager.STATUS_PLAYING, GameManager.status);
		// Paused before the next start, so this activity does not compete with the new one for the
		// server below.
		activity.commThread.pauseGame();
		// the next start, with the server there, gets a name of the server's
		mServer = new GameServer(0).start();
		MainGameView view2 = (MainGameView) start(mServer.getPort()).get().findViewById(R.id.custView);
		await(() -> view2.getUserName().startsWith("player"), 10);
	}

	@Test
	public void aFailedLoginIsAnsweredOfflineLaterWithoutHoldingTheMainThread() {
		MainActivity activity = RunGame.start();
		long start = System.currentTimeMillis();
		// The error message carries the login request it answered, built from HelperCommunic.LOGIN
		// with an empty name.
		Message.obtain(activity.mHandler, 0, new MsgObj("Connection refused", String.format(HelperCommunic.LOGIN, ""))).sendToTarget();
		ShadowLooper.idleMainLooper();
		// Handling the error must return at once on the main thread; 5 seconds of real time is the
		// limit.
		assertTrue(System.currentTimeMillis() - start < 5000);
		// Advancing the looper 5 seconds runs the offline answer that was scheduled for later.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals("offline", ((MainGameView) activity.findViewById(R.id.custView)).getUserName());
	}

	@Test
	public void aListReplyWithNothingAfterItsColonReachesTheGameOnTheSameConnection() throws Exception {
		try (ServerSocket server = new ServerSocket(0)) {
			// One entry first, so a null list can only come from the reply emptying it.
			GameManager.setInfoTVList(new GameManager.TVListInfo[] { new GameManager.TVListInfo() });
			start(server.getLocalPort());
			Socket socket = __acceptLogin(server);
			// A reply with nothing after its colon.
			new PrintWriter(socket.getOutputStream(), true).println("return_tv:");
			// no recordings: the list is emptied, as for "return_tv:0"
			await(() -> GameManager.getInfoTVList() == null, 10);
			socket.close();
		}
	}

	@Test
	public void leavingTheGameStopsTheClientThoughTheServerSaysNothing() throws Exception {
		try (ServerSocket server = new ServerSocket(0)) {
			ActivityController<MainActivity> controller = start(server.getLocalPort());
			__acceptLogin(server);
			// the comm thread pauses, and the client, stopped, leaves its read for that pause
			controller.destroy();
			// After destroy, the comm thread's state reaching WAITING shows it left its read and
			// is paused.
			await(() -> controller.get().commThread.getState() == Thread.State.WAITING, 10);
		}
	}

	/** The comm thread's connection, once its login has come. */
	private static Socket __acceptLogin(ServerSocket server) throws Exception {
		// Blocks until the comm thread connects, then reads one line, its login request, so the
		// caller knows the login was sent.
		Socket socket = server.accept();
		new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
		return socket;
	}

	private ActivityController<MainActivity> start(int port) {
		// Resets counters so the await conditions start false and only the server's answers can
		// make them true.
		GameManager.setOnlinePlayers(0);
		GameManager.setGold(0);
		GameManager.setExp(0);
		MainActivity.__hmPrevEquipment.clear();
		// The port goes in as a string extra named "port".
		ActivityController<MainActivity> controller = RunGame.start(new Intent().putExtra("port", String.valueOf(port)));
		mStarted.add(controller.get());
		return controller;
	}

	private static void await(BooleanSupplier condition, int seconds) throws InterruptedException {
		// The deadline is taken on the real clock.
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			// the main looper's clock goes on with the time waited, as a device's does
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			Thread.sleep(50);
		}
		// Asserted once more after the loop, so a timeout fails with the condition's last value.
		assertTrue(condition.getAsBoolean());
	}
}
