/* Stand-in for the social network SDK, which is not served in this form: a request's method. */
package com.facebook;

public enum HttpMethod
{
	GET, POST
}
