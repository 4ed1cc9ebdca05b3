/*
 * Fetches JSON for each kind of request and wraps it in a typed response bean, reporting progress
 * to the listener as onStart, then onComplete or onException. Each getter builds its URL from its
 * parameter object and calls getJsonByUrl. That method reads a still-valid cache file when caching
 * is allowed, otherwise does an HTTP GET, and falls back to the cache file if the GET fails.
 * Preload requests do the same fetch and parsing but suppress onComplete and onException. One
 * shared instance reads a static Context that each getInstance call overwrites, and all work runs
 * on the calling thread.
 */
package com.obnerel.android.core.models.sdks;

import android.content.Context;
import android.text.TextUtils;

import com.obnerel.android.core.async.AndroidAsyncListener;
import com.obnerel.android.core.exceptions.AndroidCacheException;
import com.obnerel.android.core.exceptions.AndroidHttpException;
import com.obnerel.android.core.exceptions.AndroidServerException;
import com.obnerel.android.core.models.sdks.beans.AdInfoRequestParams;
import com.obnerel.android.core.models.sdks.beans.AdInfoResponseBean;
import com.obnerel.android.core.models.sdks.beans.AdListRequestParams;
import com.obnerel.android.core.models.sdks.beans.AdListResponseBean;
import com.obnerel.android.core.models.sdks.beans.AppListRequestParams;
import com.obnerel.android.core.models.sdks.beans.AppListResponseBean;
import com.obnerel.android.core.models.sdks.beans.MessageRequestParam;
import com.obnerel.android.core.models.sdks.beans.MessageResponseBean;
import com.obnerel.android.core.models.sdks.beans.StaticInfoRequestParams;
import com.obnerel.android.core.models.sdks.beans.StaticInfoResponseBean;
import com.obnerel.android.core.models.sdks.beans.UpdateInfoRequestParams;
import com.obnerel.android.core.models.sdks.beans.UpdateInfoResponseBean;
import com.obnerel.android.core.util.AndoridLog;
import com.obnerel.android.core.util.AndroidCacheUtils;
import com.obnerel.android.core.util.AndroidHttpUtils;

import java.io.File;

public class MediaSDKManagerImpl implements IMediaSDKMananger {
    private static final String TAG = "MediaSDKManagerImpl";
    /**
     * Set by getInstance and read by getJsonByUrl, so getInstance must run before any request. A
     * later getInstance call with another context replaces it for every user of the shared
     * instance.
     */
    static Context mContext;

    protected MediaSDKManagerImpl() {
    }

    /**
     * The holder class is loaded on first access, so the single instance is created lazily and
     * exactly once, and the JVM's class initialisation makes that thread-safe.
     */
    public static MediaSDKManagerImpl getInstance(Context context)  {
        mContext = context;
        return SingletonHolder.MEDIA_SDK_MANAGER;
    }

    @Override
    public void getMessageList(MessageRequestParam requestParam, AndroidAsyncListener listener) {
        // For a preload the fetch and parse still run, but success and failure are not reported.
        // Only onStart reaches the listener.
        boolean isPreLoad = requestParam.isPreLoad();
        if (listener != null) {
            listener.onStart(requestParam);
        }
        String resUrl = requestParam.getUrl();
        AndoridLog.i(TAG, "getMessageList() =====>" + resUrl);
        MessageResponseBean responseBean;
        try {
            // Either getJsonByUrl or the bean constructor can throw AndroidServerException. Both
            // are caught below, so no checked exception leaves this method.
            responseBean = new MessageResponseBean(getJsonByUrl(resUrl, requestParam.isUseCache()));
            if (listener != null) {
                if(!isPreLoad ){
                    listener.onComplete(responseBean);
                }
            }
        } catch (AndroidHttpException e) {
            if (listener != null) {
                if(!isPreLoad ){
                    listener.onException(e);
                }
            }
        } catch (AndroidServerException e) {
            if (listener != null) {
                if(!isPreLoad ){
                    listener.onException(e);
                }
            }
        }
    }

    @Override
    public void getAppList(AppListRequestParams requestParam, AndroidAsyncListener listener) {
        boolean isPreLoad = requestParam.isPreLoad();
        if (listener != null) {
            listener.onStart(requestParam);
        }
        // The app list URL comes from getURLAppList, which appends the list type and this app's
        // package name.
        String resUrl = requestParam.getURLAppList();
        AndoridLog.i(TAG, "getAppList() =====>" + resUrl);
        AppListResponseBean responseBean;
        try {
            responseBean = new AppListResponseBean(getJsonByUrl(resUrl, requestParam.isUseCache()));
            if (listener != null) {
                if(!isPreLoad ){
                    listener.onComplete(responseBean);
                }
            }

        } catch (AndroidHttpException e) {
            if (listener != null) {
                if(!isPreLoad ){
                    listener.onException(e);
                }
            }

        } catch (AndroidServerException e) {
            if (listener != null) {
                if(!isPreLoad ){
                    listener.onException(e);
                }
            }

        }

    }

    @Override
    public void getAdList(AdListRequestParams requestParam, AndroidAsyncListener listener) {

        boolean isPreLoad = requestParam.isPreLoad();

        if (listener != null) {
            listener.onStart(requestParam);
        }

        // The ad list URL is taken from the parameter object's getURLAppList method.
        String resUrl = requestParam.getURLAppList();
        AndoridLog.i(TAG, "getAdList() =====>" + resUrl);
        AdListResponseBean responseBean;
        try {
            responseBean = new AdListResponseBean(getJsonByUrl(resUrl, requestParam.isUseCache()));
            if (listener != null) {
                if(!isPreLoad ){
                    listener.onComplete(responseBean);
                }
            }

        } catch (AndroidHttpException e) {
            if (listener != null) {
                if(!isPreLoad ){
                    listener.onException(e);
                }
            }

        } catch (AndroidServerException e) {
            if (listener != null) {
                if(!isPreLoad ){
                    listener.onException(e);
                }
            }

        }
    }

