/*
 * Static bridge between the game and Android services. init stores the context and creates a
 * Handler, the billing backend chosen by AppConfig.isAmazon, and the analytics and Facebook
 * helpers. Requests for message, purchase, rating and open-URL dialogs are wrapped in
 * DialogMessage and posted to that Handler, which runs showDialog on the thread that called init;
 * the button listeners then branch on the request code. The other methods forward lifecycle events
 * and ad and Chartboost calls, and downloadConfiguration fetches a file whose bytes go back to
 * native code. init must run first, because many methods use the state it sets.
 */
package com.welnozo.framework;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.chartboost.sdk.ChartBoost;
import com.welnozo.configuration.AppConfig;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

@SuppressLint("ParserError")
public class AppServices 
{
	/**
	 * Message.what codes. SHOW_DIALOG and SHOW_DIALOG_OPEN_URL share the default positive action
	 * (openURL). RATE_DIALOG records the choice in the "apprater" preferences, and
	 * SHOW_DIALOG_FOR_INAPP buys or declines a product.
	 */
	private static final int HANDLER_SHOW_DIALOG = 1;
	private static final int HANDLER_RATE_DIALOG = 2;
	private static final int HANDLER_SHOW_DIALOG_FOR_INAPP = 3;
	private static final int HANDLER_SHOW_DIALOG_OPEN_URL = 4;

	/**
	 * Set by init. App passes itself, which the AlertDialog in showDialog needs, because a dialog
	 * window requires an activity context.
	 */
	private static Context mContext;
	private static Handler handler;

	private static FlurryAnalytics flurryAnalytics; 
	private static Facebook facebook; 
	
	/**
	 * Read by App's Chartboost delegate when an interstitial is about to be shown. Only
	 * showNewsfeed writes it.
	 */
	public static boolean canShowInterstitial = false;
	
	/**
	 * init creates only one of these, depending on isAmazon, and the other stays null. For that
	 * reason every billing call branches on isAmazon in the same way.
	 */
	private static Billing billing = null;
	private static BillingAmazon billingAmazon = null;
	
	public static void onActivityResult (int requestCode, int resultCode, Intent data)
	{
		facebook.onActivityResult(requestCode, resultCode, data);
	}
	
	public static void onStart ()
	{
		if (flurryAnalytics != null)
			flurryAnalytics.onStart();
	}

	public static void onStop ()
	{
		if (flurryAnalytics != null)
			flurryAnalytics.onStop();
	}

	/**
	 * A Handler built without a Looper argument binds to the calling thread's looper, so init must
	 * run on a looper thread; App calls it from onCreate on the main thread. Billing objects are
	 * created once across repeated calls, while the analytics and Facebook helpers are replaced on
	 * each call and bound to the new view.
	 */
	public static void init (Context context, Cocos2dxGLSurfaceView mGLView)
	{
		mContext = context;
		handler = new Handler()
		{
			@Override
			public void handleMessage(android.os.Message msg)
			{
				switch(msg.what)
				{
					case HANDLER_SHOW_DIALOG:
					case HANDLER_RATE_DIALOG:
					case HANDLER_SHOW_DIALOG_FOR_INAPP:
					case HANDLER_SHOW_DIALOG_OPEN_URL:
						DialogMessage dialog = (DialogMessage)msg.obj;
						AppServices.showDialog(dialog, msg.what);
						break;
				}
			}
		};

		if(isAmazon())
		{
			if(billingAmazon == null)
				billingAmazon = new BillingAmazon(context);
		}
		else
		{
			if(billing == null)
				billing  = new Billing(context);
		}
		
		flurryAnalytics = new FlurryAnalytics(context, mGLView);		
		facebook = new Facebook(context, mGLView);		
	}

	public static boolean isAmazon()
	{
		return AppConfig.isAmazon;
	}

	public static boolean androidBillingIsSupported()
	{
		return isAmazon() ? (billingAmazon.isBillingSupported()) : (billing.isBillingSupported());
	}

	/**
	 * A non-empty title and message produce a confirmation dialog: Yes buys skuId, and "No,
	 * thanks" reports the purchase back with zeros through androidBillingNotifyPurchase. If either
	 * string is empty, the purchase starts at once. For example, ("", "", "coins") calls
	 * purchaseProduct("coins") directly.
	 */
	@SuppressLint("ParserError")
	public static void androidBillingPurchase(final String title, final String msg, final String skuId)
	{
		if(title.length() > 0 && msg.length() > 0)
		{
			Message dialog = new Message();
			dialog.what = HANDLER_SHOW_DIALOG_FOR_INAPP;
			// skuId travels in the url slot of DialogMessage, which the SHOW_DIALOG_FOR_INAPP
			// branches of showDialog read as the product id.
			dialog.obj = new DialogMessage(title, msg, "Yes", "No, thanks", null, skuId);
			handler.sendMessage(dialog);	
		}
		else
		{
			if(isAmazon())
			{
				billingAmazon.purchaseProduct(skuId);
			}
			else
			{
				billing.purchaseProduct(skuId);
			}
		}
	}
	
