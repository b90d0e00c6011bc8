/* Stand-in for Google Play's billing service, which is not rebuilt. */
package com.android.billingclient.api;

public interface BillingClientStateListener
{
	void onBillingSetupFinished(int responseCode);

	void onBillingServiceDisconnected();
}
