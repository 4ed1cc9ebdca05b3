/*
 * Holds the keyword, page number and base URL for a search request, and builds the full GET URL
 * from them; getParams returns null, so every value travels in the query string.
 */
package com.obnerel.android.sdk.ivideo.beans;

import android.content.Context;

import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.sdk.ivideo.configs.VideoConfigs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class SearchRequestParam extends RequestParam {
    private String keyword;
    private int pageNum;
    String tempUrl;

    public SearchRequestParam(Context context) {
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
        // The VideoConfigs prefix is joined straight to "key=", so it must already end with the
        // query separator. The keyword is URL-encoded, so "a b" becomes "a+b", while the page
        // number is appended as is.
        return VideoConfigs.getActionSearch(mContext, tempUrl) + "key=" + getEndcodString(getKeyword())
                + "&page=" + getPageNum();
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    private String getEndcodString(String keyword) {
        try {
            return URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // fall back to the unencoded keyword
        }
        return keyword;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

}
