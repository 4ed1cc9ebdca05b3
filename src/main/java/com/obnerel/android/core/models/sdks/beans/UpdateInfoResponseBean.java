/*
 * Turns the update-check reply into an UpdateInfo. The constructor stores the raw string and calls
 * changeJson2AdInfo, which reads flags and URLs from the top-level object. It then calls
 * string2List to turn the "madlist" string into ad ids for setBaiduList. getUpdateInfo returns
 * null when the reply is empty or its returncode is not "200". A JSONException is printed and
 * passed to AndroidExceptionUtils.change2ServerExcetion.
 */
package com.obnerel.android.core.models.sdks.beans;

import android.text.TextUtils;

import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.exceptions.AndroidExceptionUtils;
import com.obnerel.android.core.exceptions.AndroidServerException;
import com.obnerel.android.core.models.update.beans.UpdateInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateInfoResponseBean extends ResponseBean {

    UpdateInfo mUpdateInfo;
    private String mResponseJson;

    public UpdateInfoResponseBean(String retStr) throws AndroidServerException {
        super(retStr);

        mResponseJson = retStr;
        try {
            mUpdateInfo = changeJson2AdInfo(mResponseJson, false);
        } catch (JSONException e) {
            e.printStackTrace();
            AndroidExceptionUtils.change2ServerExcetion(e);
        }
    }

    public UpdateInfo getUpdateInfo() {
        return mUpdateInfo;
    }

    private UpdateInfo changeJson2AdInfo(String mResponse, boolean isAdd) throws JSONException {
        UpdateInfo info = null;
        if (!TextUtils.isEmpty(mResponse)) {
            JSONObject mJsonObject = new JSONObject(mResponse);
            // A missing returncode defaults to "500", so only an explicit "200" produces an
            // UpdateInfo.
            String tempState = mJsonObject.optString("returncode", String.valueOf(500));
            if (("200").equals(tempState)) {
                String tempPlugurl = mJsonObject.optString("plugurl", "");
                // updateinfo "Y" becomes true and any other value, including the default "N",
                // false; likewise adlistswitch is true only for "1".
                String updateInfo = mJsonObject.optString("updateinfo", "N");
                String updateUrl = mJsonObject.optString("updateurl", "");
                // madlist is read as a string that holds a JSON array and is parsed separately by
                // string2List.
                String baiduList = mJsonObject.optString("madlist", "");
                String tempSplashUrl = mJsonObject.optString("splashurl", "");
                String tempHostType = mJsonObject.optString("langtype", "");
                String tempAdShow = mJsonObject.optString("adlistswitch", "0");
                info = new UpdateInfo(("Y".equals(updateInfo)), updateUrl, tempPlugurl, tempHostType, ("1".equals(tempAdShow)), tempSplashUrl);
                List<String> adList = string2List(baiduList);
                info.setBaiduList(adList);
            }
        }
        return info;
    }

    private List<String> string2List(String adInfo) {
        // Returns null for an empty string or text that is not a JSON array, and otherwise a list
        // that may be empty.
        List<String> list = null;
        JSONArray jsonArray = null;
        if (!TextUtils.isEmpty(adInfo)) {
            try {
                jsonArray = new JSONArray(adInfo);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            JSONObject jsonObject = null;
            list = new ArrayList<String>();
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    jsonObject = jsonArray.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Elements that are not objects are skipped instead of failing the whole list.
                    continue;
                }
                String id = jsonObject.optString("adid", "");
                // Empty or missing adid values are dropped; [{"adid":"a"},{"x":1},{"adid":"b"}]
                // gives ["a","b"].
                if (!TextUtils.isEmpty(id)) {
                    list.add(id);
                }
            }
        }
        return list;
    }
}
