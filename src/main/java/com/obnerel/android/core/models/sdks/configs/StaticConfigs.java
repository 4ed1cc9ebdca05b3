/*
 * Holds a host URL ending in '/' and two action paths without a leading slash, so joining host and
 * path gives exactly one separator.
 */
package com.obnerel.android.core.models.sdks.configs;

public class StaticConfigs {
	public static final String BASE_HOST = "http://data.service.example:9090/GameServer/";

	/**
	 * 数据上传请求地址
	 */
	public static final String ACTION_REPORT = "appuploadinfo!appuploadinfo.action";
	
	/**
	 * 上传策略请求地址
	 */
	public static final String ACTION_STRATEGY = "appuploadfuninfo!appuploadfuninfo.action";

}
