/*
 * Lays out and paints the home-screen tabs on an Android Canvas: a scrolling hall-of-fame list, a
 * TV recordings list and a card exchange grid. All methods share one static Paint, lazily built
 * frame and arrow sprites, the scroll position and a map-recording mode. Each public draw method
 * first calls _initialImageMap with its tab number, so the first draw of a tab also records cell
 * rectangles into that tab's ImageMapHelper and later draws only paint. Vertical spacing comes
 * from _doCalculateMarginVert through a ResultCalculateMargin holder. Row helpers place cells,
 * draw frames through __doDrawPlaceHolder and drawFrameCard, fill an aRectGrid the callers read
 * back, and draw text through __doDrawText, which sizes it with __reCalculateTextBox.
 */
package info.lanmelor.customview1.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import info.lanmelor.common.Point;
import info.lanmelor.customview1.MainActivity;
import info.lanmelor.customview1.MainGameView;
import info.lanmelor.game.GameManager;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.SpriteType;
import info.lanmelor.sprite.manager.BitmapManager;
import info.lanmelor.sprite.manager.SpriteManager;

import java.util.HashMap;
import java.util.Iterator;

public class MainGameViewBackground {
	protected static final int MARGIN_POS = 0;
	protected static final int PADDING_POS = 1;
	
	/**
	 * Shared by __doDrawText and __reCalculateTextBox, which set its color and text size on every
	 * call; a size shrunk while measuring is the size the text is then drawn with.
	 */
	private static Paint paint = new Paint();

	/**
	 * These sprites are created on first use, when still null, and then reused by every later
	 * draw.
	 */
	private static Sprite __framePlayername = null;
	private static Sprite __frameArrowUp = null;
	private static Sprite __frameArrowDown = null;
	private static Matrix matrix;
	
	/**
	 * Fixed number of hall-of-fame rows on screen; the scroll arrows sit on rows 1 and 6 of these.
	 */
	protected static final int _viewRowsHallOfFame = 8;
	/**
	 * Index of the entry shown in the first visible row; scrollUp can take it down to -1, which
	 * leaves the first row empty.
	 */
	protected static int _posScrollHallOfFame = 0;
	/**
	 * Stays 0 until a hall-of-fame draw in map mode copies the grid length into it; scrollDown
	 * uses it as its limit.
	 */
	protected static int _totalRowsHallOfFame = 0;
	/**
	 * Written only through _initialImageMap; every draw method checks it and, when non-zero, adds
	 * rectangles to the ImageMapHelper stored under this tab number.
	 */
	private static int __createMapMode = 0;	//0: No imageMap creation 
											//Tab (tab > 0) imageMap creation
	
	public static class InfoCell{
		public boolean hightlight = false;
		public int id = -1;
		public String text;
		public SpriteType sprType;
		public InfoCell[] lstInfoCell;
		public float fRateLeft = 1;
		public float fRateRight = 1;
	}
	
	private static int is__createMapMode() {
		return __createMapMode;
	}


	private static void set__createMapMode(int createMapMode) {
		MainGameViewBackground.__createMapMode = createMapMode;
	}


	/**
	 * Returns the top margin that vertically centers HOME_ROW_COUNT placeholder rows with no
	 * bottom margin; the computed padding is dropped.
	 */
	public static int getPlayButtonVerticalPos() {
    	int heightPlate = GameManager.PLACE_HOLDER_HEIGHT;
    	ResultCalculateMargin result;
    	int nRow;
    	
    	int nMarginBottom = 0;
    	nRow = GameManager.HOME_ROW_COUNT;
    	result = new ResultCalculateMargin();
    	_doCalculateMarginVert(nRow, nMarginBottom, heightPlate, result);
		return result.margin;
	}


	/**
	 * margin = (screen height - title bar - bottom margin - (nRow-1)*padding - nRow*heightPlate) /
	 * 2, in int arithmetic, so the division truncates before Math.round. Example: height 1000,
	 * title bar 50, bottom 0, 8 rows of 100, padding 10 gives (950 - 870) / 2 = 40.
	 */
	protected static void _doCalculateMarginVert(int nRow, int nMarginBottom, int heightPlate, ResultCalculateMargin result) 
	{
		// The gap between rows is a quarter of PLACE_HOLDER_PADDING, truncated to int.
		int nPadding = (int)(GameManager.PLACE_HOLDER_PADDING * 0.25);
		int nMargin = Math.round((MainGameView.resolutionScreen.y - MainGameView.getTitleBarHeight() - nMarginBottom - ((nRow > 1 ? (nRow - 1) * nPadding : 0 )+ heightPlate * nRow)) / 2);
		if(nMargin < 0) {
			nMargin = 30;	//Rows don't fit: use a fixed margin and shrink the padding between the rows
			// Example: height 1000, title bar 50, 8 rows of 130 give margin -80, so margin becomes
			// 30 and padding -(30 - 1000 + 50 + 1040) / 7 = -17. The rows then overlap by 17 and
			// the last one ends at 30 + 7*113 + 130 = 951.
			nPadding = (nRow > 0) ? -Math.round((nMargin + nMarginBottom - MainGameView.resolutionScreen.y + MainGameView.getTitleBarHeight() + (heightPlate * nRow)) / (nRow - 1)) : 0;
		}
		
		result.setMargin(nMargin);
		result.setPadding(nPadding);
	}


