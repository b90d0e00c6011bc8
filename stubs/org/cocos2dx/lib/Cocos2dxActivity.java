/*
 * Stand-in for the cocos2d-x engine's activity, which is not rebuilt: it keeps the package name
 * that the engine would take its paths from.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.util.Log;

public class Cocos2dxActivity extends Activity
{
	protected String packageName;

	public void setPackageName(String packageName)
	{
		this.packageName = packageName;
		Log.d("cocos2d", "setPackageName " + packageName);
	}
}
