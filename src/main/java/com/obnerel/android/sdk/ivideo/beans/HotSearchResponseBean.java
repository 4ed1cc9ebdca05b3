/*
 * Parses a hot-search response, in the constructor itself, into a list of search strings read from
 * the "hotsearchlist" array. A JSONException is turned into a server exception through
 * AndroidExceptionUtils.change2ServerExcetion.
 */
package com.obnerel.android.sdk.ivideo.beans;

import android.text.TextUtils;

import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.exceptions.AndroidExceptionUtils;
import com.obnerel.android.core.exceptions.AndroidServerException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotSearchResponseBean extends ResponseBean{

	List<String> list;
	
	public HotSearchResponseBean(String response) throws AndroidServerException {
		super(response);
		
		try{
		list = json2List(response);
		}catch(JSONException e){
			AndroidExceptionUtils.change2ServerExcetion(e);
		}
	}

	public List<String> getList() {
		return list;
	}
	public int getListCount() {
		return list == null ? 0 : list.size();
	}
	public static List<String> json2List(String json) throws JSONException{
		JSONObject jsonObject  = new JSONObject(json);
		if(jsonObject == null)return null;
		List<String> list = new ArrayList<String>();
		JSONArray mJsonArray = null;
		// Without this key the result is an empty list rather than null.
		if(jsonObject.has("hotsearchlist")){
			mJsonArray = jsonObject.getJSONArray("hotsearchlist");
		}
		int mJsonArrayCount = mJsonArray == null ? 0 : mJsonArray.length();
		for(int i = 0; i < mJsonArrayCount ; i++){
			String tempString = mJsonArray.getString(i);
			// Empty strings are dropped, so the list can be shorter than the array: ["a", "", "b"]
			// yields two entries.
			if(!TextUtils.isEmpty(tempString)){
				list.add(tempString);
			}
		}
		return list;
	}

	
}
