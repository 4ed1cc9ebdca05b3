/*
 * Shows the details of one video passed in the launching intent under the extra "vinfo", loading
 * full detail data through the video SDK manager. onCreate wires the views, reads the intent,
 * builds the detail request and starts VideoInfoHandler. Its doOperation calls getVideoInfo, whose
 * PhotoListener turns SDK callbacks into messages 20001, 20002 and 20003. On 20003 the handler
 * stores the episodes and video info, fills the header, hides the loading tips, selects the
 * episode tab and queues the bottom banner. A radio group switches between the episode list, intro
 * and comment panels, showing one and hiding the other two.
 */
package com.obnerel.android.media.models.vinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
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
import com.obnerel.android.core.models.advertisement.beans.ADInfo;
import com.obnerel.android.core.models.advertisement.busz.AdManager;
import com.obnerel.android.core.models.advertisement.views.ADViewBanner;
import com.obnerel.android.core.widget.listview.AndroidListView;
import com.obnerel.android.core.widget.tips.LoadTipsView;
import com.obnerel.android.core.widget.toast.AndroidToast;
import com.obnerel.android.media.base.app.LCMediaAppliaction;
import com.obnerel.android.sdk.ivideo.IVideoSDKMananger;
import com.obnerel.android.sdk.ivideo.VideoSDKManagerImpl;
import com.obnerel.android.sdk.ivideo.beans.DetailRequestParam;
import com.obnerel.android.sdk.ivideo.beans.DetailResponseBean;
import com.obnerel.android.sdk.ivideo.beans.Episode;
import com.obnerel.android.sdk.ivideo.beans.VideoInfo;

import java.util.List;

public class ActivityVideoInfo extends AndroidActivity implements View.OnClickListener,AbsListView.OnScrollListener,AdapterView.OnItemClickListener,AndroidListView.AndroidListViewListener,OnPageChangeListener,RadioGroup.OnCheckedChangeListener{

