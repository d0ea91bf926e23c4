/*
 * Static layout helpers for the game view. They centre a grid of fixed-size frames inside a gauge
 * area using GameManager sizes, give fixed grid cells for card sprites, and build the exchange
 * table of InfoCell rows from equipment and the exchange list. ButtonComparator sorts defensive
 * sprite types first.
 */
package info.lanmelor.customview1.helper;

import info.lanmelor.common.Point;
import info.lanmelor.customview1.MainActivity;
import info.lanmelor.game.GameManager;
import info.lanmelor.sprite.SpriteType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class MainGameViewHelper 
{
	public static int getRowColCount(int rowsLayout)
	{
		int rowsGrid = rowsLayout;
		
		return rowsGrid;
	}
	
	/**
	 * Sums the gaps between rowsGrid items: 4 rows with padding 10 give 30, and 0 or 1 row gives
	 * 0.
	 */
	public static int getPaddingTotal(int rowsGrid, int padding)
	{
		return ((rowsGrid > 1) ? (rowsGrid - 1) * padding : 0);
	}
	
	/**
	 * Centres colCnt frames and their gaps across ptGauge.x and returns the left x of column
	 * colIdx. With width 100, padding 10, 3 columns and gauge 500, the block is 320 wide, the
	 * margin is 90, and column 2 starts at 90 + 110 × 2 = 310.
	 */
	public static int getXForCardFrame(int colIdx, int colCnt, Point ptGauge)
	{
		int PLACE_HOLDER_WIDTH = GameManager.PLACE_HOLDER_WIDTH;
		int PLACE_HOLDER_PADDING_HOR = GameManager.PLACE_HOLDER_PADDING_HOR;
		
		int extraPadding = (colCnt > 1) ? (colCnt - 1) * PLACE_HOLDER_PADDING_HOR : 0;
		int extraWidth = PLACE_HOLDER_WIDTH * colCnt + extraPadding;
		// The division is on ints, so Math.round gets an already truncated value: a spare 181
		// gives 90. A block wider than the gauge gives a negative margin.
		int extraCardWidth = Math.round((ptGauge.x - extraWidth) / 2);
		int xPlaceHolder = extraCardWidth + (PLACE_HOLDER_WIDTH + PLACE_HOLDER_PADDING_HOR) * colIdx;
		
		return xPlaceHolder;
	}
	
	/**
	 * Same centring on the vertical axis, within ptGauge.y minus barHeight. With height 50,
	 * padding 5, 2 rows, gauge 300 and bar 40, the margin is (300 − 40 − 105) / 2 = 77, and row 1
	 * starts at 132.
	 */
	public static int getYForCardFrame(int rowIdx, int rowCnt, Point ptGauge, int barHeight)
	{
		int PLACE_HOLDER_HEIGHT = GameManager.PLACE_HOLDER_HEIGHT;
		int PLACE_HOLDER_PADDING = GameManager.PLACE_HOLDER_PADDING;
		
		int extraPadding = (rowCnt > 1) ? (rowCnt - 1) * PLACE_HOLDER_PADDING : 0;
		int extraHeight = PLACE_HOLDER_HEIGHT * rowCnt + extraPadding;
		int extraSpace = Math.round(((ptGauge.y - barHeight - extraHeight) / 2));
		int yPlaceHolder = extraSpace + (PLACE_HOLDER_HEIGHT + PLACE_HOLDER_PADDING) * rowIdx;
		
		return yPlaceHolder;
	}
	
	/**
	 * Fixed cells forming a pyramid: four cards have second coordinate 4, three have 3, two have 2
	 * and one has 1. Any other type gives null.
	 */
	public static Point getCardGridCoor(SpriteType sprType)
	{
		Point result = null;
		
		switch(sprType)
		{
		case SPRITE_KNIFE_TROOPER:
			result = new Point(0, 4);
			break;
		case SPRITE_RANGED_TROOPER:
			result = new Point(1, 4);
			break;
		case SPRITE_FLAME_THROWER:
			result = new Point(2, 4);
			break;
		case SPRITE_OFFICER:
			result = new Point(3, 4);
			break;
		case SPRITE_MINENW76:
			result = new Point(0, 3);
			break;
		case SPRITE_GAS:
			result = new Point(1, 3);
			break;
		case SPRITE_STURMTRUPPEN:
			result = new Point(2, 3);
			break;
		case SPRITE_SHRAPNEL:
			result = new Point(0, 2);
			break;
		case SPRITE_MINENW25:
			result = new Point(1, 2);
			break;
		case SPRITE_COLONEL:
			result = new Point(0, 1);
			break;
		}
		return result;
	}
	
	// Sample row-col for pyramid
	/*
	X	X	X
	X	X
	X
	*/
	
	public int getColCountPyramidLayout(int rowCount)
	{
		int colCount = rowCount;

		return colCount;
	}
	
	/**
	 * Fills the out-parameter multi[0] with one four-cell row per exchange entry whose card is in
	 * MainActivity.__hmPrevEquipment. Cell 0 names the card and holds the comparison list, cells 1
	 * and 2 hold the left and right rates as text, and cell 3 names the partner card. The
	 * hmPrevEquipment argument only sizes the table left when exchListInfo is null or empty.
	 */
	public static void getExchInfoFromHashmap(HashMap<SpriteType, MainActivity.SprInfo> hmPrevEquipment, 
			GameManager.ExchListInfo[] exchListInfo, MainGameViewBackground.InfoCell[][][] multi)
	{
		int nCountExchange = 0;
		int idxCounter = 0;
		
		// first dimension depends on the equipment count
		// second dimension is fixed with the value 2
		multi[0] = new MainGameViewBackground.InfoCell[hmPrevEquipment.size()][2];
		ArrayList<SpriteType> lstSpritesAlreadyAdded = new ArrayList<SpriteType>();

		if (exchListInfo != null && exchListInfo.length > 0)
		{
			// 1) Storing all the sprites to ArrayList lstSpritesAlreadyAdded
			
			for(GameManager.ExchListInfo eli : exchListInfo)
			{
				SpriteType sprType;
				
				try
				{
					// idCard is 1-based into SpriteType.values(). A 0 or an id past the end
					// throws, and the catch skips that entry.
					sprType = SpriteType.values()[eli.idCard - 1];
					
					if (MainActivity.__hmPrevEquipment.containsKey(sprType))
					{
						lstSpritesAlreadyAdded.add(sprType);
					}
				}
				catch(Exception ex)
				{
					ex.getMessage();
				}
			}
			nCountExchange = lstSpritesAlreadyAdded.size();
			
			multi[0] = new MainGameViewBackground.InfoCell[nCountExchange][2];
			
			// 2) Filling multi[0] with one row per exchangeable sprite
			
			for(GameManager.ExchListInfo eli : exchListInfo)
			{
				SpriteType sprType;
				
				try
				{
					sprType = SpriteType.values()[eli.idCard - 1];
					
					if (MainActivity.__hmPrevEquipment.containsKey(sprType))
					{
						multi[0][idxCounter] = new MainGameViewBackground.InfoCell[4];
						multi[0][idxCounter][0] = new MainGameViewBackground.InfoCell();
						multi[0][idxCounter][0].text = sprType.name();
						multi[0][idxCounter][0].sprType = sprType;

						multi[0][idxCounter][1] = new MainGameViewBackground.InfoCell();
						multi[0][idxCounter][1].text = sprType.name();
						multi[0][idxCounter][1].sprType = sprType;
						
						multi[0][idxCounter][2] = new MainGameViewBackground.InfoCell();
						multi[0][idxCounter][2].text = sprType.name();
						multi[0][idxCounter][2].sprType = sprType;
						
						multi[0][idxCounter][3] = new MainGameViewBackground.InfoCell();
						multi[0][idxCounter][3].text = sprType.name();
						multi[0][idxCounter][3].sprType = sprType;
						
						// This list compares the card against every exchange entry whose card
						// is equipped, itself included, in the order of the rows.
						multi[0][idxCounter][0].lstInfoCell = new MainGameViewBackground.InfoCell[exchListInfo.length];
						
						// idxList counts only the kept entries, so when some are skipped the tail
						// of lstInfoCell stays null.
						int idxList = 0;
						
						for(GameManager.ExchListInfo eS : exchListInfo)
						{
							// An entry with an id out of range has no card to compare with, and is
							// skipped as in the passes above.
							if (eS.idCard < 1 || eS.idCard > SpriteType.values().length)
								continue;
							SpriteType sprTypeS = SpriteType.values()[eS.idCard - 1];
							if (!MainActivity.__hmPrevEquipment.containsKey(sprTypeS))
								continue;
							int fRateLeft = 10;
							int fRateRight = 10;
							
							// With counts 3 and 2, fRel is 1.5, giving rates 15:10; with 1 and 4,
							// fRel is 0.25, giving 10:40. A zero eS.count makes fRel infinite, and
							// Math.round then returns Integer.MAX_VALUE.
							float fRel = eli.count * 1.0f / eS.count;
							
							if (fRel >= 1)
								fRateLeft = Math.round(fRateLeft * fRel);
							else
								fRateRight = Math.round(fRateRight * 1.0f / fRel);
							
							multi[0][idxCounter][0].lstInfoCell[idxList] = new MainGameViewBackground.InfoCell();
							multi[0][idxCounter][0].lstInfoCell[idxList].fRateLeft = fRateLeft;
							multi[0][idxCounter][0].lstInfoCell[idxList].fRateRight = fRateRight;
							multi[0][idxCounter][0].lstInfoCell[idxList].text = sprTypeS.name();
							multi[0][idxCounter][0].lstInfoCell[idxList].sprType = sprTypeS;
							
							idxList++;
						}

						if (multi[0][idxCounter][0].lstInfoCell != null && multi[0][idxCounter][0].lstInfoCell.length >= 1)
						{
							// Pairs each card with the next matched index, wrapping around. That
							// index points into lstInfoCell, which holds the rows' cards in order,
							// so it is the next row's card.
							int idxMatch = (idxCounter + 1) % nCountExchange;
							
							// With three rows, row 0 uses lstInfoCell[1] and row 2 uses
							// lstInfoCell[0]. A single row pairs with itself, showing 10 and 10.
							// "%f" follows the default locale, for example "15.000000".
							multi[0][idxCounter][1].text = String.format("%f", Float.valueOf(multi[0][idxCounter][0].lstInfoCell[idxMatch].fRateLeft));
							multi[0][idxCounter][2].text = String.format("%f", Float.valueOf(multi[0][idxCounter][0].lstInfoCell[idxMatch].fRateRight));
							multi[0][idxCounter][3].text = multi[0][idxCounter][0].lstInfoCell[idxMatch].text;
							multi[0][idxCounter][3].sprType = multi[0][idxCounter][0].lstInfoCell[idxMatch].sprType;
						}
						
						idxCounter++;
					}
				}
				catch(Exception ex)
				{
					ex.getMessage();
				}
			}
		}
	}
	
	/**
	 * Orders sprite types with the six DEFENSIVE ones before all others. Within each group the
	 * enum's declaration order decides, so two defensive types compare by ordinal.
	 */
	public static class ButtonComparator implements Comparator<SpriteType> 
	{
	   public final SpriteType[] DEFENSIVE = {SpriteType.SPRITE_MINENW76, SpriteType.SPRITE_MINENW25, SpriteType.SPRITE_MACHINEGUN, 
		   SpriteType.SPRITE_MINE, SpriteType.SPRITE_GAS, SpriteType.SPRITE_GASMASK
		};

		@Override
		public int compare(SpriteType object1, SpriteType object2) 
		{
			List<SpriteType> list = Arrays.asList(this.DEFENSIVE);
			
			return list.contains(object1) && !list.contains(object2) ? -1 : 
					   !list.contains(object1) && list.contains(object2) ? 1 : object1.compareTo(object2);
		}
	};
}
