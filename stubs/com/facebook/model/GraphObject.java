/* Stand-in for the social network SDK, which is not served in this form: the JSON of a reply. */
package com.facebook.model;

import org.json.JSONObject;

public interface GraphObject
{
	JSONObject getInnerJSONObject();
}
