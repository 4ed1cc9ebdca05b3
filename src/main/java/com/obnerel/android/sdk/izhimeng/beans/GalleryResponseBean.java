/*
 * Turns a gallery JSON response into VideoInfo items read from flash.group, then splices ad
 * placeholder VideoInfo entries built from adlist into that list. json2Obj stores the parsed
 * result in list. json2List walks the array, jsonObject2Info maps one element's fields, and
 * addADList inserts the ads. Because json2List reads the adlist field, setAdlist must be called
 * before json2Obj for any ads to appear; with adlist null, the list holds only parsed items.
 */
package com.obnerel.android.sdk.izhimeng.beans;

import com.obnerel.android.sdk.ivideo.beans.VideoInfo;
import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.exceptions.AndroidExceptionUtils;
import com.obnerel.android.core.exceptions.AndroidServerException;
import com.obnerel.android.core.models.advertisement.beans.ADInfo;
import com.obnerel.android.core.models.advertisement.busz.AdManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a gallery response into a list of VideoInfo items, optionally mixed with ad placeholder
 * items taken from adlist.
 */
public class GalleryResponseBean extends ResponseBean {
	/**
	 * Parsed items with ad placeholders mixed in; null until json2Obj runs, or when the response
	 * has no flash object.
	 */
	List<VideoInfo> list;
	List<ADInfo> adlist;

	/**
	 * @return the adlist
	 */
	public List<ADInfo> getAdlist() {
		return adlist;
	}

	/**
	 * @param adlist
	 *            the adlist to set
	 */
	public void setAdlist(List<ADInfo> adlist) {
		this.adlist = adlist;
	}

	public List<VideoInfo> getList() {
		return list;
	}

	public int getListCount() {
		// Counts ad placeholders too, since they sit in the same list.
		return list == null ? 0 : list.size();
	}

	public void json2Obj(String response) throws AndroidServerException {
		try {
			// A JSONException leaves list as it was and is handed to AndroidExceptionUtils for
			// conversion.
			list = json2List(response);
		} catch (JSONException e) {
			AndroidExceptionUtils.change2ServerExcetion(e);
		}
	}

	private List<VideoInfo> json2List(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		if (jsonObject == null) {
			return null;
		}
		JSONObject flashJsonObject = null;
		// A missing flash key yields null, while a missing group key below yields an empty list.
		if (jsonObject.has("flash")) {
			flashJsonObject = jsonObject.getJSONObject("flash");
		}
		if (flashJsonObject == null) {
			return null;
		}
		List<VideoInfo> list = new ArrayList<VideoInfo>();
		JSONArray mJsonArray = null;
		if (flashJsonObject.has("group")) {
			mJsonArray = flashJsonObject.getJSONArray("group");
		}
		int mJsonArrayCount = 0;
		mJsonArrayCount = mJsonArray == null ? 0 : mJsonArray.length();
		for (int i = 0; i < mJsonArrayCount; i++) {
			JSONObject jsonObj = mJsonArray.getJSONObject(i);
			if (jsonObj != null) {
				VideoInfo vinfo = jsonObject2Info(jsonObj);
				if (vinfo != null) {
					list.add(vinfo);
				}
			}
		}
		// Ads are mixed in only after every element is parsed, so ad positions index into the
		// parsed items.
		list = addADList(list, adlist);
		return list;
	}

	private List<VideoInfo> addADList(List<VideoInfo> vList,
			List<ADInfo> aList) {
		if (vList == null || aList == null) {
			return vList;
		}
		// vsize is taken before any insertion, so an accepted position stays a valid add index as
		// the list grows. Ads go in adlist order, and a later ad at a lower position pushes
		// earlier ones back: with 3 items, an ad at 3 and then one at 1 gives item, ad, item,
		// item, ad.
		int vsize = (vList == null) ? 0 : vList.size();
		int asize = (aList == null) ? 0 : aList.size();
		for (int i = 0; i < asize; i++) {
			ADInfo adInfo = aList.get(i);
			if (adInfo != null) {
				int position = adInfo.getPosition();
				// An ad whose position exceeds the parsed count is dropped; one in range goes in
				// only when AdManager.getRandom returns true for its percent.
				if (position <= vsize
						&& AdManager.getRandom(adInfo.getPercent())) {
					// hasAd and adInfo are the only fields set on this placeholder.
					VideoInfo vInfo = new VideoInfo();
					vInfo.setHasAd(true);
					vInfo.setAdInfo(adInfo);
					vList.add(position, vInfo);
				}
			}
		}
		return vList;
	}

	public static VideoInfo jsonObject2Info(JSONObject jsonObject)
			throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		// Each string field defaults to an empty string when its key is absent; getString turns a
		// present number into its text.
		String tempVId = jsonObject.has("list_id") ? jsonObject
				.getString("list_id") : "";
		String tempCId = jsonObject.has("list_channel") ? jsonObject
				.getString("list_channel") : "";
		String tempName = jsonObject.has("vod_name") ? jsonObject
				.getString("vod_name") : "";
		String tempTitle = jsonObject.has("list_title") ? jsonObject
				.getString("list_title") : "";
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
		// A missing time becomes 0, but a non-numeric value makes getLong throw and fails the
		// whole parse.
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
		String tempPicSmall = jsonObject.has("list_litpic") ? jsonObject
				.getString("list_litpic") : "";
		// The third argument is always empty, and list_litpic fills the final slot.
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
