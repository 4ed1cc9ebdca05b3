/*
 * Turns a search JSON response into a flat list of VideoInfo and holds paging values for the next
 * request. The constructor passes the text to json2List, which parses it, calls setHasMore and
 * then maps each entry of the "data" array through jsonObject2Info. Nothing here reads total or
 * pageNum from the response; they are set through setTotal and setPageNum. setHasMore derives
 * hasMore from those two values, so it must run again after both are set to give a meaningful
 * result. getNextPageNum advances the stored page.
 */
package com.obnerel.android.sdk.izhimeng.beans;

import com.obnerel.android.sdk.ivideo.beans.VideoInfo;
import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.exceptions.AndroidExceptionUtils;
import com.obnerel.android.core.exceptions.AndroidServerException;
import com.obnerel.android.sdk.ivideo.configs.VideoConfigs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a search response's "data" array into VideoInfo entries and tracks paging state.
 */
public class SearchResponseBean extends ResponseBean {
	List<VideoInfo> list;
	int pageNum;
	int pageSize;
	int total;
	/**
	 * Starts false and changes only when setHasMore runs.
	 */
	boolean hasMore = false;

	public SearchResponseBean(String response) throws AndroidServerException {
		super(response);
		try {
			list = json2List(response);
		} catch (JSONException e) {
			AndroidExceptionUtils.change2ServerExcetion(e);
		}
	}

	public List<VideoInfo> getList() {
		return list;
	}

	public int getListCount() {
		int temp = 0;
		if (list == null) {
			temp = 0;
		} else {
			temp = list.size();
		}
		return temp;
	}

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
	 * Increments the stored pageNum before returning it, so two calls in a row skip a page:
	 * starting from 0, the first call returns 1 and the second returns 2.
	 */
	public int getNextPageNum() {
		++pageNum;
		return pageNum;
	}

	/**
	 * Rounds total up to whole pages and treats pageNum as counting from 0. If PAGE_SIZE_DEFAULT
	 * were 20 and total were 45, toatalPage would be 3; pageNum 1 gives 2 < 3, so more pages
	 * remain, while pageNum 2 gives false. A total of 0 gives false for any pageNum of 0 or more.
	 */
	public void setHasMore() {
		int toatalPage = total / VideoConfigs.PAGE_SIZE_DEFAULT;
		if (total % VideoConfigs.PAGE_SIZE_DEFAULT != 0) {
			toatalPage += 1;
		}
		boolean hasNext = (pageNum + 1) < toatalPage;
		hasMore = hasNext;
	}

	/**
	 * Unlike the recommendation parser, empty text or text that is not a JSON object throws
	 * JSONException here instead of yielding null. A missing "data" key gives an empty list.
	 */
	public List<VideoInfo> json2List(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		ArrayList<VideoInfo> list;
		if (jsonObject == null) {
			list = null;
		} else {
			list = new ArrayList<VideoInfo>();
			// When reached from the constructor, total and pageNum still hold 0, so toatalPage is
			// 0 and hasMore stays false.
			setHasMore();
			JSONArray mJsonArray;
			if (jsonObject.has("data")) {
				mJsonArray = jsonObject.getJSONArray("data");
			} else {
				mJsonArray = null;
			}
			int mJsonArrayCount;
			if (mJsonArray == null) {
				mJsonArrayCount = 0;
			} else {
				mJsonArrayCount = mJsonArray.length();
			}
			for (int i = 0; i < mJsonArrayCount; i++) {
				JSONObject jsonObj = mJsonArray.getJSONObject(i);
				if (jsonObj != null) {
					VideoInfo vinfo = jsonObject2Info(jsonObj);
					if (vinfo != null) {
						list.add(vinfo);
					}
				}
			}
		}

		return list;
	}

