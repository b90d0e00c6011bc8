/*
 * Stand-in for the push library's receiver, which is not served: a pushed message arrives as a
 * broadcast with the extras title, content, url and subtype, and goes to each listener.
 */
package com.abc.abc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushDemoReceiver extends BroadcastReceiver
{
	public interface NotificationListener
	{
		void onNotificationReceive(String title, String content, String url, String subtype);
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		for (NotificationListener listener : ListenerManager.notificationListener)
			listener.onNotificationReceive(intent.getStringExtra("title"), intent.getStringExtra("content"),
					intent.getStringExtra("url"), intent.getStringExtra("subtype"));
	}
}
