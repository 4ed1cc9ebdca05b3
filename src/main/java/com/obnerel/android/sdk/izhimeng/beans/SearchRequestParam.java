/*
 * Builds the GET URL for a keyword search. getParams returns null, so the keyword and page travel
 * only in the query string that getUrl appends to the base from VideoConfigs.getActionSearch,
 * which is built from the context and tempUrl.
 */
package com.obnerel.android.sdk.izhimeng.beans;

import android.content.Context;

import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.sdk.ivideo.configs.VideoConfigs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class SearchRequestParam extends RequestParam {

	private String keyword;
	private int pageNum;

	public SearchRequestParam(Context context) {
		super(context);
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}

	public String getUrl() {
		return VideoConfigs.getActionSearch(mContext, tempUrl) + "searchkey=" + getEndcodString(getKeyword()) + "&page=" + getPageNum();
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	/**
	 * Encodes the text as UTF-8 form data, so "a b&c" becomes "a+b%26c". If the charset is
	 * rejected, the raw string is returned unencoded.
	 */
	private String getEndcodString(String string) {
		try {
			String endeString = URLEncoder.encode(string, "UTF-8");
			return endeString;
		} catch (UnsupportedEncodingException e) {
		}
		return string;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	String tempUrl;

	public void setTempUrl(String url) {
		this.tempUrl = url;
	}

}
