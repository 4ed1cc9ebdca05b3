/*
 * Builds request URLs for the video server from Android string resources. Each URL is a host,
 * taken from the caller or from default_url_host, followed by an action name and the extension
 * held in default_url_type. Detail, search, list, addfeedback and feedback end with a question
 * mark, so callers can append query parameters directly; the other builders end at the extension.
 * The ACTION_ constants give fixed .php paths for most of the same actions.
 */
package com.obnerel.android.sdk.ivideo.configs;

import android.content.Context;
import android.text.TextUtils;

import com.obnerel.android.sdk.R;

public class VideoConfigs {
	public static final int PAGE_SIZE_DEFAULT = 20;
	public static final String ACTION_LIST = "/itemlist.php?";
	public static final String ACTION_CATEGORY = "/categorylist.php";
	public static final String ACTION_DETAIL = "/detail.php?";
	public static final String ACTION_SEARCH = "/searchlist.php";
	public static final String ACTION_PRE_SEARCH = "/presearchlist.php";
	public static final String ACTION_KEYWORDS = "/hotsearchlist.php";
	public static final String ACTION_COMMENT_COMMIT = "/addfeedback.php";
	public static final String ACTION_COMMENT_LIST = "/feedback.php";
	public static final String ACTION_GALLERY = "/gallarylist.php";

	/**
	 * A null or empty newUrl falls back to the default_url_host resource. Any other value is used
	 * as given and needs no trailing slash, since every action path starts with one.
	 */
	private static String getHostUrl(Context mContext,String newUrl) {
		String host = newUrl;
		if(TextUtils.isEmpty(newUrl)){
			host=mContext.getString(R.string.default_url_host);
		}
		return host;
	}

	/**
	 * The returned value becomes the file extension, so a resource of php gives paths such as
	 * /detail.php.
	 */
	private static String getHostType(Context mContext) {
		return mContext.getString(R.string.default_url_type);
	}
	
	public static String getHostName(Context mContext) {
		String temp=mContext.getString(R.string.default_url_host);
		temp=temp.substring(7);
		temp=temp.substring(0,temp.indexOf("/"));
		return temp;
	}

	public static String getActionIndex(Context mContext,String newUrl) {
		return getHostUrl(mContext,newUrl) + "/indexlist."
				+ getHostType(mContext);
	}

	public static String getActionGallery(Context mContext,String newUrl) {
		return getHostUrl(mContext, newUrl) + "/gallarylist."
				+ getHostType(mContext);
	}

	public static String getActionCategory(Context mContext,String newUrl) {
		return getHostUrl(mContext,newUrl) + "/categorylist."
				+ getHostType(mContext);
	}

	public static String getActionDetail(Context mContext,String newUrl) {
		return getHostUrl(mContext,newUrl) + "/detail."
				+ getHostType(mContext) + "?";
	}

	public static String getActionSearch(Context mContext,String newUrl) {
		return getHostUrl(mContext,newUrl) + "/searchlist."
				+ getHostType(mContext) + "?";
	}

	public static String getActionPreSearch(Context mContext,String newUrl) {
		return getHostUrl(mContext,newUrl) + "/presearchlist."
				+ getHostType(mContext);
	}

	public static String getActionHotSearch(Context mContext,String newUrl) {
		return getHostUrl(mContext,newUrl) + "/hotsearchlist."
				+ getHostType(mContext);
	}

	/**
	 * With a php type this gives the host followed by /itemlist.php?, ready for query parameters.
	 */
	public static String getActionList(Context mContext,String newUrl) {
		return getHostUrl(mContext,newUrl) + "/itemlist." + getHostType(mContext) + "?";
	}

	public static String getActionCommentFeedback(Context mContext,String newUrl) {
		return getHostUrl(mContext,newUrl) + "/addfeedback."
				+ getHostType(mContext) + "?";
	}

	public static String getActionCommentList(Context mContext,String newUrl) {
		return getHostUrl(mContext,newUrl) + "/feedback." + getHostType(mContext) + "?";
	}
}
