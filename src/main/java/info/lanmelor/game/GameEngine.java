package info.lanmelor.game;

import android.util.Log;

import info.lanmelor.customview1.MainActivity;
import info.lanmelor.customview1.MainGameView;
import info.lanmelor.sprite.manager.SpriteManager;

/**
 * The update thread: one step every MainActivity.FRAME_MSEC. While a battle runs, the step moves
 * the sprites under the SpriteManager lock; in every status it runs the activity's state and
 * redraws the view.
 */
public class GameEngine extends Thread {
	private final MainActivity mActivity;
	private final MainGameView mView;
	private volatile boolean mGameIsRunning = false;
	private volatile boolean mThreadIsRunning = true;
	private volatile boolean mPauseGame = false;
	private Object mLock = new Object();

	public GameEngine(MainActivity activity, MainGameView view) {
		mActivity = activity;
		mView = view;
	}

	/**
	 * Starts the thread with no battle running: the view is still redrawn every frame.
	 */
	public void startIddle() {
		mGameIsRunning = false;
		super.start();
	}

	/**
	 * Lets the battle steps run.
	 */
	public void startGame() {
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
		resumeGame();
	}

	public boolean isGameRunning() {
		return mGameIsRunning;
	}

	@Override
	public void run() {
		while (mThreadIsRunning) {
			long previousTimeMillis = System.currentTimeMillis();
			while (mPauseGame) {
				try {
					synchronized (mLock) {
						mLock.wait();
					}
				} catch (InterruptedException e) {
				}
			}
			try {
				doStep();
			} catch (Exception e) {
				Log.e("CMDO1914", "Exception in game engine step", e);
			}
			long elapsedMillis = System.currentTimeMillis() - previousTimeMillis;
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
		SpriteManager spriteManager = MainGameView.getSpriteManager();
		if (mGameIsRunning && spriteManager != null && GameManager.status == GameManager.STATUS_PLAYING) {
			synchronized (spriteManager) {
				spriteManager.Update();
				spriteManager.DoIA();
				spriteManager.AddSpritesFromQueue();
				mView.doStepEnergy();
			}
		}
		if (mActivity.getState() != null)
			mActivity.getState().doAction(mActivity);
		mView.postInvalidate();
	}
}
