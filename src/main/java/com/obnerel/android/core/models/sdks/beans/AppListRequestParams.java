/*
 * Builds the GET URL for the app push list. It joins a fixed base address with list type "all" and
 * the app's own package name as the installedapp parameter.
 */
package com.obnerel.android.core.models.sdks.beans;

import android.content.Context;

import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.core.util.AndroidUtils;

import java.util.HashMap;
import java.util.Map;

public class AppListRequestParams extends RequestParam {
    public static final String LIST_TYPE = "all";
    /**
     * The base ends in '?', so the query parameters are appended straight after it with no
     * separator.
     */
    private final String URL_GET_APPLIST = "http://apps.example:8080/GameServer/getapplist!apppushlist.action?";

    public AppListRequestParams(Context context) {
        super(context);
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<String, String>();

        map.put("", "");
        return map;
    }

    /**
     * 获得应用列表的 url
     *
     * @return 返回应用列表的url
     */
    public String getURLAppList() {
        // For a package named p, the result is the base followed by "listtype=all&installedapp=p".
        // The package name is inserted without URL encoding.
        String url = String.format("%slisttype=%s&installedapp=%s", URL_GET_APPLIST, LIST_TYPE,
                AndroidUtils.getPackageNameFromSys(mContext));

        return url;
    }
}
