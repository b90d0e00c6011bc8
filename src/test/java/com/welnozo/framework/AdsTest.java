/*
 * Drives the banner and the interstitial only through AppServices, as the game core would. It
 * checks the result on the views: visibility, layout rules, measured size and the number of ad
 * loads logged.
 */
package com.welnozo.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.welnozo.LineRunner2.free.R;
import com.welnozo.configuration.AppConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class AdsTest extends GameTest
{
	private static View banner(App app)
	{
		RelativeLayout layout = (RelativeLayout)app.findViewById(R.id.relative);
		// The banner is the layout's last child while it exists. With ads disabled the last child
		// is not an AdView and this returns null.
		View last = layout.getChildAt(layout.getChildCount() - 1);
		return last instanceof AdView ? last : null;
	}

	private static int rule(View banner, int verb)
	{
		return ((RelativeLayout.LayoutParams)banner.getLayoutParams()).getRule(verb);
	}

	private static long loads()
	{
		// Counts the log lines under the AdView tag that begin with "ad loaded", one for each load
		// request in the current test.
		return ShadowLog.getLogsForTag("AdView").stream().filter(item -> item.msg.startsWith("ad loaded")).count();
	}

	@Test
	public void bannerShowsHidesMovesResizesAndReloads()
	{
		App app = start();
		View banner = banner(app);
		assertEquals(RelativeLayout.TRUE, rule(banner, RelativeLayout.ALIGN_PARENT_TOP));
		assertEquals(1L, loads());

		AppServices.showAds(0);
		assertEquals(View.GONE, banner.getVisibility());
		AppServices.showAds(1);
		assertEquals(View.VISIBLE, banner.getVisibility());

		AppServices.setAdPosition(1);
		assertEquals(RelativeLayout.TRUE, rule(banner, RelativeLayout.ALIGN_PARENT_BOTTOM));
		assertEquals(0, rule(banner, RelativeLayout.ALIGN_PARENT_TOP));

		AppServices.showAds(0);
		// The test screen is of normal size, so index 2 is picked and the banner is replaced by a
		// leaderboard 728 dp wide, compared here in pixels.
		AppServices.configureAds(0, 2, 1);
		View resized = banner(app);
		assertNotSame(banner, resized);
		resized.measure(0, 0);
		assertEquals(Math.round(728 * app.getResources().getDisplayMetrics().density), resized.getMeasuredWidth());
		// The new banner inherits the hidden state and the bottom placement from the banner it
		// replaced.
		assertEquals(View.GONE, resized.getVisibility());
		assertEquals(RelativeLayout.TRUE, rule(resized, RelativeLayout.ALIGN_PARENT_BOTTOM));

		AppServices.reloadAds();
		// Three loads: the first banner, the resized one and the explicit reload.
		assertEquals(3L, loads());
	}

	@Test
	public void bannerFollowsTheConfiguration()
	{
		// Static configuration is shared across tests, so the finally block restores the top
		// position and enables ads again.
		AppConfig.ads_screenTop = false;
		try
		{
			assertEquals(RelativeLayout.TRUE, rule(banner(start()), RelativeLayout.ALIGN_PARENT_BOTTOM));
			AppConfig.ads_Enabled = false;
			App app = start();
			AppServices.showAds(1);
			AppServices.configureAds(1, 1, 1);
			AppServices.reloadAds();
			// With ads disabled, none of these calls creates a banner or requests an ad. The
			// single load counted comes from the first start in this test.
			assertEquals(null, banner(app));
			assertEquals(1L, loads());
		}
		finally
		{
			AppConfig.ads_screenTop = true;
			AppConfig.ads_Enabled = true;
		}
	}

	@Test
	public void interstitialShowsTheCachedOneAndCachesTheNextWhenClosed()
	{
		start();
		// true shows an interstitial dialog; idle runs the work posted to the main looper.
		AppServices.showNewsfeed(true);
		idle();
		Dialog interstitial = ShadowDialog.getLatestDialog();
		assertTrue(interstitial.isShowing());

		interstitial.dismiss();
		idle();
		// After dismissal, false shows nothing new, and true then shows a different dialog.
		AppServices.showNewsfeed(false);
		idle();
		assertSame(interstitial, ShadowDialog.getLatestDialog());
		AppServices.showNewsfeed(true);
		idle();
		assertNotSame(interstitial, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
