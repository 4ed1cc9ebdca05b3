package com.obnerel.android.sdk.izhimeng.beans;

import android.content.Context;

import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.sdk.ivideo.configs.VideoConfigs;

import java.util.Map;

/**
 * Request for the index URL. It sends no parameters, and tempUrl is passed unchanged to
 * VideoConfigs.
 */
public class RecommRequestParam extends RequestParam {

	public RecommRequestParam(Context context) {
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
		return VideoConfigs.getActionIndex(mContext, tempUrl);
	}

}
