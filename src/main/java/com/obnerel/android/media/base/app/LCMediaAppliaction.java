/*
 * Application object that holds state shared across screens, which activities reach through
 * getApplication(). It stores an ad switch, a host type, four ad lists, the update info and a list
 * of enabled ad keys, each set and read through plain accessors. Two derived queries build on
 * these fields: getHost takes the plug URL from the update info, and isAdOpen checks whether a key
 * is enabled. Nothing is filled in onCreate, so every field stays null (or false) until some
 * caller sets it.
 */
package com.obnerel.android.media.base.app;

import android.text.TextUtils;

import com.obnerel.android.core.base.app.MediaApplication;
import com.obnerel.android.core.models.advertisement.beans.ADInfo;
import com.obnerel.android.core.models.update.beans.UpdateInfo;

import java.util.List;

public class LCMediaAppliaction extends MediaApplication {

    /**
     * Starts false, so screens that check it keep their ad view hidden until setShowAD(true) is
     * called.
     */
    boolean                showAD         = false;
    String                 hostType;

    List<ADInfo>           adInfoGallery;                          // 高质量图库
    List<ADInfo>           adInfoFirst;                            // 一级左右滚动广告
    List<ADInfo>           adInfoNotFirst;                         // 其它广告
    List<ADInfo>           adInfoContent;                          // 首页瀑布内容流内容

    /**
     * Update info; getHost reads its plug URL.
     */
    UpdateInfo		   mUpdateInfo;	//升级信息
    /**
     * Ad keys treated as enabled by isAdOpen.
     */
    List<String>          baiduList;
    
    @Override
    public void onCreate() {
	super.onCreate();

    }

    @Override
    public void onTerminate() {
	super.onTerminate();
    }

    public boolean isShowAD() {
	return showAD;
    }

    public void setShowAD(boolean showAD) {
	this.showAD = showAD;
    }

    public String getHostType() {
	return hostType;
    }

    public void setHostType(String hostType) {
	this.hostType = hostType;
    }

    public List<ADInfo> getAdInfoGallery() {
        return adInfoGallery;
    }

    public void setAdInfoGallery(List<ADInfo> adInfoGallery) {
        this.adInfoGallery = adInfoGallery;
    }

    public List<ADInfo> getAdInfoFirst() {
        return adInfoFirst;
    }

    public void setAdInfoFirst(List<ADInfo> adInfoFirst) {
        this.adInfoFirst = adInfoFirst;
    }

    public List<ADInfo> getAdInfoNotFirst() {
        return adInfoNotFirst;
    }

    public void setAdInfoNotFirst(List<ADInfo> adInfoNotFirst) {
        this.adInfoNotFirst = adInfoNotFirst;
    }

    public List<ADInfo> getAdInfoContent() {
        return adInfoContent;
    }

    public void setAdInfoContent(List<ADInfo> adInfoContent) {
        this.adInfoContent = adInfoContent;
    }

    public UpdateInfo getUpdateInfo() {
	return mUpdateInfo;
    }

    public void setUpdateInfo(UpdateInfo mUpdateInfo) {
	this.mUpdateInfo = mUpdateInfo;
    }
    
    /**
     * Returns an empty string instead of null while no update info is set, so callers can pass the
     * result straight on as a URL.
     */
    public String getHost() {
	return null!=mUpdateInfo?mUpdateInfo.getPlugUrl():"";
    }

    public List<String> getBaiduList() {
        return baiduList;
    }

    public void setBaiduList(List<String> baiduList) {
        this.baiduList = baiduList;
    }
    
    /**
     * True only when the list is set, the key is non-empty and the list contains it. For example,
     * with list ["a"], "a" gives true; "" gives false without consulting the list; with a null
     * list, every key gives false.
     */
    public boolean isAdOpen(String ad){
	return null!=baiduList&& !TextUtils.isEmpty(ad)?baiduList.contains(ad):false;
    }
}
