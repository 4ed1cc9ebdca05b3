/*
 * Shows exactly one of three panels inside the list tips layout: a message panel with an optional
 * happy or fail icon, a network panel, or a loading panel. Each show method sets the panel it
 * needs to VISIBLE and the other two to GONE, then calls the inherited show so the view itself
 * appears. initViews runs from the TipsView constructor, before this class's constructor body, so
 * every child reference is looked up there.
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
public class ListTipsView extends TipsView {

	/**
	 * These fields have no initializers on purpose: an initializer would run after the super
	 * constructor returns and overwrite what initViews assigned.
	 */
	View mContentLayout;

	ImageView mImageViewIocn;

	TextView mTextViewMsg;

	View mProgressBar;

	View mViewTips;

	View mViewTipsNetwork;

	View mViewTipsLoad;

	public ListTipsView(Context context) {
		super(context);
	}

	public ListTipsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initViews() {
		LayoutInflater flater = LayoutInflater.from(getContext());
		mContentLayout = flater.inflate(R.layout.obnerel_widget_list_tips,
				null);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mContentLayout.setLayoutParams(layoutParams);
		// The inflated layout is attached to this view, so the child lookups below must go through
		// mContentLayout.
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
		// A null or empty message returns before changing anything, so the previous panel and this
		// view's visibility stay as they were.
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
		// Same steps as showHappyMsg; only the icon drawable differs.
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
		// Hides any icon that an earlier showHappyMsg or showFailMsg left visible.
		mImageViewIocn.setVisibility(View.GONE);
		mViewTips.setVisibility(View.VISIBLE);
		mViewTipsNetwork.setVisibility(View.GONE);
		mViewTipsLoad.setVisibility(View.GONE);
		show();
	}

	public void showLoadingView() {
		// Only panel visibility changes; the message text and icon keep their last values until
		// the next message call.
		mViewTips.setVisibility(View.GONE);
		mViewTipsNetwork.setVisibility(View.GONE);
		mViewTipsLoad.setVisibility(View.VISIBLE);
		show();
	}

	public boolean isLoading() {
		// Checks only the loading panel, not this view's own visibility, so after hide() it still
		// returns true if showLoadingView was the last panel shown.
		return mViewTipsLoad != null
				&& mViewTipsLoad.getVisibility() == View.VISIBLE;
	}
}
