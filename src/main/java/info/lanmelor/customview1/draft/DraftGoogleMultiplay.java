/*
 * Stub class whose two methods, for switching screens and broadcasting a frame string, have empty
 * bodies.
 */
package info.lanmelor.customview1.draft;

public class DraftGoogleMultiplay
{
	void switchToScreen(int screenId)
	{}
	
	public void broadcastGameFrame(String sFrame) 
	{
	}
}
