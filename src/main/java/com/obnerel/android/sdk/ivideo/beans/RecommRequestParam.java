/*
 * Request parameters for the index call. VideoConfigs.getActionIndex builds the address from the
 * inherited context and tempUrl, and getParams supplies no map.
 */
package com.obnerel.android.sdk.ivideo.beans;

import android.content.Context;

import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.sdk.ivideo.configs.VideoConfigs;

import java.util.Map;

public class RecommRequestParam extends RequestParam{

	String tempUrl;
	
	public RecommRequestParam(Context context) {
		super(context);
	}
	@Override
	public Map<String, String> getParams() {
		return null;
	}
	
	public void setTempUrl(String temp){
		this.tempUrl = temp;
	}
	
	/**
	 * tempUrl is null until setTempUrl runs.
	 */
	public String getUrl(){
		return VideoConfigs.getActionIndex(mContext, tempUrl);
	}
	
}
