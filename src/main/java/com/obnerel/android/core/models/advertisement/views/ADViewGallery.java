/*
 * Gallery ad view built on ADView that fills the obnerel_ad_gallery layout and registers a private
 * ADListener to drive it. While a request runs, the text line shows progress or failure. On
 * success it shows the ad image through the image cache and the title. It then makes the view
 * clickable with the Advertisement stored as the view's tag, so a click hands the ad's action URL
 * to a browser intent.
 */
package com.obnerel.android.core.models.advertisement.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnerel.android.core.R;
import com.obnerel.android.core.models.advertisement.beans.Advertisement;
import com.obnerel.android.core.models.sdks.beans.AdInfoResponseBean;
import com.obnerel.android.core.widget.toast.AndroidToast;

/**
 * 画廊广告视图
 * @see ADListener
 */
public class ADViewGallery extends ADView {

	View mContentLayout;
	ImageView mImgAd;
	TextView mTextViewAd;
	Button mButtonAd;
	AndroidToast mToast;

	public ADViewGallery(Context context) {
		super(context);
	}

	public ADViewGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initViews() {
		LayoutInflater flater = LayoutInflater.from(getContext());
		mContentLayout = flater.inflate(R.layout.obnerel_ad_gallery, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mContentLayout.setLayoutParams(layoutParams);
		addView(mContentLayout);
		mImgAd = (ImageView) mContentLayout.findViewById(R.id.img_ad);
		mTextViewAd = (TextView) mContentLayout.findViewById(R.id.text_ad);
		mButtonAd = (Button) mContentLayout.findViewById(R.id.btn_ad);
		mToast = new AndroidToast(getContext());
		// Since ADView keeps a single listener, an outside addADListener call made after this
		// replaces it and stops showAdViews from running.
		addADListener(new ADViewListener());
	}
	
	/**
	 * When the bean or its ad is null, only the failure text appears; the click listener and tag
	 * are left as they were.
	 */
	private void showAdViews(AdInfoResponseBean responseBean) {
		if (responseBean == null || responseBean.getAd() == null) {
			mTextViewAd.setText("广告信息获取失败！");
			mTextViewAd.setVisibility(View.VISIBLE);
			return;
		}
		Advertisement ad = responseBean.getAd();
		mImgCacheManager.display(mImgAd, ad.getImgShow());
		mTextViewAd.setText(ad.getTitle());

		// The view registers itself as its own click listener, so onClick receives this view and
		// finds the Advertisement through the tag set next.
		setOnClickListener(this);
		setTag(ad);
		show();
	}
	
	@Override
	public void onClick(View v) {
		Object obj = v.getTag();
		Advertisement advertisement = obj == null ? null
				: (Advertisement) obj;
		String url = advertisement == null ? ""
				: advertisement.getActionUrl();
		go2Browser(url);
	}
	
	/**
	 * Returns quietly for a null or empty URL. Any exception from startActivity, such as no
	 * matching activity, is caught and reported with a toast.
	 */
	private void go2Browser(String url) {
		if (TextUtils.isEmpty(url))
			return;
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			getContext().startActivity(intent);
		} catch (Exception e) {
			mToast.showFailMsg("下载需要浏览器支持！");
		}
	}
	
	private class ADViewListener extends ADListener {

		@Override
		public void onStart() {
			super.onStart();
			mTextViewAd.setText("正在获取中...");
			mTextViewAd.setVisibility(View.VISIBLE);
		}

		@Override
		public void onComplete(AdInfoResponseBean responseBean) {
			super.onComplete(responseBean);
			showAdViews(responseBean);
		}

		@Override
		public void onException() {
			super.onException();
			mTextViewAd.setText("获取失败，点击再次获取");
			mTextViewAd.setVisibility(View.VISIBLE);
		}

	}

}
