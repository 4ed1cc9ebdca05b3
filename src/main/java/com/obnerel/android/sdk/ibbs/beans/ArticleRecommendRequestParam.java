/*
 * Holds the inputs for one page of topics sorted as new or hot, and builds the request address
 * from them. getUrl joins the host from BBSConfigs.getHostUrl for the context and tempUrl with
 * indextopiclist.php, the sort value and the page number. setSort, usually given SORT_NEW or
 * SORT_HOT, and setPageNum come before it. The ad lists are only stored for the caller to read
 * back.
 */
package com.obnerel.android.sdk.ibbs.beans;

import android.content.Context;

import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.core.models.advertisement.beans.ADInfo;
import com.obnerel.android.sdk.ibbs.configs.BBSConfigs;

import java.util.List;
import java.util.Map;

public class ArticleRecommendRequestParam extends RequestParam {
	public static final String SORT_NEW = "new";// 判断是获取新贴还是热贴，new表示新贴
	public static final String SORT_HOT = "hot";// 判断是获取新贴还是热贴，hot表示热贴
	/**
	 * Sent unchecked as sortby: any string is accepted, not only the two constants, and null
	 * appears as the text null.
	 */
	private String sort;
	private int pageNum;
	List<ADInfo> adListFirst;
	List<ADInfo> adListNotFirst;

	public ArticleRecommendRequestParam(Context context) {
		super(context);
	}

	String tempUrl;

	public void setTempUrl(String tempUrl) {
		this.tempUrl = tempUrl;
	}

	/**
	 * No separate parameters are supplied; sort and page travel in the query string from getUrl.
	 */
	@Override
	public Map<String, String> getParams() {
		return null;
	}

	/**
	 * The page number is appended as is, so an unset pageNum requests page 0.
	 */
	public String getUrl() {
		StringBuilder urlSB = new StringBuilder();
		urlSB.append(BBSConfigs.getHostUrl(mContext, tempUrl) + "/indextopiclist.php?sortby=");
		urlSB.append(getSort());
		urlSB.append("&page=");
		urlSB.append(getPageNum());
		return urlSB.toString();
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public List<ADInfo> getAdListFirst() {
		return adListFirst;
	}

	public void setAdListFirst(List<ADInfo> adListFirst) {
		this.adListFirst = adListFirst;
	}

	public List<ADInfo> getAdListNotFirst() {
		return adListNotFirst;
	}

	public void setAdListNotFirst(List<ADInfo> adListNotFirst) {
		this.adListNotFirst = adListNotFirst;
	}

}