	/**
	 * Same centering as the vertical case, but across the screen width. When a positive narrow
	 * width is smaller than widthPlate, the last column counts as narrow. Example: width 1080, 4
	 * columns of 200 with the last one 100, padding 10 gives (1080 - (30 + 600 + 100)) / 2 = 175.
	 */
	protected static void _doCalculateMarginHor(int nCol, int widthPlate, int widthPlateNarrow, ResultCalculateMargin result) {
		int nMargin;
		int nPadding = (int)(GameManager.PLACE_HOLDER_PADDING * 0.25);
		
		if( (widthPlateNarrow > 0) && widthPlateNarrow < widthPlate){
			nMargin = Math.round((MainGameView.resolutionScreen.x - ((nCol > 1 ? (nCol - 1) * nPadding : 0) + ((nCol > 1 ? (nCol - 1) : 0) * widthPlate +(nCol > 1 ? widthPlateNarrow : 0))))/ 2);
		}else{
			nMargin = Math.round((MainGameView.resolutionScreen.x - ((nCol > 1 ? (nCol - 1) * nPadding : 0) + widthPlate * nCol)) / 2);
		}
		if (nMargin < 0 ){
			nMargin = 30;
			// The padding is solved with the margin fixed at 30, as in the vertical case, so the
			// columns overlap enough to fit the screen; a single column has no padding.
			nPadding = nCol > 1 ? -Math.round((nMargin - MainGameView.resolutionScreen.x + (widthPlate * nCol))/(nCol - 1)): 0;
		}
		result.setMargin(nMargin);
		result.setPadding(nPadding);
	}

	
	/**
	 * A tab gets its ImageMapHelper and recording mode only on the first call for that tab number;
	 * every later call, including a repeated call for the same tab, sets the mode back to 0, so
	 * rectangles are recorded once per tab.
	 */
	protected static void _initialImageMap(HashMap<Integer, ImageMapHelper> __hmTabToImageMap, int tab){
		if(__hmTabToImageMap.containsKey(tab) == false  ){
    		__hmTabToImageMap.put(tab, new ImageMapHelper());
    		set__createMapMode(tab);
    	}else{
    		set__createMapMode(0);
    	}
	}

