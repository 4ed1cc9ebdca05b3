/*
 * Holds a host URL and two action paths, each starting with '/' and ending with '?' so a query
 * string can follow.
 */
package com.obnerel.android.core.models.sdks.configs;

public class AdConfigs {

	public static final String AD_HOST="http://i.service.example:9090/GameServer";
	
	/**
	 * 广告请求地址
	 */
	public static final String ACTION_AD_INFO ="/adinfo!adinfo.action?";
	
	
	
	
	
	public static final String ACTION_AD_LIST ="/PostitonAdinfo!PostitonAdinfo.action?";
	
	
}
