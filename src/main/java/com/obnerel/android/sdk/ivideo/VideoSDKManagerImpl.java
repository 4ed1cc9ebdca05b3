/*
 * Runs each video request on the calling thread. The URL comes from a request object, getJsonByUrl
 * fetches the JSON from a fresh cache entry or the network (falling back to the cache file), a
 * response bean is built from it, and the outcome goes to the listener. Every request method keeps
 * the same order: onStart, fetch, parse, then onComplete or onException, with both result
 * callbacks held back for preload requests. getInstance has to run first, because it stores the
 * Context that getJsonByUrl passes to the cache and HTTP helpers, and that Context is one static
 * field shared by all callers. Comment commits skip getJsonByUrl and call the network helper
 * directly.
 */
package com.obnerel.android.sdk.ivideo;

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
import com.obnerel.android.sdk.ivideo.beans.GalleryResponseBean;
import com.obnerel.android.sdk.ivideo.beans.HotSearchRequestParam;
import com.obnerel.android.sdk.ivideo.beans.HotSearchResponseBean;
import com.obnerel.android.sdk.ivideo.beans.PreSearchRequestParam;
import com.obnerel.android.sdk.ivideo.beans.PreSearchResponseBean;
import com.obnerel.android.sdk.ivideo.beans.RecommRequestParam;
import com.obnerel.android.sdk.ivideo.beans.RecommResponseBean;
import com.obnerel.android.sdk.ivideo.beans.SearchRequestParam;
import com.obnerel.android.sdk.ivideo.beans.SearchResponseBean;
import com.obnerel.android.sdk.ivideo.beans.VideoListRequestParam;
import com.obnerel.android.sdk.ivideo.beans.VideoListResponseBean;

import java.io.File;

/**
 * A single shared instance serves all callers; it keeps no per-request fields, so each request
 * method holds its state in locals, and only the static Context is shared.
 */
public class VideoSDKManagerImpl implements IVideoSDKMananger {

    /**
     * Used only for the AndoridLog.i line that records each URL; the timing lines are written to
     * System.out instead.
     */
    private static final String TAG = "MediaSDKManagerImpl";
    
    /**
     * Overwritten on every getInstance call, so the Context passed last is the one all later
     * requests use, through whichever reference they were made.
     */
    static Context mContext;

    /**
     * Holder idiom: the instance is created the first time getInstance touches this nested class,
     * and JVM class initialization ensures that happens once even under concurrent first calls.
     */
    private static class SingletonHolder {
        static final VideoSDKManagerImpl MEDIA_SDK_MANAGER = new VideoSDKManagerImpl();
    }

    /**
     * Being protected rather than private, a subclass instance can exist without going through
     * getInstance; such an instance reads mContext but never sets it.
     */
    protected VideoSDKManagerImpl() {
    }

    /**
     * Stores the context before returning the shared object; for example getInstance(a) then
     * getInstance(b) return the same object, and requests through either reference now use b.
     */
    public static VideoSDKManagerImpl getInstance(Context context) {
    	mContext  = context;

        return SingletonHolder.MEDIA_SDK_MANAGER;
    }

	/**
	 * The bean is built straight from the JSON string. Unchecked exceptions from its constructor
	 * are not caught, so they reach the caller after onStart has fired and the listener gets
	 * neither onComplete nor onException.
	 */
	@Override
	public void getRecommendList(RecommRequestParam requestParam, AndroidAsyncListener listener) {
                
        // Read before anything else, so a null requestParam fails here before onStart. When true,
        // the fetch and parse still run in full but the listener hears only onStart.
        boolean isPreLoad = requestParam.isPreLoad();
        
        // 请求开始时，通知外部界面
        if (listener != null) {
            // Fires for preloads too and before the URL is read, which makes it the one callback
            // every call with a non-null request receives.
            listener.onStart(requestParam);
        }

        String resUrl = requestParam.getUrl();

        AndoridLog.i(TAG, "getRecommendList() =====>" + resUrl);

        long beginTime = System.currentTimeMillis();

        RecommResponseBean responseBean;
        
		try {
			
			// isUseCache only decides whether a cache entry still within its period may be
			// returned without the network; a failed network call can fall back to the cache file
			// either way, as getJsonByUrl shows.
			responseBean = new RecommResponseBean(getJsonByUrl(resUrl, requestParam.isUseCache()));
			
			System.out.println("getRecommendList Time(Succes)<=====" + (System.currentTimeMillis() - beginTime));
            
            if (listener != null && !isPreLoad) {
                listener.onComplete(responseBean);
            }
            return;
            
		} catch (AndroidHttpException e) {
			
			System.out.println("getRecommendList Time(HttpException)<=====" + (System.currentTimeMillis() - beginTime));
			
			if (listener != null && !isPreLoad) {
                // Only these two checked exception types reach the listener, each passed on
                // unchanged.
                listener.onException(e);
            }
            return;
		} catch (AndroidServerException e) {
			System.out.println("getIndexList Time(ServerException)<=====" + (System.currentTimeMillis() - beginTime));
            
            if (listener != null && !isPreLoad) {
                listener.onException(e);
            }
            return;
		}
               
	}
	
