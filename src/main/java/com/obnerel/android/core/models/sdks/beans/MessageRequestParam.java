/*
 * Holds the package name, version code and timestamp of a message-list request and joins them into
 * its URL. All three are set through setters, so they should be set before getUrl is called.
 */
package com.obnerel.android.core.models.sdks.beans;

import android.content.Context;

import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.core.models.sdks.configs.AppListConfigs;

import java.util.HashMap;
import java.util.Map;

public class MessageRequestParam extends RequestParam {

    private String packageName;
    private String packageCode;
    private String timestamp;

    public MessageRequestParam(Context context) {
        super(context);
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<String, String>();

        map.put("", "");
        return map;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPackageCode(String packageCode) {
        this.packageCode = packageCode;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * 消息列表的 url; the timestamp is part of it, so each page is cached under its own url.
     */
    public String getUrl() {
        // A field that was never set appears as the text null in the query, because string
        // concatenation turns null into that text. Values are appended without encoding.
        return AppListConfigs.BASE_APPLIST_HOST + AppListConfigs.ACTION_MESSAGE_LIST + "packagename="
                + packageName + "&versioncode=" + packageCode + "&timestamp=" + timestamp;
    }
}
