/*
 * Checks both stores' purchase paths through AppServices and the messages the native core received
 * in order. Google Play is used by default and Amazon when AppConfig.isAmazon is set, and the
 * static flags are reset in finally blocks because tests share them.
 */
package com.welnozo.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.amazon.device.iap.PurchasingService;
import com.android.billingclient.api.BillingClient;
import com.welnozo.configuration.AppConfig;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class BillingTest extends GameTest
{
	/**
	 * Asks through AppServices, checks that the confirmation dialog's positive label is "Yes",
	 * then presses the given button.
	 */
	private static void confirm(String sku, int button)
	{
		AppServices.androidBillingPurchase("Gold", "Buy 100 gold?", sku);
		idle();
		AlertDialog dialog = (AlertDialog)ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Yes", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		dialog.getButton(button).performClick();
		idle();
	}

	@Test
	public void googlePlayReportsNoPurchaseUnlessPaidAndSignedWithTheKey()
	{
		start();
		idle();
		assertTrue(AppServices.androidBillingIsSupported());

		// Both a refused and a confirmed but unpaid purchase report gold as not bought.
		confirm("gold", AlertDialog.BUTTON_NEGATIVE);
		confirm("gold", AlertDialog.BUTTON_POSITIVE);
		// Marks the next purchase paid with a signature that the test expects not to verify
		// against the configured key, so gems is reported with 0. With an empty title the purchase
		// goes ahead without a dialog, since nothing is clicked.
		BillingClient.setPaid("c2lnbmVk");
		try
		{
			AppServices.androidBillingPurchase("", "", "gems");
			idle();
		}
		finally
		{
			BillingClient.setPaid(null);
		}
		assertEquals(Arrays.asList("androidBillingNotifyPurchase gold 0 0", "androidBillingNotifyPurchase gold 0 0",
				"androidBillingNotifyPurchase gems 0 0"), core());
	}

	@Test
	public void amazonIsSupportedOnceItHasAUserAndReportsWhatWasPaid()
	{
		AppConfig.isAmazon = true;
		try
		{
			// Built only up to start, so support can be checked before and after resume requests
			// the Amazon user data.
			ActivityController<App> controller = Robolectric.buildActivity(App.class).create().start();
			idle();
			assertFalse(AppServices.androidBillingIsSupported());
			controller.resume();
			idle();
			assertTrue(AppServices.androidBillingIsSupported());

			confirm("level", AlertDialog.BUTTON_POSITIVE);
			PurchasingService.setPaid(true);
			AppServices.androidBillingPurchase("", "Buy?", "level");
			idle();
			// The unpaid confirmation reports 0, and the paid one, again without a dialog, reports
			// 1.
			assertEquals(Arrays.asList("androidBillingNotifyPurchase level 0 0", "androidBillingNotifyPurchase level 1 0"), core());
		}
		finally
		{
			PurchasingService.setPaid(false);
			AppConfig.isAmazon = false;
		}
	}
}
