/*
 * Implements the video request interface as a singleton. Each method reads a URL from its request
 * param, fetches JSON through getJsonByUrl (the comment commit fetches directly instead), parses
 * it into a response bean and reports through the listener. Given a listener, every method calls
 * onStart and then runs the fetch on the calling thread. It then delivers onComplete or
 * onException, but drops both when the param is flagged as a preload. getJsonByUrl serves fresh
 * cache when the param allows it and otherwise goes to the network, falling back to cached text if
 * the network fails. It relies on the static context, so getInstance must run before the first
 * request.
 */
package com.obnerel.android.sdk.izhimeng;

import android.content.Context;
import android.text.TextUtils;

import com.obnerel.android.core.async.AndroidAsyncListener;
import com.obnerel.android.core.exceptions.AndroidCacheException;
import com.obnerel.android.core.exceptions.AndroidHttpException;
import com.obnerel.android.core.exceptions.AndroidServerException;
import com.obnerel.android.core.util.AndoridLog;
import com.obnerel.android.core.util.AndroidCacheUtils;
import com.obnerel.android.core.util.AndroidHttpUtils;
import com.obnerel.android.sdk.ivideo.beans.CategoryRequestParam;
import com.obnerel.android.sdk.ivideo.beans.CategoryResponseBean;
import com.obnerel.android.sdk.ivideo.beans.CommentCommitRequestParam;
import com.obnerel.android.sdk.ivideo.beans.CommentCommitResponseBean;
import com.obnerel.android.sdk.ivideo.beans.CommentListRequestParam;
import com.obnerel.android.sdk.ivideo.beans.CommentListResponseBean;
import com.obnerel.android.sdk.ivideo.beans.DetailRequestParam;
import com.obnerel.android.sdk.ivideo.beans.DetailResponseBean;
import com.obnerel.android.sdk.ivideo.beans.GalleryRequestParam;
import com.obnerel.android.sdk.izhimeng.beans.GalleryResponseBean;
import com.obnerel.android.sdk.izhimeng.beans.HotSearchRequestParam;
import com.obnerel.android.sdk.izhimeng.beans.HotSearchResponseBean;
import com.obnerel.android.sdk.izhimeng.beans.PreSearchRequestParam;
import com.obnerel.android.sdk.izhimeng.beans.PreSearchResponseBean;
import com.obnerel.android.sdk.izhimeng.beans.RecommRequestParam;
import com.obnerel.android.sdk.izhimeng.beans.RecommResponseBean;
import com.obnerel.android.sdk.izhimeng.beans.SearchRequestParam;
import com.obnerel.android.sdk.izhimeng.beans.SearchResponseBean;
import com.obnerel.android.sdk.izhimeng.beans.VideoListRequestParam;
import com.obnerel.android.sdk.ivideo.beans.VideoListResponseBean;

import java.io.File;

public class VideoSDKManagerImpl implements IVideoSDKMananger {
    private static final String TAG = "MediaSDKManagerImpl";
    /**
     * Shared by every request made through the singleton and passed to the cache and HTTP helpers
     * in getJsonByUrl. Each getInstance call overwrites it, so all later fetches use the context
     * from the most recent caller.
     */
    static Context mContext;

    /**
     * Protected rather than private; the single shared instance comes from SingletonHolder by way
     * of getInstance.
     */
    protected VideoSDKManagerImpl() {
    }

    /**
     * Stores the given context in the static field before returning the shared instance. Every
     * call therefore replaces the context for all later fetches, and passing null leaves the field
     * null.
     */
    public static VideoSDKManagerImpl getInstance(Context context) {
        mContext = context;
        return SingletonHolder.MEDIA_SDK_MANAGER;
    }

