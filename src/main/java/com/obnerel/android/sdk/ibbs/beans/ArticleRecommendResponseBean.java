/*
 * Parses a new-or-hot topic list reply into ArticleInfo items, records page size and total, and
 * may splice ad entries into the list. json2List maps each element through jsonObject2Info, then
 * hands adListFirst on page 0, or adListNotFirst on later pages, to addADList. The String
 * constructor parses while pageNum is 0 and both ad lists are null, so it inserts no ads. Callers
 * wanting ads use the no-argument constructor, set the lists and pageNum, then call json2Obj.
 * isHasMore and getNextPageNum drive paging from the stored total and pageNum.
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

public class ArticleRecommendResponseBean extends ResponseBean {
	boolean hasMore = false;
	List<ArticleInfo> list;
	int total;
	int pageNum;
	int pageSize;
	String key;
	List<ADInfo> adListFirst;
	List<ADInfo> adListNotFirst;

	public ArticleRecommendResponseBean() {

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
	 * Fills list for a bean built with the no-argument constructor; a JSONException goes to
	 * AndroidExceptionUtils.change2ServerExcetion instead of escaping as is.
	 */
	public void json2Obj(String jsonStr) throws AndroidServerException {
		try {
			this.list = json2List(jsonStr);
		} catch (JSONException e) {
			AndroidExceptionUtils.change2ServerExcetion(e);
		}
	}

	public ArticleRecommendResponseBean(String jsonStr) throws AndroidServerException {
		super(jsonStr);
		try {
			this.list = json2List(jsonStr);
		} catch (JSONException e) {
			AndroidExceptionUtils.change2ServerExcetion(e);
		}
	}

	public List<ArticleInfo> getList() {
		return list;
	}

	/**
	 * Null-safe size that includes any ad entries addADList inserted.
	 */
	public int getListCount() {
		return list == null ? 0 : list.size();
	}

	/**
	 * Holds the value json2List read from the "page" key.
	 */
	public int getPageSize() {
		return pageSize;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getTotal() {
		return total;
	}

	/**
	 * Rounds total up to whole pages of BBSConfigs.PAGE_SIZE_DEFAULT; with a page size of 20, a
	 * total of 21 gives 2 pages, so pageNum 0 has more and pageNum 1 does not. The stored hasMore
	 * is overwritten on each call, replacing anything from setHasMore.
	 */
	public boolean isHasMore() {
		int toatalPage = total / BBSConfigs.PAGE_SIZE_DEFAULT;
		if (total % BBSConfigs.PAGE_SIZE_DEFAULT != 0) {
			toatalPage = toatalPage + 1;
		}
		// hasMore stays true while a page follows the zero-based pageNum.
		hasMore = (pageNum + 1 < toatalPage);
		return hasMore;
	}

	/**
	 * Mutates pageNum as well as returning it, so two calls skip a page, and the change affects
	 * isHasMore and the ad list json2List picks.
	 */
	public int getNextPageNum() {
		pageNum++;
		return pageNum;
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

	public List<ArticleInfo> json2List(String jsonStr) throws JSONException {
		List<ArticleInfo> resultList = null;
		JSONObject jsonObject = new JSONObject(jsonStr);
		if (jsonObject == null) {
			resultList = null;
		} else {
			resultList = new ArrayList<ArticleInfo>();

			// Missing or non-numeric page and total_num become 0; a total of 0 makes isHasMore
			// false.
			this.pageSize = jsonObject.optInt("page", 0);
			this.total = jsonObject.optInt("total_num", 0);
			JSONArray mJsonArray = null;
			// An absent list key gives an empty result; a list value that is not an array makes
			// getJSONArray throw.
			if (jsonObject.has("list")) {
				mJsonArray = jsonObject.getJSONArray("list");
			}
			int mJsonArrayCount = mJsonArray == null ? 0 : mJsonArray.length();
			for (int i = 0; i < mJsonArrayCount; i++) {
				JSONObject jsonObj = mJsonArray.getJSONObject(i);
				if (jsonObj != null) {
					ArticleInfo vinfo = jsonObject2Info(jsonObj);
					if (vinfo != null) {
						resultList.add(vinfo);
					}
				}
			}
			// Ads go in after all topics are parsed, and the choice reads the pageNum field, which
			// must be set before parsing.
			if (pageNum == 0) {
				resultList = addADList(resultList, adListFirst);
			} else {
				resultList = addADList(resultList, adListNotFirst);
			}
		}

		return resultList;
	}

	/**
	 * For each non-null ad whose getPosition is at most the topic count, inserts an empty
	 * ArticleInfo flagged by setHasAd and holding the ADInfo, but only when
	 * AdManager.getRandom(getPercent()) returns true. If vList or aList is null, vList comes back
	 * untouched. The bound vCount is fixed before inserting, while indices refer to the growing
	 * list. With 5 topics and ads at 0 and 5, the first goes in front and the second at index 5,
	 * before the last topic; an ad at 6 is dropped.
	 */
	private List<ArticleInfo> addADList(List<ArticleInfo> vList, List<ADInfo> aList) {
		if (vList != null && aList != null) {
			int vCount = vList == null ? 0 : vList.size();
			int aCount = aList == null ? 0 : aList.size();
			for (int i = 0; i < aCount; i++) {
				ADInfo adInfo = aList.get(i);
				if (adInfo != null) {
					int position = adInfo.getPosition();
					if (position <= vCount) {
						if (AdManager.getRandom(adInfo.getPercent())) {
							ArticleInfo vInfo = new ArticleInfo();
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
	 * Turns one topic object into an ArticleInfo. An absent string key becomes "", and numbers
	 * come back as text from getString. last_reply_date must be numeric when present or getLong
	 * throws JSONException; when absent, 0 is formatted by AndroidTimeUtils.getChatTime.
	 */
	public static ArticleInfo jsonObject2Info(JSONObject jsonObject) throws JSONException {
		ArticleInfo info;
		if (jsonObject == null) {
			info = null;
		} else {
			String tempAid = jsonObject.has("topic_id") ? jsonObject.getString("topic_id") : "";
			String tempCId = jsonObject.has("board_id") ? jsonObject.getString("board_id") : "";
			String tempUId = jsonObject.has("user_id") ? jsonObject.getString("user_id") : "";
			String tempAName = jsonObject.has("title") ? jsonObject.getString("title") : "";
			String tempUName = jsonObject.has("user_nick_name") ? jsonObject.getString("user_nick_name") : "";

			long tempLatestReplyTime = jsonObject.has("last_reply_date") ? jsonObject.getLong("last_reply_date") : 0l;
			String tempHits = jsonObject.has("hits") ? jsonObject.getString("hits") : "";
			String tempReplies = jsonObject.has("replies") ? jsonObject.getString("replies") : "";
			String tempTop = jsonObject.has("top") ? jsonObject.getString("top") : "";
			String tempEssence = jsonObject.has("essence") ? jsonObject.getString("essence") : "";
			String tempHot = jsonObject.has("hot") ? jsonObject.getString("hot") : "";
			String tempStatus = jsonObject.has("status") ? jsonObject.getString("status") : "";
			String picPath = jsonObject.has("pic_path") ? jsonObject.getString("pic_path") : "";
			String showLatestReplyTime = AndroidTimeUtils.getChatTime(tempLatestReplyTime);
			// The argument order puts the nickname before the title, and status before essence and
			// hot; keep it in step with the constructor.
			info = new ArticleInfo(tempAid, tempCId, tempUId, tempUName, tempAName, showLatestReplyTime, tempHits, tempReplies, tempTop, tempStatus, tempEssence, tempHot, picPath);
		}
		return info;
	}

}
