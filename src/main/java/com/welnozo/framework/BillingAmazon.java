/*
 * Uses Amazon's PurchasingService in place of Google Play. The service registers with the
 * application context, and billing is reported unsupported until onResume has requested the user
 * data and the answer arrives with a successful status and a user id. A purchase result goes to
 * the native game core under the SKU the response carries, with bought set to 1 only on success
 * and restored always 0.
 */
package com.welnozo.framework;

import android.content.Context;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.UserDataResponse;

public class BillingAmazon implements PurchasingListener
{
	private boolean billingSupported = false;

	public BillingAmazon (Context context)
	{
		PurchasingService.registerListener(context.getApplicationContext(), this);
	}

	public boolean isBillingSupported()
	{
		return billingSupported;
	}

	public void onResume()
	{
		// Asynchronous: billingSupported changes only in onUserDataResponse, so a check straight
		// after resume can still see false.
		PurchasingService.getUserData();
	}

	public void purchaseProduct(String sku)
	{
		PurchasingService.purchase(sku);
	}

	@Override
	public void onUserDataResponse(UserDataResponse response)
	{
		billingSupported = response.getRequestStatus() == UserDataResponse.RequestStatus.SUCCESSFUL && response.getUserId() != null;
	}

	@Override
	public void onPurchaseResponse(PurchaseResponse response)
	{
		int bought = response.getRequestStatus() == PurchaseResponse.RequestStatus.SUCCESSFUL ? 1 : 0;
		androidBillingNotifyPurchase(response.getSku(), bought, 0);
	}

	public static native void androidBillingNotifyPurchase(String sku, int bought, int restored);
}
