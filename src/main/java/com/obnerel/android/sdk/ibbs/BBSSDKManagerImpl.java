/*
 * Fetches forum data as JSON, turns each response into a response bean, and reports progress
 * through an AndroidAsyncListener: onStart first, then either onComplete or onException. The read
 * methods get their JSON from getJsonByUrl. It returns a valid cache file when caching is asked
 * for, otherwise goes to the network, and falls back to older cache content when the network
 * fails. Login and registration instead POST the request content and ignore both caching and
 * preload. getJsonByUrl needs the static context set by getInstance, so getInstance must be called
 * before any request. Each call blocks until its result or failure has been delivered.
 */
package com.obnerel.android.sdk.ibbs;

import android.content.Context;
import android.text.TextUtils;

import com.obnerel.android.core.async.AndroidAsyncListener;
import com.obnerel.android.core.exceptions.AndroidCacheException;
import com.obnerel.android.core.exceptions.AndroidHttpException;
import com.obnerel.android.core.exceptions.AndroidServerException;
import com.obnerel.android.core.util.AndoridLog;
import com.obnerel.android.core.util.AndroidCacheUtils;
import com.obnerel.android.core.util.AndroidHttpUtils;
import com.obnerel.android.sdk.ibbs.beans.ArticleListRequestParam;
import com.obnerel.android.sdk.ibbs.beans.ArticleListResponseBean;
import com.obnerel.android.sdk.ibbs.beans.ArticlePostRequestParam;
import com.obnerel.android.sdk.ibbs.beans.ArticlePostResponseBean;
import com.obnerel.android.sdk.ibbs.beans.ArticleRecommendRequestParam;
import com.obnerel.android.sdk.ibbs.beans.ArticleRecommendResponseBean;
import com.obnerel.android.sdk.ibbs.beans.ArticleReplyListRequestParam;
import com.obnerel.android.sdk.ibbs.beans.ArticleReplyListResponseBean;
import com.obnerel.android.sdk.ibbs.beans.BBSCategoryRequestParam;
import com.obnerel.android.sdk.ibbs.beans.BBSCategoryResponseBean;
import com.obnerel.android.sdk.ibbs.beans.UserArticleListRequestParam;
import com.obnerel.android.sdk.ibbs.beans.UserInfoDetailRequestParam;
import com.obnerel.android.sdk.ibbs.beans.UserInfoDetailResponseBean;
import com.obnerel.android.sdk.ibbs.beans.UserInfoLoginRequestParam;
import com.obnerel.android.sdk.ibbs.beans.UserInfoLoginResponseBean;
import com.obnerel.android.sdk.ibbs.beans.UserInfoRegistRequestParam;
import com.obnerel.android.sdk.ibbs.beans.UserInfoRigisterResponseBean;

import java.io.File;

public class BBSSDKManagerImpl implements IBBSSDKMananger {

	private static final String TAG = "MediaSDKManagerImpl";
	/**
	 * Static and overwritten by every getInstance call, so the context passed most recently is the
	 * one getJsonByUrl uses for every later cache and HTTP call on the single shared instance.
	 */
	static Context mContext;

	/**
	 * Protected rather than private, so code in this package and subclasses can still create
	 * instances besides the one getInstance returns.
	 */
	protected BBSSDKManagerImpl() {

	}

	/**
	 * Stores the context before returning, so a call with a different context changes it for all
	 * users of the instance. Under Java class-initialisation rules the instance is created once,
	 * when SingletonHolder is first touched.
	 */
	public static BBSSDKManagerImpl getInstance(Context context) {
		mContext = context;
		return SingletonHolder.MEDIA_SDK_MANAGER;
	}

	/**
	 * Not loaded until getInstance first reads MEDIA_SDK_MANAGER, which makes creation lazy
	 * without explicit locking.
	 */
	private static class SingletonHolder {
		final static BBSSDKManagerImpl MEDIA_SDK_MANAGER = new BBSSDKManagerImpl();
	}

