/*
 * Listener with no overrides; AdManager hands it to the SDK manager's getAdList.
 */
package com.obnerel.android.core.models.advertisement.busz;

import com.obnerel.android.core.async.AndroidAsyncListener;

/**
 * 广告获取监听
 * @see AdManager
 */
public class AdListListener extends AndroidAsyncListener {

	public AdListListener() {
		super();
	}

}
