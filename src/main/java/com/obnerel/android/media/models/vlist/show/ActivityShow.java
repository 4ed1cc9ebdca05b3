/*
 * Shows a paged video list for one category passed in the launching Intent, with optional ad
 * banners, and opens a video detail screen when a row is tapped. onCreate builds the views, reads
 * the category, builds requestParam and starts SearchHandler, then adds the ads. SearchHandler's
 * doOperation asks the SDK for the page in requestParam. PhotoListener turns the SDK callbacks
 * into 20001, 20002 and 20003 messages on mHandler, whose handleMessage updates the list, the tips
 * view and the page number. Refresh replaces requestParam with a page-0 request, load-more reuses
 * it, and the adapter's onPageTop starts a preload through a second handler whose replies also
 * reach mHandler.
 */
package com.obnerel.android.media.models.vlist.show;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnerel.android.ivideo.R;

import com.baidu.mobads.AdView;
import com.baidu.mobads.IconsAd;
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
import com.obnerel.android.sdk.ivideo.beans.CategoryInfo;
import com.obnerel.android.sdk.ivideo.beans.VideoInfo;
import com.obnerel.android.sdk.ivideo.beans.VideoListRequestParam;
import com.obnerel.android.sdk.ivideo.beans.VideoListResponseBean;

import java.io.Serializable;
import java.util.List;

