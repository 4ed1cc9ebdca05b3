/*
 * Runs the splash screen. onCreate sets up the image cache and statistics, binds the views,
 * registers the ad listener and then requests update info. When that request starts,
 * UpdateListener records the start time and starts ad loading. When it ends, the update settings
 * are stored on the application object, the splash image is posted for display, and go2Home opens
 * the home screen no sooner than three seconds after the request began. AdListener stores the
 * returned ad lists on the application separately.
 */
package com.obnerel.android.media.models.welcome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obnerel.android.ivideo.R;

import com.obnerel.android.core.async.AndroidAsyncListener;
import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.base.AndroidActivity;
import com.obnerel.android.core.models.advertisement.beans.ADInfo;
import com.obnerel.android.core.models.advertisement.busz.AdListListener;
import com.obnerel.android.core.models.advertisement.busz.AdManager;
import com.obnerel.android.core.models.imgcache.ImgCacheManager;
import com.obnerel.android.core.models.sdks.beans.AdListResponseBean;
import com.obnerel.android.core.models.sdks.beans.UpdateInfoResponseBean;
import com.obnerel.android.core.models.statistic.busz.StatisticAgent;
import com.obnerel.android.core.models.update.beans.UpdateInfo;
import com.obnerel.android.core.models.update.busz.UpdateInfoManager;
import com.obnerel.android.media.base.app.LCMediaAppliaction;
import com.obnerel.android.media.models.home.TabHomeActivity;

import java.util.List;

public class ActivityWelcome extends AndroidActivity {
	Context context;
	/**
	 * Message codes handled by UIHandler: one opens the home screen, the other draws the splash
	 * image.
	 */
	private static final int ACTION_GO_HOME = 1000;
	private static final int ACTION_SHOW_SCREEN = 1001;
	UpdateInfoManager mUpdateInfoManager;
	LCMediaAppliaction mApplication;
	TextView mTextViewState;
	View mView;
	UIHandler mUIHandler;
	/**
	 * Set in UpdateListener.onStart. If that never ran, it stays 0, so go2Home sees a huge elapsed
	 * time and opens home at once.
	 */
	long beginTime;
	/**
	 * Splash image address taken from the update info and read when ACTION_SHOW_SCREEN is handled.
	 */
	String url;
	ImgCacheManager mImgCacheManager;
	
