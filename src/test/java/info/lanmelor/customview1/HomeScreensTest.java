/*
 * Tests the home screens by drawing MainGameView into a native-graphics bitmap and then reading
 * the tab's image map, a private field reached by reflection, to find where each sprite type was
 * drawn. The points found are touched as ACTION_DOWN events, and the results are checked through
 * GameManager.status and the dialogs shown. The menu bar's children switch between the home,
 * equipment and talent screens. Each test logs in first through the handler so the card counts are
 * known.
 */
package info.lanmelor.customview1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Message;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.lanmelor.common.Point;
import info.lanmelor.customview1.helper.ImageMapHelper;
import info.lanmelor.game.GameManager;
import info.lanmelor.sprite.SpriteType;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreensTest {

	private MainActivity activity;
	private MainGameView view;

	/** Logs in through the activity's handler with ranged troopers 5, knife troopers 3 and the given cards. */
	private void login(String cards) {
		// Cleared before starting, so counts from earlier tests cannot mix with this login's.
		MainActivity.__hmPrevEquipment.clear();
		GameManager.setLastHomeStatus(1);
		GameManager.setLastTabStatus(1);
		activity = RunGame.start();
		view = (MainGameView) activity.findViewById(R.id.custView);
		// The given cards are appended as further "##" entries; an empty string logs in with the
		// two trooper types alone.
		Message.obtain(activity.mHandler, 7, "login = 0;tester##1;5##4;3" + cards).sendToTarget();
		ShadowLooper.idleMainLooper();
	}

	/** Draws the view and finds a point of the current tab's image map that maps to the type. */
	@SuppressWarnings("unchecked")
	private Point drawAndFind(int tab, SpriteType sprType) throws Exception {
		// The view is drawn before the map is read, so the lookup uses what the map holds for the
		// tab after a frame.
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
		// The map field is private, so it is read by reflection.
		Field field = MainGameView.class.getDeclaredField("__hmTabToImageMap");
		field.setAccessible(true);
		ImageMapHelper imHelper = ((HashMap<Integer, ImageMapHelper>) field.get(view)).get(tab);
		// Scans the view on a 10-pixel grid, row by row, and returns the first point mapped to the
		// type, or null when none is found; an area narrower than 10 pixels can be missed.
		for (int y = 0; y < view.getHeight(); y += 10)
			for (int x = 0; x < view.getWidth(); x += 10)
				if (imHelper.check(new Point(x, y)) == sprType)
					return new Point(x, y);
		return null;
	}

	private void touch(Point pt) {
		// Only ACTION_DOWN is sent; the looper is idled so that work the view posts in response,
		// such as a dialog, runs.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, pt.x, pt.y, 0));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void homeDrawsCardsAndButtonsAndActsOnTouches() throws Exception {
		login("##17;2");
		// one login in five opens the hall of fame (GameManager.checkOdds20)
		assertTrue(GameManager.status == GameManager.STATUS_HOME || GameManager.status == GameManager.STATUS_HOME_HALLOFFAME);
		// Forces the home tab whether the login opened the hall of fame or not.
		view.setTab(1);
		for (SpriteType sprType : new SpriteType[] {SpriteType.SPRITE_PARAM_PREMIUM, SpriteType.SPRITE_CHEST,
				SpriteType.SPRITE_RADAR, SpriteType.SPRITE_PARAM_VIDEOTV_H3_V1, SpriteType.SPRITE_PARAM_EXCHANGE})
			assertNotNull(sprType.name(), drawAndFind(1, sprType));
		// an equipment card is not in the card grid
		assertEquals(null, drawAndFind(1, SpriteType.SPRITE_MACHINEGUN));

		touch(drawAndFind(1, SpriteType.SPRITE_RANGED_TROOPER));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Ranged troop", ((TextView) dialog.findViewById(R.id.textView1)).getText().toString());
		// The dialog shows the count from the login, 5 ranged troopers.
		assertEquals("Cards:\n5", ((TextView) dialog.findViewById(R.id.textCount)).getText().toString());
		dialog.findViewById(R.id.btn_exit).performClick();
		assertFalse(dialog.isShowing());

		touch(drawAndFind(1, SpriteType.SPRITE_PLAY_OFFLINE));
		assertEquals(GameManager.STATUS_PLAYING, GameManager.status);
		// Stops the engine, which the touch started.
		MainActivity.gameEngine.stopGame();
	}

	@Test
	public void menuSwitchesScreensAndEquipmentShowsItsCards() throws Exception {
		login("##17;2");
		LinearLayout menuBar = (LinearLayout) activity.findViewById(R.id.menuBar);
		int[] status = {GameManager.STATUS_HOME_EQUIPMENT, GameManager.STATUS_HOME_TALENT, GameManager.STATUS_HOME};
		int[] tab = {2, 3, 1};
		for (int i = 0; i < tab.length; i++) {
			// Menu children are zero-based while tabs start at 1, so tab 2 is child 1.
			menuBar.getChildAt(tab[i] - 1).performClick();
			assertEquals(status[i], GameManager.status);
		}
		menuBar.getChildAt(1).performClick();
		// A type the player holds no cards of is not drawn on the equipment tab.
		assertEquals(null, drawAndFind(2, SpriteType.SPRITE_MINE));
		touch(drawAndFind(2, SpriteType.SPRITE_MACHINEGUN));
		assertEquals("Cards:\n2", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textCount)).getText().toString());
	}

	@Test
	public void equipmentTakesATouchWhenThePlayerOwnsNone() throws Exception {
		// No equipment cards, so the equipment tab has nothing to show.
		login("");
		((LinearLayout) activity.findViewById(R.id.menuBar)).getChildAt(1).performClick();
		// The view is drawn so the equipment tab's map exists before the touch.
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
		// A touch at the centre must not change screens or fail.
		touch(new Point(view.getWidth() / 2, view.getHeight() / 2));
		assertEquals(GameManager.STATUS_HOME_EQUIPMENT, GameManager.status);
	}
}
