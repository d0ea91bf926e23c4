package info.lanmelor.communication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One sprite of a frame sent to the other player, as HelperCommunic.getFrameFromSpritesRelative
 * writes it in text: "sprite" or "enemy", position as fractions of the panel, life, type value,
 * then the trench key and 1 when in a trench, 0 otherwise.
 */
public class DataFrame {
	private String _frameType;
	private float _x;
	private float _y;
	private int _life;
	private int _type;
	private String _keyTrench;
	private int _inTrench;

	public DataFrame(String frameType, float x, float y, int life, int type, String keyTrench, int inTrench) {
		_frameType = frameType;
		_x = x;
		_y = y;
		_life = life;
		_type = type;
		_keyTrench = keyTrench;
		_inTrench = inTrench;
	}

	/**
	 * The fields as a JSON object; the trench flag is filed under the trench key.
	 */
	public JSONObject toJSON() {
		JSONObject json = new JSONObject();

		try {
			json.put("frameType", _frameType);
			// The float widens to double, so the JSON holds its exact binary value: 0.3f is
			// written as 0.30000001192092896.
			json.put("x", (double) _x);
			json.put("y", (double) _y);
			json.put("life", _life);
			json.put("type", _type);
			// The key comes from the caller; one equal to "frameType", "x", "y", "life" or "type"
			// replaces that field.
			json.put(_keyTrench, _inTrench);
		} catch (JSONException e) {
			// only a NaN or infinite position, or a null trench key, gets here; the fields put so far
			// are kept
		}

		return json;
	}
}
