/*
 * An activity that shows a pull-to-refresh list of apps fetched through the media SDK manager, and
 * opens an app's URL in a browser when its row is tapped. Loads run through PhotoHandler: its
 * doOperation asks the SDK for the app list with a PhotoListener. That listener turns start,
 * failure and completion into messages 20001, 20002 and 20003 on the same handler, whose
 * handleMessage updates the loading tips, the list and the footer. The shared requestParam decides
 * caching: the first load and each pull refresh use a fresh param that bypasses the cache, and
 * every completed load switches it to cached. Lifecycle callbacks cancel and destroy the handler
 * and toggle image scaling.
 */
package com.obnerel.android.core.models.appwall.views;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.obnerel.android.core.R;
import com.obnerel.android.core.async.AndroidAsyncHandler;
import com.obnerel.android.core.async.AndroidAsyncListener;
import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.base.AndroidActivity;
import com.obnerel.android.core.base.OnPageChangeListener;
import com.obnerel.android.core.models.appwall.beans.AppInfo;
import com.obnerel.android.core.models.imgcache.ImgCacheManager;
import com.obnerel.android.core.models.loader.DownlaodTaskManagerImpl;
import com.obnerel.android.core.models.loader.IDownloadTaskManager;
import com.obnerel.android.core.models.loader.ui.ActivityAllDownloadTasks;
import com.obnerel.android.core.models.sdks.IMediaSDKMananger;
import com.obnerel.android.core.models.sdks.MediaSDKManagerImpl;
import com.obnerel.android.core.models.sdks.beans.AppListRequestParams;
import com.obnerel.android.core.models.sdks.beans.AppListResponseBean;
import com.obnerel.android.core.util.AndroidUtils;
import com.obnerel.android.core.widget.listview.AndroidListView;
import com.obnerel.android.core.widget.tips.LoadTipsView;
import com.obnerel.android.core.widget.toast.AndroidToast;

import java.util.List;

public class ActivityAppList extends AndroidActivity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AndroidListView.AndroidListViewListener, OnPageChangeListener {

    IMediaSDKMananger mSdkMananger;
	/**
	 * Both the requests and the list's UI updates go through this handler. It is created in
	 * initDatas, so onPause and onDestroy rely on onCreate having run.
	 */
	PhotoHandler mHandler;
	PrePhotoHandler mPreHander;
	String packageName;
	String versionCode;
	/**
	 * Replaced on refresh and changed after each completion, so its cache and pre-load flags
	 * reflect the last finished load.
	 */
	AppListRequestParams requestParam;
	AppListRequestParams preRequestParam;
    LoadTipsView mLoadingView;
    AndroidToast mToast;
    
    AndroidListView listview;
    
	AppListAdapter mAdapter;

	ImgCacheManager mImgCacheManager;
	
