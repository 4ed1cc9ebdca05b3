/*
 * Declares the video SDK's request operations. Each one takes a typed request param, which carries
 * the URL plus preload and cache flags, and an AndroidAsyncListener that receives the outcome.
 * None of them returns a value.
 */
package com.obnerel.android.sdk.izhimeng;

import com.obnerel.android.core.async.AndroidAsyncListener;
import com.obnerel.android.sdk.ivideo.beans.CategoryRequestParam;
import com.obnerel.android.sdk.ivideo.beans.CommentCommitRequestParam;
import com.obnerel.android.sdk.ivideo.beans.CommentListRequestParam;
import com.obnerel.android.sdk.ivideo.beans.DetailRequestParam;
import com.obnerel.android.sdk.ivideo.beans.GalleryRequestParam;
import com.obnerel.android.sdk.izhimeng.beans.HotSearchRequestParam;
import com.obnerel.android.sdk.izhimeng.beans.PreSearchRequestParam;
import com.obnerel.android.sdk.izhimeng.beans.RecommRequestParam;
import com.obnerel.android.sdk.izhimeng.beans.SearchRequestParam;
import com.obnerel.android.sdk.izhimeng.beans.VideoListRequestParam;

/**
 * VideoSDKManagerImpl implements this interface. There, each call blocks on the calling thread and
 * calls onStart, then onComplete or onException, except that the outcome is withheld when the
 * param is a preload.
 */
public interface IVideoSDKMananger {
    public void getRecommendList(final RecommRequestParam param, AndroidAsyncListener listener);

    public void getGalleryList(final GalleryRequestParam param, AndroidAsyncListener listener);

    public void getCategoryList(final CategoryRequestParam param, AndroidAsyncListener listener);

    public void getDetailInfo(final DetailRequestParam param, AndroidAsyncListener listener);

    public void getSearchList(final SearchRequestParam param, AndroidAsyncListener listener);

    public void getPreSearchList(final PreSearchRequestParam param, AndroidAsyncListener listener);

    public void getHotSearchList(final HotSearchRequestParam param, AndroidAsyncListener listener);

    public void getVideoList(final VideoListRequestParam param, AndroidAsyncListener listener);

    public void getCommentList(final CommentListRequestParam param, AndroidAsyncListener listener);

    /**
     * Unlike the other nine operations, its implementation never takes its reply from the cache.
     */
    public void doCommentCommit(final CommentCommitRequestParam param, AndroidAsyncListener listener);
}