    @Override
    public void getAdInfo(AdInfoRequestParams requestParam, AndroidAsyncListener listener) {

        boolean isPreLoad = requestParam.isPreLoad();

        if (listener != null) {
            listener.onStart(requestParam);
        }

        String resUrl = requestParam.getURLAppList();
        AndoridLog.i(TAG, "getAdInfo() =====>" + resUrl);
        AdInfoResponseBean responseBean;
        try {
            responseBean = new AdInfoResponseBean(getJsonByUrl(resUrl, requestParam.isUseCache()));
            if (listener != null) {
                if(!isPreLoad ){
                    listener.onComplete(responseBean);
                }
            }

        } catch (AndroidHttpException e) {
            if (listener != null) {
                if(!isPreLoad ){
                    listener.onException(e);
                }
            }

        } catch (AndroidServerException e) {
            if (listener != null) {
                if(!isPreLoad ){
                    listener.onException(e);
                }
            }

        }
    }

    @Override
    public void getUpdateInfo(UpdateInfoRequestParams requestParam, AndroidAsyncListener listener) {
        // Caching is forced off before it is read, so getJsonByUrl always skips the cache read and
        // goes to the network. A stale cache file can still be returned if the GET fails.
        requestParam.setUseCache(false);
        boolean isPreLoad = requestParam.isPreLoad();
        if (listener != null) {
            listener.onStart(requestParam);
        }
        String resUrl = requestParam.getURL();
        AndoridLog.i(TAG, "getUpdateInfo() =====>" + resUrl);
        UpdateInfoResponseBean responseBean;
        try {
            responseBean = new UpdateInfoResponseBean(getJsonByUrl(resUrl, requestParam.isUseCache()));
            if (listener != null) {
                if(!isPreLoad ){
                    listener.onComplete(responseBean);
                }
            }

        } catch (AndroidHttpException e) {
            if (listener != null) {
                if(!isPreLoad ){
                    listener.onException(e);
                }
            }

        } catch (AndroidServerException e) {
            if (listener != null) {
                if(!isPreLoad ){
                    listener.onException(e);
                }
            }

        }
    }

    @Override
    public StaticInfoResponseBean doPostStatisticInfo(StaticInfoRequestParams requestParam, AndroidAsyncListener listener) {
        String response;
        if (listener != null) {
            listener.onStart(requestParam);
        }
        String resUrl = requestParam.getUrl();
        AndoridLog.i(TAG, "doPostStatisticInfo() =====>" + resUrl);
        AndoridLog.i(TAG, "PostInfo() =====>" + requestParam.getContent());
        try {
            response = AndroidHttpUtils.getJsonByPost(resUrl, requestParam.getContent());
            return new StaticInfoResponseBean(response);
        } catch (AndroidHttpException e) {
            if (listener != null) {
                listener.onException(e);
            }

        } catch (AndroidServerException e) {
            if (listener != null) {
                listener.onException(e);
            }
        }
        // Reached only after one of the two exceptions was caught, so callers must treat null as
        // failure.
        return null;
    }

    /**
     * 根据url获取数据
     *
     * @param resUrl   请求地址
     * @param useCache 是否使用缓存
     * @return 返回数据
     */
    private String  getJsonByUrl(String resUrl,boolean useCache) throws AndroidHttpException, AndroidServerException {
        // Neither the cache lookup nor the validity check in the first try is allowed to fail the
        // request. Any exception there is printed and ignored, leaving cacheFile null or partly
        // set, and execution falls through to the network.
        String response = null;
        File cacheFile = null;
        try  {
            cacheFile = AndroidCacheUtils.getCacheFile(mContext, resUrl);
            // 缓存两小时内有效
            if (useCache && AndroidCacheUtils.isCacheValid(cacheFile, AndroidCacheUtils.CACHE_TIME_LONG)) {
                response = AndroidCacheUtils.getCacheContent(mContext, cacheFile);
                return response;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            // The cache file, possibly null, is passed along with the GET request.
            response = AndroidHttpUtils.getJsonByGet(mContext, resUrl, cacheFile);
        } catch (AndroidHttpException e) {
            // On HTTP failure, the cached content is read without checking its age, so an expired
            // entry is still returned. Because the GET threw, response is still null at this
            // point.
            if (cacheFile != null && TextUtils.isEmpty(response)) {
                try {
                    response = AndroidCacheUtils.getCacheContent(mContext, cacheFile);
                } catch (AndroidCacheException ace) {
                    // A failure reading the cache replaces the original HTTP exception.
                    throw new AndroidHttpException(ace);
                }
            }
            // When no cached text was available either, the original HTTP exception is rethrown
            // unchanged.
            if (TextUtils.isEmpty(response)) {
                throw e;
            }
        } catch (AndroidCacheException e) {
            // Cache errors raised during the GET are wrapped, so callers only ever see the two
            // declared exception types.
            throw new AndroidHttpException(e);
        }
        return response;
    }

    private static class SingletonHolder {
        static final MediaSDKManagerImpl MEDIA_SDK_MANAGER = new MediaSDKManagerImpl();
    }

}
