/*
 * Parses a page of comments and keeps paging state. json2List reads "total_number" into total and
 * turns each object in the "data" array into a Comment; the String constructor and json2Obj both
 * store its result. A JSONException goes to AndroidExceptionUtils.change2ServerExcetion. isHasMore
 * compares pageNum, which callers set or advance, with the page count derived from total.
 */
package com.obnerel.android.sdk.ivideo.beans;

import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.exceptions.AndroidExceptionUtils;
import com.obnerel.android.core.exceptions.AndroidServerException;
import com.obnerel.android.core.models.advertisement.beans.ADInfo;
import com.obnerel.android.core.models.advertisement.busz.AdManager;
import com.obnerel.android.core.util.AndroidTimeUtils;
import com.obnerel.android.sdk.ivideo.configs.VideoConfigs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentListResponseBean extends ResponseBean {

	boolean hasMore = false;
	int pageNum;
	int total;
	int pageSize;

	List<Comment> list;

	List<ADInfo> adListFirst;
	List<ADInfo> adListNotFirst;

	public CommentListResponseBean() {
		super();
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

	public void json2Obj(String response) throws AndroidServerException {
		try {
			list = json2List(response);
		} catch (JSONException e) {
			AndroidExceptionUtils.change2ServerExcetion(e);
		}
	}

	public CommentListResponseBean(String response) throws AndroidServerException {
		super(response);
		try {
			list = json2List(response);
		} catch (JSONException e) {
			AndroidExceptionUtils.change2ServerExcetion(e);
		}
	}

	public List<Comment> getList() {
		return list;
	}

	public int getListCount() {
		return list == null ? 0 : list.size();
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
		// Ceiling division: if the page size were 20, a total of 45 gives 2 + 1 = 3 pages, and a
		// total of 40 gives exactly 2.
		int toatalPage = (total / VideoConfigs.PAGE_SIZE_DEFAULT) + (total % VideoConfigs.PAGE_SIZE_DEFAULT == 0 ? 0 : 1);
		// pageNum is treated as a zero-based index. With 3 pages, pageNum 1 gives true and pageNum
		// 2 gives false; a total of 0 gives false for any pageNum of 0 or more.
		hasMore = (pageNum + 1) < toatalPage;
		return hasMore;
	}

	public int getNextPageNum() {
		// This pre-increments, so each call both advances the stored page and returns the new
		// value.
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

	public List<Comment> json2List(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		List<Comment> list = null;
		if (jsonObject == null) {
			return list = null;
		}
		list = new ArrayList<Comment>();
		// total is stored before the array is read, so it is set even when "data" is missing or a
		// later entry throws.
		int total = jsonObject.optInt("total_number", 0);
		setTotal(total);
		JSONArray mJsonArray = null;
		if (jsonObject.has("data")) {
			mJsonArray = jsonObject.getJSONArray("data");
		}
		int mJsonArrayCount = mJsonArray == null ? 0 : mJsonArray.length();
		for (int i = 0; i < mJsonArrayCount; i++) {
			JSONObject jsonObj = mJsonArray.getJSONObject(i);
			if (jsonObj == null)
				continue;
			Comment vinfo = jsonObject2Info(jsonObj);
			if (vinfo != null) {
				list.add(vinfo);
			}
		}
		return list;
	}

	private List<Comment> addADList(List<Comment> vList, List<ADInfo> aList) {
		if (vList == null || aList == null)
			return vList;
		int vCount = vList == null ? 0 : vList.size();
		int aCount = aList == null ? 0 : aList.size();
		for (int i = 0; i < aCount; i++) {
			ADInfo adInfo = aList.get(i);
			if (adInfo == null)
				continue;
			int position = adInfo.getPosition();
			// vCount is taken before any insert, so each position is checked against the original
			// size, while earlier inserts shift the entries after them.
			if (position <= vCount && AdManager.getRandom(adInfo.getPercent())) {
				Comment vInfo = new Comment();
				vList.add(position, vInfo);
			}
		}
		return vList;
	}

	public static Comment jsonObject2Info(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null)
			return null;
		// Missing keys fall back to empty text, "0" for the vote counts, and 0 for the add time
		// before AndroidTimeUtils.getChatTime formats it; a present but non-numeric cm_addtime
		// makes getLong throw.
		String tempId = jsonObject.has("cm_id") ? jsonObject.getString("cm_id") : "";
		String tempUId = jsonObject.has("cm_uid") ? jsonObject.getString("cm_uid") : "";
		String tempUName = jsonObject.has("cm_uname") ? jsonObject.getString("cm_uname") : "";
		String tempUp = jsonObject.has("cm_up") ? jsonObject.getString("cm_up") : "0";
		String tempDown = jsonObject.has("cm_down") ? jsonObject.getString("cm_down") : "0";
		String tempContent = jsonObject.has("cm_content") ? jsonObject.getString("cm_content") : "";
		String showTime = AndroidTimeUtils
				.getChatTime(jsonObject.has("cm_addtime") ? jsonObject.getLong("cm_addtime") : 0);
		Comment comment = new Comment(tempId, tempUId, tempUName, tempUp, tempDown, tempContent, showTime);
		return comment;
	}
}
