/*
 * Builds the address for one topic's reply list: the host from BBSConfigs.getHostUrl joined with
 * replylist.php and the topic id from setAid. No page number is sent.
 */
package com.obnerel.android.sdk.ibbs.beans;

import android.content.Context;

import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.sdk.ibbs.configs.BBSConfigs;

import java.util.Map;

public class ArticleReplyListRequestParam extends RequestParam {
	private String aid;

	public ArticleReplyListRequestParam(Context context) {
		super(context);
	}

	String tempUrl;

	public void setTempUrl(String tempUrl) {
		this.tempUrl = tempUrl;
	}

	/**
	 * The topic id travels only in the query string from getUrl.
	 */
	@Override
	public Map<String, String> getParams() {
		return null;
	}

	public String getUrl() {
		StringBuilder urlSB = new StringBuilder();
		urlSB.append(BBSConfigs.getHostUrl(mContext, tempUrl) + "/replylist.php?topicid=");
		urlSB.append(getAid());
		return urlSB.toString();
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

}
