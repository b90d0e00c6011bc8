/*
 * Holds mutable static ad, analytics and store settings, and picks ChartBoost and Google Play
 * credentials from one of two nested constant holders according to the isAmazon flag.
 */
package com.welnozo.configuration;

public class AppConfig {
	public static boolean ads_Enabled = true;
	
	public static boolean ads_screenTop = true;
	public static String ads_id = "YOUR_ADS_ID";
	
	/**
	 * Selects which nested holder the getters below read, so changing it at runtime changes what
	 * they return.
	 */
	public static boolean isAmazon = false;
	
	public static String flurryID = "YOUR_FLURRY_ID";

	public static String facebookAppID = "YOUR_FACEBOOK_APP_ID";
	
	public static String getChartBoostAppSignature()
	{
		if (isAmazon)
		{
			return Amazon.chartBoostAppSignature;
		}
		else
		{
			return Android.chartBoostAppSignature;
		}
	}
	
	public static String getChartBoostAppID()
	{
		if (isAmazon)
		{
			return Amazon.chartBoostAppID;
		}
		else
		{
			return Android.chartBoostAppID;
		}
	}

	/**
	 * With isAmazon set this returns null, so callers must handle a missing key.
	 */
	public static String getGooglePlayKey()
	{
		if (isAmazon)
			return null;
		else
			return Android.googlePlayKey;
	}
	
	public class Amazon
	{
		public static final String chartBoostAppID = "YOUR_AMAZON_CHARTBOOST_APP_ID";
		public static final String chartBoostAppSignature = "YOUR_AMAZON_CHARTBOOST_APP_SIGNATURE";
	}
	
	public class Android
	{
		public static final String chartBoostAppID = "YOUR_ANDROID_CHARTBOOST_APP_ID";
		public static final String chartBoostAppSignature = "YOUR_ANDROID_CHARTBOOST_APP_SIGNATURE";
		
		public static final String googlePlayKey = "YOUR_GOOGLE_PLAY_LICENSE_KEY";
	}
}
