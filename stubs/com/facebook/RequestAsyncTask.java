/* Stand-in for the social network SDK, which is not served in this form: runs a request in the background. */
package com.facebook;

import android.os.AsyncTask;

public class RequestAsyncTask extends AsyncTask<Void, Void, Response>
{
	private final Request request;

	public RequestAsyncTask(Request request)
	{
		this.request = request;
	}

	@Override
	protected Response doInBackground(Void... params)
	{
		return request.executeAndWait();
	}

	@Override
	protected void onPostExecute(Response response)
	{
		request.getCallback().onCompleted(response);
	}
}
