/*
 * Parses an app-list JSON reply into AppInfo objects with name, description, icon URL and download
 * URL. The list is recreated at the start of every parse, so after construction getAppInfoList
 * returns a list rather than null. An empty reply, a missing or non-200 returnstate, or a missing
 * "applist" yields an empty list. A JSON error partway through is passed to AndroidExceptionUtils,
 * and the apps parsed before it stay in the list.
 */
package com.obnerel.android.core.models.sdks.beans;

import android.text.TextUtils;

import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.exceptions.AndroidExceptionUtils;
import com.obnerel.android.core.exceptions.AndroidServerException;
import com.obnerel.android.core.models.appwall.beans.AppInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppListResponseBean extends ResponseBean{

    private String mResponseJson;

    public AppListResponseBean(String response) throws AndroidServerException {
        super(response);
        mResponseJson = response;
        try {
            changeJson2AppList(mResponseJson, false);
        } catch (JSONException e) {
            AndroidExceptionUtils.change2ServerExcetion(e);
        }
    }

    /**
     * Filled by changeJson2AppList; it may hold a partial result if parsing stopped on a
     * JSONException.
     */
    List<AppInfo> list;
    
    /**
     *
     * @return Returns the list.
     */
    public List<AppInfo> getAppInfoList() {
        return list;
    }
    
    public int getAppInfoListSize(){
        return list == null ? 0 : list.size();
    }

    private void changeJson2AppList(String mResponse, boolean isAdd) throws JSONException {
        // Allocated before any check, so every early return below leaves an empty list rather than
        // null.
        list = new ArrayList<AppInfo>();

        if (!TextUtils.isEmpty(mResponse)) {
            JSONObject mJsonObject = new JSONObject(mResponse);

            // Unlike the ad beans, the state is read with getInt. A string such as "200" is still
            // coerced to a number, but a non-numeric state throws JSONException instead of being
            // treated as a failure state.
            if (!mJsonObject.has("returnstate") ||
                    (200 != mJsonObject.getInt("returnstate"))) {
                return;
            }

            if (!mJsonObject.has("applist")) {
                return;
            }

            JSONArray mJsonArray = mJsonObject.getJSONArray("applist");

            int size = mJsonArray == null ? 0 : mJsonArray.length();

            for (int i = 0; i < size; i++) {
                AppInfo mAppInfo = new AppInfo();

                // getJSONObject throws if an element is not an object. Earlier apps stay in the
                // list and the rest are skipped.
                JSONObject jsonObjectApp = mJsonArray.getJSONObject(i);

                // Each field is copied only when its key is present, so an absent key leaves that
                // AppInfo property at its default. The keys, including "describle", must match the
                // server's spelling exactly.
                if (jsonObjectApp.has("appname")) {
                    mAppInfo.setName(jsonObjectApp.getString("appname"));
                }

                if (jsonObjectApp.has("describle")) {
                    mAppInfo.setDetail(jsonObjectApp.getString("describle"));
                }

                if (jsonObjectApp.has("logourl")) {
                    mAppInfo.setUrlIcon(jsonObjectApp.getString("logourl"));
                }

                if (jsonObjectApp.has("appurl")) {
                    mAppInfo.setUrlApp(jsonObjectApp.getString("appurl"));
                }

                list.add(mAppInfo);
            }
        }
    }
    
    
}
