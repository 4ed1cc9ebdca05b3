/*
 * Screen that lists messages with pull-to-refresh, load-more and a prefetch. PhotoHandler runs the
 * main request through the SDK manager. PhotoListener posts 20001 on start, 20002 on failure and
 * 20003 with the reply, and the handler updates the loading tips, list and footer from them. The
 * shared requestParam carries the paging timestamp: "begin" means the first page, and each reply
 * replaces it so the next load-more continues from there. onRefresh swaps in a fresh "begin"
 * request, while onPageTop copies the current timestamp into a separate prefetch request run by
 * PrePhotoHandler.
 */
package com.obnerel.android.core.models.message.views;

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
import com.obnerel.android.core.models.message.beans.MessageInfo;
import com.obnerel.android.core.models.sdks.IMediaSDKMananger;
import com.obnerel.android.core.models.sdks.MediaSDKManagerImpl;
import com.obnerel.android.core.models.sdks.beans.MessageRequestParam;
import com.obnerel.android.core.models.sdks.beans.MessageResponseBean;
import com.obnerel.android.core.util.AndroidUtils;
import com.obnerel.android.core.widget.listview.AndroidListView;
import com.obnerel.android.core.widget.tips.LoadTipsView;
import com.obnerel.android.core.widget.toast.AndroidToast;

import java.util.List;

