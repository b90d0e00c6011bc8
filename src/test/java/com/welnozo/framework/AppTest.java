/*
 * Checks the game activity's start-up, its one-off restore of bundled data, its handling of push
 * broadcasts and the back key, all on a Robolectric App.
 */
package com.welnozo.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.KeyEvent;

import com.abc.abc.ListenerManager;
import com.welnozo.LineRunner2.free.R;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AppTest extends GameTest
{
	@Test
	public void startShowsTheGameView()
	{
		App app = start();
		assertTrue(app.findViewById(R.id.helloworld_gl_surfaceview) instanceof Cocos2dxGLSurfaceView);
		assertTrue(app.findViewById(R.id.textField) instanceof Cocos2dxEditText);
		// The second cocos2d log entry shows that the GL view was resumed during setup.
		assertEquals("GL view resumed", ShadowLog.getLogsForTag("cocos2d").get(1).msg);
	}

	@Test
	public void startRestoresTheBundledDataOnceAndKeepsWhatIsThere() throws Exception
	{
		// A file in the app's files directory. Deleting it first makes start restore the bundled
		// copy, and the second start must keep the changed content.
		File data = new File("/data/data/com.welnozo.LineRunner2.free/files/placeholder.txt");
		data.delete();
		start();
		assertEquals("placeholder\n", new String(Files.readAllBytes(data.toPath()), "UTF-8"));

		Files.write(data.toPath(), "kept".getBytes("UTF-8"));
		start();
		assertEquals("kept", new String(Files.readAllBytes(data.toPath()), "UTF-8"));
		data.delete();
	}

	@Test
	public void pushedMessageShowsANotificationUnlessTheGameCentreTakesBoxes()
	{
		// The listener list is static and shared across tests, so it is emptied before start so
		// that only listeners added from here on receive the broadcasts.
		ListenerManager.notificationListener.clear();
		App app = start();
		NotificationManager notifications = (NotificationManager)app.getSystemService(Context.NOTIFICATION_SERVICE);

		push(app, "box");
		List<Notification> shown = shadowOf(notifications).getAllNotifications();
		assertEquals(1, shown.size());
		// The notification's icon must resolve to a drawable, and its tap intent carries the
		// pushed URL.
		assertNotNull(app.getResources().getDrawable(shown.get(0).icon));
		Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
		assertEquals(Uri.parse("http://game.example/news"), tap.getData());

		// Once a package under this name is installed, a "box" push shows no notification while a
		// "game" push still does. cancelAll first makes the count start at zero.
		PackageInfo gameCentre = new PackageInfo();
		gameCentre.packageName = "com.m4399.gamecenter";
		shadowOf(app.getPackageManager()).installPackage(gameCentre);
		notifications.cancelAll();
		push(app, "box");
		assertEquals(0, shadowOf(notifications).getAllNotifications().size());
		push(app, "game");
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
	}

	private static void push(App app, String subtype)
	{
		// The action and the four extras are the ones PushDemoReceiver reads and passes to each
		// listener.
		app.sendBroadcast(new Intent("com.abc.abc.PUSH_MESSAGE").putExtra("title", "News").putExtra("content", "A new level")
				.putExtra("url", "http://game.example/news").putExtra("subtype", subtype));
		idle();
	}

	@Test
	public void backKeySendsTheGameToTheBackgroundAndOtherKeysGoOn()
	{
		App app = start();
		// Keys other than back are left unhandled, while back is consumed and moves the task to
		// the back instead of finishing.
		assertFalse(app.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		assertFalse(shadowOf(app).isTaskMovedToBack());
		assertTrue(app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(shadowOf(app).isTaskMovedToBack());
	}
}
