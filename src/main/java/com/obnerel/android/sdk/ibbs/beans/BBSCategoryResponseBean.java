/*
 * Parses a board-list JSON reply into one flat list of BBSCategoryInfo, with each group entry
 * followed directly by its boards. The constructor hands the raw text to ResponseBean and then to
 * json2List. A JSONException goes to AndroidExceptionUtils.change2ServerExcetion, and if that call
 * returns without throwing, list stays null. getListCount treats a null list as empty.
 */
package com.obnerel.android.sdk.ibbs.beans;

import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.exceptions.AndroidExceptionUtils;
import com.obnerel.android.core.exceptions.AndroidServerException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BBSCategoryResponseBean extends ResponseBean{

	List<BBSCategoryInfo> list;
	
	public BBSCategoryResponseBean(String response) throws AndroidServerException{
		super(response);
		try {
			list = json2List(response);
		} catch (JSONException e) {
			AndroidExceptionUtils.change2ServerExcetion(e);
		}
	}

	public List<BBSCategoryInfo> getList() {
		return list;
	}
	
	public int getListCount(){
		return list == null?0:list.size();
	}
	
	public static List<BBSCategoryInfo> json2List(String json) throws JSONException{
		JSONObject jsonObject=new JSONObject(json);
		if (jsonObject == null) {
			return null;
		}
		// A missing returncode defaults to "500", so only an explicit "200" produces a list; any
		// other code returns null rather than an empty list.
		String tempState = jsonObject.optString("returncode","500");
		if (!"200".equals(tempState)) {
			return null;
		}
		List<BBSCategoryInfo> clist = new ArrayList<BBSCategoryInfo>();
		JSONArray mJsonArray;
		if (jsonObject.has("list")) {
			mJsonArray = jsonObject.getJSONArray("list");
		}else {
			mJsonArray = null;
		}
		// Example: list [{group A, board_list [b1, b2]}, {group B}] gives A, b1, b2, B, with
		// isChild false, true, true, false.
		int mJsonArrayCount = mJsonArray == null?0:mJsonArray.length();
		for (int i = 0; i < mJsonArrayCount; i++) {
			// getJSONObject throws JSONException if an element is not an object, which ends
			// parsing of the whole reply.
			JSONObject jsonObj = mJsonArray.getJSONObject(i);
			if (jsonObj !=null) {
				BBSCategoryInfo cInfo = jsonObject2FatherInfo(jsonObj);
				if (cInfo !=null) {
					clist.add(cInfo);
					JSONArray tempJsonArray;
					if (jsonObj.has("board_list")) {
						tempJsonArray = jsonObj.getJSONArray("board_list");
					}else {
						tempJsonArray = null;
					}
					int childListCount = tempJsonArray == null?0:tempJsonArray.length();
					for (int j = 0; j < childListCount; j++) {
						// Here optJSONObject returns null for a non-object child, and
						// jsonObject2Info then returns null, so that child is skipped instead of
						// failing the parse.
						JSONObject mChildJsonObject = tempJsonArray.optJSONObject(j);
						BBSCategoryInfo childInfo = jsonObject2Info(mChildJsonObject);
						if (childInfo !=null) {
							clist.add(childInfo);
						}
					}
				}
			}
		}
		return clist;
	}
	
	/**
	 * Missing id or name keys become empty strings, so this returns null only for a null argument.
	 */
	public static BBSCategoryInfo jsonObject2FatherInfo(JSONObject jsonObject) throws JSONException{
		if (jsonObject == null) {
			return null;
		}
		String tempId = jsonObject.optString("board_category_id","");
		String tempName = jsonObject.optString("board_category_name","");
		BBSCategoryInfo info = new BBSCategoryInfo(tempId, tempName,false);
		return info;
	}
	
	/**
	 * Reads the board keys, and td_posts_num becomes todayNum; missing keys become empty strings.
	 */
	public static BBSCategoryInfo jsonObject2Info(JSONObject jsonObject) throws JSONException{
		if (jsonObject == null) {
			return null;
		}
		String tempId = jsonObject.optString("board_id","");
		String tempName = jsonObject.optString("board_name","");
		String tempTodayNum = jsonObject.optString("td_posts_num","");
		BBSCategoryInfo info = new BBSCategoryInfo(tempId, tempName,true);
		info.setTodayNum(tempTodayNum);
		return info;
	}
	
}
