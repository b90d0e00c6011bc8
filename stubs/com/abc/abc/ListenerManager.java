/* Stand-in for the push library's listener list, which is not served. */
package com.abc.abc;

import java.util.ArrayList;
import java.util.List;

public class ListenerManager
{
	public static List<PushDemoReceiver.NotificationListener> notificationListener = new ArrayList<PushDemoReceiver.NotificationListener>();
}