    /**
     * 获得首页列表
     * 功能说明：获取首页列表
     */
    @Override
    public void getRecommendList(final RecommRequestParam params, AndroidAsyncListener listener) {
        // Read before onStart. For a preload the request is still fetched and parsed, but neither
        // onComplete nor onException reaches the listener, so it sees only onStart. A null params
        // throws a NullPointerException here, before the listener hears anything.
        boolean isPreLoad = params.isPreLoad();
        if (null != listener) {
            listener.onStart(params);
        }
        String resUrl = params.getUrl();
        AndoridLog.i(TAG, "getRecommendList() =====>" + resUrl);
        // Start time for the elapsed milliseconds printed to standard output on each outcome; it
        // has no effect on the result.
        long beginTime = System.currentTimeMillis();
        try {
            // The bean's constructor parses the JSON string. Only the two exception types below
            // are caught, so a runtime exception thrown while parsing escapes to the caller and no
            // callback follows onStart.
            RecommResponseBean bean
                    = new RecommResponseBean(getJsonByUrl(resUrl, params.isUseCache()));

            System.out.println("getRecommendList Time(Succes)<=====" + (System.currentTimeMillis() - beginTime));
            // The listener is null-checked before every callback, so a request can be made with no
            // listener at all.
            if (null != listener
                    && !isPreLoad) {
                listener.onComplete(bean);
            }
        } catch (AndroidHttpException e) {
            System.out.println("getRecommendList Time(HttpException)<=====" + (System.currentTimeMillis() - beginTime));
            if (null != listener
                    && !isPreLoad) {
                listener.onException(e);
            }
        } catch (AndroidServerException e) {
            System.out.println("getIndexList Time(ServerException)<=====" + (System.currentTimeMillis() - beginTime));

            if (null != listener
                    && !isPreLoad) {
                listener.onException(e);
            }
        }
    }

    /**
     * 获得图库列表
     */
    @Override
    public void getGalleryList(final GalleryRequestParam params, AndroidAsyncListener listener) {
        boolean isPreLoad = params.isPreLoad();
        if (null != listener) {
            listener.onStart(params);
        }
        String resUrl = params.getUrl();
        AndoridLog.i(TAG, "getGalleryList() =====>" + resUrl);
        long beginTime = System.currentTimeMillis();
        try {
            // This bean is built empty and gets the param's ad list before json2Obj runs, so the
            // ad list is already on the bean while the response is parsed.
            GalleryResponseBean bean = new GalleryResponseBean();
            bean.setAdlist(params.getAdlist());
            bean.json2Obj(getJsonByUrl(resUrl, params.isUseCache()));

            System.out.println("getGalleryList Time(Succes)<=====" + (System.currentTimeMillis() - beginTime));
            if (null != listener
                    && !isPreLoad) {
                listener.onComplete(bean);
            }
        } catch (AndroidHttpException e) {
            // The gallery and video list calls print the stack trace as well as the timing line.
            e.printStackTrace();
            System.out.println("getGalleryList Time(HttpException)<=====" + (System.currentTimeMillis() - beginTime));
            if (null != listener
                    && !isPreLoad) {
                listener.onException(e);
            }
        } catch (AndroidServerException e) {
            e.printStackTrace();
            System.out.println("getGalleryList Time(ServerException)<=====" + (System.currentTimeMillis() - beginTime));

            if (null != listener
                    && !isPreLoad) {
                listener.onException(e);
            }
        }
    }

    @Override
    public void getCategoryList(final CategoryRequestParam params, AndroidAsyncListener listener) {
        // Same steps as getRecommendList: fetch, parse in the constructor, then report unless the
        // param is a preload.
        boolean isPreLoad = params.isPreLoad();
        if (null != listener) {
            listener.onStart(params);
        }
        String resUrl = params.getUrl();
        AndoridLog.i(TAG, "getCategoryList() =====>" + resUrl);
        long beginTime = System.currentTimeMillis();
        try {
            CategoryResponseBean bean
                    = new CategoryResponseBean(getJsonByUrl(resUrl, params.isUseCache()));

            System.out.println("getCategoryList Time(Succes)<=====" + (System.currentTimeMillis() - beginTime));
            if (null != listener
                    && !isPreLoad) {
                listener.onComplete(bean);
            }
        } catch (AndroidHttpException e) {
            System.out.println("getCategoryList Time(HttpException)<=====" + (System.currentTimeMillis() - beginTime));
            if (null != listener
                    && !isPreLoad) {
                listener.onException(e);
            }
        } catch (AndroidServerException e) {
            System.out.println("getCategoryList Time(ServerException)<=====" + (System.currentTimeMillis() - beginTime));

            if (null != listener
                    && !isPreLoad) {
                listener.onException(e);
            }
        }
    }

