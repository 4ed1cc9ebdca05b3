/*
 * Holds the inputs for a request for one page of a category's video list. getUrl joins the base
 * from VideoConfigs.getActionList, built from the context and tempUrl, with type_id and page.
 * getParams returns null, so nothing else is sent. The two ad lists are only stored and read back
 * here; getUrl does not use them.
 */
package com.obnerel.android.sdk.izhimeng.beans;

import android.content.Context;

import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.core.models.advertisement.beans.ADInfo;
import com.obnerel.android.sdk.ivideo.configs.VideoConfigs;

import java.util.List;
import java.util.Map;

public class VideoListRequestParam extends RequestParam {
	private String cid;
	private int pageNum;
	List<ADInfo> adListFirst;
	List<ADInfo> adListNotFirst;

	public VideoListRequestParam(Context context) {
		super(context);
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}

	public String getUrl() {
		// cid is appended as it is, without URL encoding, and a null cid appears as the text
		// "null".
		return VideoConfigs.getActionList(mContext, tempUrl) + "type_id=" + getCid() + "&page=" + getPageNum();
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

	String tempUrl;

	public void setTempUrl(String url) {
		this.tempUrl = url;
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
