/*
 * Full-area status view that switches between an image with the empty or network drawable, a
 * network panel, and a loading panel. Each show method sets these to VISIBLE or GONE and then
 * calls the inherited show. The fields are filled by initViews while the TipsView constructor
 * runs.
 */
package com.obnerel.android.core.widget.tips;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.obnerel.android.core.R;

/***
 * 
 * @Description: 顶部提示
 */
public class LoadTipsView extends TipsView {

	/**
	 * Left without initializers so the values set by initViews during super construction are not
	 * overwritten.
	 */
	View mContentLayout;

	ImageView mViewImgTips;

	View mProgressBar;

	View mViewTipsNetwork;

	View mViewTipsLoad;

	public LoadTipsView(Context context) {
		super(context);
	}

	public LoadTipsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initViews() {
		LayoutInflater flater = LayoutInflater.from(getContext());
		mContentLayout = flater.inflate(R.layout.obnerel_widget_tips, null);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mContentLayout.setLayoutParams(layoutParams);
		addView(mContentLayout);

		mViewImgTips = (ImageView) mContentLayout.findViewById(R.id.img_tips);
		mViewTipsNetwork = mContentLayout.findViewById(R.id.layout_tips_network);
		mViewTipsLoad = mContentLayout.findViewById(R.id.layout_tips_loading);
	}

	public void showEmptyInfo() {
		mViewImgTips.setImageResource(R.drawable.obnerel_img_empty);
		mViewImgTips.setVisibility(View.VISIBLE);
		mViewTipsNetwork.setVisibility(View.GONE);
		mViewTipsLoad.setVisibility(View.GONE);
		show();
	}

	public void showNetworkInfo() {
		// Unlike showEmptyInfo, this also reveals the network panel next to the image.
		mViewImgTips.setImageResource(R.drawable.obnerel_widget_tips_network);
		mViewImgTips.setVisibility(View.VISIBLE);
		mViewTipsNetwork.setVisibility(View.VISIBLE);
		mViewTipsLoad.setVisibility(View.GONE);
		show();
	}

	public void showLoadingView() {
		// Hiding the image is what makes isError return false afterwards.
		mViewImgTips.setVisibility(View.GONE);
		mViewTipsNetwork.setVisibility(View.GONE);
		mViewTipsLoad.setVisibility(View.VISIBLE);
		show();
	}

	public boolean isLoading() {
		return mViewTipsLoad != null
				&& mViewTipsLoad.getVisibility() == View.VISIBLE;
	}

	/**
	 * True after showEmptyInfo or showNetworkInfo, since both make the image visible, and false
	 * after showLoadingView. It ignores whether this view itself is hidden.
	 */
	public boolean isError() {
		return mViewImgTips != null
				&& mViewImgTips.getVisibility() == View.VISIBLE;
	}
}
