/*
 * A container view that inflates a layout holding an app strip and a "more" area, then fills the
 * strip with one ViewItemAppInfo per app. Each constructor prepares an ImgCacheManager and decodes
 * the launcher icon as both loading and failure bitmaps before building the views, because
 * showAppList passes those bitmaps when loading each app's icon. Clicks on the more area go to
 * whatever listener setListener installs.
 */
package com.obnerel.android.core.models.appwall.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnerel.android.core.R;
import com.obnerel.android.core.models.appwall.beans.AppInfo;
import com.obnerel.android.core.models.imgcache.ImgCacheManager;

import java.util.List;

public class ViewAppShow extends LinearLayout {
	private View mViewRoot;
	private TextView mTextViewMore;
	private View mViewMore;
	private View.OnClickListener mListener;
	private Context mContext;
	private ImgCacheManager fb;
	private Bitmap mBitmapLoading;
	private Bitmap mBitmapFailed;
	LinearLayout mLayoutViewAppShow;
	private ImageView mImageViewApp;

	public ViewAppShow(Context context) {
		super(context);
		mContext = context;
		fb = ImgCacheManager.create(mContext);
		fb.configLoadingImage(R.drawable.ic_launcher);
		// Both bitmaps are decoded from the same resource, so loading and failure show the same
		// icon.
		mBitmapLoading = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.ic_launcher);
		mBitmapFailed = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.ic_launcher);
		initViews();
	}

	public ViewAppShow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		fb = ImgCacheManager.create(mContext);
		fb.configLoadingImage(R.drawable.ic_launcher);
		mBitmapLoading = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.ic_launcher);
		mBitmapFailed = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.ic_launcher);
		initViews();
	}

	private void initViews() {
		LayoutInflater flater = LayoutInflater.from(mContext);
		mViewRoot = flater.inflate(R.layout.obnerel_view_app_show, null);

		LinearLayout.LayoutParams layoutParams = new LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		mViewRoot.setLayoutParams(layoutParams);
		addView(mViewRoot);
		initSubViews();
	}

	private void initSubViews() {
		mLayoutViewAppShow = (LinearLayout) mViewRoot
				.findViewById(R.id.view_app_show);
		mImageViewApp = (ImageView) mViewRoot.findViewById(R.id.imageview_app);
		mTextViewMore = (TextView) mViewRoot.findViewById(R.id.textview_app_more);
		mViewMore = mViewRoot.findViewById(R.id.layout_more_app);
		// At construction mListener still holds its default null, so the more area gets its real
		// listener only from setListener.
		mViewMore.setOnClickListener(mListener);
	}

	public void showIconApp() {
		mImageViewApp.setVisibility(VISIBLE);
	}

	/**
	 * 
	 * @param msg
	 *            要显示的信息
	 */
	public void showMoreMsg(String msg) {
		// An empty or null message leaves the current text in place.
		if (!TextUtils.isEmpty(msg)) {
			mTextViewMore.setText(msg);
		}
	}

	public void showAppList(List<AppInfo> list) {
		int tempCount = list == null ? 0 : list.size();
		// An empty or null list returns before clearing, so the apps shown before stay visible.
		if (tempCount == 0) {
			return;
		}
		// Otherwise the strip is rebuilt from scratch. Null entries are skipped, so a list of
		// three with one null shows two items.
		mLayoutViewAppShow.removeAllViews();
		ViewItemAppInfo mItemView;
		AppInfo info;
		for (int i = 0; i < tempCount; i++) {
			info = list.get(i);
			if (info != null) {
				mItemView = new ViewItemAppInfo(mContext);
				mItemView.showAppInfo(info);
				// The icon is loaded into the item's ImageView, with the two placeholders decoded
				// in the constructor.
				fb.display(mItemView.getImgViewIcon(), info.getUrlIcon(), mBitmapLoading, mBitmapFailed);
				mLayoutViewAppShow.addView(mItemView.getView());
				mLayoutViewAppShow.invalidate();
			}
		}
	}

	public void setListener(View.OnClickListener mListener) {
		this.mListener = mListener;
		mViewMore.setOnClickListener(mListener);
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}

}
