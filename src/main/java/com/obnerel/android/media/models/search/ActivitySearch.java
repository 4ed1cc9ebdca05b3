/*
 * Search screen with a text box and a grid of hot search terms. onResume builds a cached
 * HotSearchRequestParam and starts a HotSearchHandler, whose doOperation asks the SDK manager for
 * the hot list. HotSearchListener relays start, completion and failure as ON_START, ON_COMPLETE
 * and ON_EXCEPTION messages back to that handler, which updates the loading view, the grid and the
 * toast. Tapping a term or the search button goes through go2Search, which opens ActivityList with
 * the keyword under "search_info", or shows a toast when the keyword is empty. onPause and
 * onDestroy both use the handler, so they rely on onResume having created it.
 */
package com.obnerel.android.media.models.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.obnerel.android.ivideo.R;

import com.obnerel.android.core.async.AndroidAsyncHandler;
import com.obnerel.android.core.async.AndroidAsyncListener;
import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.base.AndroidActivity;
import com.obnerel.android.core.base.OnPageChangeListener;
import com.obnerel.android.core.widget.gridview.AndroidGridView;
import com.obnerel.android.core.widget.listview.AndroidListView;
import com.obnerel.android.core.widget.tips.LoadTipsView;
import com.obnerel.android.core.widget.toast.AndroidToast;
import com.obnerel.android.media.base.app.LCMediaAppliaction;
import com.obnerel.android.media.models.vlist.search.ActivityList;
import com.obnerel.android.sdk.ivideo.IVideoSDKMananger;
import com.obnerel.android.sdk.ivideo.VideoSDKManagerImpl;
import com.obnerel.android.sdk.ivideo.beans.HotSearchRequestParam;
import com.obnerel.android.sdk.ivideo.beans.HotSearchResponseBean;

import java.util.List;

