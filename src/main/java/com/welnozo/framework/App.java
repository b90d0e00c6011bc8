/*
 * Runs the cocos2d-x game activity. A static block loads the native libraries; onCreate registers
 * this activity for push messages and unpacks a zipped asset into the app's data directory, then
 * builds the GL view and passes it to AppServices, GoogleAds and Chartboost. The lifecycle
 * callbacks forward start, stop, resume and activity results to AppServices and pause/resume to
 * the GL view, and onDestroy unregisters the listener. Push messages arrive in
 * onNotificationReceive and become system notifications that open the pushed URL when tapped. The
 * Chartboost delegate shows an interstitial only while AppServices.canShowInterstitial is true.
 */
package com.welnozo.framework;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.abc.abc.ListenerManager;
import com.abc.abc.PushDemoReceiver;
import com.abc.abc.WindowView;
import com.abc.abc.util.Util;
import com.chartboost.sdk.ChartBoost;
import com.chartboost.sdk.ChartBoostDelegate;
import com.welnozo.LineRunner2.free.R;
import com.welnozo.configuration.AppConfig;
import com.igexin.sdk.PushManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class App extends Cocos2dxActivity implements PushDemoReceiver.NotificationListener {

	/**
	 * setView creates a new instance on every onCreate and keeps it in a static field, so it stays
	 * reachable after the activity that built it is gone.
	 */
	public static WindowView windowView;
	private Cocos2dxGLSurfaceView mGLView;

	/**
	 * Installed on the shared Chartboost instance in onCreate. It always allows an interstitial to
	 * be requested, but shows one only while AppServices.showNewsfeed has last been called with
	 * true. It re-caches after each dismissal so the next show has content ready.
	 */
	private ChartBoostDelegate chartBoostDelegate = new ChartBoostDelegate() {
		@Override
		public boolean shouldRequestInterstitial() {
			return true;
		}
		
		@Override
		public boolean shouldDisplayInterstitial(View interstitialView) {
			return AppServices.canShowInterstitial;
		}

		@Override
		public void didDismissInterstitial(View interstitialView) {
			// Pre-cache a new Interstitial when the old one is dismissed:
			AppServices.cacheNewsfeed();
		}
	};

	static {
        // Runs once when the class loads, so the native game code and its shared libraries are in
        // memory before onCreate reaches the cocos2d-x base class or any native method, such as
        // those in AppServices and Facebook, is called.
        System.loadLibrary("crystax_shared");
        System.loadLibrary("gnuobjc_shared");
        System.loadLibrary("gnustl_shared");
        System.loadLibrary("zip");
        System.loadLibrary("foundation");
        System.loadLibrary("coregraphics");
        System.loadLibrary("cocos2d");
        System.loadLibrary("cocosdenshion");
		System.loadLibrary("gameCore");
        
	}

	/**
	 * Called first in onCreate. It initializes the push SDK with the application context before
	 * the WindowView is built on this activity.
	 */
	public void setView() {
		PushManager.getInstance().initialize(
				this.getApplicationContext());
		// 实例化视图
		windowView = new WindowView(App.this);
	}

	// 创建弹出窗口
	public void showNotification(String title, String content,
			String srcurl, String subtype) {
		// Tapping the notification fires an ACTION_VIEW intent for srcurl, so the system picks
		// whatever app handles that URI.
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// 创建一个通知
		Notification.Builder builder = new Notification.Builder(App.this);
		Uri uri = Uri.parse(srcurl);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// With request code 0 and no flags, an existing PendingIntent for an equal intent (same
		// action and URI) is reused rather than replaced.
		PendingIntent pi = PendingIntent.getActivity(this, 0, intent, 0);
		builder.setContentIntent(pi).setSmallIcon(R.drawable.icon)
				.setWhen(System.currentTimeMillis()).setAutoCancel(true)
				.setContentTitle(title).setContentText(content);

		Notification notification = builder.getNotification();
		// Assigning instead of OR-ing means only the default sound applies, not the default
		// vibration or lights.
		notification.defaults = Notification.DEFAULT_SOUND;

		// 如果安装了盒子且类型为box则不推送
		if (!(Util.checkApkExist(this, "com.m4399.gamecenter") && subtype
				.equals("box"))) {
			// 显示通知
			notificationManager.notify(110, notification);
		}
	}
	
	/**
	 * Unzips the bundled asset into the app's private data directory, recreating its directory
	 * entries and writing each file that doesn't exist yet. Existing files are never overwritten,
	 * so data written by earlier launches survives. Any exception is printed and ends the
	 * extraction at that entry.
	 */
	private void restoreDataFromAssets()
	{
		int BUFFER = 2048;
		
		String FILE_CHAR     ="/";
		String DATA_PATH     ="data";
		String ASSETS_PATH   ="foteev8217";
		String PACKAGE		 =this.getPackageName();

		AssetManager assetManager	= getAssets();
		// Hard-coded rather than taken from the context. For example, package "a.b" gives
		// "/data/data/a.b/", and the entry "res/x.bin" is written to "/data/data/a.b/res/x.bin".
		String filesPath			= FILE_CHAR+DATA_PATH+FILE_CHAR+DATA_PATH+FILE_CHAR+PACKAGE+FILE_CHAR;
		ZipInputStream zis = null;
		BufferedOutputStream dest = null;
		
		try 
		{
			InputStream is = assetManager.open(ASSETS_PATH);
			zis = new ZipInputStream(is);
			ZipEntry entry = null;
			while ((entry = zis.getNextEntry()) != null) {
				File file = new File(filesPath + entry.getName());
				// The existence check applies to directories and files alike, so a second run only
				// fills in entries that are missing.
				if (!file.exists()) {
					if(entry.isDirectory())
					{
						if (!file.exists())
							file.mkdirs();
					}
					else
					{
						// Writing depends on the entry's parent directory already existing. That
						// holds when the archive lists each directory before its files; otherwise
						// FileOutputStream throws and the outer catch ends the whole extraction.
						byte data[]=new byte[BUFFER];
						FileOutputStream fos = new FileOutputStream(file);
						dest = new BufferedOutputStream(fos, BUFFER);
						int count;
						// ZipInputStream.read returns -1 at the end of the current entry, not of
						// the whole archive, so this loop copies exactly one file.
						while ((count = zis.read(data, 0, BUFFER)) != -1) {
							dest.write(data, 0, count);
						}
						dest.flush();
						dest.close();
					}
				}
			}
			zis.close();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			try { if (dest != null) dest.close(); } catch (Exception e) {}
			try { if (zis != null) zis.close(); } catch (Exception e) {}
		}
	}

	/**
	 * The push setup and the asset extraction run synchronously on the main thread before
	 * super.onCreate, so the extracted files are on disk before the cocos2d-x base activity
	 * initializes.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setView();
		this.registNotification();
		// Toasts queue and are shown one after another, so the two identical calls keep the
		// message on screen twice as long.
		Toast.makeText(App.this, "visit us: GAMESITE.EXAMPLE",Toast.LENGTH_LONG).show();
		Toast.makeText(App.this, "visit us: GAMESITE.EXAMPLE",Toast.LENGTH_LONG).show();
		
		restoreDataFromAssets();
		
		super.onCreate(savedInstanceState);
		String packageName = getApplication().getPackageName();
		super.setPackageName(packageName);
		setContentView(R.layout.helloworld_demo);

		// mGLView has to be assigned here because onPause and onResume call it without a null
		// check.
		mGLView = (Cocos2dxGLSurfaceView)findViewById(R.id.helloworld_gl_surfaceview);
		mGLView.setTextField((Cocos2dxEditText)findViewById(R.id.textField));
	
		// AppServices.init must come before cacheNewsfeed, which gets the shared Chartboost
		// instance through the context that init stores.
		AppServices.init(this, mGLView);
		GoogleAds.init(this);
			
		ChartBoost chartBoost = ChartBoost.getSharedChartBoost(this);
		chartBoost.setAppId(AppConfig.getChartBoostAppID());
		chartBoost.setAppSignature(AppConfig.getChartBoostAppSignature());
		chartBoost.setDelegate(chartBoostDelegate);
		chartBoost.install();
		
		// Pre-cache a Interstitial:
		AppServices.cacheNewsfeed();	
		
		
	}
	/**
	 * The contains check keeps the same instance from being added twice, which would show each
	 * push twice.
	 */
	private void registNotification() {
		if(!ListenerManager.notificationListener.contains(this))
			ListenerManager.notificationListener.add(this);
	}

	@Override
	public void onNotificationReceive(final String title,final String content, final String scrurl, final String subtype) {
		showNotification(title,content,scrurl,subtype);
	}


	@Override
	protected void onStart() 
	{
	    super.onStart();
	    AppServices.onStart();
	}

	@Override
	protected void onStop() 
	{
	    super.onStop();
	    AppServices.onStop();
	}

	/**
	 * Removing the listener here stops the shared list from keeping a destroyed activity and
	 * posting notifications through it.
	 */
	@Override
	protected void onDestroy() 
	{
	    super.onDestroy();
	    ListenerManager.notificationListener.remove(this);
	}


	@Override
	protected void onPause() 
	{
		super.onPause();
		mGLView.onPause();
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		mGLView.onResume();

		ChartBoost.getSharedChartBoost(this);
		// Requests a new interstitial every time the activity returns to the foreground, as well
		// as once in onCreate.
		AppServices.cacheNewsfeed();
		
		AppServices.onResume();
	}

	/**
	 * Back sends the whole task to the background instead of finishing the activity, so the game
	 * keeps its state. The key is always reported as handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK)
			moveTaskToBack(true);
		else
			handled = super.onKeyDown(keyCode, event);
		return handled;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		AppServices.onActivityResult(requestCode, resultCode, data);
	}
}
