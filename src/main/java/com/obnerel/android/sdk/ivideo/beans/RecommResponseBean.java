/*
 * Parses a recommendation response into groups of videos. The constructor gives the raw text to
 * the base response and then to json2List. json2List builds a JSONObject and passes it to
 * jsonObject2GroupList, which walks the "recomm" array and turns each entry's "group" array into
 * VideoInfo objects through jsonObject2Info. A JSONException raised while parsing is handed to
 * AndroidExceptionUtils.change2ServerExcetion. Both static converters can also be called on their
 * own with an already parsed JSONObject.
 */
package com.obnerel.android.sdk.ivideo.beans;

import android.text.TextUtils;

import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.exceptions.AndroidExceptionUtils;
import com.obnerel.android.core.exceptions.AndroidServerException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommResponseBean extends ResponseBean {

    public RecommResponseBean(String resultContent) throws AndroidServerException {
        super(resultContent);

        try {
            // list is assigned only here, so if parsing throws before json2List returns, it stays
            // null and getListCount reports 0.
            list = json2List(resultContent);
        } catch (JSONException e) {
            AndroidExceptionUtils.change2ServerExcetion(e);
        }
    }

    /**
     * Null for empty input or a parse failure; otherwise a list, possibly empty, in the order of
     * the "recomm" array.
     */
    List<VideoGroupInfo> list;

    public List<VideoGroupInfo> getList() {
        return list;
    }

    public int getListCount() {
        return list == null ? 0 : list.size();
    }

    private List<VideoGroupInfo> json2List(String resultContent) throws JSONException {
        List<VideoGroupInfo> list = null;
        // Null or empty text returns null rather than an empty list, so callers of getList must
        // handle both.
        if (TextUtils.isEmpty(resultContent))
            return null;
        System.out.print("==>" + resultContent);
        // Malformed text throws JSONException here, and the constructor catches it.
        JSONObject mJsonObject = new JSONObject(resultContent);
        list = jsonObject2GroupList(mJsonObject);
        return list;
    }

    public static List<VideoGroupInfo> jsonObject2GroupList(JSONObject jsonObject)
            throws JSONException {
        if (jsonObject == null)
            return null;
        // A missing "recomm" key yields this empty list rather than null; only a null jsonObject
        // gives null.
        ArrayList<VideoGroupInfo> list = new ArrayList<>();
        JSONArray mJsonArray = null;
        if (jsonObject.has("recomm")) {
            // getJSONArray throws JSONException if the value is present but is not an array, which
            // ends the whole parse.
            mJsonArray = jsonObject.getJSONArray("recomm");
        }
        int mJsonArrayCount = mJsonArray == null ? 0 : mJsonArray.length();
        for (int i = 0; i < mJsonArrayCount; i++) {
            JSONObject jsonObj = mJsonArray.getJSONObject(i);
            if (jsonObj != null) {
                // Missing ids and names become "" instead of failing the group.
                String tempGId = jsonObj.optString("groupid", "");
                String tempGName = jsonObj.optString("groupname", "");
                JSONArray tempGList = null;
                if (jsonObj.has("group")) {
                    tempGList = jsonObj.getJSONArray("group");
                }
                ArrayList<VideoInfo> vList = new ArrayList<>();
                // A group without a "group" array is still added below, with an empty video list.
                int tempGroupCount = tempGList == null ? 0 : tempGList.length();
                for (int j = 0; j < tempGroupCount; j++) {
                    JSONObject tempGroupInfo = tempGList.getJSONObject(j);
                    if (tempGroupInfo != null) {
                        VideoInfo vinfo = jsonObject2Info(tempGroupInfo);
                        if (vinfo != null) {
                            vList.add(vinfo);
                        }
                    }
                }
                // Group order and video order follow the JSON arrays. For example,
                // {"recomm":[{"groupid":"1","group":[{},{}]}]} yields one group with id "1",
                // groupname "" and two videos whose fields are all defaults.
                VideoGroupInfo groupInfo = new VideoGroupInfo(tempGId, tempGName, vList);
                list.add(groupInfo);
            }
        }
        return list;
    }

    /**
     * Maps one video object field by field. Each absent string key becomes "", and the two time
     * fields, vod_addtime and vod_hits_lasttime, become 0. If a time field is present but not
     * numeric, getLong throws JSONException, which fails the caller's whole parse.
     */
    public static VideoInfo jsonObject2Info(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null)
            return null;
        String tempVId = jsonObject.has("vod_id") ? jsonObject.getString("vod_id") : "";
        String tempCId = jsonObject.has("vod_cid") ? jsonObject.getString("vod_cid") : "";
        String tempName = jsonObject.has("vod_name") ? jsonObject.getString("vod_name") : "";
        String tempTitle = jsonObject.has("vod_title") ? jsonObject.getString("vod_title") : "";
        String tempKeywords = jsonObject.has("vod_keywords") ? jsonObject.getString("vod_keywords")
                : "";
        String tempActor = jsonObject.has("vod_actor") ? jsonObject.getString("vod_actor") : "";
        String tempDirector = jsonObject.has("vod_director") ? jsonObject.getString("vod_director")
                : "";
        String tempContent = jsonObject.has("vod_content") ? jsonObject.getString("vod_content")
                : "";
        String tempPic = jsonObject.has("vod_pic") ? jsonObject.getString("vod_pic") : "";
        String tempArea = jsonObject.has("vod_area") ? jsonObject.getString("vod_area") : "";
        String tempYear = jsonObject.has("vod_year") ? jsonObject.getString("vod_year") : "";
        String tempContinu = jsonObject.has("vod_continu") ? jsonObject.getString("vod_continu")
                : "";
        long tempAddTime = jsonObject.has("vod_addtime") ? jsonObject.getLong("vod_addtime") : 0;
        String tempHits = jsonObject.has("vod_hits") ? jsonObject.getString("vod_hits") : "";
        String tempHitsDay = jsonObject.has("vod_hits_day") ? jsonObject.getString("vod_hits_day")
                : "";
        String tempHitsWeek = jsonObject.has("vod_hits_week") ? jsonObject
                .getString("vod_hits_week") : "";
        String tempHitsMonth = jsonObject.has("vod_hits_month") ? jsonObject
                .getString("vod_hits_month") : "";
        long tempHitsLastTime = jsonObject.has("vod_hits_lasttime") ? jsonObject
                .getLong("vod_hits_lasttime") : 0;
        String tempStarts = jsonObject.has("vod_stars") ? jsonObject.getString("vod_stars") : "";
        String tempStauts = jsonObject.has("vod_status") ? jsonObject.getString("vod_status") : "";
        String tempUp = jsonObject.has("vod_up") ? jsonObject.getString("vod_up") : "";
        String tempDown = jsonObject.has("vod_down") ? jsonObject.getString("vod_down") : "";
        String tempPaly = jsonObject.has("vod_play") ? jsonObject.getString("vod_play") : "";
        String tempUrls = jsonObject.has("vod_url") ? jsonObject.getString("vod_url") : "";
        String tempJumpUrls = jsonObject.has("vod_jumpurl") ? jsonObject.getString("vod_jumpurl")
                : "";
        String tempLatter = jsonObject.has("vod_letter") ? jsonObject.getString("vod_letter") : "";
        String tempGold = jsonObject.has("vod_gold") ? jsonObject.getString("vod_gold") : "";
        String tempGolder = jsonObject.has("vod_golder") ? jsonObject.getString("vod_golder") : "";
        String tempImgSrc = jsonObject.has("imgsrc") ? jsonObject.getString("imgsrc") : "";
        // The third argument is always an empty string, and no JSON key feeds it.
        VideoInfo info = new VideoInfo(tempVId, tempCId, "", tempName, tempTitle, tempKeywords,
                tempActor, tempDirector, tempContent, tempPic, tempArea, tempYear, tempContinu,
                tempAddTime, tempHits, tempHitsDay, tempHitsWeek, tempHitsMonth, tempHitsLastTime,
                tempStarts, tempStauts, tempUp, tempDown, tempPaly, tempUrls, tempJumpUrls,
                tempLatter, tempGold, tempGolder, tempImgSrc);
        return info;
    }
}
