/*
 * Request parameters for the pre-search call. getUrl asks VideoConfigs.getActionPreSearch for the
 * address using the inherited context and tempUrl, which stays null until setTempUrl runs.
 */
package com.obnerel.android.sdk.ivideo.beans;

import android.content.Context;

import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.sdk.ivideo.configs.VideoConfigs;

import java.util.Map;

public class PreSearchRequestParam extends RequestParam{

	String tempUrl;
	
	public PreSearchRequestParam(Context context) {
		super(context);
	}
	@Override
	public Map<String, String> getParams() {
		return null;
	}
	
	public void setTempUrl(String temp){
		this.tempUrl = temp;
	}
	
	public String getUrl(){
		return VideoConfigs.getActionPreSearch(mContext, tempUrl);
	}
	
}
