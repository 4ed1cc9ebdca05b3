/*
 * Single shared manager that fetches the ad list through the SDK manager, keeps the result in
 * adListGallery and offers static helpers for random choices. init creates and starts an
 * ADListHandler, whose doOperation calls getAdList with the stored listener. When the handler
 * receives message 20003 holding an AdListResponseBean, it replaces the stored list. setListener
 * should come before init, and ondestory needs init to have run because it uses mHandler.
 */
package com.obnerel.android.core.models.advertisement.busz;

import android.content.Context;
import android.os.Message;

import com.obnerel.android.core.async.AndroidAsyncHandler;
import com.obnerel.android.core.models.advertisement.beans.ADInfo;
import com.obnerel.android.core.models.sdks.IMediaSDKMananger;
import com.obnerel.android.core.models.sdks.MediaSDKManagerImpl;
import com.obnerel.android.core.models.sdks.beans.AdListRequestParams;
import com.obnerel.android.core.models.sdks.beans.AdListResponseBean;

import java.util.List;

/**
 * 广告管理类
 */
public class AdManager {
	static AdManager mAdManager;
	IMediaSDKMananger mSdkMananger;
	Context mContext;

	List<ADInfo> adListGallery;
	ADListHandler mHandler;
	AdListListener listener;

	private AdManager(Context context) {
		this.mContext = context;
		mSdkMananger = MediaSDKManagerImpl.getInstance(this.mContext);
	}

	/**
	 * The first call's context is kept. Later calls return that same instance and ignore the
	 * context they pass.
	 */
	public static AdManager getInstance(Context context) {
		if (mAdManager == null) {
			mAdManager = new AdManager(context);
		}
		return mAdManager;
	}

	public void setListener(AdListListener listener) {
		this.listener = listener;
	}

	public void init() {
		mHandler = new ADListHandler();
		mHandler.start();
	}

	public void onResume() {

	}

	public void ondestory() {
		mHandler.cancelOperation();
	}

	public List<ADInfo> getAdListGallery() {
		return adListGallery;
	}

	public void setAdListGallery(List<ADInfo> adListGallery) {
		this.adListGallery = adListGallery;
	}

	/**
	 * Sends a request with caching turned off. The listener passed is whatever setListener stored,
	 * which may still be null.
	 */
	private void getAdList() {
		AdListRequestParams requestParam = new AdListRequestParams(mContext);
		requestParam.setUseCache(false);
		mSdkMananger.getAdList(requestParam, listener);
	}

	/****
	 * 按百分比随机决定本次是否展示广告
	 */
	public static boolean getRandom(int percent) {
		boolean result = false;
		int percentCount = 100;
		if (percent <= 0)
			percent = 0;
		if (percent >= 100)
			percent = 100;
		if (percent == 0)
			return false;
		if (percentCount == percent)
			return true;
		int random = 0;
		random = (int) (Math.random() * percentCount);
		if (random < percent) {
			return true;
		}
		return result;
	}

	/**
	 * 随机中心广告
	 */
	public static ADInfo getCenterAD(List<ADInfo> adInfos) {
		ADInfo adInfo = null;
		if (adInfos == null)
			return adInfo;
		int size = adInfos == null ? 0 : adInfos.size();
		int randomIndex = (int) (Math.random() * size);
		if (randomIndex >= 0 && randomIndex < size) {
			adInfo = adInfos.get(randomIndex);
		}
		return adInfo;
	}

	/**
	 * 随机底部广告
	 */
	public static ADInfo getButtomAD(List<ADInfo> adInfos) {
		return getCenterAD(adInfos);
	}

	/**
	 * 随机从广告id群获取一个id
	 */
	public static String getRandomAdId(ADInfo adInfo) {
		String adid = null;
		if (adInfo == null)
			return adid;
		List<String> list = adInfo.getIdList();
		if (list == null)
			return adid;
		int size = list == null ? 0 : list.size();
		int randomAdIndex = (int) (Math.random() * size);
		if (randomAdIndex >= 0 && randomAdIndex < size) {
			adid = list.get(randomAdIndex);
		}
		return adid;

	}

	/**
	 * 广告获取协助类
	 */
	class ADListHandler extends AndroidAsyncHandler {
		@Override
		public void doOperation() {
			getAdList();
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 20003:
				AdListResponseBean adListResponseBean = msg.obj == null ? null
						: (AdListResponseBean) msg.obj;
				if (adListResponseBean != null) {
					adListGallery = adListResponseBean.getAdListGallery();
				}

				break;

			default:
				break;
			}
		}
	}
}
