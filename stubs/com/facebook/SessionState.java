/* Stand-in for the social network SDK, which is not served in this form: a session's state. */
package com.facebook;

public enum SessionState
{
	CREATED, OPENED, CLOSED_LOGIN_FAILED
}
