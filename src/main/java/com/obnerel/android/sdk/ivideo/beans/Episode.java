/*
 * Plain holder for one episode entry: an icon resource id, a title, a resource URL, and a play
 * type given both as an int and as a display string. Values are set through the five-argument
 * constructor or the setters.
 */
package com.obnerel.android.sdk.ivideo.beans;

/**
 *  描述：剧集
 */
public class Episode {

	/**
	 * The three TYPE_ codes are consecutive ints starting at 10000. Nothing here checks palyType
	 * against them, so any int passed in is kept as is.
	 */
	public static final int TYPE_UNKNOW = 10000;
	public static final int TYPE_BAIDU = 10001;
	public static final int TYPE_QVOD = 10002;
	
	private int resIcon;
	private String title;
	private String resUrl;
	
	private int palyType;
	private String playTypeString;
	
	public Episode() {
		super();
	}

	public Episode(int resIcon, String title, String resUrl, int palyType,
			String playTypeString) {
		super();
		this.resIcon = resIcon;
		this.title = title;
		this.resUrl = resUrl;
		this.palyType = palyType;
		this.playTypeString = playTypeString;
	}

	public int getResIcon() {
		return resIcon;
	}

	public void setResIcon(int resIcon) {
		this.resIcon = resIcon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getResUrl() {
		return resUrl;
	}

	public void setResUrl(String resUrl) {
		this.resUrl = resUrl;
	}

	public int getPalyType() {
		return palyType;
	}

	public void setPalyType(int palyType) {
		this.palyType = palyType;
	}

	public String getPlayTypeString() {
		return playTypeString;
	}

	public void setPlayTypeString(String playTypeString) {
		this.playTypeString = playTypeString;
	}
	
	
}
