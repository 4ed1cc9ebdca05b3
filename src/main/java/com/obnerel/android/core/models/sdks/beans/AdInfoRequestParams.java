/*
 * Builds the GET URL for a single-ad request. The URL combines an ad id chosen by
 * AdManager.getRandomAdId from the inherited ad info, the app's package name and version code, and
 * the ad's type.
 */
package com.obnerel.android.core.models.sdks.beans;

import android.content.Context;

import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.core.models.advertisement.busz.AdManager;
import com.obnerel.android.core.util.AndroidUtils;

import java.util.HashMap;
import java.util.Map;

public class AdInfoRequestParams extends RequestParam{

    public AdInfoRequestParams(Context context) {
        super(context);
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<String, String>();

        map.put("", "");
        return map;
    }

    public String getURLAppList() {
        // getAdId and getAdType are evaluated on every call, so the id always reflects what
        // AdManager returns at the moment the URL is built.
        String url = String.format(
                "http://api.example:9090/GameServer/adinfo!adinfo.action?adid=%s&packagename=%s&versioncode=%s&adtype=%s",
                getAdId(), AndroidUtils.getPackageNameFromSys(mContext),
                AndroidUtils.getVersionCodeFromSys(mContext) , getAdType());

        return url;
    }

    private String getAdId(){
        return AdManager.getRandomAdId(getAdInfo());
    }

    private String getAdType(){
        // When no ad info is set, the adtype parameter is sent empty instead of failing.
        return getAdInfo()==null? "" : getAdInfo().getType();
    }
}
