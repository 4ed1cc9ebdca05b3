/*
 * Holds two host URLs and two action paths; the app-list path already carries a listtype query
 * parameter, while the message path ends with '?' for more parameters.
 */
package com.obnerel.android.core.models.sdks.configs;

public class AppListConfigs {

	public static final String BASE_HOST = "http://192.168.1.200:8080";
	
	public static final String BASE_APPLIST_HOST = "http://svn.applist.example:8080";

	/**
	 * 应用列表请求地址
	 */
	public static final String ACTION_APP_LIST = "/GameServer/getapplist!apppushlist.action?listtype=all";

	
	
	/**
	 * 消息列表请求地址
	 */
	public static final String ACTION_MESSAGE_LIST = "/GameServer/apppush/apppushinfo.do?";
	
	
	
}
