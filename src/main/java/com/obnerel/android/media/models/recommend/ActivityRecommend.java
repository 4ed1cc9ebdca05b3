/*
 * Shows the recommend groups in a list fed by AdapterRecommend, fetching them through the video
 * SDK manager each time the screen resumes. The fetch runs in RecommHandler.doOperation. Its
 * RecommListener turns the start, completion and failure callbacks into messages back to the same
 * handler. handleMessage then switches between the loading tips view, the list and a toast. The
 * list stays hidden until a non-empty result arrives, and rows already shown are kept when a later
 * fetch fails or comes back empty.
 */
package com.obnerel.android.media.models.recommend;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.obnerel.android.ivideo.R;

import com.obnerel.android.core.async.AndroidAsyncHandler;
import com.obnerel.android.core.async.AndroidAsyncListener;
import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.base.AndroidActivity;
import com.obnerel.android.core.widget.listview.AndroidListView;
import com.obnerel.android.core.widget.tips.LoadTipsView;
import com.obnerel.android.core.widget.toast.AndroidToast;
import com.obnerel.android.media.base.app.LCMediaAppliaction;
import com.obnerel.android.sdk.ivideo.IVideoSDKMananger;
import com.obnerel.android.sdk.ivideo.VideoSDKManagerImpl;
import com.obnerel.android.sdk.ivideo.beans.RecommRequestParam;
import com.obnerel.android.sdk.ivideo.beans.RecommResponseBean;

/**
 * 推荐页: the recommend groups, each a grid of videos; the default tab of the home screen.
 */
public class ActivityRecommend extends AndroidActivity {

    AndroidListView         listview;
    AdapterRecommend        mAdapter;

    IVideoSDKMananger       mSdkMananger;
    RecommRequestParam      requestParam;
    RecommHandler           mHandler;

    LoadTipsView            mLoadingView;                   // 全局加载页
    AndroidToast            mToast;                         // 加载失败提示

    LCMediaAppliaction      mApplication;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before initDatas, which reads the host from the application.
        mApplication = (LCMediaAppliaction) getApplication();
        setContentView(R.layout.activity_recommend);
        initViews();
        initDatas();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // No paging here: each resume fetches the groups again.
        mHandler.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHandler.cancelOperation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.destory();
    }

    @Override
    public void onBackPressed() {
        // Back goes to the tab host, as on the other tabs.
        getParent().onBackPressed();
    }

    private void initViews() {
        mLoadingView = (LoadTipsView) findViewById(R.id.tips_load);
        mLoadingView.showLoadingView();
        // The activity is the click listener; onClick retries only while the tips view is in its
        // error state.
        mLoadingView.setOnClickListener(this);
        mToast = new AndroidToast(this);
        listview = (AndroidListView) findViewById(R.id.listView_photos);
        listview.setPullRefreshEnable(false);
        listview.setPullLoadEnable(false);
        mAdapter = new AdapterRecommend(this, R.layout.item_recommend_grid);
        listview.setAdapter(mAdapter);
        // Hidden until showViews gets at least one group, so the tips view is what shows first.
        listview.setVisibility(View.GONE);
    }

    private void initDatas() {
        mSdkMananger = VideoSDKManagerImpl.getInstance(this);
        requestParam = new RecommRequestParam(this);
        requestParam.setTempUrl(mApplication.getHost());
        // The first fetch skips the cache; handleMessage turns the cache on after the first
        // completion.
        requestParam.setUseCache(false);
        mHandler = new RecommHandler();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tips_load:
            if (mLoadingView.isError()) {
                mHandler.start();
            }
            break;
        }
    }

    /**
     * A null or empty response leaves an existing list alone; only when no rows are shown does it
     * switch to the empty info.
     */
    private void showViews(RecommResponseBean bean) {
        if (bean != null && bean.getListCount() > 0) {
            mAdapter.resetList(bean.getList());
            listview.setVisibility(View.VISIBLE);
            mLoadingView.hide();
        } else if (mAdapter.isEmpty()) {
            listview.setVisibility(View.GONE);
            mLoadingView.showEmptyInfo();
        }
    }

    /**
     * Only posts messages to mHandler, so every view change happens in handleMessage rather than
     * in these callbacks.
     */
    class RecommListener extends AndroidAsyncListener {

        @Override
        public void onStart(RequestParam requestParam) {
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

    class RecommHandler extends AndroidAsyncHandler {

        @Override
        public void doOperation() {
            // A new listener per call; started from onResume and from the retry click.
            mSdkMananger.getRecommendList(requestParam, new RecommListener());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 20001: // 开始加载
                // The full-screen loading view appears only for a first load; a fetch over
                // existing rows shows nothing.
                if (mAdapter.isEmpty()) {
                    mLoadingView.showLoadingView();
                }
                break;
            case 20003: // 加载完成
                showViews((RecommResponseBean) msg.obj);
                // Set after every completion, even an empty one, so every later fetch allows the
                // cache.
                requestParam.setUseCache(true);
                break;
            case 20002: // 加载失败
                // With no rows, the network info page, which onClick can retry from; with rows,
                // just a toast over them.
                if (mAdapter.isEmpty()) {
                    mLoadingView.showNetworkInfo();
                } else {
                    mToast.showFailMsg("加载失败!");
                }
                break;
            }
        }
    }
}
