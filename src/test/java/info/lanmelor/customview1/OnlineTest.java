package info.lanmelor.customview1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import info.lanmelor.game.GameManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Waiting for an online opponent, with the server's replies handed to the real MessageHandler
 * and the requests caught where the comm thread's send handler would get them.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineTest {
	/**
	 * The send handler's override may add to this list from a thread other than the test's, so the
	 * list is synchronized.
	 */
	private final List<String> sent = Collections.synchronizedList(new ArrayList<String>());
	private MainActivity activity;
	private MainGameView view;

	@Before
	public void setUp() {
		// This static map outlives a single test, so it is emptied before each start.
		MainActivity.__hmPrevEquipment.clear();
		activity = RunGame.start();
		// the test takes the engine's state steps itself
		MainActivity.gameEngine.pauseGame();
		view = (MainGameView) activity.findViewById(R.id.custView);
		// Every request the activity sends is kept as "what:obj" and never reaches the comm
		// thread. Returning true tells the sender it was queued.
		activity.mHandlerSendThread = new Handler(Looper.getMainLooper()) {
			@Override
			public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
				sent.add(msg.what + ":" + msg.obj);
				return true;
			}
		};
		// A logged-in "tester" makes each new_game request read "new_game;1;tester". The login's
		// own traffic is then dropped so only the test's requests are counted.
		reply(7, "login = 0;tester##1;5##4;3");
		sent.clear();
	}

	@Test
	public void onlineButtonWaitsAndRetriesUntilAnOpponentComes() {
		activity.doPlayOnline();
		assertTrue(activity.m_isWaitingQueueActive);
		assertEquals(GameManager.STATUS_WAIT_FOE, GameManager.status);
		assertEquals("7:new_game;1;tester", sent.get(0));
		// A foe id of -1 means no opponent yet, so the game waits to retry.
		reply(5, "game = 12;-1");
		assertEquals(GameManager.STATUS_WAIT_FOE_RETRY, GameManager.status);
		step(GameManager.MSEC_FOE_RETRY);
		assertEquals("7:new_game;1;tester", sent.get(1));
		reply(5, "game = 12;13;bob");
		assertEquals(GameManager.STATUS_PLAYING, GameManager.status);
		assertEquals(GameManager.GameType.GAME_NORMAL, GameManager._gameType);
	}

	@Test
	public void theWaitingQueueWaitsOnHomeAsksUntilLeftAndAPairingStartsTheBattle() {
		// one login in five opens on the hall of fame
		view.setTab(1);
		activity.doWaitingQueue();
		assertTrue(activity.m_isWaitingQueueActive);
		assertEquals(GameManager.STATUS_HOME, GameManager.status);
		assertEquals(1, asked());
		reply(5, "game = 12;-1");
		assertEquals(GameManager.STATUS_HOME, GameManager.status);
		// another screen and back: still queued, asking again
		view.setTab(2);
		view.setTab(1);
		step(GameManager.MSEC_FOE_RETRY);
		assertTrue(activity.m_isWaitingQueueActive);
		assertEquals(2, asked());
		// tapped again: left, and no more asking
		activity.doWaitingQueue();
		assertFalse(activity.m_isWaitingQueueActive);
		step(GameManager.MSEC_FOE_RETRY);
		assertEquals(2, asked());
		// queued again, and paired
		activity.doWaitingQueue();
		reply(5, "game = 12;13;bob");
		assertEquals(GameManager.STATUS_PLAYING, GameManager.status);
		assertEquals(GameManager.GameType.GAME_NORMAL, GameManager._gameType);
	}

	/** The requests for a new game sent so far. */
	private long asked() {
		// Streaming the list is not guarded by the wrapper itself, so the lock is taken by hand.
		synchronized (sent) {
			return sent.stream().filter(s -> s.equals("7:new_game;1;tester")).count();
		}
	}

	private void reply(int what, String text) {
		// The reply is queued on the main looper and run at once, so the handler has acted before
		// the next assert.
		Message.obtain(activity.mHandler, what, text).sendToTarget();
		ShadowLooper.idleMainLooper();
	}

	/** Lets the game clock run on and takes the activity's state step that the engine runs each frame. */
	private void step(int msec) {
		// The clock moves first so that messages due within msec run before the state step checks
		// for a retry.
		ShadowLooper.idleMainLooper(msec, TimeUnit.MILLISECONDS);
		activity.getState().doAction(activity);
	}
}
