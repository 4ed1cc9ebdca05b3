/*
 * Comment panel for one video. showComemnt stores the SDK manager and VideoInfo, then starts
 * CommnetListHandler, whose doOperation asks the manager for a page of comments.
 * CommnetListListener relays onStart, onException and onComplete as messages 20001, 20002 and
 * 20003, which handleMessage turns into tips, list and footer updates. requestParam is shared
 * state: each response sets it to the next page, pull-to-refresh replaces it with a page-0
 * request, and load-more reuses it. Posting goes through the parallel CommnetCommitHandler and
 * CommnetCommitListener pair, and a successful post reloads page 0.
 */
package com.obnerel.android.media.models.vinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obnerel.android.ivideo.R;

import com.obnerel.android.core.async.AndroidAsyncHandler;
import com.obnerel.android.core.async.AndroidAsyncListener;
import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.base.OnPageChangeListener;
import com.obnerel.android.core.widget.listview.AndroidListView;
import com.obnerel.android.core.widget.tips.LoadTipsView;
import com.obnerel.android.core.widget.tips.TipsView;
import com.obnerel.android.core.widget.toast.AndroidToast;
import com.obnerel.android.sdk.ivideo.IVideoSDKMananger;
import com.obnerel.android.sdk.ivideo.beans.Comment;
import com.obnerel.android.sdk.ivideo.beans.CommentCommitRequestParam;
import com.obnerel.android.sdk.ivideo.beans.CommentCommitResponseBean;
import com.obnerel.android.sdk.ivideo.beans.CommentListRequestParam;
import com.obnerel.android.sdk.ivideo.beans.CommentListResponseBean;
import com.obnerel.android.sdk.ivideo.beans.VideoInfo;

import java.util.List;

public class CListView extends  TipsView implements AdapterView.OnItemClickListener, View.OnClickListener, AndroidListView.AndroidListViewListener, OnPageChangeListener {
	View  mContentLayout;
	//Widget
	LoadTipsView mTips;
	AndroidToast mToast;
	AndroidListView mListView;
	AdapterCList mAdapter;

	//Commit Logic
	View mViewCommit;
	EditText mEditTextComment;
    //Logic
	CommentListRequestParam requestParam;
	CommnetListHandler mCommnetListHandler;
	CommnetListListener mCommnetListListener;
	IVideoSDKMananger mSdkMananger;
	VideoInfo vInfo;

	//Commit
	CommnetCommitHandler mCommnetCommitHandler;
	CommnetCommitListener mCommitListener;

	public CListView(Context context) {
		super(context);
	}
	
	public CListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initDatas() {
		super.initDatas();
		mCommnetCommitHandler = new CommnetCommitHandler();
		mCommitListener = new CommnetCommitListener();
		mCommnetListHandler = new CommnetListHandler();
		mCommnetListListener = new CommnetListListener();
        requestParam = new CommentListRequestParam(getContext());
	}

	@Override
	protected void initViews() {
		// The content layout is inflated without a parent, so it is given explicit MATCH_PARENT
		// params before being added to this view.
		mContentLayout = LayoutInflater.from(getContext()).inflate(R.layout.fragment_videoinfo_comment, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mContentLayout.setLayoutParams(layoutParams);
		addView(mContentLayout);
		initExViews(mContentLayout);
	}

	private void initExViews(View v){
		mTips = (LoadTipsView) v.findViewById(R.id.tips_load);
		mTips.setOnClickListener(this);
		mToast = new AndroidToast(getContext());

		mEditTextComment = (EditText) v.findViewById(R.id.edit_comment);
		mViewCommit = v.findViewById(R.id.layout_commit);
		mViewCommit.setOnClickListener(this);

		// This is looked up on this view rather than on v; it is found because mContentLayout was
		// already added as a child in initViews.
		mListView = (AndroidListView) findViewById(R.id.listview_commentlist);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setOnItemClickListener(this);
		mListView.setAndroidListViewListener(this);
		mListView.stopRefresh();
		mListView.setOnItemClickListener(this);

		mAdapter = new AdapterCList(getContext());
		mAdapter.setOnPageChangeListener(this);
		mListView.setAdapter(mAdapter);
		// The list stays hidden until a response with items reaches showCommentList.
		mListView.hide();
	}



	public void showComemnt(IVideoSDKMananger sdkManager, VideoInfo info){
		// If the video or the manager is missing, the empty tips are shown and the stored manager,
		// video and request are left as they were.
		if (info==null||sdkManager==null) {
			mTips.showEmptyInfo();
			return;
		}
		mSdkMananger = sdkManager;
		vInfo = info;
		String vId = vInfo == null ? "" : vInfo.getvId();
		requestParam.setId(vId);

		// Page 0 marks a first load: handleMessage shows the loading view for it, and
		// showCommentList replaces rather than appends.
		requestParam.setPageNum(0);
		// Every start in this class is preceded by cancelOperation on the same handler.
		mCommnetListHandler.cancelOperation();
		mCommnetListHandler.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id){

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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tips_load:
				// Tapping the tips retries only in the error state; taps while loading or showing
				// empty do nothing.
				if (mTips.isError()) {
					mCommnetListHandler.cancelOperation();
					mCommnetListHandler.start();
				}
				break;
			case R.id.layout_commit:
				String content = mEditTextComment.getText().toString();
				// Lengths 1 to 200 pass. Empty text is refused, and a length of 201 or more gets
				// the over-limit toast.
				int tempLenth = content.length();
				if (tempLenth <= 0) {
					mToast.showFailMsg("请输入您的观点！");
					return;
				}
				if (tempLenth > 200) {
					mToast.showFailMsg("评论不得超过200个字符！");
					return;
				}
				mCommnetCommitHandler.cancelOperation();
				mCommnetCommitHandler.start();
				break;
			default:
				break;
		}
	}


