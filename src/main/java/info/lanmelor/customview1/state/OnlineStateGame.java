package info.lanmelor.customview1.state;

import info.lanmelor.communication.HelperCommunic;
import info.lanmelor.customview1.MainActivity;
import info.lanmelor.customview1.MainGameView;
import info.lanmelor.customview1.R;
import info.lanmelor.game.GameManager;

/**
 * The state of a battle that goes through the server. While no opponent is found it asks for a
 * new game again every MSEC_FOE_RETRY; in an online battle it sends the own troops every
 * MSEC_SYNCHRO (their dump_enemy reply brings the opponent's); in the replay of a TV recording it
 * asks the recording's next frame every MSEC_SYNCHRO, the pace the frames were recorded at.
 */
public class OnlineStateGame extends BaseStateGame implements IStateGame {
	/** The TV recording replayed; -1 in an online battle. */
	private final int __idMatch;
	/**
	 * Incremented before each request, so the recording is asked for frames 1, 2, 3 and so on.
	 */
	private int __frame = 0;
	/**
	 * Time of the last synchro, on the view's getMsec clock, which the comparison below uses.
	 */
	private int __msecLastSynchro = 0;

	public OnlineStateGame(int idMatch) {
		super();
		__idMatch = idMatch;
	}

	/** True when the state is the replay of a TV recording. */
	public static boolean isReplay(IStateGame state) {
		// Any id of 0 or more marks a replay; a state of another class never is one.
		return state instanceof OnlineStateGame && ((OnlineStateGame) state).__idMatch >= 0;
	}

	@Override
	public void doAction(MainActivity context) {
		super.doAction(context);
		MainGameView view = (MainGameView) context.findViewById(R.id.custView);
		int msec = view.getMsec();
		// a battle ends the wait; the waiting queue waits on the home screens until it is left
		if (GameManager.status == GameManager.STATUS_PLAYING)
			context.m_isWaitingQueueActive = false;
		if (GameManager.status == GameManager.STATUS_LOGGING) {
			// the replay has ended (MessageHandler case 21): log in again; the login reply goes
			// back to the last tab, the TV recordings
			GameManager.status = GameManager.STATUS_LOGGING_WAIT;
			context.pushMessage(7, String.format(HelperCommunic.LOGIN, view.getUserName()));
		} else if (GameManager.status == GameManager.STATUS_WAIT_FOE_RETRY
				|| context.m_isWaitingQueueActive && GameManager.status != GameManager.STATUS_WAIT_FOE) {
			// At most one new-game request per MSEC_FOE_RETRY. The retry status always retries;
			// the waiting queue stops once the status is STATUS_WAIT_FOE.
			if (msec - GameManager.getMsecLastRey() >= GameManager.MSEC_FOE_RETRY) {
				GameManager.setMsecLastRey(msec);
				context.pushMessage(7, String.format(HelperCommunic.NEW_GAME, view.getUserName()));
			}
		} else if (GameManager.status == GameManager.STATUS_PLAYING && msec - __msecLastSynchro >= GameManager.MSEC_SYNCHRO) {
			__msecLastSynchro = msec;
			if (__idMatch >= 0) {
				// Frame 1 is the first one asked, one frame per MSEC_SYNCHRO.
				__frame++;
				context.pushMessage(21, __idMatch + ";" + __frame);
			} else {
				String frame;
				// The troops are read holding the manager's monitor, so code synchronizing on it
				// cannot change them mid-read.
				synchronized (MainGameView.__SpriteManager) {
					frame = HelperCommunic.getFrameFromSpritesRelative(MainGameView.__SpriteManager.GetGoodDimension(), 1, MainGameView.getFrameRect());
				}
				context.pushMessage(6, frame);
			}
		}
	}
}
