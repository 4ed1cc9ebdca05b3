/*
 * Holds one video comment's fields as strings, up and down counts included; getDesc returns the
 * content text. The no-argument constructor leaves every field null.
 */
package com.obnerel.android.sdk.ivideo.beans;

/**
 * One comment on a video; showTime is already formatted for display.
 */
public class Comment {

	private String id, uid, uname, up, down, content, showTime;

	public Comment() {
	}

	public Comment(String id, String uid, String uname, String up, String down, String content,
			String showTime) {
		this.id = id;
		this.uid = uid;
		this.uname = uname;
		this.up = up;
		this.down = down;
		this.content = content;
		this.showTime = showTime;
	}

	public String getUname() {
		return uname;
	}

	public String getDesc() {
		return content;
	}

	public String getShowTime() {
		return showTime;
	}
}
