/*
 * Builds the request for one video's details: getUrl appends "id=" and the vid to the base from
 * VideoConfigs.getActionDetail and tempUrl. getParams returns no map, so the id travels only in
 * the URL.
 */
package com.obnerel.android.sdk.ivideo.beans;

import android.content.Context;

import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.sdk.ivideo.configs.VideoConfigs;

import java.util.Map;

public class DetailRequestParam extends RequestParam {

	private String vid;

	String tempUrl;

	public DetailRequestParam(Context context) {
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
		return VideoConfigs.getActionDetail(mContext, tempUrl) + "id=" + getVid();
	}

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}
}