	/**
	 * Unlike the recommend flow, the bean starts empty, receives the request's ad list, and only
	 * then is filled from the JSON by json2Obj.
	 */
	@Override
	public void getGalleryList(GalleryRequestParam requestParam,
			AndroidAsyncListener listener) {
		
                
        boolean isPreLoad = requestParam.isPreLoad();
        
        // 请求开始时，通知外部界面
        if (listener != null) {
            listener.onStart(requestParam);
        }

        String resUrl = requestParam.getUrl();

        AndoridLog.i(TAG, "getGalleryList() =====>" + resUrl);

        long beginTime = System.currentTimeMillis();

        GalleryResponseBean responseBean;
        
		try {
			
			responseBean = new GalleryResponseBean();
			responseBean.setAdlist(requestParam.getAdlist());
			// If the fetch throws, this bean and the ad list already copied into it are dropped;
			// nothing partly built reaches the listener.
			responseBean.json2Obj(getJsonByUrl(resUrl, requestParam.isUseCache()));
			
			System.out.println("getGalleryList Time(Succes)<=====" + (System.currentTimeMillis() - beginTime));
            
            if (listener != null && !isPreLoad) {
                listener.onComplete(responseBean);
            }
            return;
            
		} catch (AndroidHttpException e) {
			// Stack traces are printed here and in getVideoList, while the other request methods
			// only log the elapsed time.
			e.printStackTrace();
			System.out.println("getGalleryList Time(HttpException)<=====" + (System.currentTimeMillis() - beginTime));
			
			if (listener != null && !isPreLoad) {
                listener.onException(e);
            }
            return;
		} catch (AndroidServerException e) {
			e.printStackTrace();
			System.out.println("getGalleryList Time(ServerException)<=====" + (System.currentTimeMillis() - beginTime));
            
            if (listener != null && !isPreLoad) {
                listener.onException(e);
            }
            return;
		}
               
	
	}
	
	/**
	 * Same shape as getRecommendList: bean built from the JSON string, checked errors passed to
	 * the listener unless preloading.
	 */
	@Override
	public void getCategoryList(CategoryRequestParam requestParam,
			AndroidAsyncListener listener) {
		
                
        boolean isPreLoad = requestParam.isPreLoad();
        
        // 请求开始时，通知外部界面
        if (listener != null) {
            listener.onStart(requestParam);
        }

        String resUrl = requestParam.getUrl();

        AndoridLog.i(TAG, "getCategoryList() =====>" + resUrl);

        long beginTime = System.currentTimeMillis();

        CategoryResponseBean responseBean;
        
		try {
			
			responseBean = new CategoryResponseBean(getJsonByUrl(resUrl, requestParam.isUseCache()));
			
			// The elapsed time measured from beginTime covers both the fetch and the parsing of
			// the bean.
			System.out.println("getCategoryList Time(Succes)<=====" + (System.currentTimeMillis() - beginTime));
            
            if (listener != null && !isPreLoad) {
                listener.onComplete(responseBean);
            }
            return;
            
		} catch (AndroidHttpException e) {
			
			System.out.println("getCategoryList Time(HttpException)<=====" + (System.currentTimeMillis() - beginTime));
			
			if (listener != null && !isPreLoad) {
                listener.onException(e);
            }
            return;
		} catch (AndroidServerException e) {
			System.out.println("getCategoryList Time(ServerException)<=====" + (System.currentTimeMillis() - beginTime));
            
            if (listener != null && !isPreLoad) {
                listener.onException(e);
            }
            return;
		}
               
	
	}

