/*
 * Holds one forum topic's fields as plain strings, counters such as hits and replies included,
 * plus an ad flag and the ad to show. The long constructor fills the topic fields only; content,
 * createDate, hasAd and adInfo keep their defaults (null or false) until their setters are called.
 */
package com.obnerel.android.sdk.ibbs.beans;

import com.obnerel.android.core.models.advertisement.beans.ADInfo;

/**
 * One forum topic, or an ad row when hasAd is set.
 */
public class ArticleInfo {

	private String aid, cid, uid, uName, title, latestReplyTime, hits, replies, top, status,
			essence, hot, picPath, content, createDate;
	private boolean hasAd;
	private ADInfo adInfo;

	public ArticleInfo() {
	}

	public ArticleInfo(String aid, String cid, String uid, String uName, String title,
			String latestReplyTime, String hits, String replies, String top, String status,
			String essence, String hot, String picPath) {
		this.aid = aid;
		this.cid = cid;
		this.uid = uid;
		this.uName = uName;
		this.title = title;
		this.latestReplyTime = latestReplyTime;
		this.hits = hits;
		this.replies = replies;
		this.top = top;
		this.status = status;
		this.essence = essence;
		this.hot = hot;
		this.picPath = picPath;
	}

	public void setHasAd(boolean hasAd) {
		this.hasAd = hasAd;
	}

	public void setAdInfo(ADInfo adInfo) {
		this.adInfo = adInfo;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
}
