/*
 * Holds a process-wide singleton that fetches JSON by URL with a file cache. getInstance stores
 * the given context in a static field and returns the single instance. getJsonByUrl uses that
 * context for both the cache and the HTTP layer.
 */
package com.obnerel.android.sdk.comms;

import android.content.Context;
import android.text.TextUtils;

import com.obnerel.android.core.exceptions.AndroidCacheException;
import com.obnerel.android.core.exceptions.AndroidHttpException;
import com.obnerel.android.core.exceptions.AndroidServerException;
import com.obnerel.android.core.util.AndroidCacheUtils;
import com.obnerel.android.core.util.AndroidHttpUtils;

import java.io.File;

public class CommSDKManagerImpl implements ICommSDKMananger {
	private static final String TAG = "MediaSDKManagerImpl";
	/**
	 * Replaced on every getInstance call, so the most recent caller's context is the one used.
	 */
	static Context mContext;

	protected CommSDKManagerImpl() {
		super();
	}

	/**
	 * The holder class is loaded on the first getInstance call, which creates the instance once
	 * without explicit locking.
	 */
	private static class SingletonHolder {
		static final CommSDKManagerImpl MEDIA_SDK_MANAGER = new CommSDKManagerImpl();
	}

	public static CommSDKManagerImpl getInstance(Context context) {
		mContext = context;
		return SingletonHolder.MEDIA_SDK_MANAGER;
	}

	/**
	 * Returns cached JSON if under two hours old and useCache is set, else downloads; if the
	 * download fails it falls back to the cache file whatever its age, or throws when that is empty.
	 */
	private String getJsonByUrl(String resUrl, boolean useCache) throws AndroidHttpException, AndroidServerException {

		String response = null;
		File cacheFile = null;
		try {
			cacheFile = AndroidCacheUtils.getCacheFile(mContext, resUrl);
			// 缓存有效期两小时
			if (useCache && AndroidCacheUtils.isCacheValid(cacheFile, AndroidCacheUtils.CACHE_TIME_LONG)) {
				response = AndroidCacheUtils.getCacheContent(mContext, cacheFile);
				return response;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// cacheFile may be null here if getCacheFile threw. The fallback below then skips the
			// cache.
			response = AndroidHttpUtils.getJsonByGet(mContext, resUrl, cacheFile);
		} catch (AndroidHttpException e) {
			if (cacheFile != null && TextUtils.isEmpty(response)) {
				try {
					response = AndroidCacheUtils.getCacheContent(mContext, cacheFile);
				} catch (AndroidCacheException ace) {
					throw new AndroidHttpException(ace);
				}
			}
			if (TextUtils.isEmpty(response)) {
				// The original network exception is rethrown when no cached text can stand in.
				throw e;
			}
		} catch (AndroidCacheException e) {
			throw new AndroidHttpException(e);
		}
		return response;
	}
}
