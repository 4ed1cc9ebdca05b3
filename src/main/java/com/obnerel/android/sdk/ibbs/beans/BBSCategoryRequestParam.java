/*
 * Describes the board-list request: it sends no form parameters, and the address is the host that
 * BBSConfigs resolves from the context and tempUrl, followed by /boardlist.php.
 */
package com.obnerel.android.sdk.ibbs.beans;

import android.content.Context;

import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.sdk.ibbs.configs.BBSConfigs;

import java.util.Map;

public class BBSCategoryRequestParam extends RequestParam {
	
	/**
	 * Passed to BBSConfigs.getHostUrl; stays null if setTempUrl is never called.
	 */
	String tempUrl; 
	
	public BBSCategoryRequestParam(Context context) {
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
		return BBSConfigs.getHostUrl(mContext, tempUrl) + "/boardlist.php";
	}

}