	/**
	 * drawHomeHallOfFame and drawHomeTVRecordings call this last, so the hall-of-fame HUD at
	 * Y_TOP_PLATE paints over their rows.
	 */
	protected static void _drawHuds(Canvas canvas){
		Rect[] aRect = new Rect[1];
    	Rect[] aRectGrid = new Rect[SpriteManager.HudType.values().length];
    	MainGameView.__SpriteManager.drawHud(canvas, GameManager.Y_TOP_PLATE, SpriteManager.HudType.HUD_HALLOFFAME,aRect);
	}
	
	
	/**
	 * Always lays out _viewRowsHallOfFame rows under tab 5. Row count shows entry
	 * _posScrollHallOfFame + count, or no cells when that index is outside the grid. Example:
	 * position 3 with 6 entries fills rows 0 to 2 with entries 3 to 5 and leaves rows 3 to 7
	 * empty.
	 */
	public static void drawHomeHallOfFame(Canvas canvas, HashMap<Integer, ImageMapHelper> __hmTabToImageMap, Context __context, InfoCell[][] aInfoGrid) {
    	int heightPlate = GameManager.PLACE_HOLDER_HEIGHT;
    	ResultCalculateMargin result;
    	int nRow;
    	int nY;
    	int nMarginVert;
    	int nPadding;
    	int nMarginBottom;
    	
    	_initialImageMap(__hmTabToImageMap, 5);
    	
    	nMarginBottom = 0;	//Where to place bottom of last plate 
    	nRow = _viewRowsHallOfFame;	
    	if(__createMapMode != 0){	//If imageMap is to be made it records the whole HallOfFame, unlike normal view which shows only limited part ...
    		// The total row count is taken only while recording, so scrollDown's limit stays 0
    		// until the tab's first draw.
    		_totalRowsHallOfFame = aInfoGrid.length;
    	}
    	
      	result = new ResultCalculateMargin();
    	_doCalculateMarginVert(nRow, nMarginBottom, heightPlate, result);
    	nMarginVert = result.margin;
    	nPadding = result.padding;
    	
    	Rect[][] aRectGrid = new Rect[nRow][];
    	for (int count = 0; count < nRow; count++) {
    		// Example: margin 40, plate height 100, padding 10 puts row 3 at 40 + 3*110 = 370.
    		nY=nMarginVert + (count * (heightPlate + nPadding));
     		
    		__doDrawHomeRow(canvas, nY, count, __context, aRectGrid, 
    				aInfoGrid != null && aInfoGrid.length > (_posScrollHallOfFame + count) && (_posScrollHallOfFame + count) >= 0? aInfoGrid[_posScrollHallOfFame + count]: null);
    		
    		if(count == 1){
    			// The up arrow is drawn on the second visible row, as the down arrow on the
    			// second-to-last one.
    			_doDrawUpScrollArrow(canvas, 100, nY, __context, __hmTabToImageMap, true);
    		}
    		if(count == 6){
    			_doDrawDownScrollArrow(canvas, 100, nY, __context, __hmTabToImageMap, true);
    		}
    	}
    	
		_drawHuds(canvas);
	}

	
	/**
	 * Draws the up arrow at 0.7 of SPRITE_SIZE_PLATE, on row y nY, with x taken from the same
	 * three-column layout the arrows share. In map mode the arrow's rectangle and sprite type are
	 * recorded.
	 */
	protected static void _doDrawUpScrollArrow(Canvas canvas,int nX, int nY, Context __context, HashMap<Integer, ImageMapHelper> __hmTabToImageMap, boolean doDrawingen) {
		int widthPlate = (int)(GameManager.SPRITE_SIZE_PLATE * 0.7f);
		int heightPlate = (int)(GameManager.SPRITE_SIZE_PLATE * 0.7f);
    	int width = widthPlate;
    	int height = heightPlate;
    	
    	int frameCount = 3;
    	int _heightPlate = GameManager.PLACE_HOLDER_HEIGHT;
    	int _widthPlate = GameManager.PLACE_HOLDER_WIDTH * 2;
    	int nPadding = GameManager.PLACE_HOLDER_PADDING_HOR;
    	int offX = (int)Math.round((_widthPlate - width)*0.5);
    	int offY = (int)Math.round((_heightPlate - height)*0.5);
    	// Centers three double-width columns with two gaps. Example: width 1080,
    	// PLACE_HOLDER_WIDTH 150, PADDING_HOR 20 gives (1080 - 900 - 40) / 2 = 70 and arrow x = 70
    	// + 320*2 = 710.
    	int __nMarginLeft = Math.round((MainGameView.resolutionScreen.x - _widthPlate * frameCount  - (frameCount > 1 ? nPadding * 2 : 0)) / 2);
		int _nX2 = __nMarginLeft + (_widthPlate + nPadding) * 2;	//Arrow sits in the third column
    		
    	// If makeSpriteStat returns null, the field stays null, creation is tried again on the
    	// next draw, and nothing is drawn this time.
    	if(__frameArrowUp == null){
    		__frameArrowUp = SpriteManager.makeSpriteStat(SpriteType.SPRITE_ARROW_UP, null, __context);
    		int nWidth = (int)(Math.round((_nX2 + widthPlate) * 0.5));
    		int nHeight= (int)(Math.round((nY + heightPlate) * 0.5));
    	}
    	
    	Sprite item;
        item = __frameArrowUp;
	        
	    if (item != null){
        	// BitmapManager.getSafeDrawable turns the sprite's update result into the Drawable
        	// whose bounds are set below.
        	Object bmp = item.update(false);
        	Drawable dr = BitmapManager.getSafeDrawable(bmp);
	    	Point possition = new Point(_nX2, nY);
			item.setPosition(possition);
			int right = item.getPosition().x + widthPlate;
			int bottom = item.getPosition().y + heightPlate;
			dr.setBounds(item.getPosition().x, item.getPosition().y, right, 
					bottom);
			dr.draw(canvas);
			
			// The helper exists because _initialImageMap created it in the same call that made the
			// mode non-zero.
			if(__createMapMode != 0){
				Rect rect = new Rect(_nX2, nY, right, bottom);
				ImageMapHelper imHelper = __hmTabToImageMap.get(__createMapMode);
				
				imHelper.add(rect, item.getSpriteType());
    		}
	    }
	}
	

	/**
	 * Same placement and recording as _doDrawUpScrollArrow, using the down-arrow sprite.
	 */
	protected static void _doDrawDownScrollArrow(Canvas canvas, int nX, int nY, Context __context, HashMap<Integer, ImageMapHelper> __hmTabToImageMap, boolean doDrawingen) {
		int widthPlate = (int)(GameManager.SPRITE_SIZE_PLATE * 0.7f);
		int heightPlate = (int)(GameManager.SPRITE_SIZE_PLATE * 0.7f);
    	int width = widthPlate;
    	int height = heightPlate;
    	
    	int frameCount = 3;
    	int _heightPlate = GameManager.PLACE_HOLDER_HEIGHT;
    	int _widthPlate = GameManager.PLACE_HOLDER_WIDTH * 2;
    	int nPadding = GameManager.PLACE_HOLDER_PADDING_HOR;
    	int offX = (int)Math.round((_widthPlate - width)*0.5);
    	int offY = (int)Math.round((_heightPlate - height)*0.5);
    	int __nMarginLeft = Math.round((MainGameView.resolutionScreen.x - _widthPlate * frameCount  - (frameCount > 1 ? nPadding * 2 : 0)) / 2);
		int _nX2 = __nMarginLeft + (_widthPlate + nPadding) * 2;	//Arrow sits in the third column
    	
    	if(__frameArrowDown == null){
    		__frameArrowDown = SpriteManager.makeSpriteStat(SpriteType.SPRITE_PARAM_ARROWDOWNS_256_H3_V1, null, __context);
    		int nWidth = (int)(Math.round((_nX2 + widthPlate) * 0.5));
    		int nHeight= (int)(Math.round((nY + heightPlate) * 0.5));
    	}
    	
    	Sprite item;
        item = __frameArrowDown;
	        
	    if (item != null){
        	Object bmp = item.update(false);
        	Drawable dr = BitmapManager.getSafeDrawable(bmp);
	    	Point possition = new Point(_nX2, nY);
			item.setPosition(possition);
			int right = item.getPosition().x + widthPlate;
			int bottom = item.getPosition().y + heightPlate;
			dr.setBounds(item.getPosition().x, item.getPosition().y, right, 
					bottom);
			dr.draw(canvas);
			
			if(__createMapMode != 0){
				Rect rect = new Rect(_nX2, nY, right, bottom);
				ImageMapHelper imHelper = __hmTabToImageMap.get(__createMapMode);
				
				imHelper.add(rect, item.getSpriteType());
    		}
	    }
	}

	
	/**
	 * Stops at -1. From 0 one more step is allowed, so the first visible row can be empty.
	 */
	public static void scrollUp(){
		if(_posScrollHallOfFame > (0 - 1)){
			_posScrollHallOfFame--;
		}
	}
	