    /**
     * 获得详情信息
     */
    @Override
    public void getDetailInfo(final DetailRequestParam params, AndroidAsyncListener listener) {
        boolean isPreLoad = params.isPreLoad();
        if (null != listener) {
            listener.onStart(params);
        }
        String resUrl = params.getUrl();
        AndoridLog.i(TAG, "getDetailInfo() =====>" + resUrl);
        long beginTime = System.currentTimeMillis();
        try {
            // The cache flag comes from the param, so a detail request with useCache set and a
            // fresh cache file is answered without any network call.
            DetailResponseBean bean
                    = new DetailResponseBean(getJsonByUrl(resUrl, params.isUseCache()));

            System.out.println("getDetailInfo Time(Succes)<=====" + (System.currentTimeMillis() - beginTime));
            if (null != listener
                    && !isPreLoad) {
                listener.onComplete(bean);
            }
        } catch (AndroidHttpException e) {
            System.out.println("getDetailInfo Time(HttpException)<=====" + (System.currentTimeMillis() - beginTime));
            if (null != listener
                    && !isPreLoad) {
                listener.onException(e);
            }
        } catch (AndroidServerException e) {
            System.out.println("getDetailInfo Time(ServerException)<=====" + (System.currentTimeMillis() - beginTime));

            if (null != listener
                    && !isPreLoad) {
                listener.onException(e);
            }
        }
    }

    /**
     * 搜索
     */
    @Override
    public void getSearchList(final SearchRequestParam params, AndroidAsyncListener listener) {
        boolean isPreLoad = params.isPreLoad();
        if (null != listener) {
            listener.onStart(params);
        }
        String resUrl = params.getUrl();
        AndoridLog.i(TAG, "getSearchList() =====>" + resUrl);
        long beginTime = System.currentTimeMillis();
        try {
            SearchResponseBean bean
                    = new SearchResponseBean(getJsonByUrl(resUrl, params.isUseCache()));
            // The page number is set only after the constructor has parsed the JSON, so it is not
            // on the bean during parsing. getVideoList and getCommentList set it before json2Obj
            // instead.
            bean.setPageNum(params.getPageNum());
            System.out.println("getSearchList Time(Succes)<=====" + (System.currentTimeMillis() - beginTime));
            if (null != listener
                    && !isPreLoad) {
                listener.onComplete(bean);
            }
        } catch (AndroidHttpException e) {
            System.out.println("getSearchList Time(HttpException)<=====" + (System.currentTimeMillis() - beginTime));
            if (null != listener
                    && !isPreLoad) {
                listener.onException(e);
            }
        } catch (AndroidServerException e) {
            System.out.println("getSearchList Time(ServerException)<=====" + (System.currentTimeMillis() - beginTime));

            if (null != listener
                    && !isPreLoad) {
                listener.onException(e);
            }
        }
    }

    /**
     * 预搜索
     */
    @Override
    public void getPreSearchList(final PreSearchRequestParam params, AndroidAsyncListener listener) {
        boolean isPreLoad = params.isPreLoad();
        if (null != listener) {
            listener.onStart(params);
        }
        String resUrl = params.getUrl();
        AndoridLog.i(TAG, "getPreSearchList() =====>" + resUrl);
        long beginTime = System.currentTimeMillis();
        try {
            // Pre-search follows the same fetch, parse and report steps; only the bean type
            // differs.
            PreSearchResponseBean bean
                    = new PreSearchResponseBean(getJsonByUrl(resUrl, params.isUseCache()));

            System.out.println("getPreSearchList Time(Succes)<=====" + (System.currentTimeMillis() - beginTime));
            if (null != listener
                    && !isPreLoad) {
                listener.onComplete(bean);
            }
        } catch (AndroidHttpException e) {
            System.out.println("getPreSearchList Time(HttpException)<=====" + (System.currentTimeMillis() - beginTime));
            if (null != listener
                    && !isPreLoad) {
                listener.onException(e);
            }
        } catch (AndroidServerException e) {
            System.out.println("getPreSearchList Time(ServerException)<=====" + (System.currentTimeMillis() - beginTime));

            if (null != listener
                    && !isPreLoad) {
                listener.onException(e);
            }
        }
    }

