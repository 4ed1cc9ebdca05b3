/*
 * Holds the input for a category request: getUrl passes the stored tempUrl to
 * VideoConfigs.getActionCategory, and getParams supplies no parameter map.
 */
package com.obnerel.android.sdk.ivideo.beans;

import android.content.Context;

import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.sdk.ivideo.configs.VideoConfigs;

import java.util.Map;

public class CategoryRequestParam extends RequestParam {

	String tempUrl;

	public CategoryRequestParam(Context context) {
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
		return VideoConfigs.getActionCategory(mContext, tempUrl);
	}

}
