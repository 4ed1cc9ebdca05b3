/*
 * Parses a category response into a two-level list of CategoryInfo: each object in the "category"
 * array becomes a top-level item, and that object's "list_child" array becomes the item's child
 * list. The constructor hands the raw text to ResponseBean and then runs json2List. Any
 * JSONException goes to AndroidExceptionUtils.change2ServerExcetion. getListCount reports 0
 * whenever the list was never set.
 */
package com.obnerel.android.sdk.ivideo.beans;

import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.exceptions.AndroidExceptionUtils;
import com.obnerel.android.core.exceptions.AndroidServerException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryResponseBean extends ResponseBean {

	List<CategoryInfo> list;

	public CategoryResponseBean(String response) throws AndroidServerException {
		super(response);
		try {
			list = json2List(response);
		} catch (JSONException e) {
			AndroidExceptionUtils.change2ServerExcetion(e);
		}
	}

	public List<CategoryInfo> getList() {
		return list;
	}

	public int getListCount() {
		return list == null ? 0 : list.size();
	}

	public static List<CategoryInfo> json2List(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		List<CategoryInfo> list = null;
		if (jsonObject == null) {
			return list = null;
		}
		list = new ArrayList<CategoryInfo>();
		JSONArray mJsonArray = null;
		if (jsonObject.has("category")) {
			mJsonArray = jsonObject.getJSONArray("category");
		}
		// A response without a "category" key yields an empty list, not null.
		int mJsonArrayCount = mJsonArray == null ? 0 : mJsonArray.length();
		for (int i = 0; i < mJsonArrayCount; i++) {
			// Top-level entries use getJSONObject, which throws for a non-object entry and ends
			// the whole parse.
			JSONObject jsonObj = mJsonArray.getJSONObject(i);
			if (jsonObj == null)
				continue;
			CategoryInfo cInfo = jsonObject2Info(jsonObj);
			if (cInfo != null) {
				list.add(cInfo);
				JSONArray tempJsonArray = jsonObj.optJSONArray("list_child");
				List<CategoryInfo> childList = new ArrayList<CategoryInfo>();
				int childListCount = tempJsonArray == null ? 0 : tempJsonArray.length();
				for (int j = 0; j < childListCount; j++) {
					// Child entries use optJSONObject instead, so a non-object child maps to null
					// through jsonObject2Info and is skipped rather than failing the parse.
					CategoryInfo childInfo = jsonObject2Info(tempJsonArray.optJSONObject(j));
					if (childInfo != null) {
						childList.add(childInfo);
					}
				}
				cInfo.setChildList(childList);
			}
		}
		return list;
	}

	public static CategoryInfo jsonObject2Info(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null)
			return null;
		// Every field falls back to an empty string when its key is absent, except list_pid, which
		// falls back to "0".
		String tempId = jsonObject.optString("list_id", "");
		String tempCnName = jsonObject.optString("list_name", "");
		String tempEnName = jsonObject.optString("list_dir", "");
		String tempPid = jsonObject.optString("list_pid", "0");
		return new CategoryInfo(tempId, tempPid, tempCnName, tempEnName);
	}
}