	/**
	 * Same shape as getRecommendList, with a DetailResponseBean built from the fetched JSON.
	 */
	@Override
	public void getDetailInfo(DetailRequestParam requestParam,
			AndroidAsyncListener listener) {
		
                
        boolean isPreLoad = requestParam.isPreLoad();
        
        // 请求开始时，通知外部界面
        if (listener != null) {
            listener.onStart(requestParam);
        }

        String resUrl = requestParam.getUrl();

        AndoridLog.i(TAG, "getDetailInfo() =====>" + resUrl);

        long beginTime = System.currentTimeMillis();

        DetailResponseBean responseBean;
        
		try {
			
			responseBean = new DetailResponseBean(getJsonByUrl(resUrl, requestParam.isUseCache()));
			
			System.out.println("getDetailInfo Time(Succes)<=====" + (System.currentTimeMillis() - beginTime));
            
            if (listener != null && !isPreLoad) {
                listener.onComplete(responseBean);
            }
            return;
            
		} catch (AndroidHttpException e) {
			
			System.out.println("getDetailInfo Time(HttpException)<=====" + (System.currentTimeMillis() - beginTime));
			
			if (listener != null && !isPreLoad) {
                listener.onException(e);
            }
            return;
		} catch (AndroidServerException e) {
			System.out.println("getDetailInfo Time(ServerException)<=====" + (System.currentTimeMillis() - beginTime));
            
            if (listener != null && !isPreLoad) {
                listener.onException(e);
            }
            return;
		}
               

	}

	/**
	 * Same shape as getRecommendList, except that the page number and has-more flag are set on the
	 * bean after it is built, and only on success.
	 */
	@Override
	public void getSearchList(SearchRequestParam requestParam,
			AndroidAsyncListener listener) {
		
                
        boolean isPreLoad = requestParam.isPreLoad();
        
        // 请求开始时，通知外部界面
        if (listener != null) {
            listener.onStart(requestParam);
        }

        String resUrl = requestParam.getUrl();

        AndoridLog.i(TAG, "getSearchList() =====>" + resUrl);

        long beginTime = System.currentTimeMillis();

        SearchResponseBean responseBean;
        
		try {
			
			responseBean = new SearchResponseBean(getJsonByUrl(resUrl, requestParam.isUseCache()));
			
			// The page number is copied from the request after parsing, so the listener knows
			// which page this result belongs to; "has more" is then computed for that page.
			responseBean.setPageNum(requestParam.getPageNum());
			responseBean.setHasMore();
			
			System.out.println("getSearchList Time(Succes)<=====" + (System.currentTimeMillis() - beginTime));
            
            if (listener != null && !isPreLoad) {
                listener.onComplete(responseBean);
            }
            return;
            
		} catch (AndroidHttpException e) {
			
			System.out.println("getSearchList Time(HttpException)<=====" + (System.currentTimeMillis() - beginTime));
			
			if (listener != null && !isPreLoad) {
                listener.onException(e);
            }
            return;
		} catch (AndroidServerException e) {
			System.out.println("getSearchList Time(ServerException)<=====" + (System.currentTimeMillis() - beginTime));
            
            if (listener != null && !isPreLoad) {
                listener.onException(e);
            }
            return;
		}
               

	}

	/**
	 * Same shape as getRecommendList; the suggestion list is parsed into a PreSearchResponseBean.
	 */
	@Override
	public void getPreSearchList(PreSearchRequestParam requestParam,
			AndroidAsyncListener listener) {
		
                
        boolean isPreLoad = requestParam.isPreLoad();
        
        // 请求开始时，通知外部界面
        if (listener != null) {
            listener.onStart(requestParam);
        }

        String resUrl = requestParam.getUrl();

        AndoridLog.i(TAG, "getPreSearchList() =====>" + resUrl);

        long beginTime = System.currentTimeMillis();

        PreSearchResponseBean responseBean;
        
		try {
			
			responseBean = new PreSearchResponseBean(getJsonByUrl(resUrl, requestParam.isUseCache()));
			
			System.out.println("getPreSearchList Time(Succes)<=====" + (System.currentTimeMillis() - beginTime));
            
            if (listener != null && !isPreLoad) {
                listener.onComplete(responseBean);
            }
            return;
            
		} catch (AndroidHttpException e) {
			
			System.out.println("getPreSearchList Time(HttpException)<=====" + (System.currentTimeMillis() - beginTime));
			
			if (listener != null && !isPreLoad) {
                listener.onException(e);
            }
            return;
		} catch (AndroidServerException e) {
			System.out.println("getPreSearchList Time(ServerException)<=====" + (System.currentTimeMillis() - beginTime));
            
            if (listener != null && !isPreLoad) {
                listener.onException(e);
            }
            return;
		}
               
	}

