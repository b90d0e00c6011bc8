/* Stand-in for the social network SDK, which is not served in this form: a request's reply. */
package com.facebook;

import com.facebook.model.GraphObject;

public class Response
{
	private final GraphObject graphObject;

	Response(GraphObject graphObject)
	{
		this.graphObject = graphObject;
	}

	/** The reply's JSON, or null when the request failed. */
	public GraphObject getGraphObject()
	{
		return graphObject;
	}
}