	/**
	 * Moves while the position plus 8 visible rows is at most the total. Example: 10 entries let
	 * the position reach 3; rows then show indices 3 to 10, and the last row is empty.
	 */
	public static void scrollDown(){
		if((_posScrollHallOfFame + _viewRowsHallOfFame) <= _totalRowsHallOfFame){
			_posScrollHallOfFame++;
		}
	}
	
	
	/**
	 * Draws up to 8 rows under tab 7 with no scrolling, so row i shows grid entry i; aInfoGrid
	 * must be non-null because its length is read first. Each row has three frame cells and a play
	 * cell, and the down arrow is drawn on the second-to-last row.
	 */
	public static void drawHomeTVRecordings(Canvas canvas, HashMap<Integer, ImageMapHelper> __hmTabToImageMap, Context __context, InfoCell[][] aInfoGrid) 
	{
    	int heightPlate = GameManager.PLACE_HOLDER_HEIGHT;
    	ResultCalculateMargin result;
    	int nRow;
    	int nY;
    	int nMarginVert;
    	int nPadding;
    	int nMarginBottom;

    	_initialImageMap(__hmTabToImageMap, 7);
    	
    	nMarginBottom = 0;
    	nRow = Math.min(8,  aInfoGrid.length);
    	
      	result = new ResultCalculateMargin();
    	_doCalculateMarginVert(nRow, nMarginBottom, heightPlate, result);
    	nMarginVert = result.margin;
    	nPadding = result.padding;
    	
    	Rect[][] aRectGrid = new Rect[nRow][];
    	for (int indexRow = 0; indexRow < nRow; indexRow++) {
    		nY = nMarginVert + (indexRow * (heightPlate + nPadding));
    		
			__doDrawHomeTVRow(canvas, nY, indexRow, __context, aRectGrid, aInfoGrid != null && aInfoGrid.length > indexRow && indexRow >= 0? aInfoGrid[indexRow]:null);	
			
			if(__createMapMode != 0){
    			// The row's id comes from its second cell, and the names from its first two cells.
    			int id = aInfoGrid[indexRow][1].id;
    			String[] arrNames = new String[2];
    			if(aInfoGrid != null && aInfoGrid.length > indexRow ){
        			arrNames[0] = aInfoGrid[indexRow][0].text;
        			arrNames[1] = aInfoGrid[indexRow][1].text;
        		}
    			
    			ImageMapHelper imHelper = __hmTabToImageMap.get(__createMapMode);
    			
    			// All four cells are recorded with the same id and names: the three frames under
    			// the player-frame type and the fourth cell as the offline play button.
    			Rect rect = aRectGrid[indexRow][0];
    			imHelper.add(rect, SpriteType.SPRITE_PARAM_FRAME_PLAYER_HALLOFFAME, id, arrNames);
    			rect = aRectGrid[indexRow][1];
    			imHelper.add(rect, SpriteType.SPRITE_PARAM_FRAME_PLAYER_HALLOFFAME, id , arrNames);
    			rect = aRectGrid[indexRow][2];
    			imHelper.add(rect, SpriteType.SPRITE_PARAM_FRAME_PLAYER_HALLOFFAME, id , arrNames);
    			rect = aRectGrid[indexRow][3];
    			imHelper.add(rect, SpriteType.SPRITE_PLAY_OFFLINE, id , arrNames);
    		}
    		
    		if(indexRow == (nRow - 2)){
    			// The arrow is drawn 100 pixels below the top of the second-to-last row.
    			_doDrawDownScrollArrow(canvas, 100, nY + 100, __context, __hmTabToImageMap, true);
    		}
    	}
    		
		_drawHuds(canvas);
	}
	
	
	/**
	 * Draws up to 5 rows of cards under tab 6, with the column count taken from the first row. The
	 * middle row is drawn twice: first as a control row with only a play button, then as cards one
	 * slot lower. Example: 5 rows give nHalf 2, so rows 0 and 1 use slots 0 and 1, the control row
	 * uses slot 2, and rows 2 to 4 use slots 3 to 5.
	 */
	public static void drawHomeCardExchange(Canvas canvas, HashMap<Integer, ImageMapHelper> __hmTabToImageMap, Context __context, InfoCell[][] aInfoGrid) 
	{
    	int heightPlate = GameManager.PLACE_HOLDER_HEIGHT;
    	int nPadding;
    	ResultCalculateMargin result;
    	int nRow;
    	int nCol;
    	int nY;
    	int nMarginVert;
    	int nMarginBottom;
    	
    	_initialImageMap(__hmTabToImageMap, 6);
    	
    	nMarginBottom = 0;
    	nRow = Math.min(aInfoGrid.length, 5);
    	nCol = aInfoGrid[0].length;	
     	
    	result = new ResultCalculateMargin();
    	_doCalculateMarginVert(nRow, nMarginBottom, heightPlate, result);
    	nMarginVert = result.margin;
    	nPadding = result.padding;
    	
    	Rect[][] aRectGrid = new Rect[nRow][];
    	int nHalf = nRow/2;
    	int nOffset = 0;
    	for (int count = 0; count < nRow; count++) {
    		nY = nMarginVert + (count + nOffset) * (heightPlate + nPadding);
    		
    		if(count == nHalf){	//Control row in the middle, the following rows move one row down
    			__doDrawHomeRow(canvas, __hmTabToImageMap, nY, count, __context, aRectGrid, aInfoGrid != null && aInfoGrid.length > count? aInfoGrid[count]:null, nCol, true);	
    			
    			if(__createMapMode != 0){
        			// In map mode only the control row's play button is recorded. Its id is the
        			// sprite type value of the row's first card, and its names are the two rate
        			// texts followed by the fourth card's sprite type value.
        			int id = aInfoGrid[count][0].sprType.getValue();
        			// The two rates, then the paired card's sprite type value.
        			String[] arrNames = new String[3];
        			if(aInfoGrid != null && aInfoGrid.length > count ){
            			arrNames[0] = aInfoGrid[count][1].text;
            			arrNames[1] = aInfoGrid[count][2].text;
            			arrNames[2] = "" + aInfoGrid[count][3].sprType.getValue();
            		}
        			
        			ImageMapHelper imHelper = __hmTabToImageMap.get(__createMapMode);
        			
        			Rect rect = aRectGrid[count][1];
        			imHelper.add(rect, SpriteType.SPRITE_PLAY_OFFLINE, id, arrNames);
        		}
    			
    			nOffset = 1;
    			// Once nOffset is 1, this and every later row is placed one slot lower.
    			nY = nMarginVert + (count + nOffset) * (heightPlate + nPadding);
    		}

    		__doDrawHomeRow(canvas, __hmTabToImageMap, nY, count, __context, aRectGrid, aInfoGrid != null && aInfoGrid.length > count? aInfoGrid[count]:null, nCol, false);
    	}
	}
	
	
	/**
	 * Only calls _initialImageMap for tab 7, which switches the recording mode the same way the
	 * other tabs do.
	 */
	public void __doDrawTalents(Canvas canvas, HashMap<Integer, ImageMapHelper> __hmTabToImageMap, Context __context, InfoCell[][] aInfoGrid){
		int heightPlate = GameManager.PLACE_HOLDER_HEIGHT;
    	int paddingPlate = (int)(GameManager.PLACE_HOLDER_PADDING * 0.25);
    	
		_initialImageMap(__hmTabToImageMap, 7);
	}
	
