/*
 * Parses a video detail response into a VideoInfo and a flat list of Episode entries. The
 * constructor hands the raw text to ResponseBean and runs json2Info, which copies each vod_* field
 * with a default for missing keys. As a side effect, json2Info also fills list from vod_play and
 * vod_url. Those strings are split into sources on "$$$", each source into lines on "\r", and each
 * line into a title and player URL on "$". Any JSONException goes to
 * AndroidExceptionUtils.change2ServerExcetion.
 */
package com.obnerel.android.sdk.ivideo.beans;

import android.text.TextUtils;

import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.exceptions.AndroidExceptionUtils;
import com.obnerel.android.core.exceptions.AndroidServerException;
import com.obnerel.android.sdk.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailResponseBean extends ResponseBean {

	VideoInfo videoInfo;
	/**
	 * Filled inside json2Info; it stays null when both vod_play and vod_url are empty.
	 */
	List<Episode> list;

	public DetailResponseBean(String response) throws AndroidServerException {
		super(response);
		try {
			videoInfo = json2Info(response);
		} catch (JSONException e) {
			AndroidExceptionUtils.change2ServerExcetion(e);
		}
	}

	public VideoInfo getVideoInfo() {
		return videoInfo;
	}

	public List<Episode> getList() {
		return list;
	}

	public void setList(List<Episode> list) {
		this.list = list;
	}

	private VideoInfo json2Info(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		VideoInfo info = null;
		if (jsonObject == null) {
			return info = null;
		}
		String tempVId = jsonObject.has("vod_id") ? jsonObject.getString("vod_id") : "";
		String tempCId = jsonObject.has("vod_cid") ? jsonObject.getString("vod_cid") : "";
		String tempCName = jsonObject.has("list_name") ? jsonObject.getString("list_name") : "";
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
		// Time fields use getLong with a default of 0, so a present but non-numeric value throws
		// JSONException and ends the parse.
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

		// vod_play supplies one source name per "$$$" block of vod_url, matched by position.
		list = string2List(tempPaly,tempUrls);
		info = new VideoInfo(tempVId, tempCId, tempCName, tempName, tempTitle, tempKeywords, tempActor, tempDirector,
				tempContent, tempPic, tempArea, tempYear, tempContinu, tempAddTime, tempHits, tempHitsDay, tempHitsWeek,
				tempHitsMonth, tempHitsLastTime, tempStarts, tempStauts, tempUp, tempDown, tempPaly, tempUrls,
				tempJumpUrls, tempLatter, tempGold, tempGolder, tempImgSrc);
		return info;
	}

	private List<Episode> string2List(String playType,String string) {
		List<Episode> elist = null;
		// null comes back only when both strings are empty; if just one is present, the result is
		// an empty or partial list.
		if (TextUtils.isEmpty(string) && TextUtils.isEmpty(playType))
			return null;
		String[] types = string2Types(playType);
		elist = new ArrayList<Episode>();
		String[] strings = string2Types(string);
		int stringCount = strings == null ? 0 : strings.length;
		int typeCount = types == null ? 0 : types.length;
		// When vod_play names fewer sources than vod_url has, every type is replaced with
		// "notype", not only the missing ones: two URL blocks with one play name give [notype,
		// notype]. Extra play names beyond the URL blocks are ignored.
		if (typeCount < stringCount) {
			types = new String[stringCount];
			for (int c = 0; c < stringCount; c++)
				types[c] = "notype";
		}
		for (int i = 0; i < stringCount; i++) {
			elist.addAll(str2List(strings[i],types[i]));
		}
		return elist;
	}

	// Sources are separated by "$$$"
	private String[] string2Types(String string) {
		String[] strings = null;
		if (TextUtils.isEmpty(string)) {
			return null;
		}
		if (string.contains("$$$")) {
			// split drops trailing empty strings, so "a$$$b$$$" yields two entries. A leading
			// separator yields an empty first entry, which str2List turns into no episodes.
			strings = string.split("\\$\\$\\$");
		} else {
			strings = new String[] { string };
		}
		return strings;
	}

	/**
	 * Returns a raw List of Episode; empty input gives an empty list, so a blank source adds
	 * nothing.
	 */
	private List str2List(String string,String type) {
		List list = null;
		if (TextUtils.isEmpty(string)) {
			return list = new ArrayList();
		}
		list = new ArrayList();
		if (string.contains("\r")) {
			String[] strs = string.split("\r");
			int i = strs == null ? 0 : strs.length;
			for (int index = 0; index < i; index++) {
				String s = strs[index];
				// Lines are numbered from 1 by position, so a default title reflects the line's
				// place in the source even when earlier lines produced no episode.
				Episode episode = str2Episode(s, index + 1,type);
				if (episode != null) {
					list.add(episode);
				}
			}
		} else {
			Episode episode = str2Episode(string, 1,type);
			if (episode != null) {
				list.add(episode);
			}
		}
		return list;
	}

	private Episode str2Episode(String string, int i,String type) {
		Episode episode = null;
		if (string.contains("$")) {
			String[] keys = string.split("\\$");
			if (keys == null || keys.length == 0) {
				return episode = null;
			}
			if (keys != null && keys.length == 2) {
				String tempTile = keys[0];
				String tempPalyerUrl = keys[1];
				int tempType = getTypeByUrl(tempPalyerUrl,type);
				episode = new Episode(R.drawable.icon, tempTile, tempPalyerUrl, tempType,type);
			} else {
				if (keys != null && keys.length == 1) {
					String tempTile = "第" + i + "集";
					String tempPalyerUrl = keys[0];
					int tempType = getTypeByUrl(tempPalyerUrl,type);
					episode = new Episode(R.drawable.icon, tempTile, tempPalyerUrl, tempType,type);
				} else {
					return episode;
				}
			}
		} else {
			return episode;
		}
		return episode;
	}

	private int getTypeByUrl(String url,String type) {
		int businessType=10000;
		if (!TextUtils.isEmpty(url)) {
			url = url.toLowerCase();
			if (url.startsWith("bdhd")) {
				businessType=10001;
			} else if (url.startsWith("qvod")) {
				businessType=10002;
			}
		}
		return businessType;
	}
}
