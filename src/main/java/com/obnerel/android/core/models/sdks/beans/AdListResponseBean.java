/*
 * Parses an ad-layout JSON reply into four lists of ADInfo, one each for the "list_gallery",
 * "list_first", "list_notfirst" and "list_bottom" arrays. Each array element becomes an ADInfo
 * with its position, percent, the JSON key as its type, and the non-empty ad ids from its
 * "adidlist". The lists are filled only when returnstate reads "200". A non-200 state sets all
 * four to null, and an empty reply leaves them at their default null. A malformed element throws
 * JSONException, which is passed to AndroidExceptionUtils, and the lists assigned before that
 * point keep their values. Callers must null-check each list.
 */
package com.obnerel.android.core.models.sdks.beans;

import android.text.TextUtils;

import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.exceptions.AndroidExceptionUtils;
import com.obnerel.android.core.exceptions.AndroidServerException;
import com.obnerel.android.core.models.advertisement.beans.ADInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdListResponseBean extends ResponseBean {
    private String mResponseJson;

    public AdListResponseBean(String response) throws AndroidServerException {
        super(response);
        mResponseJson = response;
        try {
            changeJson2AdList(mResponseJson, false);
        } catch (JSONException e) {
            AndroidExceptionUtils.change2ServerExcetion(e);
        }
    }

    /**
     * Each of these four lists is null when its key was absent from the reply. Only a key that is
     * present, even with an empty array, yields a non-null list.
     */
    List<ADInfo> adListFirst;
    List<ADInfo> adListFirstNo;
    List<ADInfo> adListGallery;
    List<ADInfo> adListContent;

    public List<ADInfo> getAdListFirst() {
        return adListFirst;
    }

    public List<ADInfo> getAdListFirstNo() {
        return adListFirstNo;
    }

    public List<ADInfo> getAdListGallery() {
        return adListGallery;
    }

    public List<ADInfo> getAdListContent() {
        return adListContent;
    }

    /**
     * Counts only the gallery list; a null list gives 0.
     */
    public int getAppInfoListSize() {
        return adListGallery == null ? 0 : adListGallery.size();
    }

    private void changeJson2AdList(String mResponse, boolean isAdd) throws JSONException {
        if (!TextUtils.isEmpty(mResponse)) {
            JSONObject mJsonObject = new JSONObject(mResponse);

            String tempState = mJsonObject.optString("returnstate", "500");

            // optString turns a numeric state into text, so returnstate 200 and "200" both take
            // this branch.
            if ("200".equals(tempState)) {
                adListGallery = getAdList(mJsonObject, "list_gallery");
                adListFirst = getAdList(mJsonObject, "list_first");
                adListFirstNo = getAdList(mJsonObject, "list_notfirst");
                adListContent = getAdList(mJsonObject, "list_bottom");
            } else {
                adListGallery = null;
                adListFirst = null;
                adListFirstNo = null;
                adListContent = null;
            }
        }
    }

    /**
     * Returns null, not an empty list, when the key is missing. getJSONArray throws if the value
     * is not an array, and every element must contain an "adidlist" array or the whole parse
     * fails. For example, [{"position":2,"percent":30,"adidlist":[{"adid":"a"},{"adid":""}]}]
     * under "list_first" gives one ADInfo with position 2, percent 30, type "list_first" and ids
     * ["a"].
     */
    private List<ADInfo> getAdList(JSONObject jsonObject, String key) throws JSONException {
        if (jsonObject == null || TextUtils.isEmpty(key)) {
            return null;
        }
        if (!jsonObject.has(key)) {
            return null;
        }
        List<ADInfo> list = new ArrayList<ADInfo>();
        JSONArray jsonArray = jsonObject.getJSONArray(key);

        int tempCount = jsonArray == null ? 0 : jsonArray.length();

        for (int i = 0; i < tempCount; i++) {
            JSONObject mJsonObject = jsonArray.getJSONObject(i);

            JSONArray mJsonArray = mJsonObject.getJSONArray("adidlist");

            // A missing or non-numeric position or percent defaults to 0.
            int mPostion = mJsonObject.optInt("position", 0);
            int mPercent = mJsonObject.optInt("percent", 0);

            ADInfo mInfo = new ADInfo();

            mInfo.setPosition(mPostion);
            mInfo.setPercent(mPercent);
            // The type records which JSON key the entry came from, so consumers can tell the slots
            // apart by string.
            mInfo.setType(key);

            List<String> ids = new ArrayList<String>();

            int count = mJsonArray == null ? 0 : mJsonArray.length();

            for (int j = 0; j < count; j++) {
                JSONObject obj = mJsonArray.getJSONObject(j);

                String id = obj == null ? "" : obj.optString("adid", "");
                // Entries with an empty or missing adid are dropped, so the id list can be shorter
                // than the JSON array.
                if (!TextUtils.isEmpty(id)) {
                    ids.add(id);
                }
            }
            mInfo.setIdList(ids);
            list.add(mInfo);
        }

        return list;
    }
}
