package info.lanmelor.sprite.manager;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import info.lanmelor.common.Point;
import info.lanmelor.customview1.R;
import info.lanmelor.game.GameManager;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.physical.PhysicalHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Uniform grid for broad-phase sprite lookup. Each cell index is row * Cols + col and maps to a
 * bucket of sprites; the background is drawn with the same cell layout, each cell split into
 * tiles.
 */
public class SpatialManager implements ISpatialManager
{
	private  int 	ColsCeil, RowsCeil, SceneWidth, SceneHeight, CellSize;
	// Number of Columns and Rows
	public  int 	Cols, Rows;
	
	public int tileWidth, tileHeight;
	private int ColsCeilTile, RowsCeilTile;
														
	// Here is our Buckets!At the start its empty, but we need to have all slots
	// ready to go.
	private Map<Integer, List<Sprite>> Buckets;
	private	Map<Integer, BackgroundTile> BackgroundTiles;
	private int __prevLevel = 0;
	public int get__prevLevel() {
		return __prevLevel;
	}

	public void set__prevLevel(int __prevLevel) {
		this.__prevLevel = __prevLevel;
	}

	public Drawable tile;
	
	protected int[][] _tilesTable = new int[][] {{R.drawable.grass_txt_250_1, R.drawable.grass_txt_250_2}, 			
			{R.drawable.grass_txt_250_1, R.drawable.grass_txt_250_2},
   		 	{R.drawable.snow_txt_250_2}, 
   		 	{R.drawable.sand_txt_1, R.drawable.sand_txt_2},
   		 	{R.drawable.grass_txt_1, R.drawable.grass_txt_2}};
	

 /**
  * Names a bitmap registered with BitmapManager by changeBackground; DrawBackground looks it up by
  * sTile.
  */
 public class BackgroundTile {
	     public BackgroundTile()
		 {
			 redraw = false;
		 }
	     public BackgroundTile(String str)
	     {
	    	 this();
	    	 sTile = str;
	     }
		 
		 public String sTile;		 
		 public Drawable tile;
		 public boolean redraw;
		}

	
	//Setup computes the number of columns & rows from the scene size and cell size,
	//fills the buckets and builds the background tiles.
	public void Setup(int scenewidth, int sceneheight, int cellsize, Context context)
	{
		// Setup Column and Rows using Width/Height and Cellsize
		Cols = scenewidth/cellsize;
		Rows = sceneheight/cellsize;
		
		// Cols and Rows round down and size the buckets; ColsCeil and RowsCeil round up so the
		// background also covers a partial last cell. With a 1000 px width and 300 px cells, Cols
		// is 3 and ColsCeil is 4.
		ColsCeil = (int)Math.ceil((scenewidth*1.0)/cellsize);
		RowsCeil = (int)Math.ceil((sceneheight*1.0)/cellsize);
		
		Buckets = new HashMap<Integer, List<Sprite>>(); // Maps allow an int Key and store a List.
		BackgroundTiles = new HashMap<Integer, BackgroundTile>();
		// Fill all the buckets so we don't have to check for null.
		for(int i=0; i< Cols * Rows; i++)
		{
			Buckets.put(i, new ArrayList<Sprite>());	
		}
		SceneWidth = scenewidth;
		SceneHeight = sceneheight;
		// CellSize must be set before changeBackground, which divides it by the tile size.
		CellSize = cellsize;
		
		changeBackground(context);
	}
	
