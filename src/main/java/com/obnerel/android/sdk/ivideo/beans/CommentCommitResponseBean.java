/*
 * Turns the JSON reply to a comment post into a status and a reason. Status is 1 when "message" is
 * "success" and 2 otherwise, and "reason" is stored alongside. The constructor passes any
 * JSONException to AndroidExceptionUtils.change2ServerExcetion.
 */
package com.obnerel.android.sdk.ivideo.beans;

import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.exceptions.AndroidExceptionUtils;
import com.obnerel.android.core.exceptions.AndroidServerException;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentCommitResponseBean extends ResponseBean {

	public CommentCommitResponseBean() {
		super();
	}

	public CommentCommitResponseBean(String response) throws AndroidServerException {
		super(response);
		try {
			json2Obj(response);
		} catch (JSONException e) {
			AndroidExceptionUtils.change2ServerExcetion(e);
		}
	}

	public void json2Obj(String response) throws JSONException {
		JSONObject jsonObject = new JSONObject(response);
		if (jsonObject == null) {
			setStatus(2);
			return;
		}
		String tempState = jsonObject.optString("message", "");
		String tempReason = jsonObject.optString("reason", "");
		// The comparison is exact and case-sensitive, so a missing message (read as empty) and
		// "Success" both give status 2.
		int state = "success".equals(tempState) ? 1 : 2;
		setStatus(state);
		setReason(tempReason);
	}
}