	AdManager mAdManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// 初始化缓存
		mImgCacheManager = ImgCacheManager.create(this);
		// Both the loading image and the failure image are the welcome background, so the view
		// shows it until a splash image loads.
		mImgCacheManager.configLoadingImage(R.drawable.welcome_bg);
		mImgCacheManager.configLoadfailImage(R.drawable.welcome_bg);
		mImgCacheManager.configIsScale(false);
		// 初始化数据统计
		StatisticAgent.init(this, getString(R.string.appid), getString(R.string.userid));
		mApplication = (LCMediaAppliaction) getApplication();
		setContentView(R.layout.activity_welcome);
		initViews();
		// Must come before initUpdate: UpdateListener.onStart calls mAdManager.init() and go2Home
		// posts to mUIHandler, and initAd creates both.
		initAd();
		initUpdate();
	}

	@Override
	protected void onResume() {
		super.onResume();
		//数据统计用法
		StatisticAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		//数据统计用法
		StatisticAgent.onPause(this);
	}
	
	private void initViews() {
		mView = findViewById(R.id.view_welcome);
		mTextViewState = (TextView) findViewById(R.id.tv_state);
	}
	
	private void initUpdate() {
		mUpdateInfoManager = UpdateInfoManager.getInstance(this);
		mUpdateInfoManager.getUpdateInfo(getString(R.string.appoid), new UpdateListener());
	}
	
	private void initAd() {
		mUIHandler = new UIHandler();
		mAdManager = AdManager.getInstance(this);
		mAdManager.setListener(new AdListener());
	}

	/**去首页的逻辑*/
	private void go2Home() {
		// For example, a request that finished 1200 ms after onStart posts the message with a 1800
		// ms delay. At 3500 ms it posts at once. At exactly 3000 ms it takes the delayed branch
		// with a delay of 0.
		long endTime = System.currentTimeMillis();
		long during = endTime - beginTime;
		if (during > 3 * 1000) {
			mUIHandler.sendEmptyMessage(ACTION_GO_HOME);
		} else {
			mUIHandler.sendEmptyMessageDelayed(ACTION_GO_HOME, 3*1000 - during);
		}
	}

	/**
	 * Created in onCreate on the main thread, so its messages run on the UI thread, where
	 * startActivity and view updates belong.
	 */
	class UIHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ACTION_GO_HOME:
				// Back on the splash has closed it: the home screen no longer opens.
				if (isFinishing()) {
					break;
				}
				startActivity(new Intent(context, TabHomeActivity.class));
				finish();
				break;
			case ACTION_SHOW_SCREEN:
				// Skipped when the update info had no splash address, leaving the background
				// shown.
				if (mImgCacheManager != null && mView != null && !TextUtils.isEmpty(url)) {
					mImgCacheManager.display(mView, url);
				}
				break;

			default:
				break;
			}
		}

	}
	
	/**
	 * Its beginTime is its own field, separate from the activity's field that go2Home reads.
	 */
	public class AdListener extends AdListListener {

		long beginTime;

		@Override
		public void onStart(RequestParam requestParam) {
			beginTime = System.currentTimeMillis();
			System.out.println("AD=====> onStart() ");
		}

		@Override
		public void onComplete(ResponseBean responseBean) {
			System.out.println("AD=====> onComplete() ");
			AdListResponseBean mResponseBean = (AdListResponseBean) responseBean;
			// A null response leaves the application's ad lists as they were.
			if (mResponseBean != null) {
				List<ADInfo> listGallery = mResponseBean.getAdListGallery();//轮播
				List<ADInfo> listFirst = mResponseBean.getAdListFirst();
				List<ADInfo> listFirstNot = mResponseBean.getAdListFirstNo();
				List<ADInfo> listContet = mResponseBean.getAdListContent();
				mApplication.setAdInfoGallery(listGallery);
				mApplication.setAdInfoFirst(listFirst);
				mApplication.setAdInfoNotFirst(listFirstNot);
				mApplication.setAdInfoContent(listContet);
			}
			
		}

		@Override
		public void onException(Exception e) {
			e.printStackTrace();
			System.out.println("AD=====> onException() ");
		}
	}

	/**
	 * Drives navigation: a null response, a parsed response and an exception each end in go2Home,
	 * so the splash always moves on.
	 */
	public class UpdateListener extends AndroidAsyncListener {

		@Override
		public void onStart(RequestParam requestParam) {
			// Starting the clock here makes the three-second minimum count from the start of the
			// update request.
			beginTime = System.currentTimeMillis();
			mAdManager.init();//初始化
			System.out.println("Update=====> onStart() ");
		}

		@Override
		public void onComplete(ResponseBean responseBean) {
			System.out.println("Update=====> onComplete() ");
			UpdateInfoResponseBean mResponseBean = (UpdateInfoResponseBean) responseBean;
			if (mResponseBean == null) {
				go2Home();
			} else {
				UpdateInfo info = mResponseBean.getUpdateInfo();
				// Stored even when null, so a response without update info overwrites any earlier
				// value.
				mApplication.setUpdateInfo(info);
				if (info != null) {
					url = info.getSplash();
					mApplication.setBaiduList(info.getBaiduList());
					// Posted before go2Home, so the image request is queued ahead of the delayed
					// navigation.
					mUIHandler.sendEmptyMessage(ACTION_SHOW_SCREEN);
					mApplication.setHostType(info.getHostType());
					mApplication.setShowAD(info.isAdShow());
				}
				go2Home();
			}
		}

		@Override
		public void onException(Exception e) {
			e.printStackTrace();
			System.out.println("Update=====> onException() ");
			go2Home();
		}

	}
}
