/*
 * Shows a grid of video categories loaded through the video SDK, with a loading and error view and
 * an optional ad view. onCreate sets up views and request data; onResume starts the handler,
 * onPause cancels it and onDestroy destroys it. PhotoHandler.doOperation asks the SDK for the
 * category list. PhotoListener turns the start, complete and exception callbacks into messages
 * 20001, 20003 and 20002 posted to that handler, and handleMessage updates the views from them.
 * Tapping a category opens the show screen for it, and tapping the tips view after an error
 * retries the request.
 */
package com.obnerel.android.media.models.category;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.obnerel.android.ivideo.R;

import com.obnerel.android.core.async.AndroidAsyncHandler;
import com.obnerel.android.core.async.AndroidAsyncListener;
import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.base.AndroidActivity;
import com.obnerel.android.core.base.OnPageChangeListener;
import com.obnerel.android.core.models.statistic.busz.StatisticAgent;
import com.obnerel.android.core.widget.gridview.AndroidGridView;
import com.obnerel.android.core.widget.listview.AndroidListView;
import com.obnerel.android.core.widget.tips.LoadTipsView;
import com.obnerel.android.core.widget.toast.AndroidToast;
import com.obnerel.android.media.base.app.LCMediaAppliaction;
import com.obnerel.android.media.models.vlist.show.ActivityShow;
import com.obnerel.android.sdk.ivideo.IVideoSDKMananger;
import com.obnerel.android.sdk.ivideo.VideoSDKManagerImpl;
import com.obnerel.android.sdk.ivideo.beans.CategoryInfo;
import com.obnerel.android.sdk.ivideo.beans.CategoryRequestParam;
import com.obnerel.android.sdk.ivideo.beans.CategoryResponseBean;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ActivityCategory extends AndroidActivity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AndroidListView.AndroidListViewListener,OnPageChangeListener {

    /**
     * Category grid; hidden until a non-empty result arrives.
     */
    AndroidGridView        listview;
    CategoryAdapter         mAdapter;

    /**
     * SDK entry point that runs the category request.
     */
    IVideoSDKMananger  mSdkMananger;
    /**
     * Shared request settings, changed between loads (cache and preload flags).
     */
    CategoryRequestParam    requestParam;
    PhotoHandler            mHandler;

    LoadTipsView        mLoadingView;                   // 全局加载页
    AndroidToast       mToast;                         // 加载失败提示

    /**
     * Must be assigned before initViews and initDatas, which read the ad switch and the host from
     * it.
     */
    LCMediaAppliaction	mApplication;
    
    View		mADView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApplication = (LCMediaAppliaction) getApplication();
        setContentView(R.layout.activity_category);
        initViews();
        initDatas();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticAgent.onResume(this);
        MobclickAgent.onResume(this);
        mHandler.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticAgent.onPause(this);
        MobclickAgent.onPause(this);
        mHandler.cancelOperation();
    }

    @Override
    public void onBackPressed() {
        // Back is handled by the parent activity, so this screen must be hosted inside one;
        // getParent() is null otherwise.
        getParent().onBackPressed();
    }

    /** 列表项点选事件, 跳转到分类展示页 */
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Reacts only to clicks on the category grid.
        if (R.id.listview_category == adapterView.getId()) {
            CategoryInfo mNavgation = (CategoryInfo) mAdapter.getItem(position);
            if (null != mNavgation) {
        	Intent intent = new Intent(this, ActivityShow.class);
        	// The whole category goes to the show screen under the key "ninfo", so CategoryInfo
        	// must be serializable or parcelable.
        	intent.putExtra("ninfo", mNavgation);
        	startActivity(intent);
        	// Slide-in animation, replacing the default activity transition.
        	overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.destory();
    }

    /*************************************************************************/
    /** ----------- initViews ----------- */

    private void initViews() {
        initTipsView();
        initTileView();
        listview = (AndroidGridView) findViewById(R.id.listview_category);
        listview.setOnItemClickListener(this);
        mAdapter = new CategoryAdapter(this, R.layout.item_list_photos);
        mAdapter.setOnPageChangeListener(this);
        listview.setAdapter(mAdapter);
        // Stays hidden while the loading view covers the screen.
        listview.setVisibility(View.GONE);
    }

    private void initTileView() {
	mADView = findViewById(R.id.adview);
	// The ad view is made visible only when the application turns ads on; otherwise it keeps the
	// visibility set in the layout.
	if( null!=mApplication && mApplication.isShowAD()){
	    mADView.setVisibility(View.VISIBLE);
	}
    }
    
    public void initTipsView() {
        mLoadingView = (LoadTipsView) findViewById(R.id.tips_load);
        mLoadingView.showLoadingView();
        // Registers this activity for taps on the tips view, which onClick uses to retry after an
        // error.
        mLoadingView.setOnClickListener(this);
        mToast = new AndroidToast(this);
    }

    private void initDatas() {
        mSdkMananger = VideoSDKManagerImpl.getInstance(this);
        requestParam = new CategoryRequestParam(this);
        // The request URL comes from the update info's plug URL, or is empty when there is no
        // application or update info.
        requestParam.setTempUrl(null!=mApplication?mApplication.getHost():"");
        // The first load skips the cache; after the first successful result, caching is turned on.
        requestParam.setUseCache(false);
        mHandler = new PhotoHandler();
    }

    /*************************************************************************/
    /** ----------- 分页加载 ----------- */
    
    public void onRefresh() {
    }

    public void onLoadMore() {
	// Clears preloading before restarting the request.
	requestParam.setPreLoad(false);
        mHandler.start();
    }

    // 获取分类列表
    private void getPhotoList() {
        // A new listener is built for each request; its callbacks only post messages to mHandler.
        PhotoListener listener = new PhotoListener();
        mSdkMananger.getCategoryList(requestParam, listener);
    }

    public void showViews( CategoryResponseBean responsBean){
	// A null response counts as zero items. Zero items with an empty adapter shows the empty view;
	// any items replace the whole list; zero items while the adapter already has data leaves the
	// current list on screen.
	int count = null==responsBean?0:responsBean.getListCount();
	if( 0==count && mAdapter.isEmpty() ){
	    showEmptyView();// 空视图
	}else if( 0!=count ){
	    showPhotoListView(responsBean.getList());// 列表视图
	}
    }
    
    private void showPhotoListView(List<CategoryInfo> list) {
        // Replaces the adapter's contents rather than appending to them.
        mAdapter.resetList(list);
        listview.setVisibility(View.VISIBLE);
        mLoadingView.hide();
    }

    public void showEmptyView() {
        listview.setVisibility(View.GONE);
        mLoadingView.showEmptyInfo();
    }

    protected void showLoad(){}
    
    protected void showFresh(){}
   
    /*************************************************************************/
    /** ----------- 触摸、滚动与点选 ----------- */
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tips_load:
            // Retries only when the tips view is showing an error, so taps during loading or on
            // the empty view are ignored.
            if (mLoadingView.isError()) {
                mHandler.start();
            }
            break;
        }
    }

    /*************************************************************************/
    /** 网络请求 */
    class PhotoListener extends AndroidAsyncListener {

        public PhotoListener() {
            super();
        }

        @Override
        public void onStart(RequestParam requestParam) {
            // Start, failure and completion are passed to the handler, whose handleMessage updates
            // the views.
            mHandler.sendEmptyMessage(20001);
        }

        @Override
        public void onComplete(ResponseBean responseBean) {
	    Message msg = mHandler.obtainMessage(20003);
	    msg.obj = responseBean;
	    mHandler.sendMessage(msg);
        }

        @Override
        public void onException(Exception e) {
            mHandler.sendEmptyMessage(20002);
        }
    }

    class PhotoHandler extends AndroidAsyncHandler {

        @Override
        public void doOperation() {
            getPhotoList();
        }

        @Override
        public void handleMessage(Message msg) {
            // Lets the base handler process the message before this class's own cases run.
            super.handleMessage(msg);
            switch (msg.what) {
            case 20001: // 开始加载
                // The loading view appears only on the first load, so a list already on screen is
                // not covered.
                if (mAdapter.isEmpty()) {
                    mLoadingView.showLoadingView();
                }
                break;
            case 20003: // 加载完成
        	// A null obj stays null, and showViews treats it as zero items.
        	CategoryResponseBean bean = null==msg.obj?null:(CategoryResponseBean)msg.obj;
                showViews(bean);
                showLoad();
                // Later requests may use the cache and do not preload.
                requestParam.setUseCache(true);
                requestParam.setPreLoad(false);
                break;
            case 20002: // 加载失败
                showLoad();
                // With nothing on screen, the tips view shows the network error and offers retry
                // by tap; with data shown, only a fail toast appears, so the list stays visible.
                if (mAdapter.isEmpty()) {
                    showLoad();// 加载完成视图
                    mLoadingView.showNetworkInfo();// 加载失败视图
                } else {
                    mToast.showFailMsg("加载失败!");
                }
                break;
            }
        }
    }

    @Override
    public void onListTop() {
       
    }

    @Override
    public void onPageTop() {
       
    }

    @Override
    public void onPageBottom() {
	
    }
}