	@Override
	public void getBBSCategoryList(BBSCategoryRequestParam requestParam,
			AndroidAsyncListener listener) {
		// With preload set, the request still runs and onStart still fires, but onComplete and
		// onException are held back, so the listener hears only that the request started.
		boolean isPreLoad = requestParam.isPreLoad();
		if (listener != null) {
			listener.onStart(requestParam);
		}

		String resUrl = requestParam.getUrl();
		AndoridLog.i(TAG, "getBBSCategoryList() =====>" + resUrl);

		long beginTime = System.currentTimeMillis();
		try {
			// The bean parses the JSON in its constructor. A runtime exception thrown there is not
			// caught below and reaches the caller with no listener callback.
			BBSCategoryResponseBean responseBean = new BBSCategoryResponseBean(
					getJsonByUrl(resUrl, requestParam.isUseCache()));
			// Elapsed wall-clock milliseconds since beginTime, printed to standard output and not
			// to AndoridLog.
			System.out.println("getBBSCategoryList Time(Succes)<====="
					+ (System.currentTimeMillis() - beginTime));
			if (listener != null && !isPreLoad) {
				listener.onComplete(responseBean);
			}

		} catch (AndroidHttpException e) {
			// Only these two checked types are turned into onException. They come from
			// getJsonByUrl, which also wraps cache failures as AndroidHttpException.
			System.out.println("getBBSCategoryList Time(HttpException)<====="
					+ (System.currentTimeMillis() - beginTime));
			if (listener != null && !isPreLoad) {
				listener.onException(e);
			}
		} catch (AndroidServerException e) {
			System.out.println("getBBSCategoryList Time(ServerException)<====="
					+ (System.currentTimeMillis() - beginTime));
			if (listener != null && !isPreLoad) {
				listener.onException(e);
			}
		}
	}

	@Override
	public void getBBSRecommendList(ArticleRecommendRequestParam requestParam,
			AndroidAsyncListener listener) {
		boolean isPreLoad = requestParam.isPreLoad();
		if (listener != null) {
			listener.onStart(requestParam);
		}

		String resUrl = requestParam.getUrl();
		AndoridLog.i(TAG, "getBBSRecommendList() =====>" + resUrl);

		long beginTime = System.currentTimeMillis();
		try {
			// The ad lists and page number are copied from the request onto the bean before
			// json2Obj fills it from the JSON, so they are present whenever the bean reaches
			// onComplete.
			ArticleRecommendResponseBean responseBean = new ArticleRecommendResponseBean();
			responseBean.setAdListFirst(requestParam.getAdListFirst());
			responseBean.setAdListNotFirst(requestParam.getAdListNotFirst());
			responseBean.setPageNum(requestParam.getPageNum());
			responseBean.json2Obj(getJsonByUrl(resUrl,
					requestParam.isUseCache()));
			System.out.println("getBBSRecommendList Time(Succes)<====="
					+ (System.currentTimeMillis() - beginTime));
			if (listener != null && !isPreLoad) {
				listener.onComplete(responseBean);
			}

		} catch (AndroidHttpException e) {
			System.out.println("getBBSRecommendList Time(HttpException)<====="
					+ (System.currentTimeMillis() - beginTime));
			if (listener != null && !isPreLoad) {
				listener.onException(e);
			}
		} catch (AndroidServerException e) {
			System.out.println("getBBSRecommendList Time(ServerException)<====="
					+ (System.currentTimeMillis() - beginTime));
			if (listener != null && !isPreLoad) {
				listener.onException(e);
			}
		}
	}

