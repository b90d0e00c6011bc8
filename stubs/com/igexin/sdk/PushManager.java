/*
 * Stand-in for the push service's client, which is not served: initialize is only logged;
 * pushed messages reach the app as broadcasts to com.abc.abc.PushDemoReceiver.
 */
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

public class PushManager
{
	private static final PushManager instance = new PushManager();

	public static PushManager getInstance()
	{
		return instance;
	}

	public void initialize(Context context)
	{
		Log.d("PushManager", "initialized for " + context.getPackageName());
	}
}
