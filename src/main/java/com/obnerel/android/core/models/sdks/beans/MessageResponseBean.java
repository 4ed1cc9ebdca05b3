/*
 * Parses a server reply string into a list of MessageInfo entries plus paging details. The
 * constructor passes the raw string to the ResponseBean base, then json2List reads it once. As a
 * side effect json2List fills hasMore, pageSize and timestamp through their setters, so those
 * getters reflect the reply only after construction. A JSONException during parsing is handed to
 * AndroidExceptionUtils.change2ServerExcetion. The list stays null when the reply is empty or its
 * returnstate is not "200".
 */
package com.obnerel.android.core.models.sdks.beans;

import android.text.TextUtils;

import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.exceptions.AndroidExceptionUtils;
import com.obnerel.android.core.exceptions.AndroidServerException;
import com.obnerel.android.core.models.message.beans.MessageInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageResponseBean extends ResponseBean {

    /**
     * Null when the reply was empty or unsuccessful; otherwise holds one entry per "list" element
     * that carries a messageid.
     */
    List<MessageInfo> list;

    private boolean hasMore = false;
    private int pageSize;
    private String timestamp;

    public MessageResponseBean(String retStr) throws AndroidServerException {
        super(retStr);
        try {
            list = json2List(retStr);
        } catch (JSONException e) {
            AndroidExceptionUtils.change2ServerExcetion(e);
        }
    }

    public List<MessageInfo> getPhotoList() {
        return list;
    }

    public int getPhotoListCount() {
        // Treats a null list as zero, so callers can count without a null check.
        return list == null ? 0 : list.size();
    }

    /**
     * 将满足json格式的字符串转换为消息列表
     */
    private ArrayList<MessageInfo> json2List(String retStr) throws JSONException {
        if (TextUtils.isEmpty(retStr)) {
            return null;
        }
        ArrayList<MessageInfo> list = new ArrayList<MessageInfo>();
        JSONObject mJsonObject = new JSONObject(retStr);
        // Only a returnstate string of exactly "200" counts as success; on any other value
        // hasMore, pageSize and timestamp keep their defaults (false, 0, null).
        if (mJsonObject == null || !mJsonObject.has("returnstate") || !"200".equals(mJsonObject.getString("returnstate"))) {
            return null;
        }

        boolean hasmore = mJsonObject.has("hasmore") ? "Y".equals(mJsonObject.getString("hasmore")) : false;
        setHasMore(hasmore);
        // pageSize comes from the "total" field, not from the number of messages parsed.
        int total = mJsonObject.has("total") ? mJsonObject.getInt("total") : 0;
        setPageSize(total);
        long interval = mJsonObject.has("interval") ? mJsonObject.getLong("interval") : 0l;
        JSONArray mJsonArray = mJsonObject.has("list") ? mJsonObject.getJSONArray("list") : null;
        // A missing "list" key gives zero iterations and an empty, non-null result.
        int mJsonArrayCount = mJsonArray == null ? 0 : mJsonArray.length();
        for (int i = 0; i < mJsonArrayCount; i++) {
            JSONObject jsonObject = mJsonArray.getJSONObject(i);
            // Elements without "messageid" are skipped; other missing keys default to empty
            // strings, and valid defaults to false.
            if (jsonObject.has("messageid")) {
                String tempId = jsonObject.getString("messageid");
                String tempMessage = jsonObject.has("message") ? jsonObject.getString("message") : "";
                String tempAuthor = jsonObject.has("author") ? jsonObject.getString("author") : "";
                String tempPulishTime = jsonObject.has("pulish_time") ? jsonObject.getString("pulish_time") : "";
                String tempAction = jsonObject.has("action") ? jsonObject.getString("action") : "";
                String tempActionUrl = jsonObject.has("actionurl") ? jsonObject.getString("actionurl") : "";
                String tempTimeStamp = jsonObject.has("time_stamp") ? jsonObject.getString("time_stamp") : "";
                boolean valid = jsonObject.has("valid") ? jsonObject.getBoolean("valid") : false;
                MessageInfo info = new MessageInfo(tempId, tempMessage, tempAuthor, tempPulishTime, tempTimeStamp, tempAction, tempActionUrl, valid);
                list.add(info);
                // Overwritten for every kept element, so timestamp ends as the time_stamp of the
                // last kept message in array order; three messages leave the third one's value.
                setTimestamp(tempTimeStamp);
            }

        }
        return list;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
