/*
 * Stand-in for the cocos2d-x engine's GL view, which is not rebuilt: there is no renderer, so an
 * event queued for the game's thread runs at once, and pause and resume are only logged.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;

public class Cocos2dxGLSurfaceView extends SurfaceView
{
	private Cocos2dxEditText textField;

	public Cocos2dxGLSurfaceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setTextField(Cocos2dxEditText textField)
	{
		this.textField = textField;
	}

	public void onPause()
	{
		Log.d("cocos2d", "GL view paused");
	}

	public void onResume()
	{
		Log.d("cocos2d", "GL view resumed");
	}

	public void queueEvent(Runnable event)
	{
		event.run();
	}
}
