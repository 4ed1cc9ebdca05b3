/*
 * Plain data holder for update data: two flags, two URLs, a host type, a splash string, a string
 * list and a return code, with getters and setters. Flags start false, both URLs start as empty
 * strings, and the other references start null.
 */
package com.obnerel.android.core.models.update.beans;

import java.util.List;

/**
 * 
 * 
 * 描述：更新信息实体类
 * 
 * 
 */
public class UpdateInfo {

	/**
	 * 是否需要升级
	 */
	private boolean isUpdate = false;
	/**
	 * 是否需要显示广告
	 */
	private boolean adShow = false;
	
	
	
	/**
	 * 返回 的错误编码
	 */
	public int returncode;
	


	/**
	 * Leaves every field at its declared default.
	 */
	public UpdateInfo() {
	}

	/**
	 * The parameter order puts updateurl before plugUrl; baiduList and returncode stay at their
	 * defaults.
	 */
	public UpdateInfo(boolean isUpdate, String updateurl, String plugUrl,
			String hostType, boolean adShow, String splash) {
		super();
		this.isUpdate = isUpdate;
		this.plugUrl = plugUrl;
		this.updateurl = updateurl;
		this.hostType = hostType;
		this.adShow = adShow;
		this.splash = splash;
	}

	/**
	 * 获取请求地址
	 */
	public String plugUrl = "";
	/**
	 * 更新地址
	 */
	public String updateurl = "";



	public static final String HAS_UPDATE = "Y";

	public boolean isUpdate() {
		return isUpdate;
	}

	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	public String getPlugUrl() {
		return plugUrl;
	}

	public void setPlugUrl(String plugUrl) {
		this.plugUrl = plugUrl;
	}

	public String getUpdateurl() {
		return updateurl;
	}

	public void setUpdateurl(String updateurl) {
		this.updateurl = updateurl;
	}

	private String hostType;

	public int getReturncode() {
		return returncode;
	}

	public void setReturncode(int returncode) {
		this.returncode = returncode;
	}

	/**
	 * Package-private and null until set; the getter returns this same list reference.
	 */
	List<String> baiduList;

	public List<String> getBaiduList() {
		return baiduList;
	}

	public void setBaiduList(List<String> baiduList) {
		this.baiduList = baiduList;
	}

	/**
	 * 开屏广告
	 */
	public String splash;

	public String getSplash() {
		return splash;
	}

	public void setSplash(String splash) {
		this.splash = splash;
	}

	public String getHostType() {
		return hostType;
	}

	public void setHostType(String hostType) {
		this.hostType = hostType;
	}

	public boolean isAdShow() {
		return adShow;
	}

	public void setAdShow(boolean adShow) {
		this.adShow = adShow;
	}

}
