package info.lanmelor.common;

/**
 * Represents a Point in X-Y plane. Unlike {@link Point}, this class has double
 * type values of X and Y
 *
 */
public class Pointf
{
	public double x;
	public double y;
	
	/**
	 * Creates a new instance of <code>Pointf</code> at the given coordinates
	 * @param x
	 * @param y
	 */
	public Pointf(double x, double y) {
		this.x = x;
		this.y = y;
	}
	
	/**
	 * Copies the int coordinates of a Point into doubles, widening them exactly.
	 */
	public Pointf(Point p) {
		this.x = p.x;
		this.y = p.y;		
	}
	
	/**
	 * Moves the Pointf by a offset that will be added to the current Pointf X and Y 	 
	 * @param x
	 * @param y
	 */
	public void Translate(double x, double y) {
		this.x += x;
		this.y += y;
	}	
	
	/**
	 * Mutates this point in place; the argument is left unchanged.
	 */
	public  void Substract(Pointf pt) {
		this.x -= pt.x;
		this.y -= pt.y;
	}
}
