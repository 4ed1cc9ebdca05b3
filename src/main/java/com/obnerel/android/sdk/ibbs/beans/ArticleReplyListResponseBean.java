/*
 * Turns a reply-list response into a single ArticleInfo describing the topic it belongs to. The
 * constructor parses at once, and only a returncode of "200" leads to reading the "topic" object.
 * getArticleInfo therefore returns null for any other code or when topic is absent. Beyond the
 * list fields, this parse also fills the body text and the formatted creation time.
 */
package com.obnerel.android.sdk.ibbs.beans;

import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.exceptions.AndroidExceptionUtils;
import com.obnerel.android.core.exceptions.AndroidServerException;
import com.obnerel.android.core.util.AndroidTimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleReplyListResponseBean extends ResponseBean {
	ArticleInfo info;

	public ArticleReplyListResponseBean(String jsonStr) throws AndroidServerException {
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
			// A missing returncode counts as "500"; optString turns a numeric code into text, so
			// 200 and "200" both match.
			String tempState = jsonObject.optString("returncode", "500");
			if ("200".equals(tempState)) {
				JSONObject j = jsonObject.has("topic") ? jsonObject.getJSONObject("topic") : null;
				info = json2Info(j);
			}
		}
	}

	/**
	 * Missing string keys become "", and getString turns numbers into text. Both last_reply_date
	 * and create_date go through AndroidTimeUtils.getChatTime, an absent one as 0; either one must
	 * be numeric when present or getLong throws JSONException.
	 */
	private ArticleInfo json2Info(JSONObject jsonObject) throws JSONException {
		ArticleInfo info;
		if (jsonObject == null) {
			info = null;
		} else {
			String tempAid = jsonObject.has("topic_id") ? jsonObject.getString("topic_id") : "";
			String tempCId = jsonObject.has("board_id") ? jsonObject.getString("board_id") : "";
			String tempUId = jsonObject.has("user_id") ? jsonObject.getString("user_id") : "";
			String tempAName = jsonObject.has("title") ? jsonObject.getString("title") : "";
			String tempAContent = jsonObject.has("content") ? jsonObject.getString("content") : "";
			String tempUName = jsonObject.has("user_nick_name") ? jsonObject.getString("user_nick_name") : "";
			long tempLatestReplyTime = jsonObject.has("last_reply_date") ? jsonObject.getLong("last_reply_date") : 0l;
			long tempCreateTime = jsonObject.has("create_date") ? jsonObject.getLong("create_date") : 0l;
			String tempHits = jsonObject.has("hits") ? jsonObject.getString("hits") : "";
			String tempReplies = jsonObject.has("replies") ? jsonObject.getString("replies") : "";
			String tempTop = jsonObject.has("top") ? jsonObject.getString("top") : "";
			String tempEssence = jsonObject.has("essence") ? jsonObject.getString("essence") : "";
			String tempHot = jsonObject.has("hot") ? jsonObject.getString("hot") : "";
			String tempStatus = jsonObject.has("status") ? jsonObject.getString("status") : "";
			String picPath = jsonObject.has("pic_path") ? jsonObject.getString("pic_path") : "";
			String showLatestReplyTime = AndroidTimeUtils.getChatTime(tempLatestReplyTime);
			String showCreateTime = AndroidTimeUtils.getChatTime(tempCreateTime);
			// The constructor takes the nickname before the title, and status before essence and
			// hot.
			info = new ArticleInfo(tempAid, tempCId, tempUId, tempUName, tempAName, showLatestReplyTime, tempHits, tempReplies, tempTop, tempStatus, tempEssence, tempHot, picPath);
			// Content and creation time are not constructor arguments, so they are set on the new
			// object afterwards.
			info.setContent(tempAContent);
			info.setCreateDate(showCreateTime);
		}
		return info;
	}
}
