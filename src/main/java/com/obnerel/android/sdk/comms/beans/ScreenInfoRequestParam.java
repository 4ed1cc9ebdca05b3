/*
 * Request parameters for the app property endpoint. The URL joins CommConfigs' host and action
 * path, and getParams returns null, so no extra parameters are added.
 */
package com.obnerel.android.sdk.comms.beans;

import android.content.Context;

import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.sdk.comms.configs.CommConfigs;

import java.util.Map;

public class ScreenInfoRequestParam extends RequestParam {

	public ScreenInfoRequestParam(Context context) {
		super(context);
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}

	public String getUrl() {
		return CommConfigs.BASE_HOST + CommConfigs.ACTION_PROPERtY;
	}

}
