/*
 * Checks an upload reply. The constructor keeps the raw string and parses it, and setStatus(1) is
 * called only when returnstate is "200". A JSONException is passed to
 * AndroidExceptionUtils.change2ServerExcetion.
 */
package com.obnerel.android.core.models.sdks.beans;

import android.text.TextUtils;

import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.exceptions.AndroidExceptionUtils;
import com.obnerel.android.core.exceptions.AndroidServerException;

import org.json.JSONException;
import org.json.JSONObject;

public class StaticInfoResponseBean extends ResponseBean {

    private String mResponseJson;

    public StaticInfoResponseBean(String retStr) throws AndroidServerException {
        super(retStr);
        mResponseJson = retStr;
        try {
            changeJson2Obj(mResponseJson, false);
        } catch (JSONException e) {
            AndroidExceptionUtils.change2ServerExcetion(e);
        }
    }

    private void changeJson2Obj(String mResponse, boolean isAdd) throws JSONException {
        if (!TextUtils.isEmpty(mResponse)) {
            JSONObject mJsonObject = new JSONObject(mResponse);
            // A missing returnstate defaults to "2", which never equals "200", so in that case no
            // status is set here.
            String tempState = mJsonObject.optString("returnstate", String.valueOf(2));
            if ("200".equals(tempState)) {
                setStatus(1);
            }

        }
    }
}
