/*
 * Extracts the non-empty tagindex_tag strings from the data array of a hot search JSON response,
 * parsing once in the constructor and keeping the result in list.
 */
package com.obnerel.android.sdk.izhimeng.beans;

import android.text.TextUtils;

import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.exceptions.AndroidExceptionUtils;
import com.obnerel.android.core.exceptions.AndroidServerException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotSearchResponseBean extends ResponseBean {
	List<String> list;

	/**
	 * On a JSONException, list stays null and the error goes to AndroidExceptionUtils.
	 */
	public HotSearchResponseBean(String response) throws AndroidServerException {
		super(response);
		try {
			list = json2List(response);
		} catch (JSONException e) {
			AndroidExceptionUtils.change2ServerExcetion(e);
		}
	}

	public List<String> getList() {
		return list;
	}

	public int getListCount() {
		return list == null ? 0 : list.size();
	}

	/**
	 * A missing data key gives an empty list. An entry without tagindex_tag gets an empty string
	 * from optString and is skipped, so [{tagindex_tag:a},{}] yields one item.
	 */
	static public List<String> json2List(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		if (jsonObject == null) {
			return null;
		}
		List<String> list = new ArrayList<String>();
		JSONArray mJsonArray = null;
		if (jsonObject.has("data")) {
			mJsonArray = jsonObject.getJSONArray("data");
		}
		int mJsonArrayCount = 0;
		mJsonArrayCount = mJsonArray == null ? 0 : mJsonArray.length();
		for (int i = 0; i < mJsonArrayCount; i++) {
			JSONObject temp = mJsonArray.getJSONObject(i);
			if (temp != null) {
				String tempString = temp.optString("tagindex_tag");
				if (!TextUtils.isEmpty(tempString)) {
					list.add(tempString);
				}
			}
		}
		return list;
	}

}
