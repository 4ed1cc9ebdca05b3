/*
 * Parses a JSON page of videos into VideoInfo entries, splices ad placeholders into it, and keeps
 * the page counters used to request later pages. json2List reads count and total and converts each
 * keylist element with jsonObject2Info. It then hands the list to addADList with the ad list that
 * pageNum selects. Ad lists and pageNum must be set before parsing, so the parsing constructor
 * sees no ads, while json2Obj lets a caller set them first. getNextPageNum and isHasMore both
 * change state, and isHasMore depends on total and pageNum from the last parse.
 */
package com.obnerel.android.sdk.ivideo.beans;

import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.exceptions.AndroidExceptionUtils;
import com.obnerel.android.core.exceptions.AndroidServerException;
import com.obnerel.android.core.models.advertisement.beans.ADInfo;
import com.obnerel.android.core.models.advertisement.busz.AdManager;
import com.obnerel.android.sdk.ivideo.configs.Configs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表示接口返回的数据
 * 
 */
public class VideoListResponseBean extends ResponseBean {
	List<VideoInfo> list;
	/**
	 * Taken from the response's count key, 0 when absent; isHasMore ignores it and counts pages
	 * with Configs.PAGE_SIZE_DEFAULT.
	 */
	int pageSize;
	int total;
	/**
	 * Ads for page 0; this and adListNotFirst are read only inside json2List, so they must be set
	 * before a parse to have any effect.
	 */
	List<ADInfo> adListFirst;
	List<ADInfo> adListNotFirst;
	String key;
	/**
	 * Zero-based page index that picks the ad list in json2List and is advanced by getNextPageNum.
	 */
	int pageNum;
	boolean hasMore=false;

