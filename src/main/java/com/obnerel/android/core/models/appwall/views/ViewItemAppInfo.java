/*
 * A plain holder, not a View, that inflates one app item layout and exposes its root view and its
 * icon ImageView. showAppInfo fills the name, while callers load the icon themselves through
 * getImgViewIcon.
 */
package com.obnerel.android.core.models.appwall.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnerel.android.core.R;
import com.obnerel.android.core.models.appwall.beans.AppInfo;

public class ViewItemAppInfo {
	View mView;
	Context mContext;
	ImageView mImageViewIcon;
	TextView mTextViewName;

	public ViewItemAppInfo(Context context) {
		mContext = context;
		initViews();
	}

	public View getView() {
		return mView;
	}
	
	private void initViews() {
		mView = LayoutInflater.from(mContext).inflate(
				R.layout.item_appinfo_show, null);
		mImageViewIcon = (ImageView) mView.findViewById(R.id.app_logo);
		mTextViewName = (TextView) mView.findViewById(R.id.app_name);
	}

	public ImageView getImgViewIcon() {
		return mImageViewIcon;
	}

	public void showAppInfo(AppInfo info) {
		// A null info shows an empty name rather than failing.
		String s = info == null ? "" : info.getName();
		mTextViewName.setText(s);
	}
}
