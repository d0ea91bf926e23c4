/*
 * Parses a toggle command such as "ia 1", "grid 0" or "e_gauge 1" and sets the matching
 * GameManager flag. The value is on when its digits parse to a number above zero. Patterns are
 * tried in order, and the first one that finds a match ending the string sets its flag and returns
 * true. False means no flag changed.
 */
package info.lanmelor.customview1.helper;

import info.lanmelor.game.GameManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommandParser 
{
	public static boolean parseCommand(String sCmd)
	{
		Pattern[] mPatterns = new Pattern[] { Pattern.compile("(ia)(\\s+)([0|1]+)$"), 
				Pattern.compile("(grid)(\\s+)([0|1]+)$"), 
				Pattern.compile("(e_gauge)(\\s+)([0|1]+)$") 
		};
		
		// index follows the pattern order: 0 sets ENEMY_IA_ON, 1 sets DRAW_INFO_GRID and 2 sets
		// DISPLAY_ENEMY_GAUGE.
		int index=0;
		
		for (Pattern mPattern : mPatterns)
		{
			Matcher matcher;
			
			matcher = mPattern.matcher(sCmd.toString());
			 
			while (matcher.find()) 
			{
				if (index==0)
				{
					String group;
					boolean bSet = false;
					
					try
					{
						group = matcher.group(3);
						// The class [0|1] also admits '|', so a value like "1|0" makes parseInt
						// throw and the catch turns the flag off, while "0010" parses to 10 and
						// turns it on.
						bSet = Integer.parseInt(group) > 0;
					}
					catch(Exception ex)
					{
						bSet = false;
					}
					
					GameManager.ENEMY_IA_ON = bSet;
	 
				}
				else if (index==1)
				{
					String group;
					boolean bSet = false;
					
					try
					{
						group = matcher.group(3);
						bSet = Integer.parseInt(group) > 0;
					}
					catch(Exception ex)
					{
						bSet = false;
					}
					
					GameManager.DRAW_INFO_GRID = bSet;

				}
				else if (index==2)
				{
					String group;
					boolean bSet = false;
					
					try
					{
						group = matcher.group(3);
						bSet = Integer.parseInt(group) > 0;
					}
					catch(Exception ex)
					{
						bSet = false;
					}
					
					GameManager.DISPLAY_ENEMY_GAUGE = bSet;
				
				}
				return true;
			}
			index++;
		}
		return false;
	}
}
