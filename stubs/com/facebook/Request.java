/*
 * Stand-in for the social network SDK, which is not served in this form: a Graph request sent with
 * the session's token to the address that the system property facebook.graph names.
 */
package com.facebook;

import android.os.Bundle;
import android.util.Log;

import com.facebook.model.GraphObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * executeAndWait blocks on the network, so it belongs off the main thread, as RequestAsyncTask
 * runs it. The constructor's parameters go unsent, and any failure gives a reply whose graph
 * object is null.
 */
public class Request
{
	public interface Callback
	{
		void onCompleted(Response response);
	}

	private final Session session;
	private final String graphPath;
	private final HttpMethod httpMethod;
	private final Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback)
	{
		this.session = session;
		this.graphPath = graphPath;
		this.httpMethod = httpMethod;
		this.callback = callback;
	}

	Callback getCallback()
	{
		return callback;
	}

	Response executeAndWait()
	{
		try
		{
			URL url = new URL(System.getProperty("facebook.graph", "http://localhost:8080") + "/" + graphPath
					+ "?access_token=" + URLEncoder.encode(session.getAccessToken(), "UTF-8"));
			HttpURLConnection connection = (HttpURLConnection)url.openConnection();
			connection.setRequestMethod(httpMethod.name());
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int count; (count = in.read(buffer)) > 0; )
				body.write(buffer, 0, count);
			in.close();
			final JSONObject json = new JSONObject(body.toString("UTF-8"));
			return new Response(new GraphObject() {
				public JSONObject getInnerJSONObject()
				{
					return json;
				}
			});
		}
		catch (Exception e)
		{
			Log.d("FacebookRequest", graphPath + " failed: " + e);
			return new Response(null);
		}
	}
}