	/**
	 * Draws three double-width frame cells for a hall-of-fame row and stores each frame's
	 * rectangle in aRectGrid[count], or null when the cell has no InfoCell. A non-null row needs
	 * at least three entries. Once a cell is highlighted, the rest of the row is also drawn green,
	 * because highlight is never reset.
	 */
	private static void __doDrawHomeRow(Canvas canvas, int nY, int count, Context __context, Rect[][] aRectGrid, InfoCell[] aInfoRow)
	{
    	int nCol;
    	int nX;
        
    	int frameCount = 3;
    	int _heightPlate = GameManager.PLACE_HOLDER_HEIGHT;
    	int _widthPlate = GameManager.PLACE_HOLDER_WIDTH * 2;
    	int nPadding = GameManager.PLACE_HOLDER_PADDING_HOR / 2;
    	// The gap here is half PLACE_HOLDER_PADDING_HOR, while the scroll arrows compute their
    	// column with the full gap.
    	int __nMarginLeft = Math.round((MainGameView.resolutionScreen.x - _widthPlate * frameCount  - (frameCount > 1 ? nPadding * 2 : 0)) / 2);
		
		Rect[] aRect = null;
        
        Sprite spr = null;
    	boolean highlight = false;
		
		nCol = frameCount;
    	aRectGrid[count] = new Rect[nCol]; 
    	for (int index = 0; index < nCol; index++) {
			nX = __nMarginLeft + (_widthPlate + nPadding) * index;
			
			aRect = new Rect[1];
			if(aInfoRow != null && aInfoRow[index] != null){
				__doDrawPlaceHolder(canvas, spr, nX, nY, _widthPlate, _heightPlate, __context, aRect);
			}
			
			aRectGrid[count][index] = aRect[0];
			
			if(aInfoRow != null && aInfoRow[index] != null){
				if(aInfoRow[index].hightlight == true){
					highlight = aInfoRow[index].hightlight;
				}
				__doDrawText(canvas,
								aInfoRow != null &&
								index < aInfoRow.length &&
								aInfoRow[index] != null
								? aInfoRow[index].text:
									""
								, aRect[0], highlight
			  );
			}
    	}
	}
	
	
	/**
	 * Draws four cells for one TV row: a double-width frame for each present InfoCell and a play
	 * button for each absent one. After a play button, widthPlate stays narrow, so every later
	 * cell in the row is placed with the narrow step.
	 */
	private static void __doDrawHomeTVRow(Canvas canvas, int nY, int nRow, Context __context, Rect[][] aRectGrid, InfoCell[] aInfoRow)
	{
		int heightPlate = GameManager.PLACE_HOLDER_HEIGHT;
		int widthPlate = GameManager.PLACE_HOLDER_WIDTH * 2;
		int widthPlatePlay = GameManager.PLACE_HOLDER_WIDTH;
		int nX;
		
		int nCol = 4;
		int nPadding = (int)(GameManager.PLACE_HOLDER_PADDING_HOR * 0.25);
		
		//Three wide cells and a narrow play cell
		int __nMarginLeft = Math.round((MainGameView.resolutionScreen.x - ((nCol > 1 ? (nCol - 1) * widthPlate + widthPlatePlay : 0) + (nCol > 1 ? (nCol - 1) * nPadding : 0))) / 2);
		Sprite spr = null;
    	boolean highlight = false;
    	aRectGrid[nRow] = new Rect[nCol]; 
    	
		for (int indexCell = 0; indexCell < nCol; indexCell++) {
			
			nX = __nMarginLeft + (widthPlate + nPadding) * indexCell;
			
			Rect[] aRect = new Rect[1];
			if(aInfoRow != null && aInfoRow.length > indexCell && aInfoRow[indexCell] != null){
				__doDrawPlaceHolder(canvas, spr, nX, nY, widthPlate, heightPlate, __context, aRect);
			}else{
				widthPlate = GameManager.PLACE_HOLDER_WIDTH;
    			int nWidth = GameManager.PLACE_HOLDER_WIDTH;
    			int nHeight = GameManager.PLACE_HOLDER_HEIGHT;
    			// widthPlate was just set to nWidth, and heightPlate already equals nHeight, so
    			// both offsets are 0 and the button fills the cell at nX, nY.
    			int xOffset = -(int)Math.round((widthPlate - nWidth) * 0.5);
    			int yOffset = -(int)Math.round((heightPlate - nHeight) * 0.5); 
				MainGameView.__SpriteManager.drawPlayButton(canvas, nX - xOffset, nY - yOffset, SpriteManager.PlayerButton.TV_PLAY);
				
				int nLeft = nX - xOffset;
    			int nTop = nY - yOffset;
    			
				int nRight = nLeft + nWidth;
				int nBottom = nTop + nHeight;

				aRect[0] = new Rect(nX - xOffset, nY - yOffset, nRight, nBottom);
				
				boolean doDrawFrame = false;
				// Set doDrawFrame to true to outline the play button's rectangle in red, 5 pixels
				// wide.
				if(doDrawFrame){
					Paint myPaint = new Paint();
    	            myPaint.setColor(Color.rgb(255, 0, 0));
    	            myPaint.setStrokeWidth(5);
    	            myPaint.setStyle(Paint.Style.STROKE);
    	            canvas.drawRect(aRect[0], myPaint);
				}
			}
				
			aRectGrid[nRow][indexCell] = aRect[0];
			
			if(aInfoRow != null && aInfoRow.length > indexCell && aInfoRow[indexCell] != null){
				if(aInfoRow[indexCell].hightlight == true){
					highlight = aInfoRow[indexCell].hightlight;
				}
				__doDrawText(canvas,
								aInfoRow != null &&
								indexCell < aInfoRow.length &&
								aInfoRow[indexCell] != null
								? aInfoRow[indexCell].text:
									""
								, aRect[0], highlight
			  );
			}
    	}
	}
	
	
	/**
	 * Draws one card-exchange row. In a normal row, columns 0 and 3 are cards looked up by sprType
	 * in MainActivity.__hmSpriteLogin, and columns 1 and 2 are frames with text. In a control row
	 * only column 1 is drawn, as a play button. __context must be a MainActivity, and a normal
	 * row's cells 0 and 3 must be non-null.
	 */
	private static void __doDrawHomeRow(Canvas canvas, HashMap<Integer, ImageMapHelper> __hmTabToImageMap, int nY, int nRow, Context __context, Rect[][] aRectGrid, InfoCell[] aInfoRow, int nCol, boolean bCtrl)
	{
    	int heightPlate = GameManager.PLACE_HOLDER_HEIGHT;
    	int widthPlate = GameManager.PLACE_HOLDER_WIDTH;
    	int nPadding = GameManager.PLACE_HOLDER_PADDING_HOR;
    	
    	int countCol;
    	int nX;
        
		countCol = nCol;
   		// Single-width cells with full gaps are centered across the screen width.
   		int __nMarginLeft = Math.round((MainGameView.resolutionScreen.x - ((countCol > 1 ? (countCol - 1) * nPadding : 0) + widthPlate * countCol)) / 2);
		
   		Sprite spr = null;
    	
    	aRectGrid[nRow] = new Rect[nCol]; 
    	for (int countCell = 0; countCell < nCol; countCell++) {
    		nX = __nMarginLeft + (widthPlate + nPadding) * countCell;
    		
    		switch (countCell){
    			case 0: case 3:
    				if(bCtrl == false){
	    				spr = ((MainActivity)__context).__hmSpriteLogin.get(aInfoRow[countCell].sprType);
	    				
	    				__doDrawCard(canvas, __hmTabToImageMap, spr, nX, nY, widthPlate, heightPlate, __context);
    				}
    			break;
    			// Case 1 falls through into case 2, so in a normal row column 1 is drawn as a
    			// frame with text; in a control row case 2 draws nothing.
    			case 1:
    				if(bCtrl == true){	
	    				Rect[] aRect = new Rect[1];
    					MainGameView.__SpriteManager.drawPlayButton(canvas, nX, nY, widthPlate, heightPlate, SpriteManager.PlayerButton.TV_PLAY, aRect);
    					aRectGrid[nRow][countCell] = aRect[0];
    				}
    				//falls through to case 2
    			case 2:
    				if(bCtrl == false){
	    				Rect[] aRect = new Rect[1];
	    				__doDrawPlaceHolder(canvas, spr, nX, nY, widthPlate, heightPlate, __context, aRect);
	    				aRectGrid[nRow][countCell] = aRect[0];
	    				__doDrawText(canvas,
										aInfoRow != null &&
										countCell < aInfoRow.length &&
										aInfoRow[countCell] != null
										? aInfoRow[countCell].text:
											"123"
									  , aRect[0], false
						  );
    				}
    			break;
    		}
    	}
	}
	