	@Override
	public void getBBSArticleList(ArticleListRequestParam requestParam,
			AndroidAsyncListener listener) {
		boolean isPreLoad = requestParam.isPreLoad();
		if (listener != null) {
			listener.onStart(requestParam);
		}

		String resUrl = requestParam.getUrl();
		AndoridLog.i(TAG, "getBBSArticleList() =====>" + resUrl);

		long beginTime = System.currentTimeMillis();
		try {

			// Same steps as getBBSRecommendList, using the list bean: request fields first, then
			// json2Obj on the fetched JSON.
			ArticleListResponseBean responseBean = new ArticleListResponseBean();
			responseBean.setAdListFirst(requestParam.getAdListFirst());
			responseBean.setAdListNotFirst(requestParam.getAdListNotFirst());
			responseBean.setPageNum(requestParam.getPageNum());
			responseBean.json2Obj(getJsonByUrl(resUrl,
					requestParam.isUseCache()));
			System.out.println("getBBSArticleList Time(Succes)<====="
					+ (System.currentTimeMillis() - beginTime));
			if (listener != null && !isPreLoad) {
				listener.onComplete(responseBean);
			}

		} catch (AndroidHttpException e) {
			System.out.println("getBBSArticleList Time(HttpException)<====="
					+ (System.currentTimeMillis() - beginTime));
			if (listener != null && !isPreLoad) {
				listener.onException(e);
			}
		} catch (AndroidServerException e) {
			System.out.println("getBBSArticleList Time(ServerException)<====="
					+ (System.currentTimeMillis() - beginTime));
			if (listener != null && !isPreLoad) {
				listener.onException(e);
			}
		}
	}

	@Override
	public void getBBSArticReplyList(ArticleReplyListRequestParam requestParam,
			AndroidAsyncListener listener) {
		boolean isPreLoad = requestParam.isPreLoad();
		if (listener != null) {
			listener.onStart(requestParam);
		}

		String resUrl = requestParam.getUrl();
		AndoridLog.i(TAG, "getBBSArticReplyList() =====>" + resUrl);

		long beginTime = System.currentTimeMillis();
		try {
			// Same flow as getBBSCategoryList. The bean parses the JSON in its constructor, and
			// preload holds back the result callbacks.
			ArticleReplyListResponseBean responseBean = new ArticleReplyListResponseBean(
					getJsonByUrl(resUrl, requestParam.isUseCache()));
			System.out.println("getBBSArticReplyList Time(Succes)<====="
					+ (System.currentTimeMillis() - beginTime));
			if (listener != null && !isPreLoad) {
				listener.onComplete(responseBean);
			}

		} catch (AndroidHttpException e) {
			System.out.println("getBBSArticReplyList Time(HttpException)<====="
					+ (System.currentTimeMillis() - beginTime));
			if (listener != null && !isPreLoad) {
				listener.onException(e);
			}
		} catch (AndroidServerException e) {
			System.out.println("getBBSArticReplyList Time(ServerException)<====="
					+ (System.currentTimeMillis() - beginTime));
			if (listener != null && !isPreLoad) {
				listener.onException(e);
			}
		}
	}

	@Override
	public void getUserInfoLogin(UserInfoLoginRequestParam requestParam,
			AndroidAsyncListener listener) {
		if (listener != null) {
			listener.onStart(requestParam);
		}

		String resUrl = requestParam.getUrl();
		// withoutQuery drops everything from '?' onward, so query parameters in the login URL are
		// not written to the log.
		AndoridLog.i(TAG, "getUserInfoLogin() =====>" + withoutQuery(resUrl));

		try {
			// Login always goes to the network and never uses the cache or the preload flag. The
			// listener always receives a callback. The credentials go in the POST body.
			String response = AndroidHttpUtils.getJsonByPost(resUrl, requestParam.getContent());
			UserInfoLoginResponseBean responseBean = new UserInfoLoginResponseBean(
					response);
			if (listener != null) {
				listener.onComplete(responseBean);
			}
		} catch (AndroidHttpException e) {
			if (listener != null) {
				listener.onException(e);
			}
		} catch (AndroidServerException e) {
			if (listener != null) {
				listener.onException(e);
			}
		}
	}

