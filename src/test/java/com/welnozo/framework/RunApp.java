/*
 * Runs the game through setup and prints the title, the view tree under the content view with each
 * view's size, and every log entry, for looking at by hand rather than asserting.
 */
package com.welnozo.framework;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;

/** Starts the game as its launcher would (create, start, resume) and prints what it shows and what it logged. */
@RunWith(GameTestRunner.class)
public class RunApp
{
	@Test
	public void start()
	{
		App app = GameTest.start();
		System.out.println("App started: " + app.getTitle());
		print(app.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			System.out.println("log " + item.tag + ": " + item.msg);
	}

	private static void print(View view, String indent)
	{
		// Each line gives the class, width and height, plus "hidden" for any visibility other than
		// VISIBLE. Children are printed recursively, indented two more spaces per level.
		System.out.println(indent + view.getClass().getName() + " " + view.getWidth() + "x" + view.getHeight()
				+ (view.getVisibility() == View.VISIBLE ? "" : " hidden"));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++)
				print(((ViewGroup)view).getChildAt(i), indent + "  ");
	}
}
