/*
 * Holds the category id, page number, base URL and two advertisement lists for a video list
 * request, and builds the GET URL from the first three; getParams returns null, so all request
 * data goes in the query string.
 */
package com.obnerel.android.sdk.ivideo.beans;

import android.content.Context;

import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.core.models.advertisement.beans.ADInfo;
import com.obnerel.android.sdk.ivideo.configs.VideoConfigs;

import java.util.List;
import java.util.Map;

public class VideoListRequestParam extends RequestParam {
    private String cid;
    private int pageNum;
    String tempUrl;
    /**
     * These lists are only stored for the caller to read back; getUrl does not use them.
     */
    List<ADInfo> adListFirst, adListNotFirst;

    public VideoListRequestParam(Context context) {
        super(context);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    public void setTempUrl(String tempUrl) {
        this.tempUrl = tempUrl;
    }

    public String getUrl() {
        // The cid is appended without URL encoding, unlike SearchRequestParam's keyword, so it
        // must already be safe for a query string. For example, cid "5" with page 2 ends the URL
        // with "classpath=5&page=2".
        return VideoConfigs.getActionList(mContext, tempUrl)
                + "classpath=" + getCid() + "&page=" + getPageNum();
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public List<ADInfo> getAdListFirst() {
        return adListFirst;
    }

    public void setAdListFirst(List<ADInfo> adListFirst) {
        this.adListFirst = adListFirst;
    }

    public List<ADInfo> getAdListNotFirst() {
        return adListNotFirst;
    }

    public void setAdListNotFirst(List<ADInfo> adListNotFirst) {
        this.adListNotFirst = adListNotFirst;
    }
}