	/**
	 * Message codes for the two ad actions, handled by VideoInfoHandler alongside the request
	 * codes 20001 to 20003.
	 */
	private static final int ACTION_CENTER_AD = 3000;
	private static final int ACTION_BUTTOM_AD = 3001;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videoinfo);
		// initTipsView inside initViews creates mToast, and getItent sets vid; initDatas needs
		// both, so both calls must come before it.
		initViews();
		getItent();
		initDatas();
		// initAdViews reads mApplication, which initDatas assigns, so it has to run last.
		initAdViews();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each tab pushes the current data into its panel before showing it; getList and getInfo
		// stay null until a detail response arrives.
		switch (checkedId) {
		case R.id.radiobutton_videoinfo_episodelist:
			mEListView.showList(getList());
			mEListView.show();
			mEDetailView.hide();
			mCListView.hide();
			break;
		case R.id.radiobutton_videoinfo_intro:
			mEDetailView.showDetail(getInfo());
			mEDetailView.show();
			mEListView.hide();
			mCListView.hide();
			break;
		case R.id.radiobutton_videoinfo_commentlist:
			mCListView.showComemnt(mSdkMananger,getInfo());
			mCListView.show();
			mEListView.hide();
			mEDetailView.hide();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int postion, long id) {
		int resId = R.id.listView_photos;
		if(resId == adapterView.getId()){
			View v = view.findViewById(R.id.vod_title);
			Object obj = v == null ? null : v.getTag();
			if(obj == null){

			}else{

			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The ad list is refreshed on each resume; showCenterAD and showBottomAD do nothing while
		// it is null.
		adList = mApplication == null ? null : mApplication.getAdInfoContent();
	}

	private void getItent() {
		Intent intent = getIntent();
		// A missing extra leaves info null and vid empty, and initDatas treats that as a load
		// failure.
		info = intent.hasExtra("vinfo") ? (VideoInfo)intent.getSerializableExtra("vinfo") : null;
		vid = info != null ? info.getvId() : "";
	}

	public VideoInfo getInfo() {
		return info;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cancels the detail request when the screen leaves the foreground; mHandler is created in
		// onCreate through initDatas.
		mHandler.cancelOperation();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler.destory();
	}

	private void initViews() {
		initTipsView();
		initVideoInfos();
		initViewPages();
	}

	private void initAdViews() {
		// Each third-party slot is created only when the application reports its key open.
		if(mApplication.isAdOpen("ad_float")){
			IconsAd iconsAd = new IconsAd(this); 
			iconsAd.loadAd(this);
		}
		
		if(mApplication.isAdOpen("ad_info_up")){
			AdView adViewTop = new AdView(this);
			mADViewBaiduTop = ((LinearLayout) findViewById(R.id.adViewBaiduTop));
			mADViewBaiduTop.setVisibility(View.VISIBLE);
			mADViewBaiduTop.addView(adViewTop);
		}
		
		if(mApplication.isAdOpen("ad_info_bottom")){
			AdView adViewButom = new AdView(this);
			mADViewBaidu = ((LinearLayout) findViewById(R.id.adViewBaidu));
			mADViewBaidu.setVisibility(View.VISIBLE);
			mADViewBaidu.addView(adViewButom);
		}

		// The own bottom banner lives in the same container; it shows itself when an ad arrives.
		mADViewBottom = new ADViewBanner(this);
		mADViewBottom.hide();
		mADViewBaidu = (LinearLayout) findViewById(R.id.adViewBaidu);
		mADViewBaidu.setVisibility(View.VISIBLE);
		mADViewBaidu.addView(mADViewBottom);
	}

	private void showCenterAD(){
		if(adList != null){
			mADViewCenter.showAdinfo(AdManager.getCenterAD(adList));
		}
	}
	
	private void showBottomAD(){
		if(adList != null){
			mADViewBottom.showAdinfo(AdManager.getCenterAD(adList));
		}
	}

	private void initVideoInfos() {
		mViewHeader = (VHeaderView)findViewById(R.id.view_videoinfo_header);
	}
	private void initViewPages() {
		mRadioGroup = (RadioGroup) findViewById(R.id.radiogroup_tab);
		mRadioGroup.setOnCheckedChangeListener(this);
		mEListView = (EListView) findViewById(R.id.videoinfo_episodelist);
		mCListView = (CListView) findViewById(R.id.videoinfo_commentlist);
		mEDetailView = (EDetailView) findViewById(R.id.videoinfo_infointro);
	}
	private void initListViews() {
		listview = (AndroidListView)findViewById(R.id.listView_photos);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setOnItemClickListener(this);
		listview.setAndroidListViewListener(this);
		listview.setOnScrollListener(this);
		listview.stopRefresh();
		mAdapter = new AdapterEList(this,R.layout.item_list_photos);
		mAdapter.setOnPageChangeListener(this);
		listview.setAdapter(mAdapter);
		listview.setVisibility(View.GONE);
	}

	public void initTipsView() {
		mLoadingView = (LoadTipsView)findViewById(R.id.tips_load);
		// Starts in the loading state and listens for clicks so onClick can retry after an error.
		mLoadingView.showLoadingView();
		mLoadingView.setOnClickListener(this);
		mToast = new AndroidToast(this);
	}

	private void initDatas() {
		mApplication = (LCMediaAppliaction)getApplication();
		// finish() only schedules closing, so the lines below still run and build and start the
		// request.
		if(TextUtils.isEmpty(vid)){
			mToast.showFailMsg("视频详情加载失败！");
			finish();
		}
		mSdkMananger = VideoSDKManagerImpl.getInstance(this);
		requestParam = new DetailRequestParam(this);
		requestParam.setTempUrl(mApplication != null ? mApplication.getHost() : "");
		requestParam.setVid(vid);
		// The first load may be answered from the SDK cache.
		requestParam.setUseCache(true);
		mHandler = new VideoInfoHandler();
		mHandler.start();
		// Only onPageTop starts this pre-load handler.
		mPreHander = new PreVideoInfoHandler();
	}

	@Override
	public void onRefresh() {
		showFresh();
		requestParam = new DetailRequestParam(this);
		requestParam.setTempUrl(mApplication != null ? mApplication.getHost() : "");
		requestParam.setVid("");
		requestParam.setUseCache(true);
		// The later false overrides the true above, so a refresh bypasses the cache, turns
		// pre-loading off and restarts the same handler.
		requestParam.setUseCache(false);
		requestParam.setPreLoad(false);
		mHandler.start();
	}

	@Override
	public void onLoadMore() {}

	public List<Episode> getList() {
		return list;
	}

	private void getPreSearchList() {
		// Pre-load and normal requests share PhotoListener, which reports to mHandler, so pre-load
		// results also pass through VideoInfoHandler's 20003 branch.
		final PhotoListener listener = new PhotoListener();
		mSdkMananger.getDetailInfo(preRequestParam,listener);
	}

	private void getVideoInfo() {
		final PhotoListener listener = new PhotoListener();
		mSdkMananger.getDetailInfo(requestParam,listener);
	}

	public void showViews(DetailResponseBean responsBean) {
		VideoInfo vinfo = responsBean != null ? responsBean.getVideoInfo() : null;
		// info is replaced even with null, so after an empty response the intro and comment tabs
		// receive null.
		info = vinfo;
		if(vinfo == null){
			showEmptyView();
		}else{
			showVideoInfoView(vinfo);
		}
	}

	private void showVideoInfoView(VideoInfo info) {
		// showViews only passes non-null info, so this branch does not run from that path.
		if(info == null){
			mToast.showFailMsg("当前页面加载失败！");
			finish();
		}
		mViewHeader.showVideoInfo(info);
	}

	public void showEmptyView() {
		// initListViews is not called, so this screen may have no list to hide.
		if (listview != null) {
			listview.setVisibility(View.GONE);
		}
	}

	protected void showLoad() {}
	protected void showFresh() {}

	class PhotoListener extends AndroidAsyncListener{
		public PhotoListener(){}

		@Override
		public void onStart(RequestParam requestParam) {
			mHandler.sendEmptyMessage(20001);
		}

		@Override
		public void onComplete(ResponseBean responseBean) {
			Message message = mHandler.obtainMessage(20003);
			message.obj = responseBean;
			mHandler.sendMessage(message);
		}

		@Override
		public void onException(Exception e) {
			mHandler.sendEmptyMessage(20002);
		}
	}

	/**
	 * Besides the request messages, it also handles the two ad action codes, so ad display runs in
	 * the same message flow.
	 */
	class VideoInfoHandler extends AndroidAsyncHandler{
		@Override
		public void doOperation() {
			getVideoInfo();
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			case ACTION_CENTER_AD:
				showCenterAD();
				break;
			case ACTION_BUTTOM_AD:
				showBottomAD();
				break;
			case 20001:
				mLoadingView.showLoadingView();
				break;
			case 20002:
				mLoadingView.showNetworkInfo();
				break;
			case 20003:
				DetailResponseBean responsBean = msg.obj == null ? null : (DetailResponseBean)msg.obj;
				// The list is stored before the tab click below, so the episode panel receives the
				// new episodes.
				list = responsBean != null ? responsBean.getList() : null;
				showViews(responsBean);
				mLoadingView.hide();
				// Selects the episode tab through a click, as a user tap would.
				findViewById(R.id.radiobutton_videoinfo_episodelist).performClick();
				// Removing any queued bottom-ad message first keeps at most one pending.
				mHandler.removeMessages(ACTION_BUTTOM_AD);
				mHandler.sendEmptyMessage(ACTION_BUTTOM_AD);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Only the operation is overridden; it issues the pre-load request and leaves message handling
	 * to mHandler.
	 */
	class PreVideoInfoHandler extends AndroidAsyncHandler{
		@Override
		public void doOperation() {
			getPreSearchList();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tips_load:
			// Only an error state restarts the request, so taps during loading or after success do
			// nothing.
			if(mLoadingView.isError()){
				mHandler.start();
			}
			break;

		default:
			break;
		}
	}

	EListView mEListView;
	CListView mCListView;
	EDetailView mEDetailView;

	AndroidListView listview;
	TextView mTextViewTitle;
	
	AdapterEList mAdapter;

	VHeaderView mViewHeader;

	LoadTipsView mLoadingView;
	AndroidToast mToast;

	DetailRequestParam requestParam;
	/**
	 * Set in onPageTop and read by getPreSearchList.
	 */
	DetailRequestParam preRequestParam;
	VideoInfoHandler mHandler;
	PreVideoInfoHandler mPreHander;

	String mTag = "";
	IVideoSDKMananger mSdkMananger;

	List<Episode> list;
	VideoInfo info;
	List<ADInfo> adList;
	RadioGroup mRadioGroup;
	ADViewBanner mADViewCenter;
	ADViewBanner mADViewBottom;
	LinearLayout mADViewBaidu;
	LinearLayout mADViewBaiduTop;
	/**
	 * Empty when the intent carried no video info.
	 */
	String vid;
	LCMediaAppliaction mApplication;
	@Override
	public void onListTop() {
	}

	@Override
	public void onPageTop() {
		preRequestParam = new DetailRequestParam(this);
		requestParam.setTempUrl(mApplication != null ? mApplication.getHost() : "");
		// After this line preRequestParam and requestParam are one object, so setPreLoad(true)
		// also marks the main request, for example a later retry from the tips view.
		preRequestParam = requestParam;
		preRequestParam.setPreLoad(true);
		mPreHander.start();
	}

	@Override
	public void onPageBottom() {
	}
}
