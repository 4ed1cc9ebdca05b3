/*
 * Shows a paged list of search results for a keyword passed in the launching Intent, and opens a
 * video detail screen when a row is tapped. onCreate builds the views, reads the keyword, then
 * builds requestParam and starts SearchHandler, whose doOperation asks the SDK for the page named
 * in requestParam. PhotoListener turns the SDK callbacks into 20001, 20002 and 20003 messages on
 * mHandler, and handleMessage then updates the list, the tips view and the page number in
 * requestParam. Pull-to-refresh replaces requestParam with a page-0 request and load-more reuses
 * it. The adapter's onPageTop fires a preload through a separate handler, whose replies also reach
 * mHandler.
 */
package com.obnerel.android.media.models.vlist.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obnerel.android.ivideo.R;

import com.obnerel.android.core.async.AndroidAsyncHandler;
import com.obnerel.android.core.async.AndroidAsyncListener;
import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.base.AndroidActivity;
import com.obnerel.android.core.base.OnPageChangeListener;
import com.obnerel.android.core.widget.listview.AndroidListView;
import com.obnerel.android.core.widget.tips.LoadTipsView;
import com.obnerel.android.core.widget.toast.AndroidToast;
import com.obnerel.android.media.base.app.LCMediaAppliaction;
import com.obnerel.android.media.models.vinfo.ActivityVideoInfo;
import com.obnerel.android.media.models.vlist.AdapterList;
import com.obnerel.android.sdk.ivideo.IVideoSDKMananger;
import com.obnerel.android.sdk.ivideo.VideoSDKManagerImpl;
import com.obnerel.android.sdk.ivideo.beans.SearchRequestParam;
import com.obnerel.android.sdk.ivideo.beans.SearchResponseBean;
import com.obnerel.android.sdk.ivideo.beans.VideoInfo;

import java.io.Serializable;
import java.util.List;

