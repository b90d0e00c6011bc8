/*
 * Stand-in for Google Play's billing service, which is not rebuilt: it connects at once, supports
 * in-app purchases, and answers each purchase as cancelled by the buyer unless a test's own call
 * to setPaid has it pay, with the signature that the test gives.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public class BillingClient
{
	public static final class BillingResponse
	{
		public static final int OK = 0;
		public static final int USER_CANCELED = 1;
	}

	public static final class Builder
	{
		private PurchasesUpdatedListener listener;

		public Builder setListener(PurchasesUpdatedListener listener)
		{
			this.listener = listener;
			return this;
		}

		public BillingClient build()
		{
			return new BillingClient(listener);
		}
	}

	private static String paidSignature;
	private final PurchasesUpdatedListener listener;

	private BillingClient(PurchasesUpdatedListener listener)
	{
		this.listener = listener;
	}

	public static Builder newBuilder(Context context)
	{
		return new Builder();
	}

	/** For tests only: the purchases that follow are paid and carry this signature; null: unpaid. */
	public static void setPaid(String signature)
	{
		paidSignature = signature;
	}

	public void startConnection(final BillingClientStateListener stateListener)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run()
			{
				stateListener.onBillingSetupFinished(BillingResponse.OK);
			}
		});
	}

	public int launchBillingFlow(Activity activity, final BillingFlowParams params)
	{
		final String signature = paidSignature;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run()
			{
				if (signature == null)
					listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
				else
					listener.onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(new Purchase(
							"{\"productId\":\"" + params.getSku() + "\",\"purchaseTime\":" + System.currentTimeMillis() + "}", signature)));
			}
		});
		return BillingResponse.OK;
	}
}
