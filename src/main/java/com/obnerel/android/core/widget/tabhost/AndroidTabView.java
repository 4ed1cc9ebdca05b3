/*
 * Builds a tab widget from an inflated layout holding an icon and a label, and fills both from the
 * styled attributes on its XML tag; show and hide switch the whole tab between VISIBLE and GONE.
 */
package com.obnerel.android.core.widget.tabhost;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnerel.android.core.R;

public class AndroidTabView extends LinearLayout {

	String mStringTab;

	int mTabResId;

	private Context mContext;

	private LayoutInflater flater;

	View mViewRoot;

	ImageView mImageViewIcon;

	TextView mTextView;

	public AndroidTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		flater = LayoutInflater.from(mContext);

		// Must come before the attribute reads below, because mTextView and mImageViewIcon stay
		// null until the layout is inflated.
		initViews();

		// index 1: tab text, index 0: tab icon
		TypedArray mTypedArray = mContext.obtainStyledAttributes(attrs,
				R.styleable.tab);
		mStringTab = mTypedArray.getString(1);
		// If the tag sets no icon, the launcher icon is used instead.
		mTabResId = mTypedArray.getResourceId(0,
				R.drawable.ic_launcher);

		mTextView.setText(mStringTab);
		mImageViewIcon.setImageResource(mTabResId);

		// Returns the TypedArray to the system; it must not be read after this call.
		mTypedArray.recycle();
	}

	public Context getmContext() {
		return mContext;
	}

	public LayoutInflater getFlater() {
		return flater;
	}

	protected void initViews() {
		LayoutInflater flater = LayoutInflater.from(getContext());
		// Inflated with a null parent, so the layout root's own layout params are dropped; the
		// MATCH_PARENT params set below take their place.
		mViewRoot = flater.inflate(R.layout.obnerel_widget_tab, null);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mViewRoot.setLayoutParams(layoutParams);
		addView(mViewRoot);

		mImageViewIcon = (ImageView) mViewRoot.findViewById(R.id.img_tab);
		mTextView = (TextView) mViewRoot.findViewById(R.id.text_tab);
	}

	public void show() {
		this.setVisibility(View.VISIBLE);
	}

	public void hide() {
		this.setVisibility(View.GONE);
	}
}
