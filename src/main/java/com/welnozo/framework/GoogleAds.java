/*
 * Manages one static banner for the activity. init stores the activity, reads the configured
 * position and, only when ads are enabled, creates the first banner. Every later call that changes
 * the banner goes through runOnUiThread, so while no banner exists all of them do nothing.
 * configureAds chooses one of three sizes from the screen size class and replaces the banner, and
 * setAdPosition moves it between the top and bottom of the layout.
 */
package com.welnozo.framework;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.welnozo.LineRunner2.free.R;
import com.welnozo.configuration.AppConfig;

public class GoogleAds 
{
	/**
	 * Indexed by configureAds: 0 is the banner size, 1 the full banner and 2 the leaderboard. Any
	 * other index throws ArrayIndexOutOfBoundsException on the caller's thread.
	 */
	private static final AdSize[] sizes = { AdSize.BANNER, AdSize.FULL_BANNER, AdSize.LEADERBOARD };

	private static Activity mActivity;
	private static AdView adView;
	private static boolean screenTop;

	public static void init(Activity activity)
	{
		mActivity = activity;
		// Cleared so a repeated init never keeps a banner from an earlier activity. When ads are
		// disabled it stays null, and every later call is dropped.
		adView = null;
		screenTop = AppConfig.ads_screenTop;
		if (AppConfig.ads_Enabled)
			createBanner(AdSize.BANNER);
	}

	// An AdView takes its size once: a new size takes a new banner, kept as visible as the old one
	private static void createBanner(AdSize size)
	{
		RelativeLayout layout = (RelativeLayout)mActivity.findViewById(R.id.relative);
		int visibility = View.VISIBLE;
		if (adView != null)
		{
			visibility = adView.getVisibility();
			layout.removeView(adView);
		}
		adView = new AdView(mActivity);
		adView.setAdSize(size);
		adView.setAdUnitId(AppConfig.ads_id);
		adView.setVisibility(visibility);
		layout.addView(adView, bannerParams());
		adView.loadAd(new AdRequest.Builder().build());
	}

	private static RelativeLayout.LayoutParams bannerParams()
	{
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Read on each call, so a banner recreated after setAdPosition keeps the chosen edge.
		params.addRule(screenTop ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
		return params;
	}

	// The game calls from its own thread; the banner changes on the UI thread, and only when there is one
	private static void runOnUiThread(Runnable action)
	{
		if (adView != null)
			mActivity.runOnUiThread(action);
	}

	public static void onResume()
	{
		if (adView != null)
			adView.resume();
	}

	public static void showAds(final boolean show)
	{
		runOnUiThread(new Runnable() {
			public void run()
			{
				adView.setVisibility(show ? View.VISIBLE : View.GONE);
			}
		});
	}

	public static void reloadAds()
	{
		runOnUiThread(new Runnable() {
			public void run()
			{
				adView.loadAd(new AdRequest.Builder().build());
			}
		});
	}

	public static void configureAds(int small, int normal, int large)
	{
		// The mask keeps only the size class. XLARGE also compares as at least LARGE and gets the
		// large index, and UNDEFINED gets the normal one.
		int screenSize = mActivity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		int index = normal;
		if (screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL)
			index = small;
		else if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE)
			index = large;
		// Example: configureAds(0, 2, 1) on a normal screen gives index 2, the leaderboard, which
		// measures 728 dp wide.
		final AdSize size = sizes[index];
		runOnUiThread(new Runnable() {
			public void run()
			{
				createBanner(size);
			}
		});
	}

	public static void setAdPosition(int position)
	{
		// Position 0 means top and any other value bottom. The flag is set at once, even without a
		// banner, so a banner created later uses it.
		screenTop = position == 0;
		runOnUiThread(new Runnable() {
			public void run()
			{
				adView.setLayoutParams(bannerParams());
			}
		});
	}
}
