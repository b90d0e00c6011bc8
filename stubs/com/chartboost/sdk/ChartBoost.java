/*
 * Stand-in for the interstitial ad service, which is not rebuilt: a cached interstitial is a
 * plain solid view, shown in a dialog; closing the dialog dismisses it.
 */
package com.chartboost.sdk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

/**
 * One shared instance keeps the context from the latest getSharedChartBoost call.
 * cacheInterstitial sets a flag only if the delegate agrees, and the main-thread showing clears
 * it, so each cache allows one showing.
 */
public class ChartBoost
{
	private static ChartBoost shared;
	private Context context;
	private ChartBoostDelegate delegate;
	private boolean cached;

	public static ChartBoost getSharedChartBoost(Context context)
	{
		if (shared == null)
			shared = new ChartBoost();
		shared.context = context;
		return shared;
	}

	public void setAppId(String appId)
	{
		Log.d("ChartBoost", "app id " + appId);
	}

	public void setAppSignature(String appSignature)
	{
	}

	public void setDelegate(ChartBoostDelegate delegate)
	{
		this.delegate = delegate;
	}

	public void install()
	{
		Log.d("ChartBoost", "installed");
	}

	public void cacheInterstitial()
	{
		if (!cached && (delegate == null || delegate.shouldRequestInterstitial()))
		{
			cached = true;
			Log.d("ChartBoost", "interstitial cached");
		}
	}

	public boolean hasCachedInterstitial()
	{
		return cached;
	}

	public void showInterstitial()
	{
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run()
			{
				final View view = new View(context);
				view.setBackgroundColor(Color.rgb(40, 160, 70));
				if (!cached || (delegate != null && !delegate.shouldDisplayInterstitial(view)))
					return;
				cached = false;
				Dialog dialog = new Dialog(context);
				dialog.setContentView(view);
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface d)
					{
						if (delegate != null)
							delegate.didDismissInterstitial(view);
					}
				});
				dialog.show();
				Log.d("ChartBoost", "interstitial shown");
			}
		});
	}
}
