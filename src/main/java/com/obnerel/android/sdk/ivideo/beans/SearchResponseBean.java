/*
 * Parses a search response into a flat list of VideoInfo and keeps paging state. The constructor
 * passes the text to json2List, which reads "total", calls setHasMore and then converts each entry
 * of the "keylist" array with jsonObject2Info. The paging fields are plain mutable state:
 * getNextPageNum advances pageNum, and isHasMore reflects only the most recent setHasMore call.
 */
package com.obnerel.android.sdk.ivideo.beans;

import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.exceptions.AndroidExceptionUtils;
import com.obnerel.android.core.exceptions.AndroidServerException;
import com.obnerel.android.sdk.ivideo.configs.VideoConfigs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResponseBean extends ResponseBean {

    public SearchResponseBean(String resultContent) throws AndroidServerException {
        super(resultContent);

        try {
            // The hasMore field initializer has already run before this body, so the value that
            // json2List computes is kept.
            list = json2List(resultContent);
        } catch (JSONException e) {
            AndroidExceptionUtils.change2ServerExcetion(e);
        }
    }

    /**
     * Stays null if parsing throws; an absent "keylist" gives an empty list instead.
     */
    List<VideoInfo> list;

    public List<VideoInfo> getList() {
        return list;
    }

    public int getListCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * pageNum is not known while parsing; the manager sets it afterwards and computes hasMore
     * again for that page.
     */
    int pageNum, pageSize, total;
    String key;

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotal() {
        return total;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    /**
     * Increments pageNum in place and returns the new value, so each call moves the bean forward
     * one page, and calling it twice skips a page.
     */
    public int getNextPageNum() {
        return ++pageNum;
    }

    boolean hasMore = false;

    /**
     * Rounds total up to whole pages and treats pageNum as zero-based. With a page size of 20, a
     * total of 45 gives 2 full pages plus a remainder, so 3 pages; hasMore is then true for
     * pageNum 0 and 1 and false for 2. A total of 0 gives 0 pages and hasMore false.
     */
    public void setHasMore() {
        // 20 results per page
        int toatalPage = total / VideoConfigs.PAGE_SIZE_DEFAULT;
        if (total % VideoConfigs.PAGE_SIZE_DEFAULT != 0)
            toatalPage++;
        hasMore = pageNum + 1 < toatalPage ? true : false;
        hasMore = hasMore;
    }

    public List<VideoInfo> json2List(String resultContent) throws JSONException {
        JSONArray mJsonArray = null;
        // Throws JSONException for malformed or empty text, and the constructor catches it.
        JSONObject jsonObject = new JSONObject(resultContent);
        if (jsonObject == null)
            return null;
        ArrayList<VideoInfo> list = new ArrayList<VideoInfo>();
        jsonObject.optString("key");
        jsonObject.optInt("count", 0);
        // A missing "total" counts as 0, which leaves hasMore false.
        int total = jsonObject.optInt("total", 0);
        setTotal(total);
        // Runs with whatever pageNum holds at this moment, which is 0 when called from the
        // constructor.
        setHasMore();

        if (jsonObject.has("keylist")) {
            // getJSONArray throws if "keylist" is present but is not an array.
            mJsonArray = jsonObject.getJSONArray("keylist");
        }
        int mJsonArrayCount = mJsonArray == null ? 0 : mJsonArray.length();
        for (int i = 0; i < mJsonArrayCount; i++) {
            JSONObject jsonObj = mJsonArray.getJSONObject(i);
            if (jsonObj != null) {
                VideoInfo vinfo = jsonObject2Info(jsonObj);
                if (vinfo != null) {
                    list.add(vinfo);
                }
            }
        }

        return list;
    }

    /**
     * Same field mapping as RecommResponseBean.jsonObject2Info: absent string keys become "",
     * absent time keys become 0, and the third VideoInfo argument is left empty.
     */
    public static VideoInfo jsonObject2Info(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null)
            return null;
        String tempVId = jsonObject.has("vod_id") ? jsonObject.getString("vod_id") : "";
        String tempCId = jsonObject.has("vod_cid") ? jsonObject.getString("vod_cid") : "";
        String tempName = jsonObject.has("vod_name") ? jsonObject.getString("vod_name") : "";
        String tempTitle = jsonObject.has("vod_title") ? jsonObject.getString("vod_title") : "";
        String tempKeywords = jsonObject.has("vod_keywords") ? jsonObject.getString("vod_keywords") : "";
        String tempActor = jsonObject.has("vod_actor") ? jsonObject.getString("vod_actor") : "";
        String tempDirector = jsonObject.has("vod_director") ? jsonObject.getString("vod_director") : "";
        String tempContent = jsonObject.has("vod_content") ? jsonObject.getString("vod_content") : "";
        String tempPic = jsonObject.has("vod_pic") ? jsonObject.getString("vod_pic") : "";
        String tempArea = jsonObject.has("vod_area") ? jsonObject.getString("vod_area") : "";
        String tempYear = jsonObject.has("vod_year") ? jsonObject.getString("vod_year") : "";
        String tempContinu = jsonObject.has("vod_continu") ? jsonObject.getString("vod_continu") : "";
        // getLong throws JSONException if vod_addtime is present but not numeric, which fails the
        // whole response and not just this entry.
        long tempAddTime = jsonObject.has("vod_addtime") ? jsonObject.getLong("vod_addtime") : 0;
        String tempHits = jsonObject.has("vod_hits") ? jsonObject.getString("vod_hits") : "";
        String tempHitsDay = jsonObject.has("vod_hits_day") ? jsonObject.getString("vod_hits_day") : "";
        String tempHitsWeek = jsonObject.has("vod_hits_week") ? jsonObject.getString("vod_hits_week") : "";
        String tempHitsMonth = jsonObject.has("vod_hits_month") ? jsonObject.getString("vod_hits_month") : "";
        long tempHitsLastTime = jsonObject.has("vod_hits_lasttime") ? jsonObject.getLong("vod_hits_lasttime") : 0;
        String tempStarts = jsonObject.has("vod_stars") ? jsonObject.getString("vod_stars") : "";
        String tempStauts = jsonObject.has("vod_status") ? jsonObject.getString("vod_status") : "";
        String tempUp = jsonObject.has("vod_up") ? jsonObject.getString("vod_up") : "";
        String tempDown = jsonObject.has("vod_down") ? jsonObject.getString("vod_down") : "";
        String tempPaly = jsonObject.has("vod_play") ? jsonObject.getString("vod_play") : "";
        String tempUrls = jsonObject.has("vod_url") ? jsonObject.getString("vod_url") : "";
        String tempJumpUrls = jsonObject.has("vod_jumpurl") ? jsonObject.getString("vod_jumpurl") : "";
        String tempLatter = jsonObject.has("vod_letter") ? jsonObject.getString("vod_letter") : "";
        String tempGold = jsonObject.has("vod_gold") ? jsonObject.getString("vod_gold") : "";
        String tempGolder = jsonObject.has("vod_golder") ? jsonObject.getString("vod_golder") : "";
        String tempImgSrc = jsonObject.has("imgsrc") ? jsonObject.getString("imgsrc") : "";
        VideoInfo info = new VideoInfo(tempVId, tempCId, "", tempName, tempTitle, tempKeywords, tempActor,
                tempDirector, tempContent, tempPic, tempArea, tempYear, tempContinu, tempAddTime, tempHits,
                tempHitsDay, tempHitsWeek, tempHitsMonth, tempHitsLastTime, tempStarts, tempStauts, tempUp,
                tempDown, tempPaly, tempUrls, tempJumpUrls, tempLatter, tempGold, tempGolder, tempImgSrc);
        return info;
    }
}