	/**
	 * Draws the card's first frame of its "card" clip inside a PLACE_HOLDER_WIDTH by
	 * PLACE_HOLDER_HEIGHT box centered in the cell, then a card frame on top. Nothing is drawn
	 * when the frame does not translate to a Drawable, and a null sprite draws the disabled frame
	 * instead.
	 */
	private static void __doDrawCard(Canvas canvas, HashMap<Integer, ImageMapHelper> __hmTabToImageMap, Sprite spr, int nX, int nY, int widthPlate, int heightPlate, Context __context)
	{
		float hScale = GameManager.PLACE_HOLDER_HOME_MULT_HOR;
		float vScale = GameManager.PLACE_HOLDER_HOME_MULT_VER;
		
		int offsetX = (int)Math.round((widthPlate - GameManager.PLACE_HOLDER_WIDTH) * 0.5);
		int offsetY = (int)Math.round((heightPlate - GameManager.PLACE_HOLDER_HEIGHT) * 0.5); 
		
		int nWidth = GameManager.PLACE_HOLDER_WIDTH;
		int nHeight = GameManager.PLACE_HOLDER_HEIGHT;
		int nLeft = nX + offsetX;
	 	int nTop = nY + offsetY;
	
		int nRight = nLeft + nWidth;
		int nBottom = nTop + nHeight;
		
		if(spr != null){
			String clipName = "card";
			spr.SetCurrentClip(clipName);
			Iterator<Object> iter = spr.getCurrentFrame();
		
			if(iter.hasNext()){
				Object bmp = BitmapManager.translateLabelToBmp(iter.next());
				if(bmp instanceof Drawable) {
					Drawable dr = (Drawable)bmp;
					dr.setBounds(nLeft, nTop, nRight, nBottom);						
					dr.draw(canvas);
					
					// The frame and the recorded rectangle use a height of width * hScale * 1.27.
					// Example: width 150 and hScale 1 give 190, in place of the card's own height.
					int nHeightBin = (int)(GameManager.PLACE_HOLDER_WIDTH * hScale * 1.27f);
					nBottom = nTop + nHeightBin;
					
					MainGameView.__SpriteManager.drawFrameCard(canvas, nLeft, nTop, nWidth, nHeightBin);
					
					if(__createMapMode != 0){
	    				Rect rect = new Rect(nLeft, nTop, nRight, nBottom);
	    				ImageMapHelper imHelper = __hmTabToImageMap.get(__createMapMode);
	    				
	    				imHelper.add(rect, spr.getSpriteType());
	        		}
				}
			}
		}else{
			MainGameView.__SpriteManager.drawFrameCampaignDisabled(canvas, nLeft, nTop, nWidth, nHeight);
		}
	}
	
	
	/**
	 * Stretches the player-frame sprite over the given box and writes that box into aRect[0] when
	 * the array has a slot. If the sprite cannot be made, nothing is drawn and aRect is left
	 * unchanged.
	 */
	public static void drawFrameCard(Canvas canvas, int nLeft, int nTop, int nWidth, int nHeight, Context __context, Rect[] aRect)
	{
		Sprite item = null;
		
		if(__framePlayername == null){
    		__framePlayername = SpriteManager.makeSpriteStat(SpriteType.SPRITE_PARAM_FRAME_PLAYER_HALLOFFAME, null, __context);
    	}
    		
    	item = __framePlayername;
		
		if (item != null){
        	Object bmp = item.update(false);
        	Drawable dr = BitmapManager.getSafeDrawable(bmp);
	    	Point possition = new Point(nLeft, nTop);
			item.setPosition(possition);
			int right = item.getPosition().x + nWidth;
			int bottom = item.getPosition().y + nHeight;
			dr.setBounds(item.getPosition().x, item.getPosition().y, right, 
					bottom);
			dr.draw(canvas);
			
			if(aRect != null && aRect.length >= 1 ){
				Rect rect = new Rect(item.getPosition().x, item.getPosition().y, right, bottom);
	    		aRect[0] = rect;
    		}
	    }
	}
	
