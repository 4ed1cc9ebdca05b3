/*
 * Request parameters for the ad slot list. The request address carries the app's package name and
 * version code as query parameters.
 */
package com.obnerel.android.core.models.sdks.beans;

import android.content.Context;

import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.core.models.sdks.configs.AdConfigs;
import com.obnerel.android.core.util.AndroidUtils;

import java.util.HashMap;
import java.util.Map;

public class AdListRequestParams extends RequestParam {

    public AdListRequestParams(Context context) {
        super(context);
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<String, String>();

        map.put("", "");
        return map;
    }

    /**
     * 获得广告位列表的 url
     */
    public String getURLAppList() {
        // The query starts right after ACTION_AD_LIST. Package name and version code are appended
        // as they are, without encoding.
        return AdConfigs.AD_HOST + AdConfigs.ACTION_AD_LIST + "packagename="
                + AndroidUtils.getPackageNameFromSys(mContext) + "&versioncode="
                + AndroidUtils.getVersionCodeFromSys(mContext);
    }
}
