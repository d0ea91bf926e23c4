/*
 * Declares a millisecond value that implementers expose through a getter and setter.
 */
package info.lanmelor.customview1.interfaces;

public interface ITimer {
	public int getMsec();
    public void setMsec(int value);
}
