/*
 * Compound about-page view that inflates one layout into itself when constructed and keeps
 * references to its logo, name and version widgets. The show methods fill those widgets, hiding
 * each one when given 0 or an empty string.
 */
package com.obnerel.android.core.models.about;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnerel.android.core.R;

/**
 * 关于页面视图
 */
public class ViewAbout extends LinearLayout {

	private Context mContext;
	/**页面总视图*/
	View mViewRoot;
	/**应用icon*/
	ImageView mImageViewAppLogo;
	/**应用名称*/
	TextView mTextViewAppName;
	/**应用版本号*/
	TextView mTextViewAppVersion;

	public ViewAbout(Context context) {
		super(context);
		mContext = context;
		initViews();
	}

	public ViewAbout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViews();
	}
	
	/**
	 * Both constructors run this. Inflating with a null parent drops the layout root's own params,
	 * so MATCH_PARENT params are set explicitly before the root is added as this view's child.
	 */
	private void initViews() {
		LayoutInflater flater = LayoutInflater.from(mContext);
		mViewRoot = flater.inflate(R.layout.obnerel_view_about, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mViewRoot.setLayoutParams(layoutParams);
		addView(mViewRoot);
		initSubViews();
	}
	
	/**
	 * Must run after mViewRoot exists, because the lookups search the inflated root. A field stays
	 * null if the layout lacks that id.
	 */
	private void initSubViews() {
		mImageViewAppLogo = (ImageView)mViewRoot.findViewById(R.id.app_logo);
		mTextViewAppName = (TextView)mViewRoot.findViewById(R.id.app_name);
		mTextViewAppVersion = (TextView)mViewRoot.findViewById(R.id.app_version);
	}
	
	public void show() {
		setVisibility(View.VISIBLE);
	}
	
	public void hide() {
		setVisibility(View.GONE);
	}
	
	/**
	 * A res of 0 is treated as no image and hides the logo; any other value is passed on as a
	 * drawable resource id.
	 */
	public void showAppLogo(int res) {
		if(res == 0){
			mImageViewAppLogo.setVisibility(View.GONE);
		} else {
			mImageViewAppLogo.setImageResource(res);
		}
	}
	
	public void showAppName(String name){
		if(TextUtils.isEmpty(name)){
			mTextViewAppName.setVisibility(View.GONE);
		} else {
			mTextViewAppName.setText(name);
		}
	}
	
	public void showAppVersion(String version) {
		if(TextUtils.isEmpty(version)) {
			mTextViewAppVersion.setVisibility(View.GONE);
		} else {
			mTextViewAppVersion.setText(version);
		}
	}

}
