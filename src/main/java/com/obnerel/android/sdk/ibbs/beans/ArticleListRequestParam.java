/*
 * Holds the inputs for one page of a board's topic list and builds the request address from them.
 * getUrl joins the host that BBSConfigs.getHostUrl returns for the context and tempUrl with
 * topiclist.php, the board id and the page number, so setCid, setPageNum and, where needed,
 * setTempUrl come first. The two ad lists are only stored here for the caller to read back.
 */
package com.obnerel.android.sdk.ibbs.beans;

import android.content.Context;

import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.core.models.advertisement.beans.ADInfo;
import com.obnerel.android.sdk.ibbs.configs.BBSConfigs;

import java.util.List;
import java.util.Map;

public class ArticleListRequestParam extends RequestParam {
	private String cid;// 专区ID
	private int pageNum;
	List<ADInfo> adListFirst;
	List<ADInfo> adListNotFirst;

	public ArticleListRequestParam(Context context) {
		super(context);
	}

	String tempUrl;

	public void setTempUrl(String tempUrl) {
		this.tempUrl = tempUrl;
	}

	/**
	 * No separate parameters are supplied; board id and page travel in the query string from
	 * getUrl.
	 */
	@Override
	public Map<String, String> getParams() {
		return null;
	}

	/**
	 * Values are appended as they are: an unset cid shows up as the text null, and an unset
	 * pageNum as 0.
	 */
	public String getUrl() {
		StringBuilder urlSB = new StringBuilder();
		urlSB.append(BBSConfigs.getHostUrl(mContext, tempUrl) + "/topiclist.php?boardid=");
		urlSB.append(getCid());
		urlSB.append("&page=");
		urlSB.append(getPageNum());
		return urlSB.toString();
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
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
