package info.lanmelor.sprite.container;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Clips of frames filed under labels, in the order they were put, plus the clip being played and
 * the iterator over its frames. The map is held, not inherited, so a container keeps the identity
 * equals and hashCode of Object: sprites are used as keys of a HashMap.
 */
public class ClipContainer<K, V> {

	/**
	 * LinkedHashMap keeps the order of the puts, and entrySet gives it back in that order.
	 */
	private final LinkedHashMap<K, Vector<V>>
		__clips = new LinkedHashMap<K, Vector<V>>();

	// Starts as "" rather than null, so callers may call String methods on it at once. The
	// only subclass, Sprite, uses String labels.
	@SuppressWarnings("unchecked")
	private K
		__currentClipLabel = (K) "";

	/**
	 * Null until SetCurrentClip or setCurrentFrame sets it.
	 */
	private Iterator<V>
		__currentFrame = null;

	public Vector<V> put(K label, Vector<V> clip) {

		// Returns the clip the label held before, or null. A put over the current label does not
		// restart its frames.
		return __clips.put(label, clip);
	}

	public boolean containsKey(Object label) {

		return __clips.containsKey(label);
	}

	public Set<Map.Entry<K, Vector<V>>> entrySet() {

		return __clips.entrySet();
	}

	/**
	 * Selects a clip and restarts its frames. The label is kept as given, so callers may compare it
	 * by reference. A label with no clip leaves an empty frame iterator and getCurrentClip null.
	 */
	public void SetCurrentClip(K label) {

		__currentClipLabel = label;

		Vector<V>
			clip = __clips.get(label);

		// An empty iterator rather than null, so callers can call hasNext without a null check.
		if (clip != null)
			__currentFrame = clip.iterator();
		else
			__currentFrame = Collections.<V>emptyIterator();
	}

	public K getCurrentClipLabel() {

		return __currentClipLabel;
	}

	/**
	 * The clip filed under the current label, or null if there is none.
	 */
	public Vector<V> getCurrentClip() {

		// Looked up on every call, so a put or a shuffle made after SetCurrentClip shows here.
		return __clips.get(__currentClipLabel);
	}

	/**
	 * Iterator over the frames of the current clip; null until a clip is selected.
	 */
	public Iterator<V> getCurrentFrame() {

		return __currentFrame;
	}

	public void setCurrentFrame(Iterator<V> currentFrame) {

		__currentFrame = currentFrame;
	}

	/**
	 * Puts the frames of the current clip in a random order and restarts them. The clip is
	 * replaced by a shuffled copy, so a Vector shared with another label or sprite is left as it is.
	 */
	public void shuffleCurrentClip() {

		Vector<V>
			clip = getCurrentClip();

		if (clip == null)
			return;

		Vector<V>
			shuffled = new Vector<V>(clip);

		Collections.shuffle(shuffled);

		// Only the current label gets the new order; every other label keeps its own Vector.
		__clips.put(__currentClipLabel, shuffled);
		__currentFrame = shuffled.iterator();
	}
}
