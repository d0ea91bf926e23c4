/*
 * Maps screen rectangles to sprite types for touch hit-testing. add() files each rectangle into a
 * row whose cells share its bottom edge, keeping cells ordered by left edge, or appends a new row.
 * check() walks the rows and cells to find the cell that strictly contains the touch point. It can
 * also hand back that cell's id and names. Both paths share the lazily created row list.
 */
package info.lanmelor.customview1.helper;

import android.graphics.Rect;

import info.lanmelor.common.Point;
import info.lanmelor.sprite.SpriteType;

import java.util.ArrayList;
import java.util.Arrays;

public class ImageMapHelper 
{
	private ArrayList<ArrayList<ImageMapCell>> __alMap = null;
		
	/**
	 * Empty rect at the origin until a SPRITE_PLAY_ONLINE cell is added; it then refers to the
	 * caller's Rect object.
	 */
	public Rect rectPlayOnline = new Rect(0, 0, 0, 0);
	
	private void __doIni()
	{
		if (__alMap == null)
			__alMap = new ArrayList<ArrayList<ImageMapCell>>();
	}
	
	private SpriteType __doCheck(Point ptTouch, int[] a_id, String[][] a_players)
	{
		SpriteType sprResult = null;
		
		__doIni();
		
		for (int idxRow=0; idxRow<__alMap.size(); idxRow++)
		{
			ArrayList<ImageMapCell> mRow = __alMap.get(idxRow);
			
			if (mRow != null && mRow.size() > 0)
			{
				// Rows are scanned in list order and scanning stops at the first row that starts
				// below the point, so this early exit relies on rows having been added from top to
				// bottom.
				if (mRow.get(0).top > ptTouch.y)
					idxRow = __alMap.size();
				else if (mRow.get(0).top < ptTouch.y && mRow.get(0).bottom > ptTouch.y)
				{
					for (int idxCol=0; idxCol<mRow.size(); idxCol++)
					{
						// Cells are kept sorted by left edge, so a cell starting right of the
						// point ends the row. All edge tests are strict, so a touch exactly on a
						// border matches nothing.
						if (mRow.get(idxCol).left > ptTouch.x)
							idxCol=mRow.size();
						else if (mRow.get(idxCol).left < ptTouch.x && mRow.get(idxCol).right > ptTouch.x)
						{
							sprResult = mRow.get(idxCol).sprType;
							
							// a_id and a_players are optional out-parameters: slot 0 of each
							// receives the hit cell's id or a copy of its names.
							if (a_id != null && a_id.length >= 1)
								a_id[0] = mRow.get(idxCol).m_id;
							
							if (a_players != null && a_players.length >= 1 && mRow.get(idxCol).m_arrNames != null)
							{
								// At least two slots; a missing second name stays null.
								a_players[0] = Arrays.copyOf(mRow.get(idxCol).m_arrNames, Math.max(2, mRow.get(idxCol).m_arrNames.length));
							}
							
							idxCol=mRow.size();
						}
						// This is set on the first column pass, so after this row the row loop
						// ends: only the first row spanning the point's y is searched, hit or
						// miss.
						idxRow=__alMap.size();
					}
				}
			}
		}
		
		return sprResult;
	}
	
	private void __doAdd(Rect rect, SpriteType sprType, int id, String[] arrNames)
	{
		boolean bAdded = false;
		
		__doIni();
		
		for (int idxRow=0; idxRow<__alMap.size(); idxRow++)
		{
			ArrayList<ImageMapCell> mRow = __alMap.get(idxRow);
			
			if (__doCheckAddRow(mRow, rect, sprType, id, arrNames) == true)
			{
				bAdded = true;
				idxRow=__alMap.size();
			}
		}
		
		if (bAdded == false)
		{
			ArrayList<ImageMapCell> mRow = new ArrayList<ImageMapCell>();
			ImageMapCell mCell = new ImageMapCell(rect, sprType, id, arrNames);
			mRow.add(mCell);
			__alMap.add(mRow);
		}
	}
	
	private boolean __doCheckAddRow(ArrayList<ImageMapCell> mRow, Rect rect, SpriteType sprType, int id, String[] arrNames)
	{
		boolean bResult = false;
		
		// Rows are never empty, because __doAdd creates each one with a cell. A rect joins a row
		// only when its bottom equals the row's bottom exactly. It goes before the first cell
		// whose right edge lies past rect.left. For example, with cells spanning 0–50 and 60–110,
		// a rect with left 55 lands at index 1.
		if (mRow.get(0).bottom == rect.bottom)
		{
			for (int idxCol=0; idxCol<mRow.size() && bResult == false; idxCol++)
			{
				if (rect.left < mRow.get(idxCol).right)
				{
					ImageMapCell mNewCell = new ImageMapCell(rect, sprType, id, arrNames);
					mRow.add(idxCol, mNewCell);
					bResult = true;
				}
			}
			if (bResult == false)
			{
				ImageMapCell mNewCell = new ImageMapCell(rect, sprType, id, arrNames);
				mRow.add(mNewCell);
				bResult = true;
			}
		}
		
		return bResult;
	}
	
	public void add(Rect rect, SpriteType sprType)
	{
		__doAdd(rect, sprType, -1, null);
		
		// rectPlayOnline records the rect of SPRITE_PLAY_ONLINE; the last one added wins.
		if (sprType == SpriteType.SPRITE_PLAY_ONLINE)
			rectPlayOnline = rect;
	}
	
	public void add(Rect rect, SpriteType sprType, int id, String[] arrNames)
	{
		__doAdd(rect, sprType, id, arrNames);
		
		if (sprType == SpriteType.SPRITE_PLAY_ONLINE)
			rectPlayOnline = rect;
	}
	
	public SpriteType check(Point ptTouch)
	{
		return __doCheck(ptTouch, null, null);
	}
	
	public SpriteType check(Point ptTouch, int[] a_id, String[][] a_players)
	{
		return __doCheck(ptTouch, a_id, a_players);
	}
}
