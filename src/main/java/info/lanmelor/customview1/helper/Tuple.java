package info.lanmelor.customview1.helper;

/**
 * Two values kept together, as a method's result; CampaignManager.getReward gives gold then
 * experience.
 */
public class Tuple<X, Y> {
	/**
	 * Final fields with no setters, so a returned pair cannot be re-pointed.
	 */
	public final X x;
	public final Y y;

	public Tuple(X x, Y y) {
		this.x = x;
		this.y = y;
	}
}