	/**
	 * Does nothing when context is null. A level change resets every cached "tile" bitmap before
	 * it is re-added, so tiles from the previous level are not reused.
	 */
	public void changeBackground(Context context)
	{
		if(context != null)
		{
			boolean bReset = false;
			int level = GameManager.getLevel();
			if(level != get__prevLevel())
				bReset = true;
			
			// Levels of zero or below are stored as 1, so a later call at level 0 still counts as
			// a change.
			if(level <= 0) level = 1;
			set__prevLevel(level);
			
			// Must run before the tile counts below, because it sets tileWidth and tileHeight.
			tile = getBackgroundTile(context);
			
			//tileHeight, tileWidth - tile size in pixels
			ColsCeilTile =  (int)Math.ceil((CellSize * 1.0) / tileHeight); 					
			RowsCeilTile =  (int)Math.ceil((CellSize * 1.0) / tileWidth);
			
			// One background entry per tile in the whole grid. With 4x4 cells of 300 px and 250 px
			// tiles, each cell holds ceil(300/250) = 2 tiles per side, so 4 * 2 * 4 * 2 = 64
			// entries.
			int totRowsCols = ColsCeil * ColsCeilTile * RowsCeil * RowsCeilTile;
			
			int rnd[] = new int[1];
			for(int i = 0; i < totRowsCols; i++)
			{									
				// rnd[0] gets the chosen list index, and that index, not the resource id, names
				// the bitmap. Tiles that share an index share one cached bitmap.
				Drawable bngTile = getBackgroundTileRnd(context, rnd);
				if(bReset)
					BitmapManager.resetBitmap("tile" + rnd[0], 0, 0);
				BitmapManager.addBitmap("tile"+rnd[0], 0,0, bngTile);
				
				BackgroundTiles.put(i, new BackgroundTile("tile"+rnd[0]+"_0_0"));										
			}
		}
	}
	
	//Clear clears and then recreates the Buckets.
	public void ClearBuckets()
	{
		Buckets.clear();
		for (int i=0; i< Cols * Rows; i++)
		{
			Buckets.put(i, new ArrayList<Sprite>());	
		}
	}
	
	/**
	 * Counts sprites whose friend-or-foe value is negative and sums those values. A sprite held in
	 * several buckets counts once per bucket, while hm keeps each sprite only once.
	 */
	public void CheckBuckets()
	{
		int counterFoe = 0;
		int counterTotalFoe = 0;
		HashMap<Sprite, Object> hm = new HashMap<Sprite, Object>();
		for (int j=0; j< Cols * Rows; j++)
		{
			List<Sprite> lst =  Buckets.get(j);											
        	for (Iterator<Sprite> i = lst.iterator(); i.hasNext();)
        	{
        		Sprite spr = i.next();
        			if(spr.getFriendOrFoe() < 0)
        			{
        				if (!hm.containsKey(spr))
        					hm.put(spr, null);
        				
        				counterFoe++;
        				counterTotalFoe += spr.getFriendOrFoe();
        			}  					
          	}
		}
	}
	
	Drawable getBackgroundTile(Context context)
	{
		Drawable result = null;
		 
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the bounds are read, so no bitmap is allocated here. The out sizes become the tile
		// size used by the layout and drawing loops.
		options.inJustDecodeBounds = true;
		switch(GameManager.getLevel())
		{
		case 0: 
			result = context.getResources().getDrawable(_tilesTable[0][0]);
			BitmapFactory.decodeResource(context.getResources(), R.drawable.grass_txt_1, options);
			tileHeight = options.outHeight;
			tileWidth = options.outWidth;
			break;
		case 1: 
			result = context.getResources().getDrawable(_tilesTable[1][0]);
			BitmapFactory.decodeResource(context.getResources(), R.drawable.grass_txt_1, options);
			tileHeight = options.outHeight;
			tileWidth = options.outWidth;
			break;
		case 2: 
			result = context.getResources().getDrawable(_tilesTable[2][0]);
			BitmapFactory.decodeResource(context.getResources(), R.drawable.grass_txt_1, options);
			tileHeight = options.outHeight;
			tileWidth = options.outWidth;
			break;
		case 3: 
			result = context.getResources().getDrawable(_tilesTable[3][0]);
			BitmapFactory.decodeResource(context.getResources(), R.drawable.grass_txt_1, options);
			tileHeight = options.outHeight;
			tileWidth = options.outWidth;
			break;
		default: 
			result = context.getResources().getDrawable(_tilesTable[4][0]);
			BitmapFactory.decodeResource(context.getResources(), R.drawable.grass_txt_1, options);
			tileHeight = options.outHeight;
			tileWidth = options.outWidth;
		break;
		}
		
		return result;
	}
	
