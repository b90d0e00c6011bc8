/*
 * Plain holder for a dialog's title, message, three button labels and a link URL, with a flag
 * marking it as a notification that is false unless the seven-argument constructor sets it.
 */
package com.welnozo.framework;

public class DialogMessage 
{
	public String title;
	public String msg;
	public String buttonOk;
	public String buttonCancel;
	public String buttonNeutral;
	public String url;
	public boolean isNotification = false;

	public DialogMessage(String title, String msg, String buttonOk, String buttonCancel, String buttonNeutral, String url)
	{
		this.title = title;
		this.msg = msg;
		this.buttonOk = buttonOk;
		this.buttonCancel = buttonCancel;
		this.buttonNeutral = buttonNeutral;
		this.url = url;
	}

	/**
	 * Delegates to the six-argument constructor, then overrides the isNotification default.
	 */
	public DialogMessage(String title, String msg, String buttonOk, String buttonCancel, String buttonNeutral, String url, boolean isNotification)
	{
		this(title, msg, buttonOk, buttonCancel, buttonNeutral, url);
		this.isNotification = isNotification;
	}
}
