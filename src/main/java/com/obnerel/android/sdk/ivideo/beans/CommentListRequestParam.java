/*
 * Carries the query for one page of comments. getUrl appends the id as arcid and the page number
 * as page to the base from VideoConfigs.getActionCommentList. getParams returns no map. The class
 * also holds two ADInfo lists that callers set and read back.
 */
package com.obnerel.android.sdk.ivideo.beans;

import android.content.Context;

import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.core.models.advertisement.beans.ADInfo;
import com.obnerel.android.sdk.ivideo.configs.VideoConfigs;

import java.util.List;
import java.util.Map;

public class CommentListRequestParam extends RequestParam {

	private String id;
	/**
	 * An unset pageNum stays at 0, so a fresh param requests page=0.
	 */
	private int pageNum;

	String tempUrl;

	public CommentListRequestParam(Context context) {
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
		return VideoConfigs.getActionCommentList(mContext, tempUrl) + "arcid=" + getId() + "&page=" + getPageNum();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	/**
	 * These lists are only stored and returned; getUrl does not include them.
	 */
	List<ADInfo> adListFirst;
	List<ADInfo> adListNotFirst;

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