	/**
	 * Same shape as getRecommendList; the hot search list is parsed into a HotSearchResponseBean.
	 */
	@Override
	public void getHotSearchList(HotSearchRequestParam requestParam,
			AndroidAsyncListener listener) {
		
                
        boolean isPreLoad = requestParam.isPreLoad();
        
        // 请求开始时，通知外部界面
        if (listener != null) {
            listener.onStart(requestParam);
        }

        String resUrl = requestParam.getUrl();

        AndoridLog.i(TAG, "getHotSearchList() =====>" + resUrl);

        long beginTime = System.currentTimeMillis();

        HotSearchResponseBean responseBean;
        
		try {
			
			responseBean = new HotSearchResponseBean(getJsonByUrl(resUrl, requestParam.isUseCache()));
			
			System.out.println("getHotSearchList Time(Succes)<=====" + (System.currentTimeMillis() - beginTime));
            
            if (listener != null && !isPreLoad) {
                listener.onComplete(responseBean);
            }
            return;
            
		} catch (AndroidHttpException e) {
			
			System.out.println("getHotSearchList Time(HttpException)<=====" + (System.currentTimeMillis() - beginTime));
			
			if (listener != null && !isPreLoad) {
                listener.onException(e);
            }
            return;
		} catch (AndroidServerException e) {
			System.out.println("getHotSearchList Time(ServerException)<=====" + (System.currentTimeMillis() - beginTime));
            
            if (listener != null && !isPreLoad) {
                listener.onException(e);
            }
            return;
		}
               

	}

	/**
	 * Seeds an empty bean with two ad lists and the page number before parsing. There are no
	 * return statements, but every branch ends the method, so control flow matches the other
	 * request methods.
	 */
	@Override
	public void getVideoList(VideoListRequestParam requestParam,
			AndroidAsyncListener listener) {
		
                
        boolean isPreLoad = requestParam.isPreLoad();
        
        // 请求开始时，通知外部界面
        if (listener != null) {
            listener.onStart(requestParam);
        }

        String resUrl = requestParam.getUrl();

        AndoridLog.i(TAG, "getVideoList() =====>" + resUrl);

        long beginTime = System.currentTimeMillis();

        VideoListResponseBean responseBean;
        
		try {
			
			responseBean = new VideoListResponseBean();
			responseBean.setAdListFirst(requestParam.getAdListFirst());
			responseBean.setAdListNotFirst(requestParam.getAdListNotFirst());
			// Here the page number is set before json2Obj runs, whereas getSearchList sets it
			// after parsing; values set from the request are in place before parsing starts.
			responseBean.setPageNum(requestParam.getPageNum());
			responseBean.json2Obj(getJsonByUrl(resUrl, requestParam.isUseCache()));
			
			System.out.println("getVideoList Time(Succes)<=====" + (System.currentTimeMillis() - beginTime));
            
            if (listener != null && !isPreLoad) {
                listener.onComplete(responseBean);
            }
            
		} catch (AndroidHttpException e) {
			e.printStackTrace();
			System.out.println("getVideoList Time(HttpException)<=====" + (System.currentTimeMillis() - beginTime));
			
			if (listener != null && !isPreLoad) {
                listener.onException(e);
            }
		} catch (AndroidServerException e) {
			e.printStackTrace();
			System.out.println("getSearchList Time(ServerException)<=====" + (System.currentTimeMillis() - beginTime));
            
            if (listener != null && !isPreLoad) {
                listener.onException(e);
            }
		}
               

	}

	/**
	 * Same seeding order as getVideoList, two ad lists and page number before json2Obj, but
	 * failures are not printed as stack traces.
	 */
	@Override
	public void getCommentList(CommentListRequestParam requestParam,
			AndroidAsyncListener listener) {
		
                
        boolean isPreLoad = requestParam.isPreLoad();
        
        // 请求开始时，通知外部界面
        if (listener != null) {
            listener.onStart(requestParam);
        }

        String resUrl = requestParam.getUrl();

        AndoridLog.i(TAG, "getCommentList() =====>" + resUrl);

        long beginTime = System.currentTimeMillis();

        CommentListResponseBean responseBean;
        
		try {
			
			responseBean = new CommentListResponseBean();
			responseBean.setAdListFirst(requestParam.getAdListFirst());
			responseBean.setAdListNotFirst(requestParam.getAdListNotFirst());
			responseBean.setPageNum(requestParam.getPageNum());
			responseBean.json2Obj(getJsonByUrl(resUrl, requestParam.isUseCache()));
			
			System.out.println("getCommentList Time(Succes)<=====" + (System.currentTimeMillis() - beginTime));
            
            if (listener != null && !isPreLoad) {
                listener.onComplete(responseBean);
            }
            
		} catch (AndroidHttpException e) {
			
			System.out.println("getCommentList Time(HttpException)<=====" + (System.currentTimeMillis() - beginTime));
			
			if (listener != null && !isPreLoad) {
                listener.onException(e);
            }
		} catch (AndroidServerException e) {
			System.out.println("getCommentList Time(ServerException)<=====" + (System.currentTimeMillis() - beginTime));
            
            if (listener != null && !isPreLoad) {
                listener.onException(e);
            }
		}
               

	}

