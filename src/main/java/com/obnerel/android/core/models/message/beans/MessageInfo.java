/*
 * Holds the fields of one message. They are set once in the constructor and read through getters;
 * there are no setters.
 */
package com.obnerel.android.core.models.message.beans;

/**
 * One pushed message of the message list.
 */
public class MessageInfo {

	private String id;
	private String message;
	private String author;
	private String publishTime;
	private String timeStamp;
	private String action;
	private String actionUrl;
	private boolean valid;

	public MessageInfo(String id, String message, String author, String publishTime,
			String timeStamp, String action, String actionUrl, boolean valid) {
		this.id = id;
		this.message = message;
		this.author = author;
		this.publishTime = publishTime;
		this.timeStamp = timeStamp;
		// A null action becomes the empty string, so getAction never returns null; the other
		// string fields keep null as given.
		this.action = action == null ? "" : action;
		this.actionUrl = actionUrl;
		this.valid = valid;
	}

	public boolean isValid() {
		return valid;
	}

	public String getAction() {
		return action;
	}

	public String getActionUrl() {
		return actionUrl;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public String getMessage() {
		return message;
	}

	public String getAuthor() {
		return author;
	}
}
