/* Stand-in for Google Play's billing service, which is not rebuilt. */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener
{
	void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
