/*
 * Callback contract with a start hook and success and failure hooks that each receive a
 * ResponseBean.
 */
package com.obnerel.android.media.models.userinfo.views;

import com.obnerel.android.core.async.ResponseBean;

public interface OnClickUserinfoListener {
    
	public void onStart();

	public void onSuccess(ResponseBean responseBean);

	public void onFailed(ResponseBean responseBean);
}
