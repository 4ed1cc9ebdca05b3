package com.obnerel.android.sdk.izhimeng.beans;

import android.content.Context;

import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.sdk.izhimeng.configs.ZhiMengConfigs;

import java.util.Map;

/**
 * Request for the hot search URL. It sends no parameters, and tempUrl is passed unchanged to
 * ZhiMengConfigs.
 */
public class HotSearchRequestParam extends RequestParam {

	public HotSearchRequestParam(Context context) {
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
		return ZhiMengConfigs.getActionHotSearch(mContext, tempUrl);
	}

}
