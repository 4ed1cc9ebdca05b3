/*
 * Turns a gallery response into a list of VideoInfo entries and mixes ad entries into it. json2Obj
 * parses the text through json2List, which reads each element of the "gallaylist" array with
 * jsonObject2Info and then passes the result to addADList together with the adlist field. Because
 * that field is read during parsing, setAdlist must be called before json2Obj, or no ads are
 * inserted. A parse failure is handed to AndroidExceptionUtils.change2ServerExcetion rather than
 * raised as a JSONException.
 */
package com.obnerel.android.sdk.ivideo.beans;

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

public class GalleryResponseBean extends ResponseBean{

	List<VideoInfo> list;
	List<ADInfo> adlist;
	
	public List<ADInfo> getAdlist() {
		return adlist;
	}
	public void setAdlist(List<ADInfo> adlist) {
		this.adlist = adlist;
	}
	public List<VideoInfo> getList() {
		return list;
	}
	public int getListCount() {
		// Reports 0 rather than failing when json2Obj has not run yet.
		return list == null ? 0 : list.size();
	}
	public void json2Obj(String response) throws AndroidServerException {
		try{
		list = json2List(response);
		}catch(JSONException e){
			AndroidExceptionUtils.change2ServerExcetion(e);
		}
	}
	
	private List<VideoInfo> json2List(String json) throws JSONException{
		JSONObject jsonObject  = new JSONObject(json);
		if(jsonObject == null)return null;
		List<VideoInfo> list = new ArrayList<VideoInfo>();
		JSONArray mJsonArray = null;
		// A response without the "gallaylist" key leaves the array null and the count 0, so the
		// returned list is empty, not null.
		if(jsonObject.has("gallaylist")){
			mJsonArray = jsonObject.getJSONArray("gallaylist");
		}
		int mJsonArrayCount = mJsonArray == null ? 0 : mJsonArray.length();
		for(int i = 0; i < mJsonArrayCount ; i++){
			JSONObject jsonObj = mJsonArray.getJSONObject(i);
			if(jsonObj == null)continue;
			VideoInfo vinfo = jsonObject2Info(jsonObj);
			if(vinfo == null) continue;
	        list.add(vinfo);
		}
		return addADList(list,adlist);
	}
	

	// Inserts ad entries at their configured positions, each chosen by its percent chance
	private List<VideoInfo> addADList(List<VideoInfo> vList, List<ADInfo> aList){
		// A null ad list returns the videos unchanged, in the same list object.
		if(vList == null || aList == null)return vList;
		// vSize is taken once before any insertion, so later positions are checked against the
		// original video count, not the growing list. Example: with 5 videos, an ad at position 2
		// goes to index 2 and the old items 2 to 4 move to 3 to 5. A following ad with position 6
		// is then skipped even though the list now holds 6 entries.
		int vSize = vList == null ? 0 : vList.size();
		int aSize = aList == null ? 0 : aList.size();
		for(int i = 0; i < aSize; i++){
			ADInfo adInfo = aList.get(i);
			if(adInfo == null) continue;
			int position = adInfo.getPosition();
			// A position equal to vSize is allowed and appends the ad at the end.
			if(position > vSize)continue;
			int rate = adInfo.getPercent();
			// The ad is placed only when AdManager.getRandom(rate) returns true, so two parses of
			// the same response can give lists of different length.
			if(AdManager.getRandom(rate)){
				VideoInfo vInfo = new VideoInfo();
				// Ad entries are blank VideoInfo objects flagged with setHasAd(true) and holding
				// the ADInfo, so they carry no video fields from the response.
				vInfo.setHasAd(true);
				vInfo.setAdInfo(adInfo);
				vList.add(position,vInfo);
			}
		}
		return vList;
	}

	/**
	 * Every key is optional. A missing string field becomes an empty string, and a missing
	 * vod_addtime or vod_hits_lasttime becomes 0, while a present value that getLong cannot read
	 * as a number throws JSONException. The third constructor argument is always an empty string,
	 * and imgsrc goes in last.
	 */
	public static VideoInfo jsonObject2Info(JSONObject jsonObject)throws JSONException{
		if(jsonObject == null) return null;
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
		String tempGold = jsonObject.has("vod_gold") ? jsonObject.getString("vod_gold"):"";
		String tempGolder = jsonObject.has("vod_golder") ? jsonObject.getString("vod_golder"):"";
		String s = jsonObject.has("imgsrc") ? jsonObject.getString("imgsrc") : "";
		VideoInfo info = new VideoInfo(tempVId, tempCId, "", tempName, tempTitle, tempKeywords, tempActor, tempDirector, tempContent, tempPic, tempArea, tempYear,
				tempContinu, tempAddTime, tempHits, tempHitsDay, tempHitsWeek, tempHitsMonth, tempHitsLastTime, tempStarts, tempStauts, tempUp, tempDown, tempPaly, tempUrls, tempJumpUrls,tempLatter,tempGold,tempGolder,s);
		return info;
	}
	
}
