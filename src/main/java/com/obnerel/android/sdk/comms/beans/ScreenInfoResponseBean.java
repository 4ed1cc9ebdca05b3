/*
 * Builds a response bean from raw JSON text. The constructor passes the text to json2Info, which
 * reads returnstate and, only when it is 200, reads the splash URL and three ad flags.
 */
package com.obnerel.android.sdk.comms.beans;

import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.exceptions.AndroidExceptionUtils;
import com.obnerel.android.core.exceptions.AndroidServerException;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenInfoResponseBean extends ResponseBean {
	ScreenInfo screenInfo;

	public ScreenInfoResponseBean(String response) throws AndroidServerException {
		super(response);
		try {
			json2Info(response);
		} catch (JSONException e) {
			// A JSONException from malformed text is handed to AndroidExceptionUtils rather than
			// thrown directly.
			AndroidExceptionUtils.change2ServerExcetion(e);
		}
	}

	public static void json2Info(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		if (jsonObject != null) {
			int isSuccess;
			// optString yields "200" whether the field holds the string "200" or the number 200,
			// so both count as success. A missing field gives "", which counts as failure.
			String tempState = jsonObject.optString("returnstate", "");
			String message = jsonObject.optString("message", "");
			// 1 = 成功, 2 = 服务器异常
			if ("200".equals(tempState)) {
				isSuccess = 1;
			} else {
				isSuccess = 2;
			}
			if (isSuccess == 1) {
				String urlSplash = jsonObject.optString("splashurl", "");
				String bdBanner = jsonObject.optString("showbaidubannerad", "");
				String bdInter = jsonObject.optString("showbaiduinternalad", "");
				String bdIcon = jsonObject.optString("showbaiduiconad", "");
			}
		}
	}
}