	/**
	 * The frame is always twice PLACE_HOLDER_WIDTH wide and is centered on the cell. Example: a
	 * 150-wide cell gives offset -75, so the 300-wide frame reaches 75 pixels past each side.
	 */
	private static void __doDrawPlaceHolder(Canvas canvas, Sprite spr, int nX, int nY, int widthPlate, int heightPlate, Context __context, Rect[] aRect)
	{
		int nWidth = GameManager.PLACE_HOLDER_WIDTH * 2;
		int nHeight = GameManager.PLACE_HOLDER_HEIGHT;
		int offsetX = (int)Math.round((widthPlate - nWidth) * 0.5);
		int offsetY = (int)Math.round((heightPlate - nHeight) * 0.5); 
		
		int nLeft = nX + offsetX;
	 	int nTop = nY + offsetY;
	 	
		drawFrameCard(canvas, nLeft, nTop, nWidth, nHeight, __context, aRect);
	}
	
	/**
	 * Draws white text, or green when highlighted, at 1.5 times TEXT_SIZE, shrunk until it fits
	 * 80% of the cell width. The text is centered across the cell and centered vertically in the
	 * part below the top 10%. Example: top 100, cell height 200, text height 30 give baseline 100
	 * + 30 + 20 + 75 = 225.
	 */
	private static void __doDrawText(Canvas canvas, String strText, Rect rectBound, boolean highlight) {
        float rVertRateCha = 0.100f;//must be big enough to put text pos center of lower half
        float rHorRate = 0.80f;
        int nTextSize;
        
        if(!highlight){
        	paint.setColor(Color.WHITE);
        }else{
        	paint.setColor(Color.GREEN);
        }
        
        nTextSize = (int)(GameManager.TEXT_SIZE * 1.5f);
        paint.setTextSize(nTextSize);
        
        // The fitting box is the middle 80% of the cell width and half its height; only its width
        // limits the text. Example: width 300 gives left 30 and right 270.
        Rect rTest = new Rect(Math.round(rectBound.width() * (0.5f - 0.5f * rHorRate)), 0, Math.round(rectBound.width() * (0.5f * rHorRate + 0.5f)) , (int)(rectBound.height() * 0.5f));
        Rect[] aRect = new Rect[1];
		__reCalculateTextBox(strText, rTest, aRect);	//Using constant width, in order not to change hight unecessary 
		float rHeight = (float)aRect[0].height();
        float rWidth = (float)aRect[0].width();
        
        int nLeft = rectBound.left + Math.round((rectBound.width() - rWidth) * 0.5f);
        int nTop = Math.round(rectBound.top  + rHeight + rectBound.height() * rVertRateCha + (rectBound.height() * (1f - rVertRateCha) - rHeight) * 0.5f);
        
        canvas.drawText(strText, nLeft, nTop, paint);
	}
	
