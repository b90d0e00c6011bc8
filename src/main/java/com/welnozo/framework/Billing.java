/*
 * Connects to Google Play billing as soon as it is constructed, and reports whether setup
 * succeeded until the service disconnects. purchaseProduct remembers the SKU and opens the
 * purchase flow. The client then answers through onPurchasesUpdated, which checks the signature of
 * each returned purchase against the configured key. It sends one result per update to the native
 * game core, under the remembered SKU.
 */
package com.welnozo.framework;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.welnozo.configuration.AppConfig;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;

public class Billing implements PurchasesUpdatedListener, BillingClientStateListener
{
	private Context mContext;
	private BillingClient billingClient;
	private boolean billingSupported = false;
	/**
	 * Set by each purchaseProduct call. onPurchasesUpdated reports under this name whatever SKUs
	 * the purchases list holds, so it is null if an update arrives before any purchase was
	 * started.
	 */
	private String pendingSku;

	public Billing (Context context)
	{
		mContext = context;
		billingClient = BillingClient.newBuilder(context).setListener(this).build();
		billingClient.startConnection(this);
	}

	public boolean isBillingSupported()
	{
		return billingSupported;
	}

	public void purchaseProduct(String sku)
	{
		pendingSku = sku;
		// The cast requires the constructor's context to be an Activity, or this throws
		// ClassCastException.
		billingClient.launchBillingFlow((Activity)mContext, BillingFlowParams.newBuilder().setSku(sku).build());
	}

	@Override
	public void onBillingSetupFinished(int responseCode)
	{
		// Any response code other than OK leaves billing unsupported.
		billingSupported = responseCode == BillingClient.BillingResponse.OK;
	}

	@Override
	public void onBillingServiceDisconnected()
	{
		billingSupported = false;
	}

	@Override
	public void onPurchasesUpdated(int responseCode, List<Purchase> purchases)
	{
		boolean bought = false;
		// A failing code or a null list reports not bought. Otherwise bought is 1 when at least
		// one purchase verifies: two purchases with one valid signature gives 1.
		if (responseCode == BillingClient.BillingResponse.OK && purchases != null)
		{
			for (Purchase purchase : purchases)
				bought |= verifyPurchase(purchase.getOriginalJson(), purchase.getSignature());
		}
		// The restored argument is always 0 on this path.
		androidBillingNotifyPurchase(pendingSku, bought ? 1 : 0, 0);
	}

	// A purchase counts only when its signature verifies against the Google Play key
	private static boolean verifyPurchase(String signedData, String signature)
	{
		try
		{
			byte[] key = Base64.decode(AppConfig.getGooglePlayKey(), Base64.DEFAULT);
			PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(publicKey);
			// getBytes uses the platform default charset to turn the purchase JSON into the bytes
			// checked against the signature.
			verifier.update(signedData.getBytes());
			return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
		}
		catch (Exception e)
		{
			// Any failure, such as a malformed key or signature, counts as not verified rather
			// than propagating.
			Log.d("BILLING", "purchase not verified: " + e);
			return false;
		}
	}

	public static native void androidBillingNotifyPurchase(String sku, int bought, int restored);
}
