package info.lanmelor.customview1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;

import info.lanmelor.customview1.helper.MainGameViewBackground;
import info.lanmelor.game.GameManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The online screens and the online battle, with the server's replies handed to the real
 * MessageHandler and the requests caught where the comm thread's send handler would get them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlineTest {
	private final List<String> sent = Collections.synchronizedList(new ArrayList<String>());
	private MainActivity activity;
	private MainGameView view;

	@Before
	public void setUp() {
		MainActivity.__hmPrevEquipment.clear();
		GameManager.setLastHomeStatus(1);
		GameManager.setLastTabStatus(1);
		ReflectionHelpers.setStaticField(MainGameViewBackground.class, "_posScrollHallOfFame", 0);
		activity = RunGame.start();
		view = (MainGameView) activity.findViewById(R.id.custView);
		activity.mHandlerSendThread = new Handler(Looper.getMainLooper()) {
			@Override
			public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
				sent.add(msg.what + ":" + msg.obj);
				return true;
			}
		};
		reply(7, "login = 0;tester##1;5##4;3");
		sent.clear();
	}

	@Test
	public void hallOfFameShowsThePlayersAndScrolls() {
		view.setTab(5);
		assertEquals("7:return_user;0", sent.get(0));
		StringBuilder players = new StringBuilder("return_user = 0");
		for (int i = 1; i <= 10; i++)
			players.append("##p").append(i).append(";").append(1000 - i).append(";5;").append(i);
		reply(18, players.toString());
		draw();
		assertTrue("up arrow", tapUntil(() -> scroll() == -1));
		assertTrue("down arrow", tapUntil(() -> scroll() == 1));
	}

	@Test
	public void exchangeListDrawnAndItsButtonSendsTheExchange() {
		view.setTab(6);
		assertEquals("7:return_exch;1;tester", sent.get(0));
		reply(19, "return_exch = 1;10;1;1##4;20;1;1");
		draw();
		assertTrue(tapUntil(() -> sent.contains("7:do_exchange;5;tester;card1;num1;card2;num2\n")));
	}

	@Test
	public void tvRecordingReplaysFrameByFrameUntilAnEmptyFrame() {
		view.setTab(7);
		assertEquals("7:return_tv;0", sent.get(0));
		reply(22, "return_tv = 7;tester;bob;2024-01-01##8;ann;tester;2024-01-02");
		draw();
		assertTrue(tapUntil(() -> sent.contains("21:7;0")));
		assertEquals(GameManager.STATUS_PLAYING, GameManager.status);
		assertEquals(GameManager.GameType.GAME_TRAINING, GameManager._gameType);
		reply(21, "return_frame = enemy;7;e1;0.30;0.20;100;2;TRENCH;0");
		assertEquals(1, MainGameView.__SpriteManager.GetSpritesById("e1").size());
		step(GameManager.MSEC_SYNCHRO);
		assertTrue(sent.contains("21:7;1"));
		reply(21, "return_frame = ");
		assertEquals(GameManager.STATUS_LOGGING, GameManager.status);
	}

	@Test
	public void onlineButtonWaitsAndRetriesUntilAnOpponentComes() {
		activity.doPlayOnline();
		assertTrue(activity.m_isWaitingQueueActive);
		assertEquals(GameManager.STATUS_WAIT_FOE, GameManager.status);
		assertEquals("7:new_game;1;tester", sent.get(0));
		reply(5, "game = 12;-1");
		assertEquals(GameManager.STATUS_WAIT_FOE_RETRY, GameManager.status);
		step(GameManager.MSEC_FOE_RETRY);
		assertEquals("7:new_game;1;tester", sent.get(1));
		reply(5, "game = 12;13;bob");
		assertEquals(GameManager.STATUS_PLAYING, GameManager.status);
		assertEquals(GameManager.GameType.GAME_NORMAL, GameManager._gameType);
	}

	@Test
	public void onlineBattleSendsOwnFramesAndShowsTheOpponentsTroops() {
		activity.doPlayOnline();
		reply(5, "game = 12;13;bob");
		sent.clear();
		step(GameManager.MSEC_SYNCHRO);
		assertTrue(sent.size() > 0 && sent.get(0).startsWith("6:"));
		assertFalse(activity.m_isWaitingQueueActive);
		reply(6, "dump_enemy = enemy;7;e9;0.50;0.20;100;2;TRENCH;0");
		assertEquals(1, MainGameView.__SpriteManager.GetSpritesById("e9").size());
	}

	private void reply(int what, String text) {
		Message.obtain(activity.mHandler, what, text).sendToTarget();
		ShadowLooper.idleMainLooper();
	}

	/** Lets the game clock run on and takes the activity's state step that the engine runs each frame. */
	private void step(int msec) {
		ShadowLooper.idleMainLooper(msec, TimeUnit.MILLISECONDS);
		activity.getState().doAction(activity);
	}

	private void draw() {
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	private static int scroll() {
		return ReflectionHelpers.getStaticField(MainGameViewBackground.class, "_posScrollHallOfFame");
	}

	/** Touches the view point after point, top to bottom, until the condition holds. */
	private boolean tapUntil(BooleanSupplier done) {
		for (int y = 1; y < view.getHeight(); y += 10)
			for (int x = 1; x < view.getWidth(); x += 10) {
				view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
				if (done.getAsBoolean())
					return true;
			}
		return false;
	}
}
