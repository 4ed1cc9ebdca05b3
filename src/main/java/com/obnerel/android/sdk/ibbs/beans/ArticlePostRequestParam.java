/*
 * Builds the GET URL for posting a topic: every value travels in the query string, and getParams
 * returns null rather than a map.
 */
package com.obnerel.android.sdk.ibbs.beans;

import android.content.Context;

import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.sdk.ibbs.configs.BBSConfigs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts a new topic to a board. The token and secret identify the user.
 */
public class ArticlePostRequestParam extends RequestParam {

	private String token, secret, boardId, title, content;

	public ArticlePostRequestParam(Context context, String token, String secret, String boardId,
			String title, String content) {
		super(context);
		this.token = token;
		this.secret = secret;
		this.boardId = boardId;
		this.title = title;
		this.content = content;
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}

	public String getUrl() {
		// The query begins right after ACTION_POST_ARTIC with no separator added here; only title
		// and content are URL-encoded, while token, secret and boardId go in as given.
		return BBSConfigs.getHostUrl(mContext, null) + BBSConfigs.ACTION_POST_ARTIC + "token=" + token
				+ "&secret=" + secret + "&boardid=" + boardId + "&title=" + encode(title)
				+ "&content=" + encode(content);
	}

	private static String encode(String value) {
		try {
			// String.valueOf turns a null argument into the text null before encoding; UTF-8 is
			// always supported, so the catch is not expected to run.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
