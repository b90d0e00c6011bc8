/*
 * Checks the Facebook like lookup, the install publishing and the analytics session. Graph
 * requests are pointed at a local server through the facebook.graph system property, and sign-in
 * is answered by feeding an activity result back to the App. The active session is static, so it
 * is cleared before each test and between sign-ins.
 */
package com.welnozo.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.Session;
import com.flurry.android.FlurryAgent;
import com.welnozo.configuration.AppConfig;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

public class FacebookTest extends GameTest
{
	@Before
	public void signedOut()
	{
		Session.setActiveSession(null);
	}

	private App checkLikes(String likes, int signInResult) throws Exception
	{
		// With null likes the server has no paths, so the likes request fails with 404.
		System.setProperty("facebook.graph", likes == null ? serve() : serve("/me/likes", likes));
		App app = start();
		// While signed out the call returns false and instead starts sign-in, asking for the
		// user_likes permission.
		assertFalse(AppServices.androidFacebookCheckForWelnozoLike());
		ShadowActivity.IntentForResult signIn = shadowOf(app).getNextStartedActivityForResult();
		assertEquals(Arrays.asList("user_likes"), signIn.intent.getStringArrayListExtra("scope"));
		// The result returned to the activity stands for the outcome of sign-in; RESULT_OK carries
		// an access token.
		shadowOf(app).receiveResult(signIn.intent, signInResult, new Intent().putExtra("access_token", "token"));
		return app;
	}

	@Test
	public void likeIsFoundAfterSignInAndAskedAtOnceWhenSignedIn() throws Exception
	{
		App app = checkLikes("{\"data\":[{\"name\":\"Runner fans\"},{\"name\":\"Welnozo\"}]}", Activity.RESULT_OK);
		// The lookup runs in the background, so awaitCore waits for the answer. The like is found
		// because one entry's name is "Welnozo".
		assertEquals(Arrays.asList("androidCheckForLikeResult true"), awaitCore(1));

		// Once signed in, the call returns true, starts no new sign-in and sends a second answer.
		assertTrue(AppServices.androidFacebookCheckForWelnozoLike());
		assertNull(shadowOf(app).getNextStartedActivityForResult());
		assertEquals("androidCheckForLikeResult true", awaitCore(2).get(1));
	}

	@Test
	public void likeIsNotFoundWhenMissingOrTheRequestFailsOrTheSignInIsCancelled() throws Exception
	{
		checkLikes("{\"data\":[{\"name\":\"Runner fans\"}]}", Activity.RESULT_OK);
		assertEquals(Arrays.asList("androidCheckForLikeResult false"), awaitCore(1));

		Session.setActiveSession(null);
		checkLikes(null, Activity.RESULT_OK);
		assertEquals("androidCheckForLikeResult false", awaitCore(2).get(1));

		Session.setActiveSession(null);
		// A cancelled sign-in also reports false, without a likes request.
		checkLikes("{}", Activity.RESULT_CANCELED);
		assertEquals("androidCheckForLikeResult false", awaitCore(3).get(2));
	}

	@Test
	public void resumePublishesTheInstallWhenThereIsAnAppId()
	{
		start();
		// Resume publishes the install with the configured app ID, and an empty ID logs nothing
		// under this tag.
		assertEquals("publishInstall YOUR_FACEBOOK_APP_ID", ShadowLog.getLogsForTag("FacebookSettings").get(0).msg);

		String appId = AppConfig.facebookAppID;
		AppConfig.facebookAppID = "";
		try
		{
			ShadowLog.clear();
			start();
			assertEquals(Collections.emptyList(), ShadowLog.getLogsForTag("FacebookSettings"));
		}
		finally
		{
			AppConfig.facebookAppID = appId;
		}
	}

	@Test
	public void startOpensAnAnalyticsSession()
	{
		start();
		assertTrue(FlurryAgent.isSessionActive());
	}
}