public class ActivityMessage extends AndroidActivity implements
		View.OnClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, AndroidListView.AndroidListViewListener,
		OnPageChangeListener {
	MessagesAdapter mAdapter;
	LoadTipsView mLoadingView;
	AndroidToast mToast;
	AndroidListView listview;

	PhotoHandler mHandler;
	PrePhotoHandler mPreHander;

	String packageName;
	String versionCode;
	MessageRequestParam requestParam;
	MessageRequestParam preRequestParam;

	IMediaSDKMananger mSdkMananger;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messages);
		initViews();
		initDatas();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// List positions are one ahead of adapter positions, so row 1 maps to item 0.
		MessageInfo info = (MessageInfo) mAdapter.getItem(position - 1);
		if (info != null) {
			boolean isValid = info.isValid();
			if (!isValid) {
				mToast.showHappyMsg("当前消息已失效！");
			} else {
				// getAction must not be null here, or toLowerCase throws.
				String action = info.getAction().toLowerCase();
				String actionUrl = info.getActionUrl();
				if ("none".equals(action)) {
					// 无动作，什么都不需要做。
				} else if ("index".equals(action)) {
					go2Index();
				} else if ("browser".equals(action)) {
					go2Browser(actionUrl);
				} else if ("web".equals(action)) {
					go2Browser(actionUrl);
				}
			}
		}
	}

	/**
	 * The activity finishes even if starting the target failed.
	 */
	private void go2Index() {
		Intent intent = new Intent("android.intent.action.ijoke");
		try {
			startActivity(intent);
		} catch (Exception e) {
		}
		finish();
	}

	private void go2Browser(String url) {
		if (!TextUtils.isEmpty(url)) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(intent);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cancels a running request when the screen leaves the foreground; onDestroy later
		// releases the handler.
		mHandler.cancelOperation();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mHandler.destory();
	}

	private void initViews() {
		initTipsView();
		listview = (AndroidListView) findViewById(R.id.listView_photos);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setOnItemClickListener(this);
		listview.setAndroidListViewListener(this);
		listview.setOnScrollListener(this);
		listview.stopRefresh();
		// The adapter does not use the 0 layout id; it inflates its item layout directly.
		mAdapter = new MessagesAdapter(this, 0);
		mAdapter.setOnPageChangeListener(this);
		listview.setAdapter(mAdapter);
		// The list stays hidden behind the loading tips until the first reply with data.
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
		requestParam = new MessageRequestParam(this);
		requestParam.setPackageName(packageName);
		requestParam.setPackageCode(versionCode);
		requestParam.setTimestamp("begin");
		requestParam.setUseCache(false);
		mHandler = new PhotoHandler();
		mHandler.start();
		// The prefetch handler is only created here; onPageTop starts it.
		mPreHander = new PrePhotoHandler();
	}

	// ! 刷新数据：下拉刷新
	@Override
	public void onRefresh() {
		showFresh();
		// A new object resets the timestamp to "begin" with the cache off, so the next reply
		// replaces the list instead of being appended.
		requestParam = new MessageRequestParam(this);
		requestParam.setTimestamp("begin");
		requestParam.setPackageName(packageName);
		requestParam.setPackageCode(versionCode);
		requestParam.setUseCache(false);
		requestParam.setPreLoad(false);
		mHandler.start();
	}

	// ! 加载更多：上拉加载
	@Override
	public void onLoadMore() {
		// Keeps the current timestamp, so the request continues after the last page received.
		requestParam.setPreLoad(false);
		mHandler.start();
	}

	// ! 1：预取数据
	private void getPrePhotoList() {
		// The prefetch reply uses the same listener type and so goes to mHandler, where a 20003 is
		// handled like a main reply.
		PhotoListener listener = new PhotoListener();
		mSdkMananger.getMessageList(preRequestParam, listener);
	}

	// ! 1：到服务器拿数据
	private void getPhotoList() {
		PhotoListener listener = new PhotoListener();
		mSdkMananger.getMessageList(requestParam, listener);
	}

	// ! 3：页面需要显示的数据，控制。
	public void showViews(MessageResponseBean responsBean) {
		// responsBean is only null when count is 0. If the adapter already has items, no reply
		// keeps them.
		int count = responsBean == null ? 0 : responsBean.getPhotoListCount();
		// Example: a first load with 0 items and an empty adapter hides the list; a load-more with
		// 0 items while rows exist appends nothing and keeps them.
		if (count == 0 && mAdapter.isEmpty()) {
			showEmptyView();
		} else if (responsBean != null) {
			showPhotoListView(responsBean.getPhotoList());
		}
		listview.stopLoadMore();
	}

	private void showPhotoListView(List<MessageInfo> photoList) {
		// The timestamp is still the request's own here, because the handler updates it only after
		// showViews. A "begin" request replaces the list, and any other appends. The toast appears
		// only when a non-empty list is replaced, which is a refresh.
		if ("begin".equals(requestParam.getTimestamp())) {
			boolean tempIsEmpty = mAdapter.isEmpty();
			mAdapter.resetList(photoList);
			if (!tempIsEmpty) {
				mToast.showHappyMsg("刷新成功！");
			}
		} else {
			mAdapter.appendToList(photoList);
		}
		listview.setVisibility(View.VISIBLE);
		mLoadingView.hide();
	}

	public void showEmptyView() {
		listview.setVisibility(View.GONE);
	}

	protected void showLoad() {
		// Ends both the load-more and the refresh indicators.
		listview.stopLoadMore();
		listview.stopRefresh();
	}

	protected void showFresh() {
		listview.stopLoadMore();
		listview.setRefreshTime(System.currentTimeMillis());
	}

	// !2：从服务器拿数据的监听者。
	class PhotoListener extends AndroidAsyncListener {
		public PhotoListener() {

		}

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

	// ! 4:拿到数据后，显示数据。
	class PhotoHandler extends AndroidAsyncHandler {
		@Override
		public void doOperation() {
			getPhotoList();
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 20001:
				// A first-page request shows the full loading view only when the list is empty; a
				// later-page request hides the tips instead.
				if ("begin".equals(requestParam.getTimestamp())) {
					if (mAdapter.isEmpty()) {
						mLoadingView.showLoadingView();
					} else {
						listview.setPullRefreshEnable(true);
					}
				} else {
					mLoadingView.hide();
				}
				break;
			case 20002:
				// On failure with an empty list, the tips view shows the network message, which
				// onClick can retry; otherwise the footer and a toast report it.
				showLoad();
				if (mAdapter.isEmpty()) {
					showLoad();
					mLoadingView.showNetworkInfo();
				} else {
					listview.setFooterMessage("加载失败！");
					mToast.showFailMsg("加载失败!");
				}
				break;
			case 20003:
				MessageResponseBean responsBean = msg.obj == null ? null
						: (MessageResponseBean) msg.obj;
				// showViews must run before the timestamp is replaced below; swapping them would
				// append a first page instead of resetting the list.
				showViews(responsBean);
				showLoad();
				String s = responsBean == null ? "begin"
						: responsBean.getTimestamp();
				requestParam.setTimestamp(s);
				requestParam.setUseCache(true);
				requestParam.setPreLoad(false);
				listview.setRefreshTime(System.currentTimeMillis());
				// When the server reports no more pages, the footer shows the finished message.
				if (responsBean != null && !responsBean.isHasMore()) {
					listview.setFooterMessage("加载完毕，点击刷新！");
				}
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

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Scroll state goes to the adapter.
		mAdapter.onScrollStateChanged(view, scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// do nothing;
	}

	@Override
	public void onClick(View v) {
		final int tempId = v.getId();
		if (R.id.tips_load == tempId) {
			// Retries only when the tips view reports an error.
			if (mLoadingView.isError()) {
				mHandler.start();
			}
		}
	}

	@Override
	public void onListTop() {
		// 准备突破头部屏幕。
	}

	@Override
	public void onPageTop() {
		// A fresh object each time keeps setPreLoad(true) off the main request.
		preRequestParam = new MessageRequestParam(this);
		preRequestParam.setPackageName(packageName);
		preRequestParam.setPackageCode(versionCode);
		// The prefetch asks for the page after the one shown, on its own object, so setPreLoad(true)
		// leaves the main request alone.
		preRequestParam.setTimestamp(requestParam.getTimestamp());
		preRequestParam.setPreLoad(true);
		mPreHander.start();
	}

	@Override
	public void onPageBottom() {
		// 准备突破底部屏幕。
	}
}