	/**
	 * The only request method that bypasses getJsonByUrl, so neither a fresh cache entry nor a
	 * stored cache file can stand in for the server's reply.
	 */
	@Override
	public void doCommentCommit(CommentCommitRequestParam requestParam,
			AndroidAsyncListener listener) {
		
                
        // A preloaded commit still sends the request, but after onStart the listener hears nothing
        // about its result.
        boolean isPreLoad = requestParam.isPreLoad();
        
        //特别注意：评论提交必须不使用缓存
        requestParam.setUseCache(false);
        
        // 请求开始时，通知外部界面
        if (listener != null) {
            // The cache flag was written into the caller's own request object before this
            // callback, so the listener and any later reuse of the object see caching switched
            // off.
            listener.onStart(requestParam);
        }

        String resUrl = requestParam.getUrl();

        AndoridLog.i(TAG, "doCommentCommit() =====>" + resUrl);

        long beginTime = System.currentTimeMillis();

        CommentCommitResponseBean responseBean;
        
		try {
			
			// A comment commit always goes to the network, with no cached reply to fall back on,
			// because replaying a cached reply would report success without sending anything.
			responseBean = new CommentCommitResponseBean(AndroidHttpUtils.getJsonByGet(resUrl));
			System.out.println("doCommentCommit Time(Succes)<=====" + (System.currentTimeMillis() - beginTime));
            
            if (listener != null && !isPreLoad) {
                listener.onComplete(responseBean);
            }
            
		} catch (AndroidHttpException | AndroidCacheException e) {
			
			// A cache error from the helper reaches the listener through onException, the same way
			// a network error does, and is logged under the same timing label.
			System.out.println("doCommentCommit Time(HttpException)<=====" + (System.currentTimeMillis() - beginTime));
			
			if (listener != null && !isPreLoad) {
                listener.onException(e);
            }
		} catch (AndroidServerException e) {
			System.out.println("doCommentCommit Time(ServerException)<=====" + (System.currentTimeMillis() - beginTime));
            
            if (listener != null && !isPreLoad) {
                listener.onException(e);
            }
		}
               
	}
	
	/**
     * 获取远程资源
     * 
     * @param resUrl
     * @return
     */
    private String getJsonByUrl(String resUrl, boolean useCache)
            throws AndroidHttpException, AndroidServerException {
        // Stays null until a cache read or network call returns, which the fallback test below
        // relies on.
        String response = null;
        // Stays null if getCacheFile throws; that disables both the early cache read and the
        // fallback after a network error.
        File cacheFile = null;

        // 获取本地缓存文件
        try {
            // Any exception here, from locating, checking or reading the cache, is printed and
            // swallowed, so the request falls through to the network.
            cacheFile = AndroidCacheUtils.getCacheFile(mContext, resUrl);

            // 判断是否使用缓存
            if (useCache) {
                // 判断本地缓存文件是否有效，使用自定义有效期
                if (AndroidCacheUtils.isCacheValid(cacheFile, AndroidCacheUtils.CACHE_TIME_LONG)) {
                    // A file older than CACHE_TIME_LONG skips this early return but can still be
                    // read as a fallback below.
                    response = AndroidCacheUtils.getCacheContent(mContext, cacheFile);
                    // Returning here means no network call is made at all for this request.
                    return response;
                }
            }
           
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The cache file, possibly null, is handed to the HTTP helper along with the Context
            // stored by getInstance.
            response = AndroidHttpUtils.getJsonByGet(mContext, resUrl,cacheFile);
        } catch (AndroidHttpException e) {
            // 网络请求出错时，尝试使用本地缓存
            if (cacheFile != null && TextUtils.isEmpty(response)) {
                try {
                    response = AndroidCacheUtils.getCacheContent(mContext, cacheFile);
                } catch (AndroidCacheException ace) {
                    // A failed cache read replaces the original network exception, which is then
                    // lost.
                    throw new AndroidHttpException(ace);
                }
            }
            // With no cached reply to stand in, the network error goes to the caller.
            if (TextUtils.isEmpty(response)) {
                throw e;
            }
        } catch (AndroidCacheException e) {

            // The helper's cache error is rethrown as AndroidHttpException, so callers see one
            // checked type for both; AndroidServerException is not caught and passes through
            // unchanged.
            throw new AndroidHttpException(e);
        }
        // May hold fallback content from the cache file rather than a fresh network reply.
        return response;
    }

	

}
