package com.obnerel.android.core.models.advertisement.views;

import com.obnerel.android.core.models.sdks.beans.AdInfoResponseBean;

/**
 * 广告控件Listener
 */
public abstract class ADListener {
	/**
	 * 广告获取开始
	 */
	public void onStart(){
		
	}
	/**
	 * 广告获取完成
	 */
	public void onComplete(AdInfoResponseBean responseBean){
	}
	/**
	 * 广告获取异常
	 */
	public void onException(){
		
	}

}