	@Override
	public void getUserInfoDetail(UserInfoDetailRequestParam requestParam,
			AndroidAsyncListener listener) {
		if (listener != null) {
			listener.onStart(requestParam);
		}

		// Read after onStart here rather than before it. The order does not change which callbacks
		// fire.
		boolean isPreLoad = requestParam.isPreLoad();
		String resUrl = requestParam.getUrl();
		AndoridLog.i(TAG, "getUserInfoDetail() =====>" + resUrl);

		long beginTime = System.currentTimeMillis();
		try {
			UserInfoDetailResponseBean responseBean = new UserInfoDetailResponseBean(
					getJsonByUrl(resUrl, requestParam.isUseCache()));
			System.out.println("getUserInfoDetail Time(Succes)<====="
					+ (System.currentTimeMillis() - beginTime));
			if (listener != null && !isPreLoad) {
				listener.onComplete(responseBean);
			}

		} catch (AndroidHttpException e) {
			System.out.println("getUserInfoDetail Time(HttpException)<====="
					+ (System.currentTimeMillis() - beginTime));
			if (listener != null && !isPreLoad) {
				listener.onException(e);
			}
		} catch (AndroidServerException e) {
			System.out.println("getUserInfoDetail Time(ServerException)<====="
					+ (System.currentTimeMillis() - beginTime));
			if (listener != null && !isPreLoad) {
				listener.onException(e);
			}
		}
	}

	@Override
	public void getUserInfoRegister(UserInfoRegistRequestParam requestParam,
			AndroidAsyncListener listener) {
		if (listener != null) {
			listener.onStart(requestParam);
		}

		String resUrl = requestParam.getUrl();
		// Logged without its query string, as in getUserInfoLogin.
		AndoridLog.i(TAG, "getUserInfoRegister() =====>" + withoutQuery(resUrl));

		try {
			// Like login, this POSTs the request content directly, bypassing getJsonByUrl. The
			// listener always gets a result or failure.
			String response = AndroidHttpUtils.getJsonByPost(resUrl, requestParam.getContent());
			UserInfoRigisterResponseBean responseBean = new UserInfoRigisterResponseBean(
					response);
			if (listener != null) {
				listener.onComplete(responseBean);
			}
		} catch (AndroidHttpException e) {
			if (listener != null) {
				listener.onException(e);
			}
		} catch (AndroidServerException e) {
			if (listener != null) {
				listener.onException(e);
			}
		}
	}

	@Override
	public void getArticleListByUser(UserArticleListRequestParam requestParam,
			AndroidAsyncListener listener) {
		boolean isPreLoad = requestParam.isPreLoad();
		if (listener != null) {
			listener.onStart(requestParam);
		}

		String resUrl = requestParam.getUrl();
		AndoridLog.i(TAG, "getArticleListByUser() =====>" + resUrl);

		long beginTime = System.currentTimeMillis();
		try {

			// The per-user list reuses ArticleListResponseBean and fills it the same way as
			// getBBSArticleList.
			ArticleListResponseBean responseBean = new ArticleListResponseBean();
			responseBean.setAdListFirst(requestParam.getAdListFirst());
			responseBean.setAdListNotFirst(requestParam.getAdListNotFirst());
			responseBean.setPageNum(requestParam.getPageNum());
			responseBean.json2Obj(getJsonByUrl(resUrl,
					requestParam.isUseCache()));
			System.out.println("getArticleListByUser Time(Succes)<====="
					+ (System.currentTimeMillis() - beginTime));
			if (listener != null && !isPreLoad) {
				listener.onComplete(responseBean);
			}

		} catch (AndroidHttpException e) {
			System.out.println("getArticleListByUser Time(HttpException)<====="
					+ (System.currentTimeMillis() - beginTime));
			if (listener != null && !isPreLoad) {
				listener.onException(e);
			}
		} catch (AndroidServerException e) {
			System.out.println("getArticleListByUser Time(ServerException)<====="
					+ (System.currentTimeMillis() - beginTime));
			if (listener != null && !isPreLoad) {
				listener.onException(e);
			}
		}
	}

