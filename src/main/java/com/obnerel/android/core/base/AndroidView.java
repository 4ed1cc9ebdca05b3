/*
 * LinearLayout base whose two constructors both keep the context and build a LayoutInflater for
 * subclasses, then call initDatas before initViews. show and hide switch between VISIBLE and GONE.
 */
package com.obnerel.android.core.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

public class AndroidView extends LinearLayout {
	private Context mContext;
	private LayoutInflater flater;

	public LayoutInflater getFlater() {
		return flater;
	}

	public AndroidView(Context context) {
		super(context);
		this.mContext = context;
		flater = LayoutInflater.from(mContext);
		initDatas();
		initViews();
	}

	public AndroidView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		flater = LayoutInflater.from(mContext);
		initDatas();
		initViews();
	}

	/**
	 * Called from the constructor, so overrides run before the subclass's own field initializers.
	 */
	protected void initDatas() {
	}

	protected void initViews() {
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

}
