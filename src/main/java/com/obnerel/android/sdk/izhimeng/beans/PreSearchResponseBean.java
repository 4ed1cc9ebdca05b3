/*
 * Turns a pre-search JSON response into VideoInfo items read from its presearchlist array, with no
 * ads mixed in. The constructor parses once and keeps the result in list. json2List walks the
 * array, and jsonObject2Info maps each element's fields onto the VideoInfo constructor.
 */
package com.obnerel.android.sdk.izhimeng.beans;

import com.obnerel.android.sdk.ivideo.beans.VideoInfo;
import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.exceptions.AndroidExceptionUtils;
import com.obnerel.android.core.exceptions.AndroidServerException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreSearchResponseBean extends ResponseBean {
	List<VideoInfo> list;

	/**
	 * If parsing throws, list stays null, so getListCount reports 0; the exception goes to
	 * AndroidExceptionUtils.
	 */
	public PreSearchResponseBean(String response) throws AndroidServerException {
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
		return list == null ? 0 : list.size();
	}

	static public List<VideoInfo> json2List(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		if (jsonObject == null) {
			return null;
		}
		List<VideoInfo> list = new ArrayList<VideoInfo>();
		JSONArray mJsonArray = null;
		// A missing presearchlist key gives an empty list, not null. An element that is not an
		// object makes getJSONObject throw, and list then stays unset.
		if (jsonObject.has("presearchlist")) {
			mJsonArray = jsonObject.getJSONArray("presearchlist");
		}
		int mJsonArrayCount = 0;
		mJsonArrayCount = mJsonArray == null ? 0 : mJsonArray.length();
		// jsonObject2Info returns null only for a null input, so each object element becomes
		// exactly one VideoInfo in array order.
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

	public static VideoInfo jsonObject2Info(JSONObject jsonObject)
			throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		// Ids come from vod_id and vod_cid here, where the gallery mapping reads list_id and
		// list_channel. Each string field falls back to an empty string when its key is absent.
		String tempVId = jsonObject.has("vod_id") ? jsonObject
				.getString("vod_id") : "";
		String tempCId = jsonObject.has("vod_cid") ? jsonObject
				.getString("vod_cid") : "";
		String tempName = jsonObject.has("vod_name") ? jsonObject
				.getString("vod_name") : "";
		String tempTitle = jsonObject.has("vod_title") ? jsonObject
				.getString("vod_title") : "";
		String tempKeywords = jsonObject.has("vod_keywords") ? jsonObject
				.getString("vod_keywords") : "";
		String tempActor = jsonObject.has("vod_actor") ? jsonObject
				.getString("vod_actor") : "";
		String tempDirector = jsonObject.has("vod_director") ? jsonObject
				.getString("vod_director") : "";
		String tempContent = jsonObject.has("vod_content") ? jsonObject
				.getString("vod_content") : "";
		String tempPic = jsonObject.has("vod_pic") ? jsonObject
				.getString("vod_pic") : "";
		String tempArea = jsonObject.has("vod_area") ? jsonObject
				.getString("vod_area") : "";
		String tempYear = jsonObject.has("vod_year") ? jsonObject
				.getString("vod_year") : "";
		String tempContinu = jsonObject.has("vod_continu") ? jsonObject
				.getString("vod_continu") : "";
		// A missing time becomes 0, while a non-numeric one makes getLong throw, failing the whole
		// response rather than just this element.
		long tempAddTime = jsonObject.has("vod_addtime") ? jsonObject
				.getLong("vod_addtime") : 0;
		String tempHits = jsonObject.has("vod_hits") ? jsonObject
				.getString("vod_hits") : "";
		String tempHitsDay = jsonObject.has("vod_hits_day") ? jsonObject
				.getString("vod_hits_day") : "";
		String tempHitsWeek = jsonObject.has("vod_hits_week") ? jsonObject
				.getString("vod_hits_week") : "";
		String tempHitsMonth = jsonObject.has("vod_hits_month") ? jsonObject
				.getString("vod_hits_month") : "";
		long tempHitsLastTime = jsonObject.has("vod_hits_lasttime") ? jsonObject
				.getLong("vod_hits_lasttime") : 0;
		String tempStarts = jsonObject.has("vod_stars") ? jsonObject
				.getString("vod_stars") : "";
		String tempStauts = jsonObject.has("vod_status") ? jsonObject
				.getString("vod_status") : "";
		String tempUp = jsonObject.has("vod_up") ? jsonObject
				.getString("vod_up") : "";
		String tempDown = jsonObject.has("vod_down") ? jsonObject
				.getString("vod_down") : "";
		String tempPaly = jsonObject.has("vod_play") ? jsonObject
				.getString("vod_play") : "";
		String tempUrls = jsonObject.has("vod_url") ? jsonObject
				.getString("vod_url") : "";
		String tempJumpUrls = jsonObject.has("vod_jumpurl") ? jsonObject
				.getString("vod_jumpurl") : "";
		String tempLatter = jsonObject.has("vod_letter") ? jsonObject
				.getString("vod_letter") : "";
		String tempGold = jsonObject.has("vod_gold") ? jsonObject
				.getString("vod_gold") : "";
		String tempGolder = jsonObject.has("vod_golder") ? jsonObject
				.getString("vod_golder") : "";
		// The small picture comes from imgsrc rather than list_litpic.
		String tempPicSmall = jsonObject.has("imgsrc") ? jsonObject
				.getString("imgsrc") : "";
		// Argument order must match this thirty-value VideoInfo constructor; the third value is
		// always passed empty.
		VideoInfo info = new VideoInfo(tempVId, tempCId, "", tempName,
				tempTitle, tempKeywords, tempActor, tempDirector,
				tempContent, tempPic, tempArea, tempYear, tempContinu,
				tempAddTime, tempHits, tempHitsDay, tempHitsWeek,
				tempHitsMonth, tempHitsLastTime, tempStarts, tempStauts,
				tempUp, tempDown, tempPaly, tempUrls, tempJumpUrls,
				tempLatter, tempGold, tempGolder, tempPicSmall);
		return info;
	}

}
