/*
 * Hosts the app's main screen as an activity group: a radio-button bar picks one of four child
 * activities, and that child's window content is swapped into a frame. onCreate wires the views,
 * selects the recommend tab, then sets up Umeng error reporting and updates, shows any stored
 * update info and adds the enabled ad banners. The radio group calls onCheckedChanged, which
 * builds an intent and hands it to loadActivity. Back presses go through exit, which needs two
 * presses close together to close the process.
 */
package com.obnerel.android.media.models.home;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.obnerel.android.ivideo.R;

import com.baidu.mobads.AdView;
import com.baidu.mobads.IconsAd;
import com.obnerel.android.core.base.AndroidActivityGroup;
import com.obnerel.android.core.models.statistic.busz.StatisticAgent;
import com.obnerel.android.core.models.update.beans.UpdateInfo;
import com.obnerel.android.core.models.update.views.UpdateInfoViewManager;
import com.obnerel.android.core.widget.toast.AndroidToast;
import com.obnerel.android.media.base.app.LCMediaAppliaction;
import com.obnerel.android.media.models.category.ActivityCategory;
import com.obnerel.android.media.models.recommend.ActivityRecommend;
import com.obnerel.android.media.models.search.ActivitySearch;
import com.obnerel.android.media.models.usercenter.ActivityUserInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class TabHomeActivity extends AndroidActivityGroup implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * Obtained in initViews; loadActivity starts each tab's child activity through it.
	 */
	LocalActivityManager mLocalActivityManager;
	/**
	 * Only assigned in initUpdateUM, so it is null until that method runs; the update toasts and
	 * the view manager read it.
	 */
	Context mContext;

	LinearLayout mADViewBaiduTop;
	LinearLayout mADViewBaidu;

	LCMediaAppliaction mApplication;

	UpdateInfoViewManager mViewManager;

	/**
	 * Milliseconds allowed between two back presses for exit to close the app.
	 */
	private static final int INTERVAL = 2000;
	/**
	 * Time of the last back press that showed the hint; it starts at 0, so the first press always
	 * shows the hint.
	 */
	private long mExitTime;
	FrameLayout mLinearLayoutHome;

	UmengUpdateListener mUmengUpdateListener;

	UmengDownloadListener mUmengDownloadListener;
	private FrameLayout mFrameLayoutNagtiveBar;
	private RadioGroup mRadioGroup;

	ImageView mImageViewNew;
	
	AndroidToast mToast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication = (LCMediaAppliaction) getApplication();
		setContentView(R.layout.activity_main);
		// initViews must come first: go2DefaultTab fires onCheckedChanged, which needs the radio
		// listener, the activity manager and the host frame set up there.
		initViews();
		go2DefaultTab();

		initUM();
		initUpdateUM();

		// Runs after initUpdateUM because that method assigns mContext, which the view manager is
		// built with.
		initUpdateViews();
		initAdViews();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both statistics agents get matching resume and pause calls so each visit to this screen
		// is measured.
		StatisticAgent.onResume(this);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatisticAgent.onPause(this);
		MobclickAgent.onPause(this);
	}

	private void initUpdateViews() {
		mViewManager = new UpdateInfoViewManager(mContext);
		UpdateInfo info = mApplication == null ? null : mApplication
				.getUpdateInfo();
		mViewManager.showUpdateInfo(info);
	}

	private void initUM() {
		MobclickAgent.onError(this);
	}

	/**
	 * 自动更新处理转换
	 * 
	 */
	private void initUpdateUM() {
		mContext = this;
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateAutoPopup(true);
		mUmengUpdateListener = new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				// Status 0 means an update was found, so the badge is shown and the update dialog
				// opened; statuses 1 to 4 each only show a short toast, and any other value does
				// nothing.
				switch (updateStatus) {
				case 0:
					if (mImageViewNew != null) {
						mImageViewNew.setVisibility(View.VISIBLE);
					}
					UmengUpdateAgent.showUpdateDialog(TabHomeActivity.this,
							updateInfo);
					break;
				case 1:
					Toast.makeText(mContext, "没有更新", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(mContext, "没有wifi连接， 只在wifi下更新",
							Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(mContext, "链接超时，请稍后再试",
							Toast.LENGTH_SHORT).show();
					break;
				case 4:
					Toast.makeText(mContext, "正在下载更新...", Toast.LENGTH_SHORT)
							.show();
					break;
				}
			}
		};

		mUmengDownloadListener = new UmengDownloadListener() {
			@Override
			public void OnDownloadEnd(int result) {
				Toast.makeText(TabHomeActivity.this,
						"download result : " + result, Toast.LENGTH_SHORT)
						.show();
			}
		};
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Stays null for an unknown button id, and loadActivity then leaves the current page in
		// place.
		Intent mIntent = null;
		switch (checkedId) {
		case R.id.radio_recommend:
			mIntent = new Intent(this, ActivityRecommend.class);
			break;
		case R.id.radio_channel:
			mIntent = new Intent(this, ActivityCategory.class);
			break;
		case R.id.radio_apps:
			mIntent = new Intent(this, ActivitySearch.class);
			break;
		case R.id.radio_setting:
			// Opening the settings tab clears the update badge.
			if (mImageViewNew != null) {
				mImageViewNew.setVisibility(View.GONE);
			}
			mIntent = new Intent(this, ActivityUserInfo.class);
			break;
		default:
			break;
		}
		loadActivity(mIntent);
	}

	@Override
	public void onClick(View v) {

	}

	private void initAdViews() {
		// Each ad slot is checked by its own key, so any mix of the three may appear; a banner's
		// container is only looked up and made visible when its key is open.
		if (mApplication.isAdOpen("ad_float")) {
			IconsAd iconsAd = new IconsAd(this);
			iconsAd.loadAd(this);
		}

		if (mApplication.isAdOpen("ad_home_up")) {
			AdView adViewTop = new AdView(this);
			mADViewBaiduTop = (LinearLayout) findViewById(R.id.adViewBaiduTop);
			mADViewBaiduTop.setVisibility(View.VISIBLE);
			mADViewBaiduTop.addView(adViewTop);
		}

		if (mApplication.isAdOpen("ad_home_bottom")) {
			AdView adViewButom = new AdView(this);
			mADViewBaidu = (LinearLayout) findViewById(R.id.adViewBaidu);
			mADViewBaidu.setVisibility(View.VISIBLE);
			mADViewBaidu.addView(adViewButom);
		}
	}

	private void initViews() {
		mToast = new AndroidToast(this);
		mLocalActivityManager = getLocalActivityManager();
		mLinearLayoutHome = (FrameLayout) findViewById(R.id.main_layout);
		mFrameLayoutNagtiveBar = (FrameLayout) findViewById(R.id.layout_nagtivie);
		mRadioGroup = (RadioGroup) findViewById(R.id.main_radio);
		mRadioGroup.setOnCheckedChangeListener(this);
		mImageViewNew = (ImageView) findViewById(R.id.new_image);
	}

	private void go2DefaultTab() {
		// Clicking the button checks it, which runs onCheckedChanged and loads the recommend page
		// on startup.
		findViewById(R.id.radio_recommend).performClick();
	}

	private void loadActivity(Intent intent) {
		if (intent != null) {
			// The short class name is the id, so each tab maps to one entry in the manager, and
			// SINGLE_TOP lets the manager pass the intent to a running child instead of recreating
			// it; the child's decor view is what gets shown.
			View mView = mLocalActivityManager
					.startActivity(
							intent.getComponent().getShortClassName(),
							intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
					.getDecorView();
			// Clearing the frame first keeps only one tab page attached at a time.
			mLinearLayoutHome.removeAllViews();
			mLinearLayoutHome.addView(mView);
		}
	}


	/**
	 * Back key needs a second press within INTERVAL to exit.
	 */
	@Override
	public void onBackPressed() {
		exit();
	}

	private void exit() {
		// Example: a hint at 10000 ms stores mExitTime 10000; a press at 11500 is 1500 apart,
		// within 2000, so the app exits; a press at 12500 is 2500 apart, so the hint shows again
		// and the time resets.
		if (System.currentTimeMillis() - mExitTime > INTERVAL) {
			mToast.showHappyMsg("再按一次返回键,可直接退出程序!");
			mExitTime = System.currentTimeMillis();
		} else {
			finish();
			// Besides finishing the screen, the whole process is ended.
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}
}