	/**
	 * Both branches post HANDLER_SHOW_DIALOG, so the positive button falls to the default case and
	 * calls openURL with a null url. A non-zero type only adds the seventh constructor argument.
	 */
	public static void androidShowMessage(final String title,final String msg,final String btnMsg,final int type)
	{
		if(type == 0)
		{
			Message dialog = new Message();
			dialog.what = HANDLER_SHOW_DIALOG;
			dialog.obj = new DialogMessage(title, msg, btnMsg, null, null, null);
			handler.sendMessage(dialog);
		}
		else
		{
			Message dialog = new Message();
			dialog.what = HANDLER_SHOW_DIALOG;
			dialog.obj = new DialogMessage(title, msg, btnMsg, null, null, null, true);
			handler.sendMessage(dialog);
		}
	}

	/**
	 * Any failure, such as no app being able to handle the intent, is swallowed, and the caller is
	 * not told.
	 */
	public static void openURL(String url) 
	{
		try
		{
			Intent browserIntent = new Intent(Intent.ACTION_VIEW); 
			browserIntent.setData(Uri.parse(url));
							
			mContext.startActivity(browserIntent); 
		}
		catch(Exception e)
		{
			 
		}
	}

       
	/**
	 * A DialogMessage flagged as a notification becomes a Toast with no buttons. Otherwise an
	 * AlertDialog is built, and a null button label leaves that button hidden, so only the rate
	 * dialog shows a neutral button. The type passed in picks what each button does.
	 */
	private static void showDialog(final DialogMessage message, final int type) {
		if(message.isNotification) {
			Toast.makeText(mContext, message.msg, Toast.LENGTH_LONG).show();
		} else {
			Dialog mDialog = new AlertDialog.Builder(mContext)

				.setTitle(message.title)
				.setMessage(message.msg)
				.setPositiveButton(message.buttonOk, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						switch(type)
						{
							case HANDLER_RATE_DIALOG:
								// Setting "rated" makes showRatingAlert return early on every
								// later call.
								openURL(message.url);
								SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = prefs.edit();
								editor.putBoolean("rated", true); 
								editor.commit();
								break;
							case HANDLER_SHOW_DIALOG_FOR_INAPP:
								if(isAmazon())
								{
									billingAmazon.purchaseProduct(message.url);
								}
								else
								{
									billing.purchaseProduct(message.url);
								}
								break;
							default:
								openURL(message.url);
						}
					}
				}
				)
				.setNegativeButton(message.buttonCancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						/* User clicked cancel */
						switch(type)
						{
							case HANDLER_RATE_DIALOG:
								SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = prefs.edit();
								// "dontshowagain" stops future rating prompts in the same way as
								// "rated".
								editor.putBoolean("dontshowagain", true);
								editor.commit();
								break;
							case HANDLER_SHOW_DIALOG_FOR_INAPP:
								if(isAmazon())
								{
									// Declining an in-app offer reports the SKU with zero values,
									// so billing code can treat it as not purchased.
									BillingAmazon.androidBillingNotifyPurchase(message.url,0,0);
								}
								else
								{
									Billing.androidBillingNotifyPurchase(message.url,0,0);
								}
								break;
							default:
								break;
						}
					}
				}
			).setNeutralButton(message.buttonNeutral, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					/* User clicked remind me later */
					switch(type)
					{
						case HANDLER_RATE_DIALOG:
							SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = prefs.edit();
							// Resetting the counter brings the prompt back after showThreshold
							// more calls to showRatingAlert.
							editor.putLong("launch_count", 0);
							editor.commit();
							break;
						default:
							break;
					}
				}
			}).create();
				
			mDialog.show();
		}
	}
	public static void openURLMessageBox(final String title,final String msg,final String btnOk,final String btnCancel, final String url )
	{
		Message dialog = new Message();
		dialog.what = HANDLER_SHOW_DIALOG_OPEN_URL;
		dialog.obj = new DialogMessage(title, msg, btnOk, btnCancel, null, url);
		handler.sendMessage(dialog);
	}
	
	//chartboost
	public static void cacheNewsfeed()
	{
		ChartBoost chartBoost = ChartBoost.getSharedChartBoost(mContext);
		chartBoost.cacheInterstitial();
	}
	
	/**
	 * An interstitial is shown only if canShow is true and one is already cached. The stored flag
	 * also governs the delegate's shouldDisplayInterstitial, so passing false blocks later
	 * displays too. The flag is assigned after showInterstitial has been called.
	 */
	public static void showNewsfeed(boolean canShow)
	{
		ChartBoost chartBoost = ChartBoost.getSharedChartBoost(mContext);
		if (canShow && chartBoost.hasCachedInterstitial())
			chartBoost.showInterstitial();
		
		canShowInterstitial = canShow;
	}
	
	
	
	public static void onResume()
	{
		if(isAmazon() && billingAmazon != null)
		{
			billingAmazon.onResume();
		}
		
		if (facebook != null)
			facebook.onResume();
		
		GoogleAds.onResume();
	
	}

	public static boolean androidFacebookCheckForWelnozoLike() 
	{
		return facebook.checkForWelnozoLike();		
	}
	
	/**
	 * Any non-zero value shows ads; only 0 hides them.
	 */
	public static void showAds(int display) {
	     if(display != 0)
	    	 GoogleAds.showAds(true);
	     else
	    	 GoogleAds.showAds(false);
	}
	
	public static void reloadAds()
	{
		GoogleAds.reloadAds();
	}
	
	
	public static void configureAds(int small, int normal , int large)
	{
		GoogleAds.configureAds(small, normal , large);
	}
	
	public static void setAdPosition(int position)
	{
		GoogleAds.setAdPosition(position);
	}
	
	/**
	 * Implemented in the native libraries that App loads statically. downloadConfiguration calls
	 * one or the other of the first two for each download.
	 */
	public static native boolean downloadConfigurationSuccess(byte[] bytes, int length);
	public static native boolean downloadConfigurationFailed();
	public static native boolean isLite();

	/**
	 * Counts calls across launches in the "apprater" preferences. Example with showThreshold 3:
	 * the first two calls store 1 and 2; the third stores 3 and posts the dialog; later calls keep
	 * counting and post it again each time, until "rated" or "dontshowagain" is set.
	 */
	public static void showRatingAlert(final String title, String url , int showThreshold ) {
		SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		
		if (prefs.getBoolean("dontshowagain", false) || prefs.getBoolean("rated", false)) { return ; }
		
		// Increment launch counter
		SharedPreferences.Editor editor = prefs.edit();
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);
		
		if (launch_count >= showThreshold)
		{
			showRateDialog(editor, title, url);
		}
		editor.commit();
		
	}
	
	public static void showRateDialog(final SharedPreferences.Editor editor,final String title,final String url ) {
		Message dialog = new Message();
		dialog.what = HANDLER_RATE_DIALOG;
		dialog.obj = new DialogMessage("Rate " + title, 
				"If you enjoy using " + title + ", please take a moment to rate it. Thanks for your support!", 
				"Rate " + title
				, "No, thanks", "Remind me later", url);
		handler.sendMessage(dialog);
	}
	
	/**
	 * Blocks the calling thread for the whole network read. The body is gathered in memory, and
	 * total always equals the number of bytes collected. A non-empty body goes to
	 * downloadConfigurationSuccess; an empty body or any exception calls
	 * downloadConfigurationFailed, so native code always gets exactly one reply.
	 */
	public static void downloadConfiguration(String urlName)
	{
		Log.d( "DOWNLOAD", "Downloading " + urlName );
		BufferedInputStream bis = null;
		try 
		{			
			URL url = new URL(urlName);
			URLConnection ucon = url.openConnection();

			ucon.connect();

			InputStream is = ucon.getInputStream();
			bis = new BufferedInputStream(is);

			// 65535 is only the starting capacity; ByteArrayBuffer grows as data is appended.
			ByteArrayBuffer baf = new ByteArrayBuffer(65535);
			int current = 0;
			int total = 0;
			byte[] mybuffer = new byte[65535];
			while ( true ) 
			{
				current = bis.read(mybuffer, 0, mybuffer.length);
				if (current > 0) 
				{
					baf.append(mybuffer, 0, current);					
					total += current;					
				}
				if ( current < 0 )
					break;
			}
			if ( total > 0 )
			{
				downloadConfigurationSuccess( baf.toByteArray(), total );
			}
			else
			{
				downloadConfigurationFailed();
			}
		} 
		catch (Exception e) 
		{
			Log.d( "DOWNLOAD", "download failed" );		
			downloadConfigurationFailed();
		}
		finally
		{
			try { if (bis != null) bis.close(); } catch (Exception e) {}
		}
		
	}	

	/**
	 * Streams the URL body over filePath, truncating any existing file. Failures are only logged,
	 * the caller gets no result, and a partly written file can remain.
	 */
	public static void downloadFile(String urlName, String filePath)
	{
		Log.d( "DOWNLOAD", "Downloading " + urlName );
		InputStream is = null;
		FileOutputStream fos = null;
		try 
		{			
			File file = new File(filePath);
			URL url = new URL(urlName);
			URLConnection uconn = url.openConnection();
		
		    uconn.connect();
		
		    is = uconn.getInputStream();
		    fos = new FileOutputStream(file, false);
		
		    int total = 0;
		    byte buffer[] = new byte[8192];
		    int count;
		    while ( true )
		    {
		    	count = is.read(buffer);
		    	if ( count <= 0 )
		    		break;
		    	total += count;
		    	fos.write(buffer, 0, count);
		    }
		    fos.flush();
		    fos.close();
		    Log.d( "DOWNLOAD", "downloaded file, " + total + " bytes" );
		}
		catch (Exception e) 
		{
			Log.d( "DOWNLOAD", "download failed, error " + e );	
		}
		finally
		{
			try { if (is != null) is.close(); } catch (Exception e) {}
			try { if (fos != null) fos.close(); } catch (Exception e) {}
		}
	}

}
