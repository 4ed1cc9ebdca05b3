/*
 * Carries one video's catalogue fields, mostly as strings, with only addTime and hitsLastTime as
 * longs, and lets a list mix ad rows in through hasAd and adInfo. It is Serializable, so a video
 * can be passed whole between screens. adInfo is transient, though: after serialization hasAd
 * survives while adInfo comes back null.
 */
package com.obnerel.android.sdk.ivideo.beans;

import com.obnerel.android.core.models.advertisement.beans.ADInfo;

import java.io.Serializable;

/**
 * One video of the catalogue (the vod_* keys of the video API), or an ad row when hasAd is set.
 */
public class VideoInfo implements Serializable {

	/**
	 * A fixed id, instead of one computed from the class structure, keeps serialized objects
	 * readable when the class changes in compatible ways.
	 */
	private static final long serialVersionUID = 1L;

	private String vId, cId, cName, name, title, keywords, actor, director, content, pic, area, year,
			continu;
	private long addTime;
	private String hits, hitsDay, hitsWeek, hitsMonth;
	private long hitsLastTime;
	private String stars, status, up, down, play, urls, jumpUrls, letter, gold, golder, imgSrc;

	private boolean hasAd;
	/** Ad rows never travel in an Intent. */
	private transient ADInfo adInfo;

	public VideoInfo() {
	}

	/**
	 * Takes 30 values by position, 28 of them strings, so swapping two arguments compiles and
	 * silently misfiles the data.
	 */
	public VideoInfo(String vId, String cId, String cName, String name, String title,
			String keywords, String actor, String director, String content, String pic,
			String area, String year, String continu, long addTime, String hits, String hitsDay,
			String hitsWeek, String hitsMonth, long hitsLastTime, String stars, String status,
			String up, String down, String play, String urls, String jumpUrls, String letter,
			String gold, String golder, String imgSrc) {
		this.vId = vId;
		this.cId = cId;
		this.cName = cName;
		this.name = name;
		this.title = title;
		this.keywords = keywords;
		this.actor = actor;
		this.director = director;
		this.content = content;
		this.pic = pic;
		this.area = area;
		this.year = year;
		this.continu = continu;
		this.addTime = addTime;
		this.hits = hits;
		this.hitsDay = hitsDay;
		this.hitsWeek = hitsWeek;
		this.hitsMonth = hitsMonth;
		this.hitsLastTime = hitsLastTime;
		this.stars = stars;
		this.status = status;
		this.up = up;
		this.down = down;
		this.play = play;
		this.urls = urls;
		this.jumpUrls = jumpUrls;
		this.letter = letter;
		this.gold = gold;
		this.golder = golder;
		this.imgSrc = imgSrc;
	}

	public String getvId() {
		return vId;
	}

	public String getcName() {
		return cName;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getActor() {
		return actor;
	}

	public String getDirector() {
		return director;
	}

	public String getContent() {
		return content;
	}

	public String getArea() {
		return area;
	}

	public String getYear() {
		return year;
	}

	public long getAddTime() {
		return addTime;
	}

	public String getGold() {
		return gold;
	}

	public String getGolder() {
		return golder;
	}

	/** The small picture (imgsrc). */
	public String getIconImg() {
		return imgSrc;
	}

	public boolean isHasAd() {
		return hasAd;
	}

	public void setHasAd(boolean hasAd) {
		this.hasAd = hasAd;
	}

	public ADInfo getAdInfo() {
		return adInfo;
	}

	public void setAdInfo(ADInfo adInfo) {
		this.adInfo = adInfo;
	}
}
