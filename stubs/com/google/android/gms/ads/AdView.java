/*
 * Stand-in for the banner ad service's view, which is not rebuilt: a plain solid banner of its
 * size (in dp), loaded when loadAd is called.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class AdView extends View
{
	private AdSize adSize;
	private String adUnitId;

	public AdView(Context context)
	{
		super(context);
		setBackgroundColor(Color.rgb(200, 40, 40));
	}

	public void setAdSize(AdSize adSize)
	{
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId)
	{
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request)
	{
		Log.d("AdView", "ad loaded for " + adUnitId);
	}

	public void resume()
	{
		Log.d("AdView", "resumed");
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(Math.round(adSize.getWidth() * density), Math.round(adSize.getHeight() * density));
	}
}
