/*
 * Builds the address for fetching user details by putting the secret and token into the query of
 * userinfo.php on the host that BBSConfigs resolves; getParams supplies no parameters.
 */
package com.obnerel.android.sdk.ibbs.beans;

import android.content.Context;

import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.sdk.ibbs.configs.BBSConfigs;

import java.util.Map;

public class UserInfoDetailRequestParam extends RequestParam {
	
	String tempUrl; 
	private String token,secreat,url;
	
	public UserInfoDetailRequestParam(Context context) {
		super(context);
	}
	
	public void setTempUrl(String tempUrl) {
		this.tempUrl = tempUrl;
	}
	
	public String getUrl() {
		// The secret is placed before the token in the query; both come only from the
		// three-argument constructor.
		return BBSConfigs.getHostUrl(mContext, tempUrl) + "/userinfo.php?secret=" + secreat + "&token=" + token;
	}
	
	public String getSecreat() {
		return secreat;
	}
	public String getToken() {
		return token;
	}
	
	/**
	 * There are no setters for secret and token, so this constructor is the only way to supply
	 * them; the single-argument constructor leaves both null.
	 */
	public UserInfoDetailRequestParam(Context context,String secreat,String token) {
		super(context);
		this.secreat = secreat;
		this.token = token;
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}
	
	
}
