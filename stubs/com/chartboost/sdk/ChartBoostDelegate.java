/* Stand-in for the interstitial ad service's delegate, which is not served. */
package com.chartboost.sdk;

import android.view.View;

public abstract class ChartBoostDelegate
{
	public boolean shouldRequestInterstitial()
	{
		return true;
	}

	public boolean shouldDisplayInterstitial(View interstitialView)
	{
		return true;
	}

	public void didDismissInterstitial(View interstitialView)
	{
	}
}