	/**
	 * Measures str with the shared paint's current size. While the text is wider than rect, the
	 * paint size is set one step lower, counting down from TEXT_SIZE * TEXT_MULT_EXP. The loop
	 * ends once the text fits or the count has gone below zero, and the last measured bounds go
	 * into rBounds[0].
	 */
	protected static void __reCalculateTextBox(String str, Rect rect, Rect[] rBounds)
	{
        float rHorRate = 0.80f;
        int nTextSizeInc = -1;
        int nTextSize = (int)(GameManager.TEXT_SIZE * GameManager.TEXT_MULT_EXP);
        int nMargin = Math.round(GameManager.SPRITE_SIZE_PLATE * (0.5f - 0.5f * rHorRate));
        
        Rect bounds = new Rect();
        paint.getTextBounds(str, 0, str.length(), bounds);
		while(bounds.width() > rect.width() && nTextSize > nTextSizeInc){
			nTextSize += nTextSizeInc;	//Shrink the text until it fits
			paint.setTextSize(nTextSize);
			paint.getTextBounds(str, 0, str.length(), bounds);
		}
        rBounds[0] = bounds;
	}
	
	
	/**
	 * Holds the two outputs of the margin calculations; the outer class reads margin and padding
	 * directly, since Java lets it reach a nested class's private fields.
	 */
	protected static class ResultCalculateMargin{
		private int margin;
		private int padding;
		
		public int getMargin() {
			return margin;
		}

		public void setMargin(int margin) {
			this.margin = margin;
		}

		public int getPadding() {
			return padding;
		}

		public void setPadding(int padding) {
			this.padding = padding;
		}
	}
}
