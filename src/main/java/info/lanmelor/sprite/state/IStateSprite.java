package info.lanmelor.sprite.state;

import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.misc.LifeIncrement;

import java.util.List;

/**
 * Per-sprite behaviour, called once per frame with the owning sprite as context.
 */
public interface IStateSprite {
	public void doAction(Sprite context);

	/**
	 * Valore in pixel d'incremento punti vita per frame. Per diminuire settare
	 * valore negativo
	 */
	public List<LifeIncrement> getLifeIncrements();

	public void insertLifeIncrement(LifeIncrement _lifeIncrement);

	/**
	 * Clip del prossimo <b>stato</b> utilizzato per calcolare l'area
	 */
	public String getNextClip();

	/**
	 * The next clip is used to compute the area before the state changes.
	 */
	public void setNextClip(String nextClip);

}
