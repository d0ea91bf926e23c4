/*
 * One hit-test cell: a rectangle, the sprite type it maps to, its edges copied into ints, and an
 * optional id and list of names. The second constructor copies a non-empty names array into its
 * own array, while null or empty leaves m_arrNames null.
 */
package info.lanmelor.customview1.helper;

import android.graphics.Rect;

import info.lanmelor.sprite.SpriteType;

public class ImageMapCell 
{
	public Rect rect;
	public SpriteType sprType;
	public int left = -1;
	public int right = -1;
	public int top = -1;
	public int bottom = -1;
	public int m_id = -1;
	public String[] m_arrNames = null;
	
	public ImageMapCell(Rect rect, SpriteType sprType)
	{
		this.rect = rect;
		this.sprType = sprType;
		this.left = this.rect.left;
		this.right = this.rect.right;
		this.top = this.rect.top;
		this.bottom = this.rect.bottom;
	}
	
	public ImageMapCell(Rect rect, SpriteType sprType, int id, String[] arrNames)
	{
		this(rect, sprType);
		
		if (arrNames != null && arrNames.length > 0)
		{
			m_arrNames = new String[arrNames.length];
			System.arraycopy(arrNames, 0, m_arrNames, 0, m_arrNames.length);
		}
		m_id = id;
	}
	
}
