/*
 * Base for a request's inputs. Subclasses supply the key-value parameters through getParams, while
 * this class holds the context, the cache and preload flags and an optional ADInfo, all settable
 * after construction.
 */
package com.obnerel.android.core.async;

import android.content.Context;

import com.obnerel.android.core.models.advertisement.beans.ADInfo;

import java.util.Map;

public abstract class RequestParam {

	/**
	 * The short form uses the cache, does no preload and has no ADInfo.
	 */
	public RequestParam(Context context) {
		this(context, true, false, null);
	}

	public RequestParam(Context context, boolean isUseCache,
			boolean isLoadBefore, ADInfo adInfo) {
		this.mContext = context;
		this.useCache = isUseCache;
		this.preLoad = isLoadBefore;
		this.mAdInfo = adInfo;
	}

	protected Context mContext = null;

	public abstract Map<String, String> getParams();

	private boolean useCache;

	public boolean isUseCache() {
		return useCache;
	}

	public void setUseCache(boolean useCache) {
		this.useCache = useCache;
	}

	private boolean preLoad;

	public boolean isPreLoad() {
		return preLoad;
	}

	public void setPreLoad(boolean preLoad) {
		this.preLoad = preLoad;
	}

	private ADInfo mAdInfo;

	public ADInfo getAdInfo() {
		return mAdInfo;
	}

	public void setAdInfo(ADInfo mAdInfo) {
		this.mAdInfo = mAdInfo;
	}

}
