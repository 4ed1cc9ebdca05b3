package com.obnerel.android.sdk.ivideo;

import com.obnerel.android.core.async.AndroidAsyncListener;
import com.obnerel.android.sdk.ivideo.beans.CategoryRequestParam;
import com.obnerel.android.sdk.ivideo.beans.CommentCommitRequestParam;
import com.obnerel.android.sdk.ivideo.beans.CommentListRequestParam;
import com.obnerel.android.sdk.ivideo.beans.DetailRequestParam;
import com.obnerel.android.sdk.ivideo.beans.GalleryRequestParam;
import com.obnerel.android.sdk.ivideo.beans.HotSearchRequestParam;
import com.obnerel.android.sdk.ivideo.beans.PreSearchRequestParam;
import com.obnerel.android.sdk.ivideo.beans.RecommRequestParam;
import com.obnerel.android.sdk.ivideo.beans.SearchRequestParam;
import com.obnerel.android.sdk.ivideo.beans.VideoListRequestParam;

/**
 * 通过SDK方式快速搭建起视频类APP 
 */
public interface IVideoSDKMananger {

    /**
     * 获取推荐列表
     * 
     * @param param
     * @param listener
     */
    public void getRecommendList(RecommRequestParam param, AndroidAsyncListener listener);
    
    /**
     * 获取画廊列表
     * @param param
     * @param listener
     */
    public void getGalleryList(GalleryRequestParam param, AndroidAsyncListener listener);
    
    /**
     * 获取栏目列表
     * @param param
     * @param listener
     */
    public void getCategoryList(CategoryRequestParam param, AndroidAsyncListener listener);
    
    /**
     * 获取详细信息
     * @param param
     * @param listener
     */
    public void getDetailInfo(DetailRequestParam param, AndroidAsyncListener listener);
    
    /**
     * 获取搜索列表
     * @param param
     * @param listener
     */
    public void getSearchList(SearchRequestParam param, AndroidAsyncListener listener);
    
    /**
     * 获取联想搜索列表
     * @param param
     * @param listener
     */
    public void getPreSearchList(PreSearchRequestParam param, AndroidAsyncListener listener);
    
    
    /**
     * 获取热门搜索列表
     * @param param
     * @param listener
     */
    public void getHotSearchList(HotSearchRequestParam param, AndroidAsyncListener listener);
    
    /**
     * 获取更多视频列表
     * @param param
     * @param listener
     */
    public void getVideoList(VideoListRequestParam param, AndroidAsyncListener listener);
    
    /**
     * 获取评论列表
     * @param param
     * @param listener
     */
    public void getCommentList(CommentListRequestParam param, AndroidAsyncListener listener);
    
    /**
     * 提交评论
     * @param param
     * @param listener
     */
    public void doCommentCommit(CommentCommitRequestParam param, AndroidAsyncListener listener);
    
}
