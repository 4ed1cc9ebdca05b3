/*
 * Builds the request for posting a comment. getUrl appends arcid and msg query parameters to the
 * base from VideoConfigs.getActionCommentFeedback. getParams supplies no map, so the id and text
 * travel only in the URL.
 */
package com.obnerel.android.sdk.ivideo.beans;

import android.content.Context;
import android.text.TextUtils;

import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.sdk.ivideo.configs.VideoConfigs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class CommentCommitRequestParam extends RequestParam {

	String id;

	String tempUrl;

	public CommentCommitRequestParam(Context context) {
		super(context);
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}

	public void setTempUrl(String tempUrl) {
		this.tempUrl = tempUrl;
	}

	public String getUrl() {
		return VideoConfigs.getActionCommentFeedback(mContext, tempUrl) + "arcid=" + getId() + "&msg=" + getContent();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	String content;

	public String getContent() {
		// Null or empty content gives an empty msg value. Otherwise the text is URL-encoded as
		// UTF-8, so "a b" becomes "a+b"; if encoding fails, msg stays empty.
		String result = "";
		if (TextUtils.isEmpty(content))
			return result;
		try {
			result = URLEncoder.encode(content, "UTF-8");
		} catch (UnsupportedEncodingException e) {

		}
		return result;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