public class ActivitySearch extends AndroidActivity implements View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AndroidListView.AndroidListViewListener,
		OnPageChangeListener
{
	IVideoSDKMananger mSdkMananger;
	LoadTipsView mLoadingView;
	LCMediaAppliaction mAppliaction;
	HotSearchRequestParam requestParam;
	HotSearchHandler mHandler;

	EditText mEditText;

	TextView mTextViewTitle;

	AndroidGridView listview;
	AdapterHotSearch mAdapter;

	AndroidToast mToast;

	View mView;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initViews();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id)
	{
		// A missing view or tag becomes an empty string, which go2Search rejects with a toast; a
		// tag that is not a String throws ClassCastException.
		Object obj = null;
		View v = view.findViewById(R.id.search_tips_name);
		obj = v == null ? null : v.getTag();
		String tmpTips = (String) obj;
		obj = (tmpTips == null ? "" : tmpTips);

		go2Search((String) obj);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Runs on every resume, so each return to the screen builds a new request and handler and
		// fetches the list again.
		initDatas();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		mHandler.cancelOperation();
	}

	@Override
	public void onBackPressed()
	{
		// Back presses are passed to the parent activity, so this screen expects to be hosted
		// inside one.
		getParent().onBackPressed();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		mHandler.destory();
	}

	private void initViews()
	{
		initTipsView();
		initTileView();
		initHotSearchViews();
	}

	private void initHotSearchViews()
	{
		mView = findViewById(R.id.layout_hot);

		listview = (AndroidGridView) findViewById(R.id.listview_hot);
		listview.setOnItemClickListener(this);
		mAdapter = new AdapterHotSearch(this);
		mAdapter.setOnPageChangeListener(this);
		listview.setAdapter(mAdapter);
		// The grid starts hidden; only showPhotoListView makes it visible.
		listview.setVisibility(View.GONE);
	}

	private void initTileView()
	{
		mTextViewTitle = (TextView) findViewById(R.id.titlebar_text);
		mEditText = (EditText) findViewById(R.id.edit_search);

		findViewById(R.id.layout_search).setOnClickListener(this);
	}

	public void initTipsView()
	{
		mLoadingView = (LoadTipsView) findViewById(R.id.tips_info);
		// The loading view is shown from the start, and as the click target it is also the retry
		// button after an error.
		mLoadingView.showLoadingView();
		mLoadingView.setOnClickListener(this);

		mToast = new AndroidToast(this);
	}

	private void initDatas()
	{
		mAppliaction = (LCMediaAppliaction) getApplication();
		mSdkMananger = VideoSDKManagerImpl.getInstance(this);
		requestParam = new HotSearchRequestParam(this);
		requestParam
				.setTempUrl(mAppliaction != null ? mAppliaction.getHost() : "");
		requestParam.setUseCache(true);

		// The handler is replaced on each resume; the previous one was cancelled in onPause.
		mHandler = new HotSearchHandler();
		mHandler.start();
	}

	class HotSearchListener extends AndroidAsyncListener
	{

		public HotSearchListener()
		{}

		@Override
		public void onStart(RequestParam requestParam)
		{
			// Callbacks only post messages, so every view update happens in handleMessage on the
			// handler.
			mHandler.sendEmptyMessage(ActivitySearch.ON_START);
		}

		@Override
		public void onComplete(ResponseBean responseBean)
		{
			Message msg = mHandler.obtainMessage(ON_COMPLETE);
			msg.obj = responseBean;
			mHandler.sendMessage(msg);
		}

		@Override
		public void onException(Exception e)
		{
			mHandler.sendEmptyMessage(ActivitySearch.ON_EXCEPTION);
		}

	}

	/**
	 * The three codes only need to stay distinct within this handler's switch.
	 */
	static final int ON_START = 20001;
	static final int ON_EXCEPTION = 20002;
	static final int ON_COMPLETE = 20003;

	class HotSearchHandler extends AndroidAsyncHandler
	{
		@Override
		public void doOperation()
		{
			getHotSearchList();
		}

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			switch (msg.what)
			{
			case ON_START:
				// The spinner appears only when there are no terms yet; reloads over a filled grid
				// happen without it.
				if (mAdapter.isEmpty())
				{
					mLoadingView.showLoadingView();
				}
				break;
			case ON_COMPLETE:
				// A null obj gives a null bean, which showViews counts as zero terms.
				HotSearchResponseBean bean = msg.obj == null ? null
						: (HotSearchResponseBean) msg.obj;
				showViews(bean);
				showLoad();

				// After a completion the request keeps the cache on and preload off, so later
				// starts from a retry or a load-more use these flags.
				requestParam.setUseCache(true);
				requestParam.setPreLoad(false);
				break;

			case ON_EXCEPTION:
				showLoad();
				// With nothing to show, a failure shows the network tip, which a tap retries; with
				// terms already shown, the user gets a toast and the grid stays.
				if (mAdapter.isEmpty())
				{
					showLoad();
					mLoadingView.showNetworkInfo();
				}
				else
				{
					mToast.showFailMsg("加载失败!");
				}
				break;
			default:
				break;
			}
		}
	}

	private void getHotSearchList()
	{
		HotSearchListener listener = new HotSearchListener();
		mSdkMananger.getHotSearchList(requestParam, listener);
	}

	public void showViews(HotSearchResponseBean responsBean)
	{
		int count = responsBean == null ? 0 : responsBean.getListCount();

		// The empty view is used only when both the response and the current grid are empty;
		// otherwise a response list replaces the grid, and no response keeps it.
		if (count == 0 && mAdapter.isEmpty())
			showEmptyView();
		else if (responsBean != null)
			showPhotoListView(responsBean.getList());
	}

	private void showPhotoListView(List<String> list)
	{
		mAdapter.isEmpty();

		mAdapter.resetList(list);

		listview.setVisibility(View.VISIBLE);

		mLoadingView.hide();
	}

	public void showEmptyView()
	{
		listview.setVisibility(View.GONE);
		mLoadingView.hide();
	}

	/**
	 * Called after each completion and failure, but it does nothing in this class; showFresh is
	 * likewise empty, so overriding them is how to add behaviour.
	 */
	protected void showLoad()
	{}

	protected void showFresh()
	{}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tips_info:
			// A tap retries only while the view shows an error, restarting the current handler
			// with the same request.
			if (mLoadingView.isError())
			{
				mHandler.start();
			}
			break;
		case R.id.layout_search:
			String keyword = mEditText.getEditableText().toString();
			go2Search(keyword);
			break;

		default:
			break;
		}
	}

	private void go2Search(String keyword)
	{
		// A null or empty keyword shows a toast instead of navigating; whitespace-only text counts
		// as non-empty and is searched.
		if (TextUtils.isEmpty(keyword))
		{
			mToast.showFailMsg("请输入搜索关键词！");
		}
		else
		{
			Intent intent = new Intent(this, ActivityList.class);
			intent.putExtra("search_info", keyword);
			startActivity(intent);
		}
	}

	/**
	 * 滚动到页面顶部
	 */
	@Override
	public void onListTop()
	{}

	/**
	 * 滚动到页面底部
	 */
	@Override
	public void onPageBottom()
	{}

	@Override
	public void onRefresh()
	{}

	@Override
	public void onLoadMore()
	{
		// Load-more clears preload and refetches through the same handler; the result replaces the
		// grid rather than appending to it.
		requestParam.setPreLoad(false);
		mHandler.start();
	}

	@Override
	public void onPageTop()
	{}
}
