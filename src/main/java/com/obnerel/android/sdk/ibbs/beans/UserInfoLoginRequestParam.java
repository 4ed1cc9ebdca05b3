/*
 * Builds a login request: getUrl gives the login.php address on the configured host, and
 * getContent gives a URL-encoded form body with username and password. getParams returns null, so
 * the credentials travel only in that body. Call setTempUrl before getUrl to choose a host other
 * than the default.
 */
package com.obnerel.android.sdk.ibbs.beans;

import android.content.Context;

import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.sdk.ibbs.configs.BBSConfigs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class UserInfoLoginRequestParam extends RequestParam {

    private String url;

    private String userName;

    private String password;

    /**
     * A null or empty value makes BBSConfigs.getHostUrl fall back to the default host resource.
     */
    String tempUrl;

    public void setTempUrl(String tempUrl) {
        this.tempUrl = tempUrl;
    }

    public String getUrl() {
        return BBSConfigs.getHostUrl(mContext, tempUrl) + "/login.php";
    }

    /**
     * The form body of the POST, so that the password stays out of the URL.
     */
    public String getContent() {
        // For example, user "a b&c" with password "p=1" gives "username=a+b%26c&password=p%3D1".
        return "username=" + encodeQueryValue(getUserName())
                + "&password="
                + encodeQueryValue(getPassword());
    }

    private static String encodeQueryValue(String value) {
        try {
            // String.valueOf turns a null value into the text "null", which is then encoded and
            // sent as is.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this branch is not expected to
            // run.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public UserInfoLoginRequestParam(Context context, String userName,
                                     String password) {
        super(context);
        this.userName = userName;
        this.password = password;
    }
}
