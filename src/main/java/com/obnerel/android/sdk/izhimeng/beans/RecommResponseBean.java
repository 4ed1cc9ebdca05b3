/*
 * Turns a recommendation JSON response into a list of VideoInfo groups. The constructor hands the
 * raw text to json2List, which parses it into a JSONObject and passes it to jsonObject2GroupList.
 * That method walks the "recomm" array, and for each group it walks the group's "data" array,
 * turning each entry into a VideoInfo through jsonObject2Info. The result is kept in the list
 * field, which getList and getListCount read. The two static methods need no instance, so they can
 * also be applied to an object that is already parsed.
 */
package com.obnerel.android.sdk.izhimeng.beans;

import android.text.TextUtils;

import com.obnerel.android.sdk.ivideo.beans.VideoGroupInfo;
import com.obnerel.android.sdk.ivideo.beans.VideoInfo;
import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.exceptions.AndroidExceptionUtils;
import com.obnerel.android.core.exceptions.AndroidServerException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the "recomm" array of a recommendation response into groups, each holding its own list of
 * VideoInfo entries.
 */
public class RecommResponseBean extends ResponseBean {
	/**
	 * Null when the response text is empty, or when parsing threw before the assignment; otherwise
	 * a list that may be empty.
	 */
	List<VideoGroupInfo> list;

	public RecommResponseBean(String response) throws AndroidServerException {
		super(response);
		try {
			// A JSONException from malformed text or from a key of the wrong type is caught here
			// and handed to change2ServerExcetion.
			list = json2List(response);
		} catch (JSONException e) {
			AndroidExceptionUtils.change2ServerExcetion(e);
		}
	}

	public List<VideoGroupInfo> getList() {
		return list;
	}

	/**
	 * Returns 0 both for a null list and for an empty one, so this count cannot tell the two
	 * apart.
	 */
	public int getListCount() {
		int temp = 0;
		if (list == null) {
			temp = 0;
		} else {
			temp = list.size();
		}
		return temp;
	}

	private List<VideoGroupInfo> json2List(String json) throws JSONException {
		List<VideoGroupInfo> list;
		// Empty or null text yields null rather than an empty list, and no JSON parsing is
		// attempted.
		if (TextUtils.isEmpty(json)) {
			list = null;
		} else {
			JSONObject mJsonObject = new JSONObject(json);
			list = jsonObject2GroupList(mJsonObject);
		}
		return list;
	}

	/**
	 * A null object gives null, and an object without "recomm" gives an empty list. Groups keep
	 * their order from the array. A group with no "data" key is still added, holding an empty
	 * VideoInfo list. For example, {"recomm":[{"type_id":"3","typename":"Movies","data":[{},{}]}]}
	 * yields one group with id "3" and two videos.
	 */
	public static List<VideoGroupInfo> jsonObject2GroupList(JSONObject jsonObject) throws JSONException {
		ArrayList<VideoGroupInfo> list;
		if (jsonObject == null) {
			list = null;
		} else {
			list = new ArrayList<VideoGroupInfo>();
			JSONArray mJsonArray;
			if (jsonObject.has("recomm")) {
				mJsonArray = jsonObject.getJSONArray("recomm");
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
					// optString falls back to "" when the key is absent and does not throw, so a
					// group without an id or name is still built.
					String tempGId = jsonObj.optString("type_id", "");
					String tempGName = jsonObj.optString("typename", "");
					JSONArray tempGList;
					// If "data" is present but is not an array, getJSONArray throws, and that
					// aborts the whole parse, not just this group.
					if (jsonObj.has("data")) {
						tempGList = jsonObj.getJSONArray("data");
					} else {
						tempGList = null;
					}
					ArrayList<VideoInfo> vList = new ArrayList<VideoInfo>();
					int tempGroupCount;
					if (tempGList == null) {
						tempGroupCount = 0;
					} else {
						tempGroupCount = tempGList.length();
					}

					for (int j = 0; j < tempGroupCount; j++) {
						JSONObject tempGroupInfo = tempGList.getJSONObject(j);
						if (tempGroupInfo != null) {
							VideoInfo vinfo = jsonObject2Info(tempGroupInfo);
							if (vinfo != null) {
								vList.add(vinfo);
							}
						}
					}

					// The id is taken as a string, so a numeric type_id such as 3 arrives as "3".
					VideoGroupInfo groupInfo = new VideoGroupInfo(tempGId, tempGName, vList);
					list.add(groupInfo);
				}
			}
		}

		return list;
	}

	/**
	 * Maps a recommendation entry onto VideoInfo; every absent string key becomes "" and absent
	 * time keys become 0. Present keys of the wrong type throw, for example a non-numeric
	 * "vod_addtime".
	 */
	public static VideoInfo jsonObject2Info(JSONObject jsonObject) throws JSONException {
		VideoInfo info;
		if (jsonObject == null) {
			info = null;
		} else {
			String tempVId;
			// The second constructor argument comes from "list_channel" in this mapping, while the
			// search mapping reads "vod_cid" for it.
			if (jsonObject.has("list_id")) {
				tempVId = jsonObject.getString("list_id");
			} else {
				tempVId = "";
			}
			String tempCId;
			if (jsonObject.has("list_channel")) {
				tempCId = jsonObject.getString("list_channel");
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
			if (jsonObject.has("vod_content")) {
				tempContent = jsonObject.getString("vod_content");
			} else {
				tempContent = "";
			}
			String tempPic;
			if (jsonObject.has("vod_pic")) {
				tempPic = jsonObject.getString("vod_pic");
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
			// The last constructor argument comes from "list_litpic", while the earlier picture
			// argument comes from "vod_pic", so the two can differ.
			if (jsonObject.has("list_litpic")) {
				s = jsonObject.getString("list_litpic");
			} else {
				s = "";
			}
			// The third argument is always "" here. The argument order must match the VideoInfo
			// constructor exactly, because most neighbouring parameters are Strings and a swap
			// would still compile.
			info = new VideoInfo(tempVId, tempCId, "", tempName, tempTitle, tempKeywords, tempActor, tempDirector, tempContent, tempPic, tempArea, tempYear, tempContinu,
					tempAddTime, tempHits, tempHitsDay, tempHitsWeek, tempHitsMonth, tempHitsLastTime, tempStarts, tempStauts, tempUp, tempDown, tempPaly, tempUrls,
					tempJumpUrls, tempLatter, tempGold, tempGolder, s);
		}

		// Returns null only for a null input. An object with none of the keys still yields a
		// VideoInfo whose fields are all empty strings or 0.
		return info;
	}

}