    /**
     * 热搜
     *
     * @param params   入参
     * @param listener 监听
     */
    @Override
    public void getHotSearchList(final HotSearchRequestParam params, AndroidAsyncListener listener) {
        boolean isPreLoad = params.isPreLoad();
        if (null != listener) {
            listener.onStart(params);
        }
        String resUrl = params.getUrl();
        AndoridLog.i(TAG, "getHotSearchList() =====>" + resUrl);
        long beginTime = System.currentTimeMillis();
        try {
            // Even with useCache false, a network failure here can still yield the cached text for
            // this URL, because getJsonByUrl falls back to the cache file whatever the flag.
            HotSearchResponseBean bean
                    = new HotSearchResponseBean(getJsonByUrl(resUrl, params.isUseCache()));

            System.out.println("getHotSearchList Time(Succes)<=====" + (System.currentTimeMillis() - beginTime));
            if (null != listener
                    && !isPreLoad) {
                listener.onComplete(bean);
            }
        } catch (AndroidHttpException e) {
            System.out.println("getHotSearchList Time(HttpException)<=====" + (System.currentTimeMillis() - beginTime));
            if (null != listener
                    && !isPreLoad) {
                listener.onException(e);
            }
        } catch (AndroidServerException e) {
            System.out.println("getHotSearchList Time(ServerException)<=====" + (System.currentTimeMillis() - beginTime));

            if (null != listener
                    && !isPreLoad) {
                listener.onException(e);
            }
        }
    }

    /**
     * 获得节目列表
     */
    @Override
    public void getVideoList(final VideoListRequestParam params, AndroidAsyncListener listener) {
        boolean isPreLoad = params.isPreLoad();
        if (null != listener) {
            listener.onStart(params);
        }
        String resUrl = params.getUrl();
        AndoridLog.i(TAG, "getVideoList() =====>" + resUrl);
        long beginTime = System.currentTimeMillis();
        try {
            // Both ad lists and the page number are copied from the param onto the empty bean
            // before json2Obj, so they are in place while the response is parsed.
            VideoListResponseBean bean = new VideoListResponseBean();
            bean.setAdListFirst(params.getAdListFirst());
            bean.setAdListNotFirst(params.getAdListNotFirst());
            bean.setPageNum(params.getPageNum());

            bean.json2Obj(getJsonByUrl(resUrl, params.isUseCache()));

            System.out.println("getVideoList Time(Succes)<=====" + (System.currentTimeMillis() - beginTime));
            if (null != listener
                    && !isPreLoad) {
                listener.onComplete(bean);
            }
        } catch (AndroidHttpException e) {
            e.printStackTrace();
            System.out.println("getVideoList Time(HttpException)<=====" + (System.currentTimeMillis() - beginTime));
            if (null != listener
                    && !isPreLoad) {
                listener.onException(e);
            }
        } catch (AndroidServerException e) {
            e.printStackTrace();
            System.out.println("getSearchList Time(ServerException)<=====" + (System.currentTimeMillis() - beginTime));

            if (null != listener
                    && !isPreLoad) {
                listener.onException(e);
            }
        }
    }

    /**
     * 获得评论列表
     */
    @Override
    public void getCommentList(final CommentListRequestParam params, AndroidAsyncListener listener) {
        boolean isPreLoad = params.isPreLoad();
        if (null != listener) {
            listener.onStart(params);
        }
        String resUrl = params.getUrl();
        AndoridLog.i(TAG, "getCommentList() =====>" + resUrl);
        long beginTime = System.currentTimeMillis();
        try {
            // Built in the same order as the video list bean: ad lists and page number first, then
            // the JSON.
            CommentListResponseBean bean = new CommentListResponseBean();
            bean.setAdListFirst(params.getAdListFirst());
            bean.setAdListNotFirst(params.getAdListNotFirst());
            bean.setPageNum(params.getPageNum());

            bean.json2Obj(getJsonByUrl(resUrl, params.isUseCache()));

            System.out.println("getCommentList Time(Succes)<=====" + (System.currentTimeMillis() - beginTime));
            if (null != listener
                    && !isPreLoad) {
                listener.onComplete(bean);
            }
        } catch (AndroidHttpException e) {
            System.out.println("getCommentList Time(HttpException)<=====" + (System.currentTimeMillis() - beginTime));
            if (null != listener
                    && !isPreLoad) {
                listener.onException(e);
            }
        } catch (AndroidServerException e) {
            System.out.println("getCommentList Time(ServerException)<=====" + (System.currentTimeMillis() - beginTime));

            if (null != listener
                    && !isPreLoad) {
                listener.onException(e);
            }
        }
    }