public class ActivityList extends AndroidActivity implements
		View.OnClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, AndroidListView.AndroidListViewListener, OnPageChangeListener {
	LoadTipsView mLoadingView;
	AndroidListView listview;
	TextView mTextViewTitle;
	AdapterList mAdapter;
	IVideoSDKMananger mSdkMananger;
	SearchHandler mHandler;
	PreSearchHandler mPreHander;
	/**
	 * Shared by refresh, load-more and the handler: its page number is the next page to ask for,
	 * and it advances only after each response is shown.
	 */
	SearchRequestParam requestParam;
	SearchRequestParam preRequestParam;
	AndroidToast mToast;
	View mADView;
	/**
	 * Set in initDatas and used for the host URL; mApplication holds the same application object,
	 * set earlier in onCreate so that initTileView can read it.
	 */
	LCMediaAppliaction mAppliaction;

	String mKeywords = "";
	String mTag = "";
	LCMediaAppliaction mApplication;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Taken before initViews, since initTileView reads it to decide whether to show the ad
		// view.
		mApplication = (LCMediaAppliaction) getApplication();
		setContentView(R.layout.activity_lists);
		initViews();
		// The keyword must be read before initDatas copies it into the request.
		getItent();
		initDatas();

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// The tapped row's title view is expected to carry its VideoInfo as its tag; a row without
		// a tag does nothing.
		if (R.id.listView_photos == adapterView.getId()) {
			View v = view.findViewById(R.id.vod_title);
			Object obj = v.getTag();
			VideoInfo vInfo = obj != null ? (VideoInfo) obj : null;
			if (vInfo != null) {
				Intent mIntent = new Intent(this, ActivityVideoInfo.class);
				mIntent.putExtra("vinfo", (Serializable) vInfo);
				startActivity(mIntent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void getItent() {
		Intent intent = getIntent();
		// A missing extra leaves an empty keyword, which is still sent as the search.
		mKeywords = intent.hasExtra("search_info") ? intent
				.getStringExtra("search_info") : "";
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pausing cancels a pending request, but not the first load, which nothing would restart.
		if (!mLoadingView.isLoading()) {
			mHandler.cancelOperation();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler.destory();
	}

	private void initViews() {
		initTipsView();
		initTileView();
		listview = (AndroidListView) findViewById(R.id.listView_photos);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setOnItemClickListener(this);
		listview.setAndroidListViewListener(this);
		listview.setOnScrollListener(this);
		listview.stopRefresh();
		mAdapter = new AdapterList(this, R.layout.item_list_photos);
		mAdapter.setOnPageChangeListener(this);
		listview.setAdapter(mAdapter);
		// Stays hidden until the first non-empty page arrives, while the tips view shows loading.
		listview.setVisibility(View.GONE);
	}

	private void initTileView() {
		mTextViewTitle = (TextView) findViewById(R.id.titlebar_text);
		mADView = findViewById(R.id.adview);
		if (mApplication != null && mApplication.isShowAD()) {
			mADView.setVisibility(View.VISIBLE);
		}
	}

	public void initTipsView() {
		mLoadingView = (LoadTipsView) findViewById(R.id.tips_load);
		mLoadingView.showLoadingView();
		mLoadingView.setOnClickListener(this);
		mToast = new AndroidToast(this);
	}

	private void initDatas() {
		mAppliaction = (LCMediaAppliaction) getApplication();
		mSdkMananger = VideoSDKManagerImpl.getInstance(this);
		requestParam = new SearchRequestParam(this);
		requestParam
				.setTempUrl(mAppliaction != null ? mAppliaction.getHost() : "");
		requestParam.setKeyword(mKeywords);
		requestParam.setPageNum(0);
		// The first load may be served from cache; refresh turns this off for one request, and the
		// handler turns it back on after every response.
		requestParam.setUseCache(true);
		mHandler = new SearchHandler();
		// Starts the first page-0 load at once.
		mHandler.start();
		mPreHander = new PreSearchHandler();
	}

	@Override
	public void onRefresh() {
		showFresh();
		// A fresh object drops the page number reached by load-more, so the response replaces the
		// list instead of appending to it.
		requestParam = new SearchRequestParam(this);
		requestParam
				.setTempUrl(mAppliaction != null ? mAppliaction.getHost() : "");
		requestParam.setKeyword(mKeywords);
		requestParam.setPageNum(0);
		requestParam.setUseCache(false);
		requestParam.setPreLoad(false);
		mHandler.start();
	}

	@Override
	public void onLoadMore() {
		// Reuses requestParam, whose page number the last response already advanced, e.g. page 2
		// after pages 0 and 1 have arrived.
		requestParam.setPreLoad(false);
		mHandler.start();
	}

	/**
	 * Each request gets a new listener, and every listener posts to mHandler, so preload results
	 * go through the same handleMessage as normal loads.
	 */
	class PhotoListener extends AndroidAsyncListener {
		public PhotoListener() {

		}

		@Override
		public void onStart(RequestParam requestParam) {
			mHandler.sendEmptyMessage(20001);
		}

		@Override
		public void onComplete(ResponseBean responseBean) {
			Message msg = mHandler
					.obtainMessage(20003);
			msg.obj = responseBean;
			mHandler.sendMessage(msg);
		}

		@Override
		public void onException(Exception e) {
			mHandler.sendEmptyMessage(20002);
		}

	}

	class PreSearchHandler extends AndroidAsyncHandler {
		@Override
		public void doOperation() {
			getPreSearchList();
		}
	}

	/**
	 * Uses preRequestParam, so onPageTop must have set it before mPreHander starts.
	 */
	private void getPreSearchList() {
		PhotoListener listener = new PhotoListener();
		mSdkMananger.getSearchList(preRequestParam, listener);
	}

	class SearchHandler extends AndroidAsyncHandler {
		@Override
		public void doOperation() {
			getSearchList();
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// request started
			case 20001:

				// Page 0 with no rows shows the full loading view, and page 0 with rows keeps the
				// list and only re-enables pull-to-refresh. Later pages hide the tips view.
				if (requestParam.getPageNum() == 0) {
					if (mAdapter.isEmpty()) {
						mLoadingView.showLoadingView();

					} else {
						listview.setPullRefreshEnable(true);
					}

				} else {
					mLoadingView.hide();
				}

				break;
			// request failed
			case 20002:
				showLoad();
				// With no rows, the tips view shows the network state, and tapping it retries
				// through onClick. With rows, the footer and a toast report the failure and the
				// list stays.
				if (mAdapter.isEmpty()) {
					showLoad();
					mLoadingView.showNetworkInfo();
				} else {
					listview.setFooterMessage("加载失败！");
					mToast.showFailMsg("加载失败!");
				}
				break;
			// response received
			case 20003:
				SearchResponseBean responsBean = msg.obj == null ? null
						: (SearchResponseBean) msg.obj;
				// Must run before the page number changes below, since showPhotoListView reads it
				// to choose between replacing and appending.
				showViews(responsBean);
				showLoad();
				requestParam.setUseCache(true);
				requestParam.setPreLoad(false);
				listview.setRefreshTime(System.currentTimeMillis());
				// A null response falls back to page 0 below.
				if (responsBean != null && !responsBean.isHasMore()) {
					listview.setFooterMessage("已加载至最后一页！");
					// pageNum moves past the last page, so a further load-more appends nothing
					// twice.
					requestParam.setPageNum(responsBean.getNextPageNum());
				} else {
					// The next page number comes from the server.
					int nextPageNum = responsBean != null ? responsBean
							.getNextPageNum() : 0;
					// e.g. a reply to page 0 with next page 1 and more to come sets 1, so the next
					// load-more asks for page 1.
					requestParam.setPageNum(nextPageNum);
				}

				break;
			default:
				break;
			}
		}

	}

	private void getSearchList() {
		PhotoListener listener = new PhotoListener();
		mSdkMananger.getSearchList(requestParam, listener);
	}

	public void showViews(SearchResponseBean responsBean) {
		int responseCount = responsBean != null ? responsBean.getListCount()
				: 0;
		// The empty view appears only when nothing has ever been loaded; an empty later page
		// leaves the rows already shown.
		if (responseCount == 0 && mAdapter.isEmpty()) {
			showEmptyView();
		} else if (responsBean != null) {
			showPhotoListView(responsBean.getList());
		}
		listview.stopLoadMore();
	}

	private void showPhotoListView(List<VideoInfo> list) {
		// Page 0 replaces the rows. The toast appears only when existing rows were replaced, not
		// on the first load.
		if (requestParam.getPageNum() == 0) {
			boolean tempIsEmpty = mAdapter.isEmpty();
			mAdapter.resetList(list);
			if (!tempIsEmpty) {
				mToast.showHappyMsg("刷新成功！");
			}
		} else {
			mAdapter.appendToList(list);
		}
		listview.show();
		mLoadingView.hide();
	}

	public void showEmptyView() {
		mLoadingView.showEmptyInfo();
		listview.hide();
	}

	protected void showLoad() {
		listview.stopLoadMore();
		listview.stopRefresh();
	}

	protected void showFresh() {
		listview.stopLoadMore();
		listview.setRefreshTime(System.currentTimeMillis());
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mAdapter.onScrollStateChanged(view, scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onClick(View v) {
		// Retries only when the tips view reports an error, rerunning requestParam at its current
		// page.
		switch (v.getId()) {
		case R.id.tips_load:
			if (mLoadingView.isError()) {
				mHandler.start();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onListTop() {

	}

	@Override
	public void onPageTop() {
		// The preload asks for the next page on its own object, so a load-more meanwhile keeps its
		// request.
		preRequestParam = new SearchRequestParam(this);
		preRequestParam
				.setTempUrl(mAppliaction != null ? mAppliaction.getHost() : "");
		preRequestParam.setKeyword(mKeywords);
		// Copies the next page to load, e.g. 3 when the reply to page 2 set it.
		preRequestParam.setPageNum(requestParam.getPageNum());
		preRequestParam.setPreLoad(true);
		mPreHander.start();
	}

	@Override
	public void onPageBottom() {

	}

}