	/**
	 * Differs from the recommendation mapping in three keys. The second argument comes from
	 * "vod_cid" and the content from "list_description". The picture comes from "list_litpic",
	 * which also fills the last argument, so both picture arguments hold the same value. Absent
	 * string keys become "" and absent time keys become 0.
	 */
	public static VideoInfo jsonObject2Info(JSONObject jsonObject) throws JSONException {
		VideoInfo info;
		if (jsonObject == null) {
			info = null;
		} else {
			String tempVId;
			if (jsonObject.has("list_id")) {
				tempVId = jsonObject.getString("list_id");
			} else {
				tempVId = "";
			}
			String tempCId;
			if (jsonObject.has("vod_cid")) {
				tempCId = jsonObject.getString("vod_cid");
			} else {
				tempCId = "";
			}
			String tempName;
			if (jsonObject.has("vod_name")) {
				tempName = jsonObject.getString("vod_name");
			} else {
				tempName = "";
			}
			String tempTitle;
			if (jsonObject.has("list_title")) {
				tempTitle = jsonObject.getString("list_title");
			} else {
				tempTitle = "";
			}
			String tempKeywords;
			if (jsonObject.has("vod_keywords")) {
				tempKeywords = jsonObject.getString("vod_keywords");
			} else {
				tempKeywords = "";
			}
			String tempActor;
			if (jsonObject.has("vod_actor")) {
				tempActor = jsonObject.getString("vod_actor");
			} else {
				tempActor = "";
			}
			String tempDirector;
			if (jsonObject.has("vod_director")) {
				tempDirector = jsonObject.getString("vod_director");
			} else {
				tempDirector = "";
			}
			String tempContent;
			if (jsonObject.has("list_description")) {
				tempContent = jsonObject.getString("list_description");
			} else {
				tempContent = "";
			}
			String tempPic;
			if (jsonObject.has("list_litpic")) {
				tempPic = jsonObject.getString("list_litpic");
			} else {
				tempPic = "";
			}
			String tempArea;
			if (jsonObject.has("vod_area")) {
				tempArea = jsonObject.getString("vod_area");
			} else {
				tempArea = "";
			}

			String tempYear;
			if (jsonObject.has("vod_year")) {
				tempYear = jsonObject.getString("vod_year");
			} else {
				tempYear = "";
			}
			String tempContinu;
			if (jsonObject.has("vod_continu")) {
				tempContinu = jsonObject.getString("vod_continu");
			} else {
				tempContinu = "";
			}
			long tempAddTime;
			if (jsonObject.has("vod_addtime")) {
				// getLong throws JSONException when "vod_addtime" holds text that is not a number,
				// and that aborts the whole list in json2List.
				tempAddTime = jsonObject.getLong("vod_addtime");
			} else {
				tempAddTime = 0;
			}
			String tempHits;
			if (jsonObject.has("vod_hits")) {
				tempHits = jsonObject.getString("vod_hits");
			} else {
				tempHits = "";
			}
			String tempHitsDay;
			if (jsonObject.has("vod_hits_day")) {
				tempHitsDay = jsonObject.getString("vod_hits_day");
			} else {
				tempHitsDay = "";
			}

			String tempHitsWeek;
			if (jsonObject.has("vod_hits_week")) {
				tempHitsWeek = jsonObject.getString("vod_hits_week");
			} else {
				tempHitsWeek = "";
			}
			String tempHitsMonth;
			if (jsonObject.has("vod_hits_month")) {
				tempHitsMonth = jsonObject.getString("vod_hits_month");
			} else {
				tempHitsMonth = "";
			}
			long tempHitsLastTime;
			if (jsonObject.has("vod_hits_lasttime")) {
				tempHitsLastTime = jsonObject.getLong("vod_hits_lasttime");
			} else {
				tempHitsLastTime = 0;
			}
			String tempStarts;
			if (jsonObject.has("vod_stars")) {
				tempStarts = jsonObject.getString("vod_stars");
			} else {
				tempStarts = "";
			}
			String tempStauts;
			if (jsonObject.has("vod_status")) {
				tempStauts = jsonObject.getString("vod_status");
			} else {
				tempStauts = "";
			}
			String tempUp;
			if (jsonObject.has("vod_up")) {
				tempUp = jsonObject.getString("vod_up");
			} else {
				tempUp = "";
			}
			String tempDown;
			if (jsonObject.has("vod_down")) {
				tempDown = jsonObject.getString("vod_down");
			} else {
				tempDown = "";
			}
			String tempPaly;
			if (jsonObject.has("vod_play")) {
				tempPaly = jsonObject.getString("vod_play");
			} else {
				tempPaly = "";
			}
			String tempUrls;
			if (jsonObject.has("vod_url")) {
				tempUrls = jsonObject.getString("vod_url");
			} else {
				tempUrls = "";
			}
			String tempJumpUrls;
			if (jsonObject.has("vod_jumpurl")) {
				tempJumpUrls = jsonObject.getString("vod_jumpurl");
			} else {
				tempJumpUrls = "";
			}
			String tempLatter;
			if (jsonObject.has("vod_letter")) {
				tempLatter = jsonObject.getString("vod_letter");
			} else {
				tempLatter = "";
			}
			String tempGold;
			if (jsonObject.has("vod_gold")) {
				tempGold = jsonObject.getString("vod_gold");
			} else {
				tempGold = "";
			}
			String tempGolder;
			if (jsonObject.has("vod_golder")) {
				tempGolder = jsonObject.getString("vod_golder");
			} else {
				tempGolder = "";
			}
			String s;
			if (jsonObject.has("list_litpic")) {
				s = jsonObject.getString("list_litpic");
			} else {
				s = "";
			}
			info = new VideoInfo(tempVId, tempCId, "", tempName, tempTitle, tempKeywords, tempActor, tempDirector, tempContent, tempPic, tempArea, tempYear, tempContinu,
					tempAddTime, tempHits, tempHitsDay, tempHitsWeek, tempHitsMonth, tempHitsLastTime, tempStarts, tempStauts, tempUp, tempDown, tempPaly, tempUrls,
					tempJumpUrls, tempLatter, tempGold, tempGolder, s);
		}

		// Returns null only for a null input. An object with none of the keys still yields a
		// VideoInfo of empty strings and zeros.
		return info;
	}

}
