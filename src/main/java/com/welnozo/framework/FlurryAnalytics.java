/*
 * Starts the Flurry agent with the configured ID when constructed, then opens and closes an
 * analytics session on the stored context through onStart and onStop.
 */
package com.welnozo.framework;

import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.welnozo.configuration.AppConfig;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class FlurryAnalytics 
{
	private Context mContext;

	public FlurryAnalytics (Context context, Cocos2dxGLSurfaceView glView)
	{
		mContext = context;
		// The agent must be built before onStart opens a session.
		new FlurryAgent.Builder().build(context, AppConfig.flurryID);
	}

	public void onStart ()
	{
		FlurryAgent.onStartSession(mContext);
	}

	public void onStop ()
	{
		FlurryAgent.onEndSession(mContext);
	}
}
