/*
 * Checks AppServices' messages, links, rating prompt and downloads through Robolectric shadows and
 * a local HTTP server started per test. Every call is followed by idle, so work posted to the main
 * looper has run before the assertions.
 */
package com.welnozo.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class AppServicesTest extends GameTest
{
	private static AlertDialog dialog()
	{
		// Runs the posted work first, so the dialog created by the previous call is already the
		// latest one.
		idle();
		return (AlertDialog)ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void click(int button)
	{
		dialog().getButton(button).performClick();
		idle();
	}

	@Test
	public void messageIsADialogWithOneButtonOrAToast()
	{
		start();
		AppServices.androidShowMessage("Well done", "Level cleared", "OK", 0);
		AlertDialog dialog = dialog();
		assertEquals("Well done", shadowOf(dialog).getTitle());
		assertEquals("Level cleared", shadowOf(dialog).getMessage());
		assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		// With only an OK label the dialog shows no negative button.
		assertFalse(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());

		// Flag 1 shows the message as a toast, and no new dialog replaces the earlier one.
		AppServices.androidShowMessage("", "Saved", "", 1);
		idle();
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		assertSame(dialog, dialog());
	}

	@Test
	public void linksOpenInABrowserAndTheLinkDialogOpensOnlyOnOk()
	{
		App app = start();
		AppServices.openURL("http://game.example/more");
		Intent browser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Uri.parse("http://game.example/more"), browser.getData());
		// A null URL starts no activity.
		AppServices.openURL(null);
		assertNull(shadowOf(app).getNextStartedActivity());

		AppServices.openURLMessageBox("More games", "Have a look?", "Go", "Later", "http://game.example/more");
		click(AlertDialog.BUTTON_NEGATIVE);
		assertNull(shadowOf(app).getNextStartedActivity());
		AppServices.openURLMessageBox("More games", "Have a look?", "Go", "Later", "http://game.example/more");
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Uri.parse("http://game.example/more"), shadowOf(app).getNextStartedActivity().getData());
	}

	/**
	 * Calls showRatingAlert with a threshold of 3, once per simulated launch, and reports whether
	 * a newer dialog appeared. The launch count persists between calls, so consecutive calls add
	 * up.
	 */
	private static boolean promptsAtLaunch(int launches)
	{
		AlertDialog before = dialog();
		for (int i = 0; i < launches; i++)
			AppServices.showRatingAlert("Runner", "http://store.example/runner", 3);
		return dialog() != before;
	}

	@Test
	public void ratingPromptComesAtTheThresholdUntilRatedOrRefused()
	{
		App app = start();
		// Two launches stay below the threshold of 3, and the third prompts with the title "Rate "
		// followed by the app name.
		assertFalse(promptsAtLaunch(2));
		assertTrue(promptsAtLaunch(1));
		assertEquals("Rate Runner", shadowOf(dialog()).getTitle());

		// The neutral button postpones: the count starts again, so the prompt returns three
		// launches later.
		click(AlertDialog.BUTTON_NEUTRAL);
		assertFalse(promptsAtLaunch(2));
		assertTrue(promptsAtLaunch(1));

		// The positive button opens the store URL, and after that even five launches bring no
		// prompt.
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Uri.parse("http://store.example/runner"), shadowOf(app).getNextStartedActivity().getData());
		assertFalse(promptsAtLaunch(5));

		// Clearing the "apprater" preferences resets everything: three launches prompt again, and
		// the negative button also stops all prompts.
		app.getSharedPreferences("apprater", 0).edit().clear().commit();
		assertTrue(promptsAtLaunch(3));
		click(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(promptsAtLaunch(5));
	}

	@Test
	public void configurationReachesTheGameCoreOrFails() throws Exception
	{
		start();
		// serve takes path and body pairs. An empty body, a 404 for an unknown path and an
		// unparsable address each report a failure to the core.
		String server = serve("/config.json", "{\"speed\":3}", "/empty", "");
		AppServices.downloadConfiguration(server + "/config.json");
		AppServices.downloadConfiguration(server + "/empty");
		AppServices.downloadConfiguration(server + "/missing");
		AppServices.downloadConfiguration("not an address");
		// The 11 is the length of the body: {"speed":3} has 11 characters.
		assertEquals(Arrays.asList("downloadConfigurationSuccess 11 {\"speed\":3}", "downloadConfigurationFailed",
				"downloadConfigurationFailed", "downloadConfigurationFailed"), core());
	}

	@Test
	public void downloadedFileIsWrittenAndAFailureIsOnlyLogged() throws Exception
	{
		start();
		String server = serve("/level2.dat", "LEVEL 2");
		File file = File.createTempFile("level", ".dat");
		AppServices.downloadFile(server + "/level2.dat", file.getPath());
		assertEquals("LEVEL 2", new String(Files.readAllBytes(file.toPath()), "UTF-8"));

		AppServices.downloadFile(server + "/missing", file.getPath());
		// A failed download leaves the earlier file untouched and only writes a "download failed"
		// entry, the fourth under the DOWNLOAD tag.
		assertEquals("LEVEL 2", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		assertTrue(ShadowLog.getLogsForTag("DOWNLOAD").get(3).msg.startsWith("download failed"));
		file.delete();
	}
}
