/*
 * Request parameters for the hot-search call, whose address VideoConfigs.getActionHotSearch builds
 * from the inherited context and tempUrl; getParams supplies no map.
 */
package com.obnerel.android.sdk.ivideo.beans;

import android.content.Context;

import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.sdk.ivideo.configs.VideoConfigs;

import java.util.Map;

public class HotSearchRequestParam extends RequestParam{

	String tempUrl;
	
	public HotSearchRequestParam(Context context) {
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
	 * Call setTempUrl first; otherwise tempUrl is passed as null.
	 */
	public String getUrl(){
		return VideoConfigs.getActionHotSearch(mContext, tempUrl);
	}
	
}