	/**
	 * Repeating an id weights the pick. With one _1 entry and three _2 entries, _2 is chosen 3
	 * times in 4.
	 */
	Drawable getBackgroundTileRnd(Context context, int[] rnd)
	{
		Drawable result = null;

		List<Integer> lstTiles  = new ArrayList<Integer>();
		switch(GameManager.getLevel())
		{
		case 0: 
			lstTiles.add(R.drawable.grass_txt_1);
			lstTiles.add(R.drawable.grass_txt_2);
			lstTiles.add(R.drawable.grass_txt_2);
			lstTiles.add(R.drawable.grass_txt_2);
			
			break;
		case 1: 
			lstTiles.add(R.drawable.grass_txt_1);
			lstTiles.add(R.drawable.grass_txt_2);
			lstTiles.add(R.drawable.grass_txt_2);
			lstTiles.add(R.drawable.grass_txt_2);
			break;
		case 2: 
			lstTiles.add(R.drawable.sand_snow_250_1);
			lstTiles.add(R.drawable.sand_snow_250_2);
			lstTiles.add(R.drawable.sand_snow_250_2);
			lstTiles.add(R.drawable.sand_snow_250_2);
			break;
		case 3: 
			lstTiles.add(R.drawable.sand_txt_1);
			lstTiles.add(R.drawable.sand_txt_2);
			lstTiles.add(R.drawable.sand_txt_2);
			lstTiles.add(R.drawable.sand_txt_2);
			break;
		case 4: 
			lstTiles.add(R.drawable.grass_txt_1);
			lstTiles.add(R.drawable.grass_txt_2);
			lstTiles.add(R.drawable.grass_txt_2);
			lstTiles.add(R.drawable.grass_txt_2);
			break;
		default: 
			lstTiles.add(R.drawable.swamp_tile_250_1);
			lstTiles.add(R.drawable.swamp_tile_250_2);
		
			lstTiles.add(R.drawable.grass_txt_2);
			lstTiles.add(R.drawable.grass_txt_2);
		break;
		}
		
		if(lstTiles.size() > 0)
		{
		      Random random = new Random();
		      int n = 0;
		      int m = lstTiles.size()-1;
		      // With n = 0 this is nextInt(size), a uniform index from 0 to size - 1.
		      int rndIndex = random.nextInt(m-n+1)+n;
		      rnd[0] = rndIndex;
		      
			  result = context.getResources().getDrawable(lstTiles.get(rndIndex));
		}
		
		return result;
	}
	
