package info.lanmelor.game;

import android.graphics.Rect;
import android.util.Log;

import info.lanmelor.common.Point;
import info.lanmelor.customview1.MainActivity;
import info.lanmelor.customview1.MainGameView;
import info.lanmelor.customview1.MyDragListener;
import info.lanmelor.customview1.state.OnlineStateGame;
import info.lanmelor.sprite.SpriteHelper;
import info.lanmelor.sprite.SpriteType;
import info.lanmelor.sprite.manager.SpriteManager;
import info.lanmelor.sprite.manager.TutorialManager;

/**
 * The update thread: one step every MainActivity.FRAME_MSEC. While a battle runs, the step moves
 * the sprites under the SpriteManager lock; in every status it runs the activity's state and
 * redraws the view.
 */
public class GameEngine extends Thread {
	private final MainActivity mActivity;
	private final MainGameView mView;
	/**
	 * Volatile because other threads write these flags and this thread reads them on every loop.
	 */
	private volatile boolean mGameIsRunning = false;
	private volatile boolean mThreadIsRunning = true;
	private volatile boolean mPauseGame = false;
	/**
	 * Monitor for the pause wait in run; resumeGame notifies it.
	 */
	private Object mLock = new Object();
	/** The clock when the winning, losing or draw splash began; -1 while none shows. */
	private int __msecSplash = -1;
	/** The clock when the tutorial's timing event last came. */
	private int __msecTutorial = 0;

	public GameEngine(MainActivity activity, MainGameView view) {
		mActivity = activity;
		mView = view;
	}

	/**
	 * Starts the thread with no battle running: the view is still redrawn every frame.
	 */
	public void startIddle() {
		mGameIsRunning = false;
		// A Thread can be started only once; a second call throws IllegalThreadStateException.
		super.start();
	}

	/**
	 * Lets the battle steps run.
	 */
	public void startGame() {
		// A new battle starts with no splash pending and the tutorial timing counted from 0.
		__msecSplash = -1;
		__msecTutorial = 0;
		mGameIsRunning = true;
	}

	/**
	 * Ends the battle steps; called from GameManager.Win on this very thread, so it only clears a
	 * flag and never waits.
	 */
	public void stopGame() {
		mGameIsRunning = false;
	}

	public void pauseGame() {
		mPauseGame = true;
	}

	public void resumeGame() {
		// The flag is cleared before the notify, so the woken loop reads false and leaves its
		// wait.
		if (mPauseGame) {
			mPauseGame = false;
			synchronized (mLock) {
				mLock.notify();
			}
		}
	}

	/**
	 * Ends the thread itself; the activity calls it when it is destroyed.
	 */
	public void stopThread() {
		mThreadIsRunning = false;
		// Wakes a paused thread so it can see the cleared flag and leave the loop.
		resumeGame();
	}

	public boolean isGameRunning() {
		return mGameIsRunning;
	}

