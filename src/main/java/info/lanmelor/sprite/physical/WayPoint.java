package info.lanmelor.sprite.physical;

import info.lanmelor.common.Point;

/**
 * One node of a doubly linked chain of way points. Neither setter updates the neighbour's back
 * link, so callers must link both directions.
 */
public class WayPoint {
	private Point _wayPoint;
	
	//Chain of way points
	private WayPoint _prevWayPoint;
	private WayPoint _nextWayPoint;
	
	/**
	 * Both links start null, which marks the node as either end of the chain.
	 */
	public WayPoint(Point pt){
		this._wayPoint = pt;
	}
	
	/**
	 * @return the _wayPoint
	 */
	public Point getWayPoint() {
		return _wayPoint;
	}

	/**
	 * @param _wayPoint the _wayPoint to set
	 */
	public void setSayPoint(Point _wayPoint) {
		this._wayPoint = _wayPoint;
	}

	/**
	 * @return the _prevWayPoint
	 */
	public WayPoint getPrevWayPoint() {
		return _prevWayPoint;
	}

	/**
	 * @param _prevWayPoint the _prevWayPoint to set
	 */
	public void setPrevWayPoint(WayPoint _prevWayPoint) {
		this._prevWayPoint = _prevWayPoint;
	}

	/**
	 * @return the _nextWayPoint
	 */
	public WayPoint getNextWayPoint() {
		return _nextWayPoint;
	}

	/**
	 * @param _nextWayPoint the _nextWayPoint to set
	 */
	public void setNextWayPoint(WayPoint _nextWayPoint) {
		this._nextWayPoint = _nextWayPoint;
	}

}