	/**
	 * Draws every tile of every cell, including the partial last column and row. When darken is
	 * set, a SRC_OVER color filter is applied to the shared drawable; otherwise it is cleared, so
	 * the filter never carries over to the next frame.
	 */
	public void DrawBackground(Canvas canvas, Rect rect, boolean darken, Point ptOffset)
	{
		int colsXRowsTiles = ColsCeilTile * RowsCeilTile;															
		for(int j=0; j< ColsCeil; j++) 
		{
			for(int i=0; i <RowsCeil; i++) 
			{
				int x_i = 0;
				for(int x = 0; x < CellSize; x += tileWidth) 
				{
					int y_i = 0;
					for(int y = 0; y < CellSize; y += tileHeight) 
					{
						int width = tileWidth;
						int height = tileHeight;									
						int right = CellSize * j + x + width  + rect.left;
						int bottom = CellSize * i + y + height + rect.top;
						
						// Matches the order changeBackground filled the keys in: cell
						// (column-major) first, then tile within the cell. Keys that are missing
						// fall back to the default tile drawn without the offset.
						int key = (RowsCeil * j +i) * colsXRowsTiles + RowsCeilTile * x_i + y_i;
						if(BackgroundTiles.containsKey(key))
						{
							BackgroundTile bng = BackgroundTiles.get(key);
							Drawable d = BitmapManager.getSafeDrawable(bng.sTile);
							if(d != null)
							{
								if(darken)
								{
									int color    = 0xBB000000;
									PorterDuff.Mode mMode = PorterDuff.Mode.SRC_OVER;
									d.setColorFilter(color, mMode);
								}
								else
									d.clearColorFilter();
								
								// Only tiles found in the map are shifted vertically by
								// ptOffset.y.
								d.setBounds(CellSize * j + x + rect.left, CellSize * i + y + rect.top + ptOffset.y, right, bottom + ptOffset.y);
								d.draw(canvas);	
							}									
			    		}
						else
						{
							tile.setBounds(CellSize * j + x + rect.left, CellSize * i + y + rect.top, right, bottom);
							tile.draw(canvas);
						}
						y_i++;
					}				
					x_i++;
				}
			}
		}
	}
	
/////////////////////// Private utility functions follow	
	//AddBucket computes the cell index of the point (clamped to the last column/row)
	//and adds it to buckettoaddto if it is not there yet.
	private void  AddBucket(Point vector, float csize, List<Integer> buckettoaddto)
	{
		// SceneWidth / CellSize is integer division, so floor changes nothing there; the same
		// holds for the point coordinates.
		double widthd = Math.floor(SceneWidth / CellSize);
		double cold = Math.floor(vector.x / CellSize);
		double maxcold = (Math.floor(SceneWidth / CellSize)) - 1;
		double rowd = Math.floor(vector.y / CellSize);
		double maxrowd = (Math.floor(SceneHeight / CellSize)) - 1;
		if (cold > maxcold) { cold = maxcold; }
		if (rowd > maxrowd) { rowd = maxrowd; }
		// Same row * Cols + col layout as the bucket keys. The clamp keeps a point on the right or
		// bottom edge inside the last whole cell.
		int cellPosition = (int)((rowd * widthd) + cold);
		if (!buckettoaddto.contains(cellPosition))
			buckettoaddto.add(cellPosition);
	}
	
	//<summary>
	//GetIdForObj finds the buckets the passed in obj will be added to.
	//</summary>
	//<param name="obj">Sprite whose bounding square (position +/- radius) is checked</
	//<returns>A list of the bucket ids covered by the corners of that square.</
	private List GetIdForObj(Sprite obj)
	{
		//A collection of integers
		List<Integer> bucketsObjIsIn = new ArrayList<Integer>();
		
		// Only the four corners of the square of side 2 * Radius are tested, which gives one to
		// four distinct bucket ids.
		Point min = new Point(obj.Position.x - (int)obj.Radius, obj.Position.y - (int)obj.Radius); 
		Point max = new Point(obj.Position.x + (int)obj.Radius, obj.Position.y + (int)obj.Radius);
		
		// AddBucket adds bucket if not in the list.
		
		float width = SceneWidth / CellSize;
		AddBucket(min, width, bucketsObjIsIn);
		AddBucket(new Point(max.x, min.y), width, bucketsObjIsIn);
		AddBucket(new Point(max.x, max.y), width, bucketsObjIsIn);
		AddBucket(new Point(min.x, max.y), width, bucketsObjIsIn);
		
		return bucketsObjIsIn;
	}
	
	private List GetIdForObj2(Sprite obj)
	{
		//A collection of integers
		List<Integer> bucketsObjIsIn = new ArrayList<Integer>();
		
		Rect frame = PhysicalHelper.getSpriteFrame(obj);
		Point min = new Point(frame.left, frame.top); 
		Point max = new Point(frame.right, frame.bottom);
		
		// AddBucket adds bucket if not in the list.
		
		float width = SceneWidth / CellSize;
		AddBucket(min, width, bucketsObjIsIn);
		AddBucket(new Point(max.x, min.y), width, bucketsObjIsIn);
		AddBucket(new Point(max.x, max.y), width, bucketsObjIsIn);
		AddBucket(new Point(min.x, max.y), width, bucketsObjIsIn);
		
		return bucketsObjIsIn;
	}
	
