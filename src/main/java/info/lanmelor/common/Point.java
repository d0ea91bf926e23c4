package info.lanmelor.common;

/**
 * Represents a Point in X-Y plane that has a tract of an X value and an Y value  
 */
public class Point {

    public int x;
    public int y;

    /**
     * Creates a new instance of <code>Point</code> at the given coordinates.
     * @param x
     * @param y
     */
    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public Point(Point p) {
        this.x = p.x;
        this.y = p.y;
    }

    /**
     * Moves the Point by a offset that will be added to the current Point X and Y 
     * @param x
     * @param y
     */
    public void Translate(int x, int y) {
        this.x += x;
        this.y += y;
    }

    public void Substract(Point pt) {
        this.x -= pt.x;
        this.y -= pt.y;
    }

    public static Point Average(Point pt1, Point pt2) {
        // Halves in float and rounds, so (1,2) and (2,2) average to (2,2); sums past int range
        // overflow before halving.
        Point ptResult = new Point(Math.round ((pt1.x+pt2.x)*0.5f), Math.round ((pt1.y+pt2.y)*0.5f)) ;
        return ptResult;
    }
    
    @Override
    public boolean equals(Object o) {
        // Starts true; only a different class, null, or a differing coordinate makes it false.
        boolean rs = true;
        if (this == o) rs = true;
        else if (o == null || getClass() != o.getClass()) rs = false;
        else {

            Point point = (Point) o;

            if (x != point.x) rs =  false;
            else if (y != point.y) rs = false;
        }
        
        return rs;
    }

    @Override
    public int hashCode() {
        // Combines x and y as 31*x+y, consistent with equals comparing both fields.
        int result = x;
        result = 31 * result + y;
        return result;
    }
}
