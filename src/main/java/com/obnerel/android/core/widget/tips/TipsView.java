/*
 * Base for the tips views: a LinearLayout whose constructors call initDatas and then initViews,
 * both empty hooks that subclasses override to inflate and look up their content, while show and
 * hide switch this view between VISIBLE and GONE.
 */
package com.obnerel.android.core.widget.tips;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/***
 * 
 * @Description: 顶部提示
 */
public class TipsView extends LinearLayout {

	private Context mContext;

	private LayoutInflater flater;

	public TipsView(Context context) {
		super(context);
		mContext = context;
		flater = LayoutInflater.from(getContext());
		// These hooks run inside the super constructor, before any subclass field initializer or
		// constructor body executes.
		initDatas();
		initViews();
	}

	public TipsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		flater = LayoutInflater.from(mContext);
		initDatas();
		initViews();
	}

	public LayoutInflater getFlater() {
		return flater;
	}

	protected void initDatas() {
	}

	protected void initViews() {
	}

	public void show() {
		this.setVisibility(View.VISIBLE);
	}

	public void hide() {
		this.setVisibility(View.GONE);
	}
}