	/**
	 * Adds the cell one CellSize to the left and to the right of the frame, but only when that
	 * point is still inside the scene.
	 */
	private List GetIdForObjWide(Sprite obj)
	{
		//A collection of integers
		List<Integer> bucketsObjIsIn = new ArrayList<Integer>();
		
		Rect frame = PhysicalHelper.getSpriteFrame(obj);
		Point min = new Point(frame.left, frame.top); 
		Point max = new Point(frame.right, frame.bottom);
		
		// Also take the neighbouring cells left and right of the frame, when inside the scene.
		// AddBucket adds bucket if not in the list.
		
		float width = SceneWidth / CellSize;
		if(max.x + CellSize < SceneWidth)
		{
			AddBucket(new Point(max.x + CellSize, max.y), width, bucketsObjIsIn);
			AddBucket(new Point(max.x + CellSize, min.y), width, bucketsObjIsIn);
		}
		if(min.x - CellSize >= 0)
		{
			AddBucket(new Point(min.x - CellSize, max.y), width, bucketsObjIsIn);
			AddBucket(new Point(min.x - CellSize, min.y), width, bucketsObjIsIn);
		}
		AddBucket(min, width, bucketsObjIsIn);
		AddBucket(new Point(max.x, min.y), width, bucketsObjIsIn);
		AddBucket(new Point(max.x, max.y), width, bucketsObjIsIn);
		AddBucket(new Point(min.x, max.y), width, bucketsObjIsIn);
		
		return bucketsObjIsIn;
	}
	
/////////////////////// Public functions (the interface) follow
	//<summary>
		//Use this to register objects with the grid.
		//</summary>
		//<param name="obj">Object to register</
	public void RegisterObject(Sprite obj)
	{
		//Find which buckets it would be in
		List cellIds = GetIdForObj(obj);
		//for each id found add it to that bucket
		for (Iterator<Integer> i = cellIds.iterator(); i.hasNext();)
		{
			int item = i.next();
			// Also uses autoboxing to get the int out of the iterator.
			List<Sprite> lst =  Buckets.get(item);
				lst.add(obj);
		}
	}

	
	//<summary>
	//Use this to unregister objects from the grid.
	//</summary>
	//<param name="obj">The object you make UnRegister!</
	public void  UnregisterObject(Sprite obj)
	{
		List cellIds = GetIdForObj(obj);
		for (Iterator<Integer> i = cellIds.iterator(); i.hasNext();)
		{
			int item = i.next();
			Buckets.get(item).remove(obj);
		}
	}
	
	//<summary>
	//This is what users will call
	//</summary>
	//<param name="obj">The thing that needs checks!</
	//<returns>All sprites registered in the buckets the object covers</
	@Override
	public List<Sprite> GetNearby(Sprite obj)
	{
		List<Sprite> objects = new ArrayList<Sprite>();
		List bucketIds = GetIdForObj(obj);
		for (Iterator<Integer> i = bucketIds.iterator(); i.hasNext();)
		{
			int item = i.next();
			objects.addAll(Buckets.get(item));
		}
		return objects;
	}

	public List<Sprite> GetNearby2(Sprite obj)
	{
		List<Sprite> objects = new ArrayList<Sprite>();
		List bucketIds = GetIdForObj2(obj);
		for (Iterator<Integer> i = bucketIds.iterator(); i.hasNext();)
		{
			int item = i.next();
			objects.addAll(Buckets.get(item));
		}
		return objects;
	}
	
	public List<Sprite> GetNearbyWide(Sprite obj)
	{
		List<Sprite> objects = new ArrayList<Sprite>();
		List bucketIds = GetIdForObjWide(obj);
		for (Iterator<Integer> i = bucketIds.iterator(); i.hasNext();)
		{
			int item = i.next();
			objects.addAll(Buckets.get(item));
		}
		return objects;
	}

	// Two sprites collide when their positions are no farther apart than one sprite size.
	private boolean CheckCollision(Sprite item, Sprite spriteNearby)
	{
		boolean result = false;
		// Distance threshold is one sprite size, rounded to whole pixels.
		int distanceMin = Math.round(GameManager.SPRITE_SIZE * 1.0f);
		double distance = PhysicalHelper.Distance(item.getPosition(), spriteNearby.getPosition());
		if (distance <= distanceMin)
			result = true;
		return result;
	}
}
