/*
 * Parses one page of a user's article list into ArticleInfo entries and mixes advertisement
 * entries into it. json2List reads the page and total counts, maps each item through
 * jsonObject2Info, then inserts ads from adListFirst on page 0 or from adListNotFirst on other
 * pages. Because pageNum and the ad lists are read while parsing, they must be set before json2Obj
 * is called. The constructor that takes a response parses immediately, before any setter can run,
 * so it adds no ads. isHasMore and getNextPageNum then work from total and pageNum.
 */
package com.obnerel.android.sdk.ibbs.beans;

import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.exceptions.AndroidExceptionUtils;
import com.obnerel.android.core.exceptions.AndroidServerException;
import com.obnerel.android.core.models.advertisement.beans.ADInfo;
import com.obnerel.android.core.models.advertisement.busz.AdManager;
import com.obnerel.android.core.util.AndroidTimeUtils;
import com.obnerel.android.sdk.ibbs.configs.BBSConfigs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserArticleListResponseBean extends ResponseBean{

	String  key;
	/**
	 * pageSize comes from the reply's "page" key, and total from total_num; both fall back to 0.
	 */
	int pageNum,pageSize,total;
	boolean hasMore = false;
	List<ArticleInfo> list;
	
	List<ADInfo> adListFirst;
	List<ADInfo> adListNotFirst;
	
	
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

	public UserArticleListResponseBean(){}
	/**
	 * Use after the no-argument constructor once pageNum and the ad lists are set, because
	 * json2List reads them; parse errors are converted the same way as in the other constructor.
	 */
	public void json2Obj(String response) throws AndroidServerException{
		try {
			list = json2List(response);
		} catch (JSONException e) {
			AndroidExceptionUtils.change2ServerExcetion(e);
		}
	}
	/**
	 * At this point pageNum is 0 and both ad lists are null, so addADList returns the article list
	 * unchanged.
	 */
	public UserArticleListResponseBean(String response) throws AndroidServerException{
		super(response);
		try {
			list = json2List(response);
		} catch (JSONException e) {
			AndroidExceptionUtils.change2ServerExcetion(e);
		}
	}

	public List<ArticleInfo> getList() {
		return list;
	}
	
	public int getListCount(){
		return list == null?0:list.size();
	}
	public int getPageSize() {
		return pageSize;
	}
	
	public void setTotal(int total) {
		this.total = total;
	}
	public int getTotal() {
		return total;
	}
	
	public boolean isHasMore() {
		// Assumes 20 items per page and rounds up. For example, total 45 gives 3 pages. hasMore
		// stays true while pageNum is below 2, as pages are zero-based.
		int toatalPage = total / BBSConfigs.PAGE_SIZE_DEFAULT;
		if ((total % BBSConfigs.PAGE_SIZE_DEFAULT) != 0) {
			toatalPage += 1;
		}
		// This overwrites the hasMore field on every call, so a value given to setHasMore lasts
		// only until the next isHasMore.
		hasMore = pageNum + 1 < toatalPage;
		return hasMore;
	}
	
	/**
	 * Increments before returning, so each call moves this bean to the next page and changes which
	 * ad list a later json2Obj uses.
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
	public List<ArticleInfo> json2List(String json) throws JSONException{
		JSONObject jsonObject=new JSONObject(json);
		if (jsonObject == null) {
			return null;
		}
		List<ArticleInfo> list = new ArrayList<ArticleInfo>();
		pageSize = jsonObject.optInt("page",0);
		total = jsonObject.optInt("total_num",0);
		JSONArray mJsonArray;
		if (jsonObject.has("list")) {
			mJsonArray = jsonObject.getJSONArray("list");
		}else {
			mJsonArray = null;
		}
		int mJsonArrayCount = mJsonArray == null?0:mJsonArray.length();
		for (int i = 0; i < mJsonArrayCount; i++) {
			JSONObject jsonObj = mJsonArray.getJSONObject(i);
			if (jsonObj !=null) {
				ArticleInfo vinfo = jsonObject2Info(jsonObj);
				if (vinfo !=null) {
					list.add(vinfo);
				}
			}
		}
		// Ads are inserted into the same list, so getList and getListCount include the ad entries.
		return pageNum == 0?addADList(list,adListFirst)
				:addADList(list,adListNotFirst);
	}
	
	/**
	 * Returns the article list as it is when either list is null; otherwise inserts each chosen ad
	 * at its own position.
	 */
	private List<ArticleInfo> addADList(List<ArticleInfo> vList,List<ADInfo> aList){
		if (vList == null || aList == null) {
			return vList;
		}
		int vListCount = vList == null?0:vList.size();
		int aListCount = aList == null?0:aList.size();
		for (int i = 0; i < aListCount; i++) {
			ADInfo adInfo = aList.get(i);
			if (adInfo == null) {
				continue;
			}
			int position = adInfo.getPosition();
			// vListCount is taken once, before any insertion, and a position equal to it still
			// passes, which appends the ad. Example: with 10 articles and ads at 2 and 10, the
			// first goes to index 2 (the list grows to 11), and the second is then placed at index
			// 10, before the last article.
			if (position > vListCount) {
				continue;
			}
			// AdManager.getRandom is given the ad's percent and decides whether this ad is placed;
			// when it returns false, the ad is skipped for this page.
			boolean isRandom = AdManager.getRandom(adInfo.getPercent());
			if (isRandom) {
				// The placeholder entry carries only hasAd and the ADInfo; its other fields keep
				// their defaults.
				ArticleInfo vInfo = new ArticleInfo();
				vInfo.setHasAd(true);
				vInfo.setAdInfo(adInfo);
				vList.add(position,vInfo);
			}
		}
		return vList;
	}
	
	/**
	 * A missing key becomes an empty string, and a missing last_reply_date becomes 0; getLong
	 * throws JSONException when last_reply_date is present but not numeric.
	 */
	public static ArticleInfo jsonObject2Info(JSONObject jsonObject) throws JSONException{
		if (jsonObject == null) {
			return null;
		}
		String tempAid,tempUId,tempCId,
		tempAName,tempUName,tempHits,
		tempReplies,tempTop,tempStatus,tempEssence,tempHot,tempCoverHeight;
		long tempLatestReplyTime;

		if (jsonObject.has("topic_id")) {
			tempAid = jsonObject.getString("topic_id");
		}else {
			tempAid = "";
		}
		if (jsonObject.has("board_id")) {
			tempCId = jsonObject.getString("board_id");
		}else {
			tempCId = "";
		}
		
		if (jsonObject.has("user_id")) {
			tempUId = jsonObject.getString("user_id");
		}else {
			tempUId = "";
		}
		
		
		if (jsonObject.has("title")) {
			tempAName = jsonObject.getString("title");
		}else {
			tempAName = "";
		}
		
		if (jsonObject.has("user_nick_name")) {
			tempUName = jsonObject.getString("user_nick_name");
		}else {
			tempUName = "";
		}

		if (jsonObject.has("last_reply_date")) {
			tempLatestReplyTime = jsonObject.getLong("last_reply_date");
		}else {
			tempLatestReplyTime = 0;
		}
		
		if (jsonObject.has("hits")) {
			tempHits = jsonObject.getString("hits");
		}else {
			tempHits = "";
		}
		
		if (jsonObject.has("replies")) {
			tempReplies = jsonObject.getString("replies");
		}else {
			tempReplies = "";
		}
		
		if (jsonObject.has("top")) {
			tempTop = jsonObject.getString("top");
		}else {
			tempTop = "";
		}
		
		if (jsonObject.has("essence")) {
			tempEssence = jsonObject.getString("essence");
		}else {
			tempEssence = "";
		}
		
		if (jsonObject.has("hot")) {
			tempHot = jsonObject.getString("hot");
		}else {
			tempHot = "";
		}
		
		if (jsonObject.has("status")) {
			tempStatus = jsonObject.getString("status");
		}else {
			tempStatus = "";
		}
		
		// The pic_path value is held in tempCoverHeight and passed as the last constructor
		// argument.
		if (jsonObject.has("pic_path")) {
			tempCoverHeight = jsonObject.getString("pic_path");
		}else {
			tempCoverHeight = "";
		}
		// The reply time is converted to display text by AndroidTimeUtils.getChatTime before it is
		// stored; a missing date passes 0.
		String showLatestReplyTime = AndroidTimeUtils.getChatTime(tempLatestReplyTime);
		// Argument order is topic id, board id, user id, user name, then title, so the user fields
		// come before the title.
		ArticleInfo info = new ArticleInfo(tempAid, tempCId,tempUId,tempUName, tempAName, showLatestReplyTime, tempHits, tempReplies, tempTop, tempStatus, tempEssence, tempHot, tempCoverHeight);
		return info;
	}
	
}
