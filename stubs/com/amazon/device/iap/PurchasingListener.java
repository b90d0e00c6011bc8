/* Stand-in for Amazon's in-app purchasing service, which is not rebuilt. */
package com.amazon.device.iap;

import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.UserDataResponse;

public interface PurchasingListener
{
	void onUserDataResponse(UserDataResponse response);

	void onPurchaseResponse(PurchaseResponse response);
}
