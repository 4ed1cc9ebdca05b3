/*
 * Pulls the ids of a topic out of the server's reply to a post. The constructor parses at once.
 * Only when returncode reads "200" is the topic object turned into an ArticleInfo holding the
 * topic, board and user ids, with every other field set to "". Otherwise getArticleInfo returns
 * null.
 */
package com.obnerel.android.sdk.ibbs.beans;

import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.exceptions.AndroidExceptionUtils;
import com.obnerel.android.core.exceptions.AndroidServerException;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticlePostResponseBean extends ResponseBean {
	ArticleInfo info;

	public ArticlePostResponseBean(String jsonStr) throws AndroidServerException {
		super(jsonStr);
		try {
			json2Obj(jsonStr);
		} catch (JSONException e) {
			AndroidExceptionUtils.change2ServerExcetion(e);
		}
	}

	public ArticleInfo getArticleInfo() {
		return info;
	}

	private void json2Obj(String jsonStr) throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonStr);
		if (jsonObject != null) {
			// A missing returncode counts as "500"; optString turns a numeric 200 into "200", so
			// both forms match.
			String tempState = jsonObject.optString("returncode", "500");
			if ("200".equals(tempState)) {
				// With no topic object, json2Info receives null and info stays null.
				JSONObject j = jsonObject.has("topic") ? jsonObject.getJSONObject("topic") : null;
				info = json2Info(j);
			}
		}
	}

	private ArticleInfo json2Info(JSONObject jsonObject) throws JSONException {
		ArticleInfo info;
		if (jsonObject == null) {
			info = null;
		} else {
			String tempAid = jsonObject.has("topic_id") ? jsonObject.getString("topic_id") : "";
			String tempCId = jsonObject.has("board_id") ? jsonObject.getString("board_id") : "";
			String tempUId = jsonObject.has("user_id") ? jsonObject.getString("user_id") : "";

			info = new ArticleInfo(tempAid, tempCId, tempUId, "", "", "", "", "", "", "", "", "", "");

		}
		return info;
	}

}
