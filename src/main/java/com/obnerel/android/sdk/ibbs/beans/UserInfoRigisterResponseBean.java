package com.obnerel.android.sdk.ibbs.beans;

import android.text.TextUtils;

import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.exceptions.AndroidExceptionUtils;
import com.obnerel.android.core.exceptions.AndroidServerException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the JSON reply of a registration request the same way a login reply is handled: a "200"
 * code sets status 1 and may store uid, token and secret, while any other code sets status 2 and
 * keeps the message as the reason. Parsing runs once, from the String constructor, after the
 * superclass has received the raw text. getUserInfo returns null unless all three credentials were
 * present.
 */
public class UserInfoRigisterResponseBean extends ResponseBean {

    private UserInfo userInfo;
    /**
     * Filled only on a "200" reply that carries a non-empty uid, token and secret.
     */
    private String uid;
    private String token;
    private String secret;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getSecret() {
        return secret;
    }

    public UserInfoRigisterResponseBean() {
    }

    public UserInfoRigisterResponseBean(String result)
            throws AndroidServerException {
        super(result);
        try {
            userInfo = json2UserInfo(result);
        } catch (JSONException e) {
            AndroidExceptionUtils.change2ServerExcetion(e);
        }
    }

    private UserInfo json2UserInfo(String result)
            throws JSONException {
        UserInfo user = null;
        // An empty or null reply leaves status and reason untouched and returns null.
        if (TextUtils.isEmpty(result)) {
            return user;
        }
        JSONObject mJsonObject = new JSONObject(result);
        // Missing keys fall back to "500" and an empty message, so a reply of {} counts as a
        // failure.
        String tempState = mJsonObject.optString("returncode", "500");
        String tempReason = mJsonObject.optString("message", "");
        if (!"200".equals(tempState)) {
            setStatus(2);
            setReason(tempReason);
        } else {
            setStatus(1);
            String tempUid = mJsonObject.optString("uid", "");
            String tempSecret = mJsonObject.optString("secret", "");
            String tempToken = mJsonObject.optString("token", "");
            // If any one value is empty, the bean keeps status 1 but holds no credentials. For
            // example, {"returncode":"200","uid":"5","token":"","secret":"s"} gives status 1 and a
            // null UserInfo.
            if (!TextUtils.isEmpty(tempUid) && !TextUtils.isEmpty(tempSecret) && !TextUtils.isEmpty(tempToken)) {
                uid = tempUid;
                secret = tempSecret;
                token = tempToken;
                user = new UserInfo(tempUid,
                        tempToken,
                        tempSecret);
            }
        }

        return user;
    }

}
