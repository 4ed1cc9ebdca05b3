/*
 * Renders episode rows. getExView takes the Episode at a position, reuses or inflates an
 * item_episode_list row with its icon and title views cached in a ViewHoldler tag, and sets the
 * title. The icon is chosen from the episode's play type through getIconResByType. The Episode is
 * stored as the title view's tag, so it can be read back from the row later.
 */
package com.obnerel.android.media.models.vinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnerel.android.ivideo.R;

import com.obnerel.android.core.base.AndroidBaseAdapter;
import com.obnerel.android.sdk.ivideo.beans.Episode;

public class AdapterEList extends AndroidBaseAdapter<Episode> {

	// Fields
	private static final int TRANSPARENT = R.color.transparent;
	int layoutRes;
	LayoutInflater mInflater = null;
	Context mContext;

	Bitmap mBitmapDefault;
	Bitmap mBitmapContent;

	public AdapterEList(Context context, int resId) {
		mContext = context;
		this.layoutRes = resId;
		mInflater = LayoutInflater.from(context);
		mBitmapDefault = BitmapFactory.decodeResource( mContext.getResources(), R.drawable.img_default_v);

	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		Episode mInfo = (Episode) getItem(position);
		// 显示默认的View
		// With no view to recycle, a null episode takes the normal row with its default title.
		if (mInfo == null && convertView != null) {
			// The recycled row gets a transparent background and is returned as is, so its icon
			// and title keep whatever was last bound to them.
			convertView.setBackgroundResource(TRANSPARENT);
			return convertView;
		}
		// 显示正常的Item项
		ViewHoldler holder = null;
		if (convertView == null) {
			holder = new ViewHoldler();
			convertView = mInflater.inflate(R.layout.item_episode_list, null);
			holder.mImageViewIcon = (ImageView) convertView.findViewById(R.id.vod_icon);
			holder.mTextViewTitle = (TextView) convertView.findViewById(R.id.vod_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHoldler) convertView.getTag();
		}
		// bind data
		String tempTitle = mInfo!=null?mInfo.getTitle():"IVideoPlayer";
		if (mInfo != null) {
			mInfo.getResUrl();
		}
		// A null episode uses play type 10000, which getIconResByType maps to brow_ic_sug_url.
		int playType = mInfo != null?mInfo.getPalyType():10000;
		holder.mImageViewIcon.setImageResource(getIconResByType(playType));
		holder.mTextViewTitle.setText(tempTitle);
		// The tag carries the Episode, or null, so code holding the title view can recover the
		// item.
		holder.mTextViewTitle.setTag(mInfo);
		return convertView;
	}

	/**
	 * Maps a play type to a drawable: 10001 gives icon_bdhd, 10002 icon_qvod and 10000
	 * brow_ic_sug_url. Any other value, such as 0, falls to img_default_s.
	 */
	private int getIconResByType(int type){
		int iconRes;
		switch (type) {
		case 10001:
			iconRes = R.drawable.icon_bdhd;
			break;
		case 10002:
			iconRes = R.drawable.icon_qvod;
			break;
		case 10000:
			iconRes = R.drawable.brow_ic_sug_url;
			break;
		default:
			iconRes = R.drawable.img_default_s;
			break;
		}
		return iconRes;
	}
	class ViewHoldler {
		ImageView mImageViewIcon;
		TextView mTextViewTitle;
	}

}
