/*
 * Parses a single-ad JSON reply into an Advertisement. The ad is built only when returnstate
 * equals "200"; an empty reply or any other state leaves getAd returning null. Missing ad fields
 * become empty strings rather than causing a failure. A JSON syntax error is passed to
 * AndroidExceptionUtils, and in that case the ad is never assigned.
 */
package com.obnerel.android.core.models.sdks.beans;

import android.text.TextUtils;

import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.exceptions.AndroidExceptionUtils;
import com.obnerel.android.core.exceptions.AndroidServerException;
import com.obnerel.android.core.models.advertisement.beans.Advertisement;

import org.json.JSONException;
import org.json.JSONObject;

public class AdInfoResponseBean extends ResponseBean {
    private String mResponseJson;

    public AdInfoResponseBean(String response) throws AndroidServerException {
        super(response);
        mResponseJson = response;
        try {
            // If parsing throws, this assignment never happens and ad keeps its default of null.
            ad = changeJson2AdInfo(mResponseJson, false);
        } catch (JSONException e) {
            AndroidExceptionUtils.change2ServerExcetion(e);
        }
    }

    /**
     * Null unless the reply parsed and returnstate was "200".
     */
    Advertisement ad;

    public Advertisement getAd() {
        return ad;
    }

    /**
     * The state is compared as a string through optString, so both 200 and "200" match. For
     * example, {"returnstate":"200","adid":"7"} gives an Advertisement with id "7" and every other
     * field "". {"adid":"7"} defaults to "500" and gives null.
     */
    private Advertisement changeJson2AdInfo(String mResponse, boolean isAdd) throws JSONException {
        Advertisement advertisement = null;

        if (!TextUtils.isEmpty(mResponse)) {
            JSONObject mJsonObject = new JSONObject(mResponse);

            String tempState = mJsonObject.optString("returnstate", "500");

            if ("200".equals(tempState)) {
                String tempAdid = mJsonObject.optString("adid", "");
                String tempAdImg = mJsonObject.optString("adimg", "");
                String tempAdTitle = mJsonObject.optString("adtitle", "");
                String tempAdType = mJsonObject.optString("adtype", "");
                String tempAdDesc = mJsonObject.optString("adtext", "");
                String tempAdTime = mJsonObject.optString("adtime", "");
                String tempAction = mJsonObject.optString("adaction", "");
                String tempActionUrl = mJsonObject.optString("adactionurl", "");
                // The constructor takes id, type, image, description, title, time, action, action
                // URL, which is not the order the fields are read above. Keep to this order when
                // changing it.
                advertisement = new Advertisement(tempAdid, tempAdType, tempAdImg, tempAdDesc,
                        tempAdTitle, tempAdTime, tempAction, tempActionUrl);
            }
        }
        return advertisement;
    }
}
