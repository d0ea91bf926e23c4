/*
 * Sprites are grouped into layers held in m_layers; iteratorSprite walks those layers in order as
 * one sequence, and its remove deletes from whichever layer gave the last sprite.
 */
package info.lanmelor.sprite.manager;

import com.google.common.base.Predicate;

import info.lanmelor.sprite.Sprite;

import java.util.ArrayList;
import java.util.Iterator;

public class SpriteContainer extends ArrayList<Sprite> {
	
	protected int NUM_LAYER = 1;
	protected int INDEX_LAYER = 0;
	protected ArrayList<ArrayList<Sprite>> m_layers = new  ArrayList<ArrayList<Sprite>>();
	
	public Iterator<Sprite> iteratorSprite() {
		
		Iterator<Sprite> it = new Iterator<Sprite>() {
			 protected int currentIndex = 0;
			 // Starts on layer 0, so m_layers must hold at least one layer when the iterator is
			 // made, or get throws.
			 protected java.util.Iterator<Sprite> currentIterator =
				 	m_layers.get(currentIndex).iterator();
			 protected java.util.Iterator<Sprite> lastIterator = currentIterator;

		      @Override
		      public boolean hasNext() {
		        boolean hasNextLayer = currentIterator.hasNext();
		        // When the current layer is exhausted, move on to the next one.
		        if (!hasNextLayer && currentIndex + 1 < m_layers.size() && m_layers.get(currentIndex + 1) != null) {
		            currentIndex++;
		            currentIterator = m_layers.get(currentIndex).iterator();
		            // Recursing skips empty layers; a null layer ends the walk there.
		            hasNextLayer = hasNext();
		          }
		        return hasNextLayer;
		      }

		      @Override
		      public Sprite next() {
		        // Kept apart from currentIterator because hasNext may advance to a later layer
		        // before remove is called.
		        lastIterator = currentIterator;
		        return  currentIterator.next();
		      }

			@Override
			public void remove() {
				lastIterator.remove();
			}		      
			
		     
		}; 
		return it;
	}
	
	static <T> boolean  removeIf(Iterable<T> removeFrom,  Predicate<? super T> predicate) {
		boolean result = false;
		java.util.Iterator<T> it = removeFrom.iterator();
		
		while (it.hasNext()) {
			ArrayList<Sprite> layerSprites = (ArrayList<Sprite>) it.next();
		}		
		return result;		
	}
}
