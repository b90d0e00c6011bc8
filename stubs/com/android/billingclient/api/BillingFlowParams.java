/* Stand-in for Google Play's billing service, which is not rebuilt: what one purchase buys. */
package com.android.billingclient.api;

public class BillingFlowParams
{
	public static final class Builder
	{
		private String sku;

		public Builder setSku(String sku)
		{
			this.sku = sku;
			return this;
		}

		public BillingFlowParams build()
		{
			return new BillingFlowParams(sku);
		}
	}

	private final String sku;

	private BillingFlowParams(String sku)
	{
		this.sku = sku;
	}

	public static Builder newBuilder()
	{
		return new Builder();
	}

	public String getSku()
	{
		return sku;
	}
}
