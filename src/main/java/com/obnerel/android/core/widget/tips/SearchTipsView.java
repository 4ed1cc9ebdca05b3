/*
 * Search-screen counterpart of the list tips view, inflating its own layout but with the same
 * three panels: a message panel with an optional happy or fail icon, a network panel and a loading
 * panel. Each show method leaves one panel VISIBLE and sets the others to GONE before the
 * inherited show makes this view visible. The child references are found in initViews, which the
 * TipsView constructor calls before this class's constructor body runs.
 */
package com.obnerel.android.core.widget.tips;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnerel.android.core.R;

/***
 * 
 * @Description: 顶部提示
 */
public class SearchTipsView extends TipsView {

	/**
	 * An initializer on any of these fields would reset it to its default after super() returns,
	 * discarding what initViews found.
	 */
	View mContentLayout;

	ImageView mImageViewIocn;

	TextView mTextViewMsg;

	View mProgressBar;

	View mViewTips;

	View mViewTipsNetwork;

	View mViewTipsLoad;

	public SearchTipsView(Context context) {
		super(context);
	}

	public SearchTipsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initViews() {
		LayoutInflater flater = LayoutInflater.from(getContext());
		// The only difference from the list variant is this layout resource; the child ids looked
		// up below must exist in it.
		mContentLayout = flater.inflate(R.layout.obnerel_widget_search_tips, null);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mContentLayout.setLayoutParams(layoutParams);
		addView(mContentLayout);

		mImageViewIocn = (ImageView) mContentLayout.findViewById(R.id.toast_icon);
		mTextViewMsg = (TextView) mContentLayout.findViewById(R.id.toast_message);

		mViewTips = mContentLayout.findViewById(R.id.layout_tips);
		mViewTipsNetwork = mContentLayout.findViewById(R.id.layout_tips_network);
		mViewTipsLoad = mContentLayout.findViewById(R.id.layout_tips_loading);
	}

	/**
	 * 
	 * @Title: showHappyMsg
	 * @Description: 显示笑脸提示
	 * @param msg
	 */
	public void showHappyMsg(String msg) {
		// TextUtils.isEmpty is true for both null and "", and in either case nothing is updated or
		// shown.
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		mTextViewMsg.setText(msg);
		mImageViewIocn.setImageResource(R.drawable.obnerel_widget_toast_happy);
		mImageViewIocn.setVisibility(View.VISIBLE);
		mViewTips.setVisibility(View.VISIBLE);
		mViewTipsNetwork.setVisibility(View.GONE);
		mViewTipsLoad.setVisibility(View.GONE);
		show();
	}

	/**
	 * 
	 * @Title: showFailMsg
	 * @Description: 显示哭脸提示
	 * @param msg
	 */
	public void showFailMsg(String msg) {
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		mTextViewMsg.setText(msg);
		// Identical to showHappyMsg apart from the fail drawable.
		mImageViewIocn.setImageResource(R.drawable.obnerel_widget_toast_fail);
		mImageViewIocn.setVisibility(View.VISIBLE);
		mViewTips.setVisibility(View.VISIBLE);
		mViewTipsNetwork.setVisibility(View.GONE);
		mViewTipsLoad.setVisibility(View.GONE);
		show();
	}

	/**
	 * 
	 * @Title: showMsg
	 * @Description: 显示纯文本
	 * @param msg
	 */
	public void showMsg(String msg) {
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		mTextViewMsg.setText(msg);
		// Plain text only, so the icon from an earlier happy or fail call is hidden.
		mImageViewIocn.setVisibility(View.GONE);
		mViewTips.setVisibility(View.VISIBLE);
		mViewTipsNetwork.setVisibility(View.GONE);
		mViewTipsLoad.setVisibility(View.GONE);
		show();
	}

	public void showLoadingView() {
		// The message text and icon are left untouched; only which panel is visible changes.
		mViewTips.setVisibility(View.GONE);
		mViewTipsNetwork.setVisibility(View.GONE);
		mViewTipsLoad.setVisibility(View.VISIBLE);
		show();
	}

	public boolean isLoading() {
		// Reports the loading panel's own state, so it can be true while this view is GONE after
		// hide().
		return mViewTipsLoad != null
				&& mViewTipsLoad.getVisibility() == View.VISIBLE;
	}
}
