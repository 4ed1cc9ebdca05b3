/*
 * Describes the update-check request: setAppId stores the app id, and getURL builds a GET address
 * from it plus the package name and version code read through AndroidUtils, with updatetype fixed
 * to 1.
 */
package com.obnerel.android.core.models.sdks.beans;

import android.content.Context;

import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.core.util.AndroidUtils;

import java.util.HashMap;
import java.util.Map;

public class UpdateInfoRequestParams extends RequestParam {
	String appId;
	public UpdateInfoRequestParams(Context context) {
		super(context);
	}

	@Override
	public Map<String, String> getParams() {
		Map<String,String> map = new HashMap<String,String>();
		// The only key-value content is a single empty-string pair.
		map.put("","");
		return map;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getURL() {
		return "http://i.service-host.example:9090/GameServer/appurl!appurl.action?appoid="+appId+
				"&packagename="+ AndroidUtils.getPackageNameFromSys(mContext) +
				"&versioncode="+ AndroidUtils.getVersionCodeFromSys(mContext) +
				"&updatetype=1";
	}
}
