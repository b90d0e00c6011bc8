/*
 * Stand-in for Amazon's in-app purchasing service, which is not rebuilt: it answers on the main
 * thread, always with a current user, and each purchase fails as unpaid unless a test's own call
 * to setPaid has it pay.
 */
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.UserDataResponse;

public final class PurchasingService
{
	private static PurchasingListener listener;
	private static boolean paid;

	public static void registerListener(Context context, PurchasingListener purchasingListener)
	{
		listener = purchasingListener;
	}

	/** For tests only: whether the purchases that follow are paid. */
	public static void setPaid(boolean isPaid)
	{
		paid = isPaid;
	}

	public static void getUserData()
	{
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run()
			{
				listener.onUserDataResponse(new UserDataResponse(UserDataResponse.RequestStatus.SUCCESSFUL, "user"));
			}
		});
	}

	public static void purchase(final String sku)
	{
		final boolean isPaid = paid;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run()
			{
				listener.onPurchaseResponse(new PurchaseResponse(isPaid ? PurchaseResponse.RequestStatus.SUCCESSFUL
						: PurchaseResponse.RequestStatus.FAILED, sku));
			}
		});
	}
}
