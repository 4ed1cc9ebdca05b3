/*
 * Request parameters for the gallery call. The address is built on demand by
 * VideoConfigs.getActionGallery from the inherited context and tempUrl, and an ad list is stored
 * alongside for the caller to read back.
 */
package com.obnerel.android.sdk.ivideo.beans;

import android.content.Context;

import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.core.models.advertisement.beans.ADInfo;
import com.obnerel.android.sdk.ivideo.configs.VideoConfigs;

import java.util.List;
import java.util.Map;

public class GalleryRequestParam extends RequestParam{

	String tempUrl;
	List<ADInfo> adlist;
	
	public GalleryRequestParam(Context context) {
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
	 * tempUrl stays null until setTempUrl runs, so call that first. getParams supplies no map, so
	 * this address is all the request carries.
	 */
	public String getUrl(){
		return VideoConfigs.getActionGallery(mContext, tempUrl);
	}
	
	public List<ADInfo> getAdlist() {
		return adlist;
	}
	public void setAdlist(List<ADInfo> adlist) {
		this.adlist = adlist;
	}
	
}
