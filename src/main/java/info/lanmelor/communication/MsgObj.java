/*
 * Holds an info string and a data string, both fixed when constructed.
 */
package info.lanmelor.communication;

public class MsgObj {
	private String _info;
	private String _data;
	
	public MsgObj(String info, String data) {
		this._info = info;
		this._data = data;
	}

	public String getInfo() {
		return _info;
	}

	public String getData() {
		return _data;
	}
}
