package info.lanmelor.sprite.state;

import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.misc.LifeIncrement;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Firing state whose duration is randomized around the requested frame count.
 */
public class FireStateSprite extends BaseStateSprite implements IStateSprite {

	public FireStateSprite(List<LifeIncrement> lstLifeIncrements) {
		super();
		setFrameStatus(0);
		this._lifeIncrement = new ArrayList<LifeIncrement>(lstLifeIncrements);

	}

	@Override
	public void doAction(Sprite context) {
		super.doAction(context);
	}

	/**
	 * Permette di settare i frames di uno sprite. Il valore settato
	 * effettiverà sarà un valore random tale che: min = _frameStatus -
	 * (DEFAULT_FIRE_RND * _frameStatus) max = _frameStatus +
	 * (DEFAULT_FIRE_RND * _frameStatus)
	 * 
	 * @param _frameStatus
	 *            - Il frame status originale
	 */
	@Override
	public void setFrameStatus(int _frameStatus) {

		final float DEFAULT_FIRE_RND = 0.2f;

		// For example, 50 gives inc 10, so the result is uniform in 40..60; 0 always gives 0.
		int inc = Math.round(_frameStatus * DEFAULT_FIRE_RND);
		int min = _frameStatus - inc;
		int max = _frameStatus + inc;

		Random random = new Random();
		// A negative input makes the bound zero or below, and nextInt then throws, so callers must
		// pass zero or more.
		int newFrameStatus = random.nextInt(max - min + 1) + min;

		super.setFrameStatus(newFrameStatus);

	}

}
