package com.obnerel.android.sdk.izhimeng.beans;

import android.content.Context;

import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.sdk.ivideo.configs.VideoConfigs;

import java.util.Map;

/**
 * Request for the pre-search URL. It sends no parameters, and tempUrl is passed unchanged to
 * VideoConfigs.
 */
public class PreSearchRequestParam extends RequestParam {

	public PreSearchRequestParam(Context context) {
		super(context);
	}

	String tempUrl;

	@Override
	public Map<String, String> getParams() {
		return null;
	}

	public void setTempUrl(String tempUrl) {
		this.tempUrl = tempUrl;
	}

	public String getUrl() {
		return VideoConfigs.getActionPreSearch(mContext, tempUrl);
	}

}