	@Override
	public void postArtic(ArticlePostRequestParam requestParam,
			AndroidAsyncListener listener) {
		// Fixed to false, so a post always reports its result to a non-null listener.
		boolean isPreLoad = false;
		if (listener != null) {
			listener.onStart(requestParam);
		}

		String resUrl = requestParam.getUrl();
		AndoridLog.i(TAG, "postArtic() =====>" + resUrl);

		long beginTime = System.currentTimeMillis();
		try {
			ArticlePostResponseBean responseBean = new ArticlePostResponseBean(
					getJsonByUrl(resUrl, false));
			System.out.println("postArtic Time(Succes)<====="
					+ (System.currentTimeMillis() - beginTime));
			if (listener != null && !isPreLoad) {
				listener.onComplete(responseBean);
			}

		} catch (AndroidHttpException e) {
			System.out.println("postArtic Time(HttpException)<====="
					+ (System.currentTimeMillis() - beginTime));
			if (listener != null && !isPreLoad) {
				listener.onException(e);
			}
		} catch (AndroidServerException e) {
			System.out.println("postArtic Time(ServerException)<====="
					+ (System.currentTimeMillis() - beginTime));
			if (listener != null && !isPreLoad) {
				listener.onException(e);
			}
		}
	}

	/**
	 * Returns the part of the URL before the first '?', so "path?x=1&y=2" gives "path". A URL with
	 * no '?' comes back unchanged, and null stays null.
	 */
	private static String withoutQuery(String url) {
		if (url == null) {
			return null;
		}
		int index = url.indexOf('?');
		return index < 0 ? url : url.substring(0, index);
	}

	/**
	 * Produces the JSON text for a URL. With useCache set and a cache file still within
	 * CACHE_TIME_LONG, it returns the cached text without touching the network. Otherwise it calls
	 * getJsonByGet and passes the cache file along. If that call fails with AndroidHttpException,
	 * it falls back to whatever the cache file holds.
	 */
	private String getJsonByUrl(String resUrl, boolean useCache)
			throws AndroidHttpException, AndroidServerException {
		String response = null;
		File cacheFile = null;
		try {
			// Resolved even when useCache is false, because the same file is passed to
			// getJsonByGet and used as the fallback when the network fails.
			cacheFile = AndroidCacheUtils.getCacheFile(mContext, resUrl);
			if (useCache
					&& AndroidCacheUtils
							.isCacheValid(cacheFile, AndroidCacheUtils.CACHE_TIME_LONG)) {
				response = AndroidCacheUtils.getCacheContent(mContext,
						cacheFile);
				AndoridLog.i(TAG, "Cache JSON =====>" + response);
				return response;
			}
		} catch (Exception e) {
			// Any failure while resolving or reading the cache is only printed, and the method
			// moves on to the network. If getCacheFile itself threw, cacheFile stays null and no
			// fallback is possible later.
			e.printStackTrace();
		}
		try {
			response = AndroidHttpUtils.getJsonByGet(mContext, resUrl, cacheFile);
			AndoridLog.i(TAG, "Net JSON =====>" + response);
		} catch (AndroidHttpException e) {
			// On a network failure, stale cache content is returned whatever its age or useCache
			// flag. If there is none, the network error is thrown.
			if (cacheFile != null && TextUtils.isEmpty(response)) {
				try {
					response = AndroidCacheUtils.getCacheContent(mContext,
							cacheFile);
				} catch (AndroidCacheException ace) {
					// A cache read failure during the fallback is thrown in place of the original
					// network error, wrapped as AndroidHttpException.
					throw new AndroidHttpException(ace);
				}
			}
			if (TextUtils.isEmpty(response)) {
				// No usable cache text, so the original network exception is rethrown unchanged.
				throw e;
			}
		} catch (AndroidCacheException e) {
			// A cache error raised from getJsonByGet is wrapped so that callers only ever see the
			// two exception types this method declares.
			throw new AndroidHttpException(e);
		}
		// Non-empty network text, or fallback cache text when the network call failed.
		return response;
	}
}