public class ActivityShow extends AndroidActivity implements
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
	 * Shared by refresh, load-more and the handler; its page number is the next page to request,
	 * and it advances only after each response is shown.
	 */
	VideoListRequestParam requestParam;
	VideoListRequestParam preRequestParam;
	AndroidToast mToast;

	CategoryInfo info;
	/**
	 * The category id sent with every request; it is empty when no category came in.
	 */
	String cid;

	LCMediaAppliaction mApplication;

	LinearLayout mADViewBaiduTop;
	LinearLayout mADViewBaidu;
	View mADView;
	View mViewGoBack;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before initViews, since initTileView checks it for the ad view.
		mApplication = (LCMediaAppliaction) getApplication();
		setContentView(R.layout.activity_lists);
		initViews();
		getItent();
		initDatas();
		initAdViews();
	}

	private void initAdViews() {
		// Each of the three ad places is checked by its own key. Each banner container is unhidden
		// and filled only when its key is on.
		if (mApplication.isAdOpen("ad_float")) {
			IconsAd iconsAd = new IconsAd(this);
			iconsAd.loadAd(this);
		}

		if (mApplication.isAdOpen("ad_list_up")) {
			AdView adViewTop = new AdView(this);
			mADViewBaiduTop = (LinearLayout) findViewById(R.id.adViewBaiduTop);
			mADViewBaiduTop.setVisibility(View.VISIBLE);
			mADViewBaiduTop.addView(adViewTop);
		}
		if (mApplication.isAdOpen("ad_list_bottom")) {
			AdView adViewButom = new AdView(this);
			mADViewBaidu = (LinearLayout) findViewById(R.id.adViewBaidu);
			mADViewBaidu.setVisibility(View.VISIBLE);
			mADViewBaidu.addView(adViewButom);

		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		if (R.id.listView_photos == adapterView.getId()) {
			View v = view.findViewById(R.id.vod_title);
			Object obj = v.getTag();
			// The tapped row's title view is expected to hold its VideoInfo as its tag; a row
			// without one does nothing.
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
		info = intent.hasExtra("ninfo") ? (CategoryInfo) intent
				.getSerializableExtra("ninfo") : null;
		// Without the extra, cid is empty and is still sent as the category.
		cid = info != null ? info.getId() : "";
	}

	@Override
	public void onPause() {
		super.onPause();
		// The first load goes on, as nothing would restart it.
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
		// Stays hidden until a non-empty page arrives, while the tips view shows loading.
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
		mSdkMananger = VideoSDKManagerImpl.getInstance(this);
		requestParam = new VideoListRequestParam(this);
		requestParam
				.setTempUrl(mApplication != null ? mApplication.getHost() : "");
		// The application's ad info goes into every request: the first load, each refresh and each
		// preload alike.
		requestParam
				.setAdListFirst(mApplication == null ? null : mApplication
						.getAdInfoFirst());
		requestParam
				.setAdListNotFirst(mApplication != null ? mApplication
						.getAdInfoNotFirst() : null);
		requestParam.setCid(cid);
		requestParam.setPageNum(0);
		// The first load may be served from cache; refresh turns this off for one request, and
		// each response turns it back on.
		requestParam.setUseCache(true);
		mHandler = new SearchHandler();
		mHandler.start();
		mPreHander = new PreSearchHandler();
	}

	@Override
	public void onRefresh() {
		showFresh();
		// A new object resets the page number to 0, so the reply replaces the list rather than
		// appending to it.
		requestParam = new VideoListRequestParam(this);
		requestParam
				.setTempUrl(mApplication != null ? mApplication.getHost() : "");
		requestParam
				.setAdListFirst(mApplication == null ? null : mApplication
						.getAdInfoFirst());
		requestParam
				.setAdListNotFirst(mApplication != null ? mApplication
						.getAdInfoNotFirst() : null);
		requestParam.setCid(cid);
		requestParam.setPageNum(0);
		requestParam.setUseCache(false);
		requestParam.setPreLoad(false);
		mHandler.start();
	}

	@Override
	public void onLoadMore() {
		// Reuses requestParam, whose page number the last response already advanced.
		requestParam.setPreLoad(false);
		mHandler.start();
	}

	/**
	 * A new listener is made per request, and all of them post to mHandler, so preload replies run
	 * through the same handleMessage as normal loads.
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
	 * Reads preRequestParam, which onPageTop builds just before starting mPreHander.
	 */
	private void getPreSearchList() {
		PhotoListener listener = new PhotoListener();
		mSdkMananger.getVideoList(preRequestParam, listener);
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

				// Page 0 with no rows shows the full loading view, and page 0 with rows only
				// re-enables pull-to-refresh. Later pages hide the tips view.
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
				// With no rows, the tips view shows the network state and a tap retries through
				// onClick. With rows, the footer and a toast report the failure and the rows stay.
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
				VideoListResponseBean responsBean = msg.obj == null ? null
						: (VideoListResponseBean) msg.obj;
				// Runs before the page number changes below, because showPhotoListView reads it to
				// decide between replacing and appending.
				showViews(responsBean);
				showLoad();
				requestParam.setUseCache(true);
				requestParam.setPreLoad(false);
				listview.setRefreshTime(System.currentTimeMillis());
				// A null response falls back to page 0 below.
				if (responsBean != null && !responsBean.isHasMore()) {
					// No next page: the footer tells the user to refresh, and pageNum moves past the
					// last page received, so a further load-more appends nothing twice.
					listview.setFooterMessage("加载完毕，点击刷新！");
					requestParam.setPageNum(responsBean.getNextPageNum());
				} else {
					int nextPageNum = responsBean != null ? responsBean
							.getNextPageNum() : 0;
					// e.g. a reply to page 1 with next page 2 and more to come sets 2. A null
					// reply sets 0, so the next load-more replaces the list.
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
		mSdkMananger.getVideoList(requestParam, listener);
	}

	public void showViews(VideoListResponseBean responsBean) {
		int responseCount = responsBean != null ? responsBean.getListCount()
				: 0;
		// The empty view shows only when no rows were ever loaded; an empty later page keeps what
		// is shown.
		if (responseCount == 0 && mAdapter.isEmpty()) {
			showEmptyView();
		} else if (responsBean != null) {
			showPhotoListView(responsBean.getList());
		}
		listview.stopLoadMore();
	}

	private void showPhotoListView(List<VideoInfo> list) {
		// The toast marks a refresh that replaced existing rows; the first load into an empty
		// adapter shows none.
		if (requestParam.getPageNum() == 0) {
			boolean tempIsEmpty = mAdapter.isEmpty();
			mAdapter.resetList(list);
			if (!tempIsEmpty) {
				mToast.showHappyMsg("刷新成功！");
			}
		} else {
			mAdapter.appendToList(list);
		}
		listview.setVisibility(View.VISIBLE);
		mLoadingView.hide();
	}

	public void showEmptyView() {
		listview.setVisibility(View.GONE);
		mLoadingView.showEmptyInfo();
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
		switch (v.getId()) {
		case R.id.tips_load:
			// Retries only from the error state, rerunning requestParam at its current page.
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
		// The preload asks for the next page on its own object, so a load-more meanwhile keeps
		// its request.
		preRequestParam = new VideoListRequestParam(this);
		preRequestParam
				.setTempUrl(mApplication != null ? mApplication.getHost() : "");
		preRequestParam
				.setAdListFirst(mApplication == null ? null : mApplication
						.getAdInfoFirst());
		preRequestParam
				.setAdListNotFirst(mApplication != null ? mApplication
						.getAdInfoNotFirst() : null);
		preRequestParam.setCid(cid);
		// Copies the next page to load, e.g. the 2 set by the reply to page 1.
		preRequestParam.setPageNum(requestParam.getPageNum());
		preRequestParam.setPreLoad(true);
		mPreHander.start();
	}

	@Override
	public void onPageBottom() {

	}

}
