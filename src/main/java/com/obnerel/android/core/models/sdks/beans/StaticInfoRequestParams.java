/*
 * Builds the JSON body for an app information upload. Fields are filled through the constructor
 * and setters. getContent then calls getData, which assembles a map of device and app identifiers
 * plus a "datalist" array, and serializes that map. The array holds one entry made from the
 * activityInfo map and startTime. getParams returns an empty map, so the data travels only through
 * getContent, and getUrl supplies the fixed endpoint.
 */
package com.obnerel.android.core.models.sdks.beans;

import android.content.Context;

import com.obnerel.android.core.async.RequestParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StaticInfoRequestParams extends RequestParam {
    private String appid;
    private String userid;
    private String packagename;
    private String device_type;
    private String imei;
    private String macid;
    private String os_version;
    private String versioncode;
    private String versionname;
    /**
     * Sent as "starttime" inside the datalist entry and stays 0 unless setStartTime is called.
     */
    private long startTime;
    /**
     * Stored and exposed through its accessors, but getData does not put it into the request.
     */
    private String total;
    /**
     * Converted with new JSONObject inside getData to become the single element of "classlist".
     */
    private Map activityInfo;
    private List<Object> datatList;

    public StaticInfoRequestParams(Context context) {
        super(context);
    }

    /**
     * The version argument goes to versioncode; versionname, device_type, macid and os_version
     * stay null until their setters run.
     */
    public StaticInfoRequestParams(Context context, String appid, String userId, String packagename, String imei, String version) {
        super(context);
        this.userid = userId;
        this.appid = appid;
        this.packagename = packagename;
        this.imei = imei;
        this.versioncode = version;
    }

    @Override
    public Map<String, String> getParams() {
        // Always empty, so no key-value parameters are sent through this method.
        Map<String, String> map = new HashMap<String, String>();
        return map;
    }

    public String getUrl() {
        return "http://data.service-host.example:9090/GameServer/appuploadinfo!appuploadinfo.action";
    }

    public String getContent() {
        // getData is rebuilt on each call, so the content reflects the field values at the moment
        // of the call.
        JSONObject mJsonObject = new JSONObject(getData());
        return mJsonObject.toString();
    }

    public Map<String, Object> getData() {
        // datatList is reused across calls and cleared first, so repeated getData calls still
        // produce exactly one datalist entry instead of piling them up.
        if (datatList == null) {
            datatList = new ArrayList<Object>();
        } else {
            datatList.clear();
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appid", appid);
        map.put("userid", userid);
        map.put("device_type", device_type);
        map.put("imei", imei);
        map.put("macid", macid);
        map.put("os_version", os_version);
        map.put("packagename", packagename);
        map.put("versioncode", versioncode);
        map.put("versionname", versionname);
        Map<String, Object> classInfo = new HashMap<String, Object>();
        List classlist = new ArrayList();
        // The class list always has exactly one element, the JSON form of activityInfo.
        classlist.add(new JSONObject(activityInfo));
        classInfo.put("classlist", new JSONArray(classlist));
        classInfo.put("starttime", getStartTime());
        // The entry has the shape {"classlist":[{activityInfo}],"starttime":startTime}.
        datatList.add(new JSONObject(classInfo));
        map.put("datalist", new JSONArray(datatList));
        return map;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getVersioncode() {
        return versioncode;
    }

    public void setVersioncode(String versioncode) {
        this.versioncode = versioncode;
    }

    public String getVersionname() {
        return versionname;
    }

    public void setVersionname(String versionname) {
        this.versionname = versionname;
    }

    public String getOs_version() {
        return os_version;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getMacid() {
        return macid;
    }

    public void setMacid(String macid) {
        this.macid = macid;
    }

    public Map<String, String> getActivityInfo() {
        return activityInfo;
    }

    public void setActivityInfo(Map<String, Object> activityInfo) {
        this.activityInfo = activityInfo;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
