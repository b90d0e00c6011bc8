/* Stand-in for Amazon's in-app purchasing service, which is not rebuilt: the store's answer on its current user. */
package com.amazon.device.iap.model;

public class UserDataResponse
{
	public enum RequestStatus
	{
		SUCCESSFUL, FAILED
	}

	private final RequestStatus requestStatus;
	private final String userId;

	public UserDataResponse(RequestStatus requestStatus, String userId)
	{
		this.requestStatus = requestStatus;
		this.userId = userId;
	}

	public RequestStatus getRequestStatus()
	{
		return requestStatus;
	}

	public String getUserId()
	{
		return userId;
	}
}
