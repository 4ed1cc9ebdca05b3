/*
 * Base ad view that requests one ad's details from the SDK manager and reports progress to a
 * single ADListener. showAdinfo stores the ADInfo and restarts mHandler, whose doOperation passes
 * it to getAdInfo with mListener. AdInfoListener turns the SDK callbacks into handler messages,
 * and handleMessage turns those back into onStart, onException and onComplete calls on the
 * ADListener. ADViewBanner and ADViewGallery build their layouts and register their own listener
 * on top of this.
 */
package com.obnerel.android.core.models.advertisement.views;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.obnerel.android.core.R;
import com.obnerel.android.core.async.AndroidAsyncHandler;
import com.obnerel.android.core.async.AndroidAsyncListener;
import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.base.AndroidView;
import com.obnerel.android.core.models.advertisement.beans.ADInfo;
import com.obnerel.android.core.models.imgcache.ImgCacheManager;
import com.obnerel.android.core.models.sdks.IMediaSDKMananger;
import com.obnerel.android.core.models.sdks.MediaSDKManagerImpl;
import com.obnerel.android.core.models.sdks.beans.AdInfoRequestParams;
import com.obnerel.android.core.models.sdks.beans.AdInfoResponseBean;

/**
 * 单个广告,不同版本样式可以继承该类扩展
 */
public class ADView extends AndroidView implements View.OnClickListener {

	ADInfoHandler mHandler;
	IMediaSDKMananger mSdkMananger;
	AdInfoListener mListener;
	AdInfoRequestParams requestParams;

	ADInfo adInfo;
	ADListener mAdListener;
	private boolean isLoading = false;
	ImgCacheManager mImgCacheManager;

	public ADView(Context context) {
		super(context);
	}

	public ADView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 广告控件监听器
	 */
	public void addADListener(ADListener listener) {
		// Only one listener is held, so each call replaces the previous one, including one a
		// subclass registered.
		mAdListener = listener;
	}

	@Override
	protected void initDatas() {
		mSdkMananger = MediaSDKManagerImpl.getInstance(getContext());
		requestParams = new AdInfoRequestParams(getContext());
		mHandler = new ADInfoHandler();
		mListener = new AdInfoListener();
		mImgCacheManager = ImgCacheManager.create(getContext());
		mImgCacheManager.configLoadingImage(R.drawable.loading);
		mImgCacheManager.configLoadfailImage(R.drawable.loading);
		mImgCacheManager.configIsScale(false);
	}

	/**
	 * cancelOperation runs before start, so a repeated call restarts the handler. The new adInfo
	 * is read only when doOperation builds the request.
	 */
	public void showAdinfo(ADInfo adInfo) {
		this.adInfo = adInfo;
		mHandler.cancelOperation();
		mHandler.start();
	}

	public void setAdInfo(ADInfo adInfo) {
		this.adInfo = adInfo;
	}

	@Override
	public void onClick(View v) {

	}

	private void getAdInfoDatas() {
		requestParams.setAdInfo(adInfo);
		mSdkMananger.getAdInfo(requestParams, mListener);
	}

	class ADInfoHandler extends AndroidAsyncHandler {
		@Override
		public void doOperation() {
			getAdInfoDatas();
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 20001:
				isLoading = true;
				if (mAdListener != null) {
					mAdListener.onStart();
				}
				break;
			case 20002:
				if (mAdListener != null) {
					mAdListener.onException();
				}
				isLoading = false;
				break;
			case 20003:
				AdInfoResponseBean responseBean = msg.obj == null ? null
						: (AdInfoResponseBean) msg.obj;
				if (mAdListener != null) {
					mAdListener.onComplete(responseBean);
				}
				isLoading = false;
				break;
			default:
				isLoading = false;
				break;
			}

		}
	}

	/**
	 * onStart sends 20001 and onException sends 20002, dropping the exception. onComplete sends
	 * 20003 with the response bean as msg.obj, which handleMessage casts to AdInfoResponseBean.
	 */
	class AdInfoListener extends AndroidAsyncListener {
		public AdInfoListener() {
			super();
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

}