	private IDownloadTaskManager mDownlaodTaskManager;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_applists);
		// Views are set up first because initDatas starts the first load, whose messages update
		// the list and the tips view.
		initViews();
		initDatas();
		initDownloader();
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Scaling is off while this screen is in front, and onPause switches it back on.
        mImgCacheManager.configIsScale(false);
    }
	
	private void initDownloader() {
		mDownlaodTaskManager = DownlaodTaskManagerImpl.getInstance(getApplicationContext());
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// the list has a header row, so positions are shifted by one
		Object object = mAdapter.getItem(position - 1);
		// A null item is ignored, so a tap that maps to no app does nothing.
		AppInfo appInfo = object == null ? null : (AppInfo)object;
		if(appInfo != null){
			String appUrl = appInfo.getUrlApp();
			go2Browser(appUrl);
		}
	}
	
	private void go2Downloader(String url){
		mDownlaodTaskManager.addDownloadTaskByUrl(url);
	}
	
	private void go2Browser(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                // A failure to start a viewer is swallowed here, with no toast.
                startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

	@Override
	public void onPause() {
		super.onPause();
        // Cancels the handler's pending operation when the screen leaves the front.
        mHandler.cancelOperation();
        mImgCacheManager.configIsScale(true);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mHandler.destory();
	}
	
	private void initViews() {
	    mImgCacheManager = ImgCacheManager.create(this);
	    initTipsView();
	    findViewById(R.id.my_app).setOnClickListener(this);
        listview = (AndroidListView) findViewById(R.id.listView_photos);
	    listview.setPullLoadEnable(true);
        listview.setPullRefreshEnable(true);
        listview.setOnItemClickListener(this);
        listview.setAndroidListViewListener(this);
        listview.setOnScrollListener(this);
        listview.stopRefresh();
        
    	mAdapter = new AppListAdapter(this, 0);
    	mAdapter.setOnPageChangeListener(this);
    	listview.setAdapter(mAdapter);
    	// The list stays hidden until the first non-empty result, and the loading tips view fills
    	// the screen meanwhile.
    	listview.setVisibility(View.GONE);
	}
	
    public void initTipsView() {
        mLoadingView = (LoadTipsView) findViewById(R.id.tips_load);
        mLoadingView.showLoadingView();
        mLoadingView.setOnClickListener(this);
        mToast = new AndroidToast(this);
    }

	private void initDatas() {
	    
	    packageName = AndroidUtils.getPackageNameFromSys(this);
	    versionCode = AndroidUtils.getVersionCodeFromSys(this);
	    
		mSdkMananger = MediaSDKManagerImpl.getInstance(this);
		requestParam = new AppListRequestParams(this);
		// The first load bypasses the cache; the completion case in handleMessage turns caching on
		// for later loads.
		requestParam.setUseCache(false);
		
		mHandler = new PhotoHandler();
		mHandler.start();
		
		mPreHander = new PrePhotoHandler();
		
	}
	
	@Override
	public void onRefresh() {
	    showFresh();
		// Refresh replaces the request params and, like the first load, bypasses the cache.
		requestParam = new AppListRequestParams(this);
		requestParam.setUseCache(false);
		mHandler.start();
	}
	
	@Override
	public void onLoadMore() {
		// Load-more reuses the current params, keeping whatever cache setting the last completion
		// left.
		requestParam.setPreLoad(false);
		mHandler.start();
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

	class PhotoHandler extends AndroidAsyncHandler {

		@Override
		public void doOperation() {
			getPhotoList();
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 20001: // request started
				// Only the first load, with nothing shown yet, gets the full-screen loading view.
				if (mAdapter.isEmpty()) {
					mLoadingView.showLoadingView(); 
				} else {
		            listview.setPullRefreshEnable(true);
				}
				break;
			case 20002: // request failed
				showLoad();
				// With an empty list, the tips view switches to its network message, and tapping
				// it retries through onClick. With rows already shown, the rows stay and only the
				// footer and a toast report the failure.
				if (mAdapter.isEmpty()) {
	                showLoad();
		            mLoadingView.showNetworkInfo();
				} else {
					listview.setFooterMessage("加载失败！");
					mToast.showFailMsg("加载失败!");
				}
				break;
			case 20003: // request completed
				AppListResponseBean bean = msg.obj == null ? null : (AppListResponseBean)msg.obj;
				showViews(bean);
                showLoad();
				// From now on, loads on these params may be served from cache, until onRefresh
				// replaces them.
				requestParam.setUseCache(true);
				requestParam.setPreLoad(false);
                listview.setRefreshTime(System.currentTimeMillis());
                // The end-of-list footer text is set after every completion, whatever the number
                // of rows returned.
                listview.setFooterMessage("已经加载至最后一页！");
				break;
			}
		}

	}
	
	class PrePhotoHandler extends AndroidAsyncHandler {
		@Override
		public void doOperation() {
			getPrePhotoList();
		}
	}
	
	private void getPrePhotoList() {
        PhotoListener listener = new PhotoListener();
        mSdkMananger.getAppList(preRequestParam, listener);
    }
	
	private void getPhotoList() {
		PhotoListener listener = new PhotoListener();
		mSdkMananger.getAppList(requestParam, listener);
	}
	
	public void showViews(AppListResponseBean responsBean) {
	    int count = responsBean == null ? 0 : responsBean.getAppInfoListSize();
        // Nothing new and nothing shown yet means the list stays hidden; any other reply replaces
        // the adapter contents, and no reply keeps them.
        if (count == 0 && mAdapter.isEmpty()) {
            showEmptyView();
        } else if (responsBean != null) {
            showPhotoListView(responsBean.getAppInfoList());
        }
        // Load-more is stopped on every path, including a null reply.
        listview.stopLoadMore();
	}
	
	private void showPhotoListView(List<AppInfo> list) {
		boolean tempIsEmpty = mAdapter.isEmpty();
    	mAdapter.resetList(list);
    	// The success toast appears only when rows were already shown, so the first load is
    	// silent.
    	if (!tempIsEmpty) {
    		mToast.showHappyMsg("刷新成功！");
    	}
    	listview.setVisibility(View.VISIBLE);
    	// Hiding the tips view here means it disappears only once real rows are in the adapter.
    	mLoadingView.hide();
    }
	
	public void showEmptyView() {
        listview.setVisibility(View.GONE);
	}
	
	protected void showLoad() {
		listview.stopLoadMore();
        listview.stopRefresh();
	}
	
	protected void showFresh() {
        listview.stopLoadMore();
        listview.stopRefresh();
        listview.setRefreshTime(System.currentTimeMillis());
    }
	
	class PhotoListener extends AndroidAsyncListener {
	    
		public PhotoListener() {
		}
		
		@Override
		public void onStart(RequestParam requestParam) {
			// Each callback only posts a message, leaving all view changes to handleMessage.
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

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mAdapter.onScrollStateChanged(view, scrollState);
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onClick(View v) {
		int tempId = v.getId();
		if (R.id.tips_load == tempId) {
		    // Taps on the tips view retry only after an error, so tapping during loading does not
		    // start a second request.
		    if (mLoadingView.isError()) {
		        mHandler.start();
		    }
		} else if (R.id.my_app == tempId) {
			startActivity(new Intent(this, ActivityAllDownloadTasks.class));
		} 
	}
}