    /**
     * 提交评论
     */
    @Override
    public void doCommentCommit(final CommentCommitRequestParam params, AndroidAsyncListener listener) {
        // A preload commit is still sent; only the outcome callbacks are withheld.
        boolean isPreLoad = params.isPreLoad();
        // Cache is turned off on the param itself, so this changes the caller's object; the fetch
        // below goes to the network without the cache.
        params.setUseCache(false);
        if (null != listener) {
            listener.onStart(params);
        }
        String resUrl = params.getUrl();
        AndoridLog.i(TAG, "doCommentCommit() =====>" + resUrl);
        long beginTime = System.currentTimeMillis();
        try {
            // No cached reply may stand in for a commit that was not sent.
            CommentCommitResponseBean bean = new CommentCommitResponseBean(AndroidHttpUtils.getJsonByGet(resUrl));

            System.out.println("doCommentCommit Time(Succes)<=====" + (System.currentTimeMillis() - beginTime));
            if (null != listener
                    && !isPreLoad) {
                listener.onComplete(bean);
            }
        } catch (AndroidHttpException | AndroidCacheException e) {
            System.out.println("doCommentCommit Time(HttpException)<=====" + (System.currentTimeMillis() - beginTime));
            if (null != listener
                    && !isPreLoad) {
                listener.onException(e);
            }
        } catch (AndroidServerException e) {
            System.out.println("doCommentCommit Time(ServerException)<=====" + (System.currentTimeMillis() - beginTime));

            if (null != listener
                    && !isPreLoad) {
                listener.onException(e);
            }
        }
    }

    /**
     * 获得json字符
     *
     * @param resUrl   url
     * @param useCache 是否使用缓存
     * @return json字符
     * @throws AndroidHttpException 网络异常
     * @throws AndroidServerException 服务端异常
     */
    private String getJsonByUrl(final String resUrl,
                                boolean useCache) throws AndroidHttpException,
            AndroidServerException {
        String response = null;
        File cacheFile = null;
        try {
            // Built inside the try. If getCacheFile throws, the exception is printed and swallowed
            // and cacheFile stays null; the network fetch still runs, but the cache fallback below
            // is skipped.
            cacheFile = AndroidCacheUtils.getCacheFile(mContext,
                    resUrl);
            // cache stays valid for two hours
            if (useCache
                    && AndroidCacheUtils.isCacheValid(cacheFile,
                    AndroidCacheUtils.CACHE_TIME_LONG)) {
                // A fresh cache hit returns with no network call, and an empty cached string is
                // returned as it is. If this read throws, the catch below swallows it and the
                // method goes on to the network.
                response = AndroidCacheUtils.getCacheContent(mContext, cacheFile);
                return response;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The cache file is passed to the HTTP helper along with the context. An
            // AndroidServerException from this call is not caught here and passes straight to the
            // caller.
            response = AndroidHttpUtils.getJsonByGet(mContext, resUrl,
                    cacheFile);
        } catch (AndroidHttpException e) {
            // On a network failure, stale cache content of any age is returned in its place; if
            // there is none, the network error is thrown.
            if (null != cacheFile
                    && TextUtils.isEmpty(response)) {
                try {
                    response = AndroidCacheUtils.getCacheContent(mContext,
                            cacheFile);
                } catch (AndroidCacheException ace) {
                    // If the fallback read itself fails, the cache error is wrapped and thrown,
                    // and the original network exception is lost.
                    throw new AndroidHttpException(ace);
                }
            }
            if (TextUtils.isEmpty(response)) {
                // Rethrows the original network exception when the fallback produced no text,
                // which includes the case where cacheFile is null.
                throw e;
            }
        } catch (AndroidCacheException e) {
            // Wrapping keeps the declared contract: callers of getJsonByUrl see only the two
            // checked types AndroidHttpException and AndroidServerException, never a cache
            // exception.
            throw new AndroidHttpException(e);
        }
        return response;
    }

    /**
     * The JVM initializes this holder class on its first access from getInstance. The instance is
     * therefore created lazily and only once, even when several threads call getInstance at the
     * same time.
     */
    private static class SingletonHolder {
        static final VideoSDKManagerImpl MEDIA_SDK_MANAGER
                = new VideoSDKManagerImpl();
    }

}
