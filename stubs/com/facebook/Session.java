/*
 * Stand-in for the social network SDK, which is not served in this form, and for its sign-in,
 * which is a service that is not rebuilt: opening for read asks the social network's app for a
 * result, and the result that comes back with an access token opens the session.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * openForRead keeps its request until onActivityResult sees the authorize code. That result opens
 * the session only on RESULT_OK with an access_token extra, otherwise marks login failed, then
 * calls the request's callback once. setActiveSession is never called here.
 */
public class Session
{
	public static final int DEFAULT_AUTHORIZE_ACTIVITY_CODE = 0xface;

	public interface StatusCallback
	{
		void call(Session session, SessionState state, Exception exception);
	}

	public static final class Builder
	{
		private String applicationId;

		public Builder(Context context)
		{
		}

		public Builder setApplicationId(String applicationId)
		{
			this.applicationId = applicationId;
			return this;
		}

		public Session build()
		{
			return new Session(applicationId);
		}
	}

	public static final class OpenRequest
	{
		private final Activity activity;
		private StatusCallback callback;
		private List<String> permissions = new ArrayList<String>();

		public OpenRequest(Activity activity)
		{
			this.activity = activity;
		}

		public OpenRequest setCallback(StatusCallback callback)
		{
			this.callback = callback;
			return this;
		}

		public OpenRequest setPermissions(List<String> permissions)
		{
			this.permissions = permissions;
			return this;
		}
	}

	private static Session activeSession;
	private final String applicationId;
	private SessionState state = SessionState.CREATED;
	private String accessToken;
	private OpenRequest pendingRequest;

	private Session(String applicationId)
	{
		this.applicationId = applicationId;
	}

	public static Session getActiveSession()
	{
		return activeSession;
	}

	public static void setActiveSession(Session session)
	{
		activeSession = session;
	}

	public boolean isOpened()
	{
		return state == SessionState.OPENED;
	}

	public String getAccessToken()
	{
		return accessToken;
	}

	public void openForRead(OpenRequest openRequest)
	{
		pendingRequest = openRequest;
		Intent intent = new Intent("com.facebook.katana.LOGIN")
				.putExtra("client_id", applicationId)
				.putStringArrayListExtra("scope", new ArrayList<String>(openRequest.permissions));
		openRequest.activity.startActivityForResult(intent, DEFAULT_AUTHORIZE_ACTIVITY_CODE);
	}

	public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data)
	{
		if (requestCode != DEFAULT_AUTHORIZE_ACTIVITY_CODE || pendingRequest == null)
			return false;
		OpenRequest request = pendingRequest;
		pendingRequest = null;
		accessToken = data == null ? null : data.getStringExtra("access_token");
		state = resultCode == Activity.RESULT_OK && accessToken != null ? SessionState.OPENED : SessionState.CLOSED_LOGIN_FAILED;
		if (request.callback != null)
			request.callback.call(this, state, null);
		return true;
	}
}