	@Override
	public void run() {
		while (mThreadIsRunning) {
			// Taken before the pause wait, so after a resume the elapsed time includes the pause
			// and that frame does not sleep.
			long previousTimeMillis = System.currentTimeMillis();
			// A loop rather than an if: a wake by interrupt or a spurious wake checks the flag
			// again.
			while (mPauseGame) {
				try {
					synchronized (mLock) {
						mLock.wait();
					}
				} catch (InterruptedException e) {
				}
			}
			try {
				// A failing step is logged and the loop goes on, so one bad frame does not end the
				// thread.
				doStep();
			} catch (Exception e) {
				Log.e("CMDO1914", "Exception in game engine step", e);
			}
			long elapsedMillis = System.currentTimeMillis() - previousTimeMillis;
			// Sleeps the rest of the frame: with FRAME_MSEC at 40, a 15 ms step sleeps 25 ms. A
			// step longer than a frame does not sleep.
			if (elapsedMillis < MainActivity.FRAME_MSEC) {
				try {
					Thread.sleep(MainActivity.FRAME_MSEC - elapsedMillis);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	/**
	 * One frame: the battle under the SpriteManager lock, then the activity's state, then a redraw.
	 */
	public void doStep() {
		// Null until a battle field exists; the battle part is then skipped.
		SpriteManager spriteManager = MainGameView.getSpriteManager();
		// the replay of a recorded match: its frames move both sides, and only its end ends it
		boolean replay = OnlineStateGame.isReplay(mActivity.getState());
		if (mGameIsRunning && spriteManager != null && GameManager.status == GameManager.STATUS_PLAYING) {
			// Update, the AI and the queued additions run as one unit against any code that locks
			// the manager.
			synchronized (spriteManager) {
				spriteManager.Update();
				// In a replay both sides move by the recording's frames, so the own AI stays off.
				if (!replay)
					spriteManager.DoIA();
				// Sprites are added after the update, so they first move on the next step.
				spriteManager.AddSpritesFromQueue();
				// online, and in the replay of a recorded match, the foe's troops come in the server's frames
				if (GameManager.ENEMY_IA_ON && !(mActivity.getState() instanceof OnlineStateGame))
					__doEnemyDeploy(spriteManager);
				mView.doStepEnergy();
				__doTutorialEvents(spriteManager);
			}
			// __doCheckEnd, called just below, starts the draw splash in this same step.
			if (mView.getMsec() >= GameManager.MSEC_GAME && !replay) {
				// time is up with both flags standing: a draw
				stopGame();
				GameManager.status = GameManager.STATUS_DRAWING;
			}
		}
		// Runs in every status, so an end status set by any code is timed here.
		__doCheckEnd();
		if (mActivity.getState() != null)
			mActivity.getState().doAction(mActivity);
		// postInvalidate rather than invalidate, because this is not the UI thread.
		mView.postInvalidate();
	}

	/**
	 * The enemy's turn: the AI (or the tutorial) proposes a type and a point in the enemy's drop
	 * zone; it is deployed when the enemy's energy covers its cost.
	 */
	private void __doEnemyDeploy(SpriteManager spriteManager) {
		Rect rect = MainGameView.getEnemyDropRectSta();
		Point[] pt = new Point[1];
		SpriteType sprType = spriteManager.DoIAEnemy(rect, pt, MainGameView.getFrameRect());
		// Null means the AI proposes nothing on this step.
		if (sprType == null)
			return;
		int energy = SpriteHelper.getEnergy(sprType);
		// The enemy's energy counts what it has spent: with a limit of 10 and 8 spent, a cost of 3
		// is refused since 11 > 10.
		if (MainGameView.__currentEnergyEnemy + energy > MainGameView.__limitEnergy)
			return;
		// a type forced by the tutorial comes without a point
		if (pt[0] == null)
			pt[0] = new Point(rect.centerX(), rect.centerY());
		// The cost is charged before the troop is added.
		MainGameView.__currentEnergyEnemy += energy;
		MyDragListener.__doAddEnemyThing(mView, pt[0], sprType);
	}

	/**
	 * The tutorial's events that come with time: its timing, and the player's energy running low.
	 */
	private void __doTutorialEvents(SpriteManager spriteManager) {
		TutorialManager tutorialManager = spriteManager.__tutorialManager;
		// Neither event fires outside the tutorial.
		if (!tutorialManager.isTutorialEnabled())
			return;
		int msec = mView.getMsec();
		// One timing event per TUTORIAL_TIMING_DEFAULT of clock; startGame resets the mark to 0.
		if (GameManager.TUTORIAL_TIMING_ENABLE && msec - __msecTutorial >= GameManager.TUTORIAL_TIMING_DEFAULT) {
			__msecTutorial = msec;
			tutorialManager.incStage(null, TutorialManager.EventType.TIMING);
		}
		// Checked on every step, so it fires again on each step while the energy stays low. With
		// ENERGY_RED_EVENT at 0.8 and a limit of 10, it fires at an energy of 2 or less.
		if (MainGameView.__limitEnergy - mView.getEnergy() >= MainGameView.__limitEnergy * TutorialManager.ENERGY_RED_EVENT)
			tutorialManager.incStage(null, TutorialManager.EventType.ENERGY_RED);
	}

	/**
	 * Once a game has ended (a flag taken, or the time up) its splash shows for MSEC_WIN_SPLASH,
	 * then the activity shows the result on the main thread.
	 */
	private void __doCheckEnd() {
		int status = GameManager.status;
		if (status != GameManager.STATUS_WINNING && status != GameManager.STATUS_LOSING && status != GameManager.STATUS_DRAWING)
			return;
		int msec = mView.getMsec();
		// The first step in an end status starts the splash clock; later steps wait out
		// MSEC_WIN_SPLASH.
		if (__msecSplash < 0) {
			__msecSplash = msec;
			GameManager.setMsecWinSplash(msec);
		} else if (GameManager.checkMsecWinSplash(msec, GameManager.getMsecWinSplash(), GameManager.MSEC_WIN_SPLASH)) {
			__msecSplash = -1;
			// Moving the status off the end statuses makes later steps return early, so doGameOver
			// is posted once.
			GameManager.status = GameManager.STATUS_WIN_FEEDBACK;
			// Built from the status read at the top, before it was overwritten.
			final GameManager.GameResult result = status == GameManager.STATUS_WINNING ? GameManager.GameResult.GAME_WIN
					: status == GameManager.STATUS_LOSING ? GameManager.GameResult.GAME_LOSE : GameManager.GameResult.GAME_TIE;
			// doGameOver shows the game-over dialog, and UI work belongs on the main thread.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mActivity.doGameOver(result);
				}
			});
		}
	}
}
