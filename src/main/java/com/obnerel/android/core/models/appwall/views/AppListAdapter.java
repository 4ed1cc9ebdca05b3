/*
 * A list adapter that renders AppInfo rows, each showing the app's name, its detail text and an
 * icon. The icon is loaded through the adapter's own ImgCacheManager, which uses the launcher icon
 * as both loading and failure image and has scaling off. Rows reuse recycled views through a
 * ViewHolder stored as the view's tag.
 */
package com.obnerel.android.core.models.appwall.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnerel.android.core.R;
import com.obnerel.android.core.base.AndroidBaseAdapter;
import com.obnerel.android.core.models.appwall.beans.AppInfo;
import com.obnerel.android.core.models.imgcache.ImgCacheManager;

public class AppListAdapter extends AndroidBaseAdapter<AppInfo> {
	/**
	 * Zero is a fully transparent ARGB color.
	 */
	private static final int TRANSPARENT = 0;
	LayoutInflater mInflater = null;
	Context mContext;
	Bitmap mBitmapDefault;
	Bitmap mBitmapImgDefault;
	int layoutRes;
	ImgCacheManager mImgCacheManager;

	public AppListAdapter(Context context, int layoutRes) {
	    mContext = context;
	    this.layoutRes = layoutRes;
		mInflater = LayoutInflater.from(context);
		mImgCacheManager = ImgCacheManager.create(context);
		mImgCacheManager.configLoadingImage(R.drawable.ic_launcher);
		mImgCacheManager.configLoadfailImage(R.drawable.ic_launcher);
		mImgCacheManager.configIsScale(false);
	}
	
	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
        // A null item keeps the given view and only clears its background.
        AppInfo mInfo = (AppInfo)getItem(position);
        if (mInfo == null) {
            convertView.setBackgroundColor(TRANSPARENT);
        } else {
            ViewHolder holder;
            // A new row is inflated and its holder is built once. Recycled rows reuse the holder
            // from their tag, which saves the view lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_appinfo_list, null);
                holder.mImageViewIcon = (ImageView) convertView.findViewById(R.id.app_logo);
                holder.mTextName = (TextView) convertView.findViewById(R.id.app_name);
                holder.mTextDetails = (TextView) convertView.findViewById(R.id.app_details);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            AppInfo mAppInfo = (AppInfo)getItem(position);
            holder.mTextName.setText(mAppInfo.getName());
            holder.mTextName.setTag(mAppInfo);
            holder.mTextDetails.setText(mAppInfo.getDetail());
            mImgCacheManager.display(holder.mImageViewIcon, mAppInfo.getUrlIcon(), false);
        }
        return convertView;
	}

	/**
	 * Caches the three child views of one row so getExView does not search for them on each bind.
	 */
	class ViewHolder {
	    ImageView mImageViewIcon;
        TextView mTextName;
        TextView mTextDetails;
	}
}