	/**
	 * hide this view and cancel any pending comment commit.
	 */
	@Override
	public void hide() {
		super.hide();
		mCommnetCommitHandler.cancelOperation();
	}


	//Commend Commit
	@SuppressLint("HandlerLeak")
	class CommnetCommitHandler extends AndroidAsyncHandler {

		public CommnetCommitHandler() {
		}

		@Override
		public void doOperation() {
			// The commit request is built from the current edit text inside doGetCommit.
			doGetCommit();
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 20001:
					// Message 20001 comes from onStart, which follows doGetCommit's read of the
					// text, so clearing the box here doesn't lose the submitted comment.
					mEditTextComment.getText().clear();
					break;
				case 20002:
					mToast.showFailMsg("提交失败！");
					mEditTextComment.getEditableText().clear();
					break;
				case 20003:
					// A null response still reaches showCommitInfo, which reports it as a failed
					// submit.
					CommentCommitResponseBean bean = msg.obj == null ? null :
							(CommentCommitResponseBean) msg.obj;
					showCommitInfo(bean);
					break;
				default:
					break;
			}
		}

	}
	class CommnetCommitListener extends AndroidAsyncListener{
		public CommnetCommitListener() {}
		@Override
		public void onStart(RequestParam requestParam) {
			mCommnetCommitHandler.sendEmptyMessage(20001);
		}

		@Override
		public void onComplete(ResponseBean responseBean) {
			Message msg = mCommnetCommitHandler.obtainMessage(20003);
			msg.obj = responseBean;
			mCommnetCommitHandler.sendMessage(msg);
		}

		@Override
		public void onException(Exception e){
			mCommnetCommitHandler.sendEmptyMessage(20002);
		}
	}
	//do commit
	private void doGetCommit(){
			// This local shadows the requestParam field, so a commit leaves the list paging state
			// untouched.
			CommentCommitRequestParam  requestParam = new CommentCommitRequestParam(getContext());
			String vId = vInfo != null ? vInfo.getvId() : "";
			String tempContent = mEditTextComment.getText().toString();
			requestParam.setId(vId);
			requestParam.setContent(tempContent);

			// showComemnt sets mSdkMananger; without it the commit fails as a network error would.
			if (mSdkMananger == null) {
				mCommnetCommitHandler.sendEmptyMessage(20002);
				return;
			}
			mSdkMananger.doCommentCommit(requestParam, mCommitListener);
	}
	private void showCommitInfo(CommentCommitResponseBean responsBean){
		if (responsBean==null) {
			mToast.showFailMsg("提交失败！");
			return;
		}
		// Status 1 is the only success; any other status shows the response's reason text.
		if (1 == responsBean.getStatus()) {
			// A fresh page-0 request with caching and preloading off replaces the shared one, so
			// the reload restarts the list from the first page.
			requestParam = new CommentListRequestParam(getContext());
			String vId = vInfo==null?"":vInfo.getvId();
			requestParam.setPageNum(0);
			requestParam.setId(vId);
			requestParam.setUseCache(false);
			requestParam.setPreLoad(false);
			mCommnetListHandler.cancelOperation();
			mCommnetListHandler.start();
			mToast.showFailMsg("提交成功！");
		}else{
			mToast.showFailMsg(responsBean.getReason());
		}
	}



	private void getCommitList(){
          // Every page fetch turns caching and preloading off before calling the manager;
          // mSdkMananger is assigned only in showComemnt.
          requestParam.setUseCache(false);
		requestParam.setPreLoad(false);
		mSdkMananger.getCommentList(requestParam, mCommnetListListener);
	}


	//do show
	public void showViews(CommentListResponseBean responseBean) {
		//1）判断当前新数据是否为空
		int count = 0;
		List<Comment> list =  responseBean == null ? null : responseBean.getList();
		count = list != null ? list.size() : 0;
		// Empty tips appear only when this response has no items and the adapter holds none. An
		// empty later page, or a null response over existing items, keeps the current list.
		if (count==0 && mAdapter.isEmpty()) {
			showEmptyView();
		} else if (responseBean != null) {
			showCommentList(responseBean,responseBean.getList());
		}
		// The load-more footer is stopped whatever the outcome, including the empty case.
		mListView.stopLoadMore();
	}
	//for Comment list
	/**
	 * show empty view.
	 */
	private void showEmptyView() {
		mTips.showEmptyInfo();
		mListView.hide();
	}
	/**
	 * show comment list.
	 */
	private void showCommentList(CommentListResponseBean responseBean,List<Comment> list) {
		// A nonzero page number in the response appends its items; page 0 replaces the whole list.
		// For example, a response for page 2 adds its comments after those already shown.
		if (responseBean != null && responseBean.getPageNum() != 0) {
			mAdapter.appendToList(list);
			mListView.show();
			mTips.hide();
		} else {
			boolean tempIsEmpty = mAdapter.isEmpty();
			mAdapter.resetList(list);
			// The refresh toast appears only when earlier items were replaced, not on the first
			// fill.
			if(!tempIsEmpty){
				mToast.showHappyMsg("刷新成功！");
			}
			mListView.show();
			mTips.hide();
		}
	}
	protected void showLoad() {
		mListView.stopLoadMore();
		mListView.stopRefresh();
	}
	protected void showFresh() {
		mListView.stopLoadMore();
		mListView.setRefreshTime(System.currentTimeMillis());
	}
	@SuppressLint("HandlerLeak")
	class CommnetListHandler extends AndroidAsyncHandler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 20001:
				// On page 0 the full loading view is shown only while nothing is listed; a refresh
				// over existing items keeps them visible.
				if (requestParam.getPageNum()==0) {
					if (mAdapter.isEmpty()) {
						mTips.showLoadingView();
					}else{
						mListView.setPullRefreshEnable(true);
					}
				}else{
					mTips.hide();
				}
				break;
			case 20002:
				// A failure with nothing listed switches to the network tips; with items listed,
				// only the footer text and a toast report it.
				if (mAdapter.isEmpty()) {
					showLoad();
					mTips.showNetworkInfo();
				}else{
					mListView.setFooterMessage("加载失败！");
					mToast.showFailMsg("加载失败!");
				}
				showLoad();
				break;
			case 20003:
				CommentListResponseBean responsBean = msg.obj == null ? null
						: (CommentListResponseBean) msg.obj;
				showViews(responsBean);
				requestParam.setUseCache(false);
				requestParam.setPreLoad(false);
				mListView.setRefreshTime(System.currentTimeMillis());
				showLoad();
				if (responsBean != null && !responsBean.isHasMore()) {
					mListView.setFooterMessage("已加载至最后一页！");
				}
				// The next page number comes from the response, and a null response resets it to
				// 0. If a response reports next page 3, the following onLoadMore requests page 3.
				int nextPage = responsBean != null ? responsBean
						.getNextPageNum() : 0;
				requestParam.setPageNum(nextPage);

				break;
			default:
				break;
			}
		}
		@Override
		public void doOperation() {
			getCommitList();
		}
		
	}
	class CommnetListListener extends AndroidAsyncListener {

		@Override
		public void onStart(RequestParam requestParam) {
			mCommnetListHandler.sendEmptyMessage(20001);
		}

		@Override
		public void onComplete(ResponseBean responseBean) {
			Message msg = mCommnetCommitHandler.obtainMessage(20003);
			msg.obj = responseBean;
			mCommnetListHandler.sendMessage(msg);
		}

		@Override
		public void onException(Exception e) {
			mCommnetListHandler.sendEmptyMessage(20002);
		}
	}

	@Override
	public void onRefresh() {
		showFresh();
		// A new request object replaces the old one, so the next-page number left by earlier loads
		// is discarded.
		requestParam = new CommentListRequestParam(getContext());
		String vId = vInfo==null?"":vInfo.getvId();
		requestParam.setPageNum(0);
		requestParam.setId(vId);
		requestParam.setUseCache(false);
		requestParam.setPreLoad(false);
		mCommnetListHandler.cancelOperation();
		mCommnetListHandler.start();
	}

	@Override
	public void onLoadMore() {
		// Load-more reuses the request whose page number the last 20003 message advanced, so it
		// fetches the following page.
		requestParam.setPreLoad(false);
		mCommnetListHandler.cancelOperation();
		mCommnetListHandler.start();
	}

	
	

}
