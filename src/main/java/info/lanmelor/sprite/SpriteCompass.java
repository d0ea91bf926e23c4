/*
 * Translates a single-direction frame label such as "up" into the name of the matching compass
 * constant, such as "NORTH". The lookup table is built on first use. The four single-word labels
 * become keys, then reflection over the public fields fills each key with the name of the field
 * that holds that value. Diagonal labels are never keys, so they return an empty string, as any
 * unknown label does.
 */
package info.lanmelor.sprite;

import java.lang.reflect.Field;
import java.util.HashMap;

public class SpriteCompass {

	public static final String NORTH = "up";
	public static final String SOUTH = "down";
	public static final String EAST = "right";
	public static final String WEST = "left";
	public static final String NORTH_EAST = "down_right";
	public static final String NORTH_WEST = "right_up";
	public static final String SOUTH_EAST = "left_down";
	public static final String SOUTH_WEST = "up_left";
	
	private static HashMap<String, String> __hmFrameLabelToCompass = null;
	
	public static String checkFrameLabel(String labelFrame) {
		
		String result = "";

		if (__hmFrameLabelToCompass == null) {
			__hmFrameLabelToCompass = new HashMap<String, String>();
			
			// Build match table
			__hmFrameLabelToCompass.put(EAST.toLowerCase(), "");
			__hmFrameLabelToCompass.put(WEST.toLowerCase(), "");
			__hmFrameLabelToCompass.put(NORTH.toLowerCase(), "");
			__hmFrameLabelToCompass.put(SOUTH.toLowerCase(), "");
			
		    SpriteCompass sc = new SpriteCompass();
		    
		    // Field.get ignores the instance for static fields, so reading them through sc works.
		    // A reflection failure is swallowed, and any key not yet filled keeps an empty string
		    // as its value.
		    try {
		    	for (Field field : sc.getClass().getFields()) {
		    		String label = (String)field.get(sc);
		    		String name = field.getName();
		    		
		    		if (__hmFrameLabelToCompass.containsKey(label)) {
		    			__hmFrameLabelToCompass.put(label, name);
		    		}
		    	}
		    }
		    catch (IllegalAccessException e) {
		    	
		    }
		    catch (Exception ex) {
		    	
		    }
		}
		
		if (__hmFrameLabelToCompass.containsKey(labelFrame)) {
			result = __hmFrameLabelToCompass.get(labelFrame);
		}
		
		return result;
	}
	
	
}
