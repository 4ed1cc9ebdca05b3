/*
 * Callback base with empty start, completion and failure hooks; subclasses override only the hooks
 * they need.
 */
package com.obnerel.android.core.models.update.views;

import com.obnerel.android.core.models.sdks.beans.AdInfoResponseBean;

public abstract class UpdateInfoListener {
	
	/**
	 * 开始
	 */
	public void onStart(){};
	
	/**
	 * 完成
	 */
	public void onComplete(AdInfoResponseBean adInfo){};
	
	/**
	 * 异常
	 */
	public void onException(){};
	
}
