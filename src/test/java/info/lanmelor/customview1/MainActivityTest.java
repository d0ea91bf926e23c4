/*
 * Starts MainActivity and checks that the sprite manager exists, that the engine and comm threads
 * are running, and that the cell size is half the view's width; it then draws one frame of the
 * view into a bitmap and requires at least one visible pixel.
 */
package info.lanmelor.customview1;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import info.lanmelor.game.GameManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	@Test
	public void startsItsThreadsAndDrawsAFrame() {
		MainActivity activity = RunGame.start();
		MainGameView view = (MainGameView) activity.findViewById(R.id.custView);
		assertNotNull(MainGameView.getSpriteManager());
		assertTrue(MainActivity.gameEngine.isAlive());
		assertTrue(activity.commThread.isAlive());
		// Cell size is half the view width rounded, e.g. a 480-pixel view gives 240.
		assertTrue(view.getWidth() > 0 && GameManager.CELL_SIZE == Math.round(view.getWidth() * 0.5));

		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		int drawn = 0;
		// Samples every tenth pixel each way and counts those that are not fully transparent.
		for (int x = 0; x < bitmap.getWidth(); x += 10)
			for (int y = 0; y < bitmap.getHeight(); y += 10)
				if (Color.alpha(bitmap.getPixel(x, y)) != 0)
					drawn++;
		assertTrue("the view drew its background", drawn > 0);
	}
}
