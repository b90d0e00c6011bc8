/* Stand-in for Amazon's in-app purchasing service, which is not rebuilt: the store's answer on a purchase. */
package com.amazon.device.iap.model;

public class PurchaseResponse
{
	public enum RequestStatus
	{
		SUCCESSFUL, FAILED
	}

	private final RequestStatus requestStatus;
	private final String sku;

	public PurchaseResponse(RequestStatus requestStatus, String sku)
	{
		this.requestStatus = requestStatus;
		this.sku = sku;
	}

	public RequestStatus getRequestStatus()
	{
		return requestStatus;
	}

	public String getSku()
	{
		return sku;
	}
}
