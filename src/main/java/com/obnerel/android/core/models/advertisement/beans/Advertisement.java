/*
 * Holds one advertisement's eight string fields and can build an instance from a JSON object
 * through jsonObject2AD. That method reads the keys adid, adtype, adimg, adtext, adtitle, adtime,
 * adaction and adurl, and turns any absent key into an empty string. An object without a non-empty
 * adid yields null, so callers must handle a null result as well as a declared JSONException.
 */
package com.obnerel.android.core.models.advertisement.beans;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告信息
 */
public class Advertisement {
	/** 广告 */
	public static final String AD = "adtype";
	/**
	 * Action value named web, as in the action field's comment. AD holds the same string as the
	 * JSON key that jsonObject2AD reads into type.
	 */
	public static final String AD_ACTION = "web";

	/** 广告ID */
	private String id;
	/** 广告类型 */
	private String type;
	/** 展示图片 */
	private String imgShow;
	/** 文字说明 */
	private String txtShow;
	/** 标题 */
	private String title;
	/** 数据时间戳 */
	private String stampTime;
	/** 本广告action 如web */
	private String action;
	/** 本广告跳转地址 */
	private String actionUrl;

	/**
	 * Leaves every field null, unlike jsonObject2AD, which fills missing keys with empty strings.
	 */
	public Advertisement() {
		super();
	}

	public Advertisement(String id, String type, String imgShow,
			String txtShow, String title, String stampTime, String action,
			String actionUrl) {
		super();
		this.id = id;
		this.type = type;
		this.imgShow = imgShow;
		this.txtShow = txtShow;
		this.title = title;
		this.stampTime = stampTime;
		this.action = action;
		this.actionUrl = actionUrl;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getImgShow() {
		return imgShow;
	}

	public void setImgShow(String imgShow) {
		this.imgShow = imgShow;
	}

	public String getTxtShow() {
		return txtShow;
	}

	public void setTxtShow(String txtShow) {
		this.txtShow = txtShow;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStampTime() {
		return stampTime;
	}

	public void setStampTime(String stampTime) {
		this.stampTime = stampTime;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getActionUrl() {
		return actionUrl;
	}

	public void setActionUrl(String actionUrl) {
		this.actionUrl = actionUrl;
	}

	/**
	 * A null input returns null before any key is read. Each key is checked with has first, so a
	 * missing key becomes an empty string instead of the JSONException that getString throws for
	 * an absent name.
	 */
	public static Advertisement jsonObject2AD(JSONObject jsonObject)
			throws JSONException {
		Advertisement advertisement = null;
		if (jsonObject == null)
			return advertisement;

		String tempId;
		if (jsonObject.has("adid")) {
			tempId = jsonObject.getString("adid");
		} else {
			tempId = "";
		}
		// Example: an object without adid, or with "adid":"", returns null here. An ad is
		// therefore only built when it has an id, while every other field may be empty.
		if(TextUtils.isEmpty(tempId)){
			return null;
		}
		String tempType;
		if (jsonObject.has("adtype")) {
			tempType = jsonObject.getString("adtype");
		} else {
			tempType = "";
		}
		String tempImg;
		if (jsonObject.has("adimg")) {
			tempImg = jsonObject.getString("adimg");
		} else {
			tempImg = "";
		}
		String tempTxt;
		if (jsonObject.has("adtext")) {
			tempTxt = jsonObject.getString("adtext");
		} else {
			tempTxt = "";
		}
		String tempTitle;
		if (jsonObject.has("adtitle")) {
			tempTitle = jsonObject.getString("adtitle");
		} else {
			tempTitle = "";
		}
		String tempTimeStamp;
		if (jsonObject.has("adtime")) {
			tempTimeStamp = jsonObject.getString("adtime");
		} else {
			tempTimeStamp = "";
		}
		String tempAction;
		if (jsonObject.has("adaction")) {
			tempAction = jsonObject.getString("adaction");
		} else {
			tempAction = "";
		}
		String tempUrl;
		if (jsonObject.has("adurl")) {
			tempUrl = jsonObject.getString("adurl");
		} else {
			tempUrl = "";
		}
		// Arguments follow the constructor order: id, type, image, text, title, timestamp, action,
		// url.
		advertisement = new Advertisement(tempId, tempType, tempImg, tempTxt,
				tempTitle, tempTimeStamp, tempAction, tempUrl);
		return advertisement;
	}

}
