package info.lanmelor.customview1;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import info.lanmelor.game.GameManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.Properties;

/**
 * The start: opens MainActivity under Robolectric, lets it run for -Dseconds=N (10 by default)
 * and saves what the screen shows as target/screen.png; the app's preferences (the saved player)
 * are kept in target/preferences.properties from one start to the next. Run by the README's
 * start command; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunGame {

	@Test
	public void run() throws Exception {
		// Integer.getInteger reads the system property, so the value comes from -Dseconds=N and
		// not from an environment variable.
		int seconds = Integer.getInteger("seconds", 10);
		String shot = System.getProperty("shot", "target/screen.png");
		// the app's preferences live on between starts, as on a device
		SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
		Properties saved = new Properties();
		File savedFile = new File("target/preferences.properties");
		// The preferences are restored before the activity starts, so it finds the saved player
		// when it is created.
		if (savedFile.exists())
			try (FileInputStream in = new FileInputStream(savedFile)) {
				saved.load(in);
			}
		for (String key : saved.stringPropertyNames())
			preferences.edit().putString(key, saved.getProperty(key)).commit();
		MainActivity activity = start(new Intent()).get();
		// Each pass moves the looper one frame and sleeps as long, so the game clock roughly keeps
		// pace with real time. The default 10 s is 10000 ms.
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(MainActivity.FRAME_MSEC, java.util.concurrent.TimeUnit.MILLISECONDS);
			Thread.sleep(MainActivity.FRAME_MSEC);
		}
		save(activity, shot);
		for (Map.Entry<String, ?> entry : preferences.getAll().entrySet())
			saved.setProperty(entry.getKey(), String.valueOf(entry.getValue()));
		try (FileOutputStream out = new FileOutputStream(savedFile)) {
			saved.store(out, "MainActivity's preferences, kept between starts");
		}
	}

	/**
	 * Starts MainActivity for a test, its comm thread connected to a server that takes every
	 * request and answers none, so that only what the test sends reaches the game.
	 */
	public static MainActivity start() {
		return start(new Intent().putExtra("port", String.valueOf(__silentServerPort()))).get();
	}

	/**
	 * Starts MainActivity as the host does, on the home screen; Robolectric's media player needs to
	 * be told the length of the music first.
	 */
	public static ActivityController<MainActivity> start(Intent intent) {
		// Robolectric destroys no activity between tests: the previous engine thread would step
		// this test's SpriteManager and end its games too
		if (MainActivity.gameEngine != null) {
			MainActivity.gameEngine.stopThread();
			try {
				// The join ensures the old thread has stopped before the new activity makes its
				// engine. An interrupt only ends the wait early.
				MainActivity.gameEngine.join();
			} catch (InterruptedException e) {
			}
		}
		// the home screen and tab a previous test left behind
		GameManager.setLastHomeStatus(GameManager.STATUS_HOME);
		GameManager.setLastTabStatus(1);
		// The music is 600000 ms (ten minutes) long and is ready with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	private static ServerSocket __silentServer;

	/**
	 * There is one server for the whole JVM, shared by every start. Port 0 lets the system pick a
	 * free port.
	 */
	private static synchronized int __silentServerPort() {
		if (__silentServer == null) {
			try {
				__silentServer = new ServerSocket(0);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			__daemon(() -> {
				while (true) {
					Socket socket = __silentServer.accept();
					// Each connection gets its own thread that reads and discards until the client
					// closes. Nothing is ever written back.
					__daemon(() -> socket.getInputStream().transferTo(OutputStream.nullOutputStream()));
				}
			});
		}
		return __silentServer.getLocalPort();
	}

	private interface IORunnable {
		void run() throws IOException;
	}

	/**
	 * An IOException ends the thread quietly. Daemon threads do not keep the JVM running after the
	 * tests.
	 */
	private static void __daemon(IORunnable runnable) {
		Thread thread = new Thread(() -> {
			try {
				runnable.run();
			} catch (IOException e) {
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	/** Draws the activity's window into a PNG file. */
	public static void save(MainActivity activity, String path) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The decor view must already be laid out, because a width or height of 0 makes
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File(path);
		// The path must name a folder. The folder need not exist yet.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + file.getAbsolutePath());
	}
}
