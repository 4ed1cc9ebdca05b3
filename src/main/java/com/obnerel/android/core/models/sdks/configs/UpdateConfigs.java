/*
 * Holds an update host and an action suffix that starts with '!', so the suffix is appended
 * directly to the host's last path segment.
 */
package com.obnerel.android.core.models.sdks.configs;

public class UpdateConfigs {

	public static final String BASE_HOST = "http://i.service.example:9090/GameServer/appurl";

	/**
	 * 更新请求地址
	 */
	public static final String ACTION_UPDATE = "!appurl.action?";
}
