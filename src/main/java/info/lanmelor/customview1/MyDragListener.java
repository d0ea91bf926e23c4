/*
 * Turns drag events over the main game view into sprite placement. Entering and moving over the
 * view put it into drop mode with an energy cost and the rounded touch point, and exiting or
 * ending the drag clears that mode. A drop is accepted only when setDropMode returns true; it then
 * spends the energy, clears drop mode, adds a sprite at the drop point and asks the activity to
 * swap the dragged button. The static helpers create a sprite with a fresh id, add it to the
 * shared sprite manager and register the result spatially.
 */
package info.lanmelor.customview1;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.DragEvent;
import android.view.View;

import info.lanmelor.common.Point;
import info.lanmelor.game.GameManager;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.SpriteHelper;
import info.lanmelor.sprite.SpriteType;
import info.lanmelor.sprite.manager.SpriteManager;

public class MyDragListener implements View.OnDragListener {

	private Context context;
	Drawable enterShape;
	Drawable normalShape = null;
	 
	public MyDragListener(Context current) {
		context = current;
		enterShape = context.getResources().getDrawable(
				R.drawable.icon_cancel90);
		
	}
	
	/**
	 * Every case casts v to MainGameView, so this listener must only be attached to that view.
	 * Returning true for every action, including DRAG_STARTED, keeps the view receiving the later
	 * events of the drag.
	 */
	public boolean onDrag(View v, DragEvent event) {
		event.getAction();
		switch (event.getAction()) {
		case DragEvent.ACTION_DRAG_STARTED:// the drag will start when onDrag is called 
			break;
		case DragEvent.ACTION_DRAG_ENTERED:
			MainGameView mv = (MainGameView)v;
			SpriteType st = mv.getDragSprite();
			// Knife troopers cost 30 energy, everything else 50
			int sprEnergy = GameManager.DEFAULT_ENERGY_SPENT;
			if(st == SpriteType.SPRITE_KNIFE_TROOPER)
			{
				sprEnergy = GameManager.KNIFE_TROOPER_ENERGY_SPENT;
			}
			
			// Coordinates are rounded to whole pixels, so (120.6, 45.4) becomes (121, 45).
			mv.setDropMode(sprEnergy, new Point(Math.round(event.getX()), Math.round(event.getY())), st);
						
			break;
		case DragEvent.ACTION_DRAG_EXITED:
			MainGameView mvx = (MainGameView)v;
			mvx.resetDropMode();
			break;
		case DragEvent.ACTION_DRAG_LOCATION:
			MainGameView mvl = (MainGameView)v;
			SpriteType stl = mvl.getDragSprite();
			// While the drag moves, the cost comes from SpriteHelper.getEnergy for the dragged
			// type, not from the two fixed constants used on entry.
			int sprEnergyl = SpriteHelper.getEnergy(stl);
			mvl.setDropMode(sprEnergyl, new Point(Math.round(event.getX()), Math.round(event.getY())), stl);
			
			break;
		case DragEvent.ACTION_DROP:		
			
			MainGameView mvd = (MainGameView)v;
			SpriteType stp= mvd.getDragSprite();
			int sprEnergy2 = SpriteHelper.getEnergy(stp);
			
			// The boolean from setDropMode decides whether the drop is accepted; on false nothing
			// is spent or placed.
			if(mvd.setDropMode(sprEnergy2, new Point(Math.round(event.getX()), Math.round(event.getY())), stp))
			{
				mvd.setEnergySpent(sprEnergy2);
				
				mvd.resetDropMode();
				
				int x = Math.round(event.getX());
				int y = Math.round(event.getY());

				//Send x and y to the game object adding a thing here!
				
				__doAddThing(mvd, new Point(x,y));
				
				final boolean bTestSwap = true;
				if(bTestSwap)
				{
					((MainActivity)mvd.__context).swapButton(stp, mvd.get__dragView());
				}
			}
			
			break;
		case DragEvent.ACTION_DRAG_ENDED:
			MainGameView mved = (MainGameView)v;
			mved.resetDropMode();
			
			break;
		default:
			break;
		}
		return true;
	}
	
 

	
	public static void __doAddThing(View v, Point pos)
	{
		SpriteType st = ((MainGameView)v).getDragSprite();
		SpriteManager sm = MainGameView.getSpriteManager();
		Sprite sp = new Sprite(st);
		sp.setPosition(pos);
		String id = sm.getValidId();
		sp.setId(id);
		// The id is taken before locking, but the add and the spatial registration run inside
		// synchronized(sm), so code that locks the same manager never sees them half done. If
		// AddSprite returns null, nothing is registered.
		synchronized(sm)
		{
			Sprite sprRes = sm.AddSprite(sp, true);
			if(null != sprRes) SpriteManager.spatialManager.RegisterObject(sprRes);
		}
	}
	
	public static void __doAddThing(View v, Point pos, SpriteType type)
	{
		SpriteManager sm = MainGameView.getSpriteManager();
		Sprite sp = new Sprite(type);
		sp.setPosition(pos);
		String id = sm.getValidId();
		sp.setId(id);
		synchronized(sm)
		{
			Sprite sprRes = sm.AddSprite(sp, true);
			if(null != sprRes) SpriteManager.spatialManager.RegisterObject(sprRes);
		}
	}
	
	public static void __doAddEnemyThing(View v, Point pos, SpriteType type)
	{
		SpriteManager sm = MainGameView.getSpriteManager();
		Sprite sp = new Sprite(type);
		sp.setPosition(pos);
		String id = sm.getValidId();
		sp.setId(id);
		synchronized(sm)
		{
			Sprite sprRes = sm.AddSprite(sp, true);
			if(null != sprRes) SpriteManager.spatialManager.RegisterObject(sprRes);
		}
	}
	
}
