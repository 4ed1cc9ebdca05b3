/*
 * Builds the GET address for one page of a user's topics, replies or favourite topics. The type
 * field chooses the script through getAction, and getUrl appends token, secret and page as query
 * text. The two advertisement lists are only stored and returned by this class.
 */
package com.obnerel.android.sdk.ibbs.beans;

import android.content.Context;

import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.core.models.advertisement.beans.ADInfo;
import com.obnerel.android.sdk.ibbs.configs.BBSConfigs;

import java.util.List;
import java.util.Map;

public class UserArticleListRequestParam extends RequestParam {
	
	/**
	 * Accepted values for setType; any other value, including null, makes getAction return an
	 * empty path.
	 */
	public final static String LIST_POST = "list_post";
	public final static String LIST_REPLY = "list_reply";
	public final static String LIST_FAVORITE = "list_favorite";
	
	String tempUrl;
	private String token,secreat,type,uid;
	private int pageNum;
	
	List<ADInfo> adListFirst;
	List<ADInfo> adListNotFirst;
	
	public UserArticleListRequestParam(Context context) {
		super(context);
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}

	public String getUrl() {
		// Token, secret and page are concatenated as they are, directly after the action's
		// trailing question mark; uid is stored but does not appear in the address.
		return BBSConfigs.getHostUrl(mContext, tempUrl) +getAction() + "token="+token+"&secret="+secreat+"&page="+getPageNum();
	}
	
	private String getAction(){
		// Example: type LIST_REPLY with the default page gives
		// .../replylistbyuser.php?token=...&secret=...&page=0.
		return LIST_POST.equals(type)?"/topiclistbyuser.php?":
			LIST_REPLY.equals(type)?"/replylistbyuser.php?":
				LIST_FAVORITE.equals(type)?"/favoritetopiclistbyuser.php?":"";
	}
	
	public void setUid(String uid) {
		this.uid = uid;
	}
	
	public void setSecreat(String secreat) {
		this.secreat = secreat;
	}
	
	public void setToken(String token) {
		this.token = token;
	}
	
	public void setTempUrl(String tempUrl) {
		this.tempUrl = tempUrl;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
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
	
}
