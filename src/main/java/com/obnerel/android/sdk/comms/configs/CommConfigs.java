/*
 * Server host and action path that ScreenInfoRequestParam.getUrl joins into the property request
 * URL.
 */
package com.obnerel.android.sdk.comms.configs;

public class CommConfigs {
	public static final String BASE_HOST = "http://i.mediaserver.example:9090";
	
	/**属性*/
	public static final String ACTION_PROPERtY = "/GameServer/getappproperty!getappproperty.action?packagename=aaa";
}