	public VideoListResponseBean() {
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

	/**
	 * Parses into an existing instance without the superclass constructor, so ad lists and pageNum
	 * set beforehand apply, and pageSize and total are overwritten. On a JSONException, list keeps
	 * its previous value.
	 */
	public void json2Obj(String response) throws AndroidServerException {
		try {
			list = json2List(response);
		} catch (JSONException e) {
			AndroidExceptionUtils.change2ServerExcetion(e);
		}
	}

	/**
	 * Parses during construction, before any setter can run, so both ad lists are still null and
	 * no ads are inserted.
	 */
	public VideoListResponseBean(String response)
			throws AndroidServerException {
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

	public int getPageSize() {
		return pageSize;
	}
	
	public void setTotal(int total){
		this.total=total;
	}
	
	public int getTotal(){
		return total;
	}

	public boolean isHasMore() {
		// Pages are counted by ceiling division: a total of 45 gives 45/20 = 2, and the remainder
		// 5 adds a third page.
		int toatalPage = total/Configs.PAGE_SIZE_DEFAULT;
		if(total%Configs.PAGE_SIZE_DEFAULT!=0){
			toatalPage++;
		}
		// pageNum is zero-based: true while a page follows pageNum, so with 3 pages it is false for
		// pageNum 2. Calling this overwrites any value set through setHasMore.
		hasMore=pageNum+1<toatalPage;
		return hasMore;
	}

	/**
	 * Pre-increments, so each call moves pageNum forward and returns the new value; starting from
	 * 0 the first call returns 1, and any later parse uses adListNotFirst.
	 */
	public int getNextPageNum(){
		return ++pageNum;
	}
	
	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	/**
	 * A missing count or total reads as 0, and a missing keylist gives an empty list; a keylist
	 * element that is not an object makes getJSONObject throw.
	 */
	public List<VideoInfo> json2List(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		if (jsonObject == null) {
			return null;
		}
		List<VideoInfo> list = new ArrayList<VideoInfo>();
		jsonObject.optString("key");
		pageSize = jsonObject.optInt("count", 0);
		total = jsonObject.optInt("total", 0); 

		JSONArray mJsonArray =null;
		if(jsonObject.has("keylist")){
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
		
		if(pageNum==0){
			return addADList(list,adListFirst);
		}else{
			return addADList(list, adListNotFirst);
		}
	}

	/**
	 * Inserts one placeholder for each ad whose position is within the original video count and
	 * whose AdManager.getRandom(percent) check passes. vCount is taken before any insert and ads
	 * go in list order, so earlier inserts shift later ones. With 20 videos and ads at 0 and 20,
	 * the first goes to the front and the second lands before the last original video. If either
	 * list is null, vList is returned unchanged.
	 */
	private List<VideoInfo> addADList(List<VideoInfo> vList,List<ADInfo> aList){
		if(vList!=null&&aList!=null){
			int vCount=vList==null?0:vList.size();
			int aCount=aList==null?0:aList.size();
			for(int i=0;i<aCount;i++){
				ADInfo adInfo=aList.get(i);
				if(adInfo!=null){
					int position=adInfo.getPosition();
					if(position<=vCount){
						int percent=adInfo.getPercent();
						if(AdManager.getRandom(percent)){
							VideoInfo vInfo=new VideoInfo();
							vInfo.setHasAd(true);
							vInfo.setAdInfo(adInfo);
							vList.add(position, vInfo);
						}
					}
				}
			}
		}
		return vList;
	}
	
	/**
	 * Copies each known vod_ key, plus imgsrc, into a new VideoInfo. Absent string keys become
	 * empty and absent times become 0, but a present time that cannot be read as a long makes
	 * getLong throw. The third constructor argument is always empty, and null input returns null.
	 */
	public static VideoInfo jsonObject2Info(JSONObject jsonObject)
			throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		String tempVId = "";
		if (jsonObject.has("vod_id")) {
			tempVId = jsonObject.getString("vod_id");
		}

		String tempCId = "";
		if (jsonObject.has("vod_cid")) {
			tempCId = jsonObject.getString("vod_cid");

		}

		String tempName = "";
		if (jsonObject.has("vod_name")) {
			tempName = jsonObject.getString("vod_name");
		}

		String tempTitle = "";
		if (jsonObject.has("vod_title")) {
			tempTitle = jsonObject.getString("vod_title");
		}

		String tempKeywords = "";
		if (jsonObject.has("vod_keywords")) {
			tempKeywords = jsonObject.getString("vod_keywords");
		}

		String tempActor = "";
		if (jsonObject.has("vod_actor")) {
			tempActor = jsonObject.getString("vod_actor");
		}

		String tempDirector = "";
		if (jsonObject.has("vod_director")) {
			tempDirector = jsonObject.getString("vod_director");
		}

		String tempContent = "";
		if (jsonObject.has("vod_content")) {
			tempContent = jsonObject.getString("vod_content");
		}

		String tempPic = "";
		if (jsonObject.has("vod_pic")) {
			tempPic = jsonObject.getString("vod_pic");
		}

		String tempArea = "";
		if (jsonObject.has("vod_area")) {
			tempArea = jsonObject.getString("vod_area");
		}

		String tempYear = "";
		if (jsonObject.has("vod_year")) {
			tempYear = jsonObject.getString("vod_year");
		}

		String tempContinu = "";
		if (jsonObject.has("vod_continu")) {
			tempContinu = jsonObject.getString("vod_continu");
		}

		long tempAddTime = 0;
		if (jsonObject.has("vod_addtime")) {
			tempAddTime = jsonObject.getLong("vod_addtime");
		}

		String tempHits = "";
		if (jsonObject.has("vod_hits")) {
			tempHits = jsonObject.getString("vod_hits");
		}

		String tempHitsDay = "";
		if (jsonObject.has("vod_hits_day")) {
			tempHitsDay = jsonObject.getString("vod_hits_day");
		}

		String tempHitsWeek = "";
		if (jsonObject.has("vod_hits_week")) {
			tempHitsWeek = jsonObject.getString("vod_hits_week");
		}

		String tempHitsMonth = "";
		if (jsonObject.has("vod_hits_month")) {
			tempHitsMonth = jsonObject.getString("vod_hits_month");
		}

		long tempHitsLastTime = 0;
		if (jsonObject.has("vod_hits_lasttime")) {
			tempHitsLastTime = jsonObject.getLong("vod_hits_lasttime");
		}

		String tempStarts = "";
		if (jsonObject.has("vod_stars")) {
			tempStarts = jsonObject.getString("vod_stars");
		}

		String tempStauts = "";
		if (jsonObject.has("vod_status")) {
			tempStauts = jsonObject.getString("vod_status");
		}

		String tempUp = "";
		if (jsonObject.has("vod_up")) {
			tempUp = jsonObject.getString("vod_up");
		}

		String tempDown = "";
		if (jsonObject.has("vod_down")) {
			tempDown = jsonObject.getString("vod_down");
		}

		String tempPaly = "";
		if (jsonObject.has("vod_play")) {
			tempPaly = jsonObject.getString("vod_play");
		}

		String tempUrls = "";
		if (jsonObject.has("vod_url")) {
			tempUrls = jsonObject.getString("vod_url");
		}

		String tempJumpUrls = "";
		if (jsonObject.has("vod_jumpurl")) {
			tempJumpUrls = jsonObject.getString("vod_jumpurl");
		}

		String tempLatter = "";
		if (jsonObject.has("vod_letter")) {
			tempLatter = jsonObject.getString("vod_letter");
		}

		String tempGold = "";
		if (jsonObject.has("vod_gold")) {
			tempGold = jsonObject.getString("vod_gold");
		}

		String tempGolder = "";
		if (jsonObject.has("vod_golder")) {
			tempGolder = jsonObject.getString("vod_golder");
		}

		String imgSrc = "";
		if (jsonObject.has("imgsrc")) {
			imgSrc = jsonObject.getString("imgsrc");
		}

		VideoInfo info = new VideoInfo(tempVId, tempCId, "", tempName,
				tempTitle, tempKeywords, tempActor, tempDirector, tempContent,
				tempPic, tempArea, tempYear, tempContinu, tempAddTime,
				tempHits, tempHitsDay, tempHitsWeek, tempHitsMonth,
				tempHitsLastTime, tempStarts, tempStauts, tempUp, tempDown,
				tempPaly, tempUrls, tempJumpUrls, tempLatter, tempGold,
				tempGolder, imgSrc);
		return info;
	}
}
