/*
 * Mutable bean of four string fields, each read and written through a plain getter and setter. The
 * empty constructor leaves every field null until it is set, so readers should expect null for any
 * value nobody has filled.
 */
package com.obnerel.android.core.models.appwall.beans;

/**
 * One app of the app wall.
 */
public class AppInfo {

	private String name;
	private String detail;
	private String urlIcon;
	private String urlApp;

	public AppInfo() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getUrlIcon() {
		return urlIcon;
	}

	public void setUrlIcon(String urlIcon) {
		this.urlIcon = urlIcon;
	}

	public String getUrlApp() {
		return urlApp;
	}

	public void setUrlApp(String urlApp) {
		this.urlApp = urlApp;
	}
}
