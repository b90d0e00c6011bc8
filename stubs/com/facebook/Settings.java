/* Stand-in for the social network SDK, which is not served in this form: the install is only logged. */
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class Settings
{
	public static void publishInstallAsync(Context context, String applicationId)
	{
		Log.d("FacebookSettings", "publishInstall " + applicationId);
	}
}
