/*
 * Renders one video per grid cell: getExView inflates or reuses a cell with an icon and a name,
 * loads the icon through an image cache with a bundled default bitmap, and stores the VideoInfo as
 * the icon's tag. Tapping the name opens the video detail screen directly through go2VInfo,
 * passing the video under the "vinfo" extra. Taps elsewhere on the cell are left to whatever item
 * click listener the hosting grid has.
 */
package com.obnerel.android.media.models.recommend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnerel.android.ivideo.R;

import com.obnerel.android.core.base.AndroidBaseAdapter;
import com.obnerel.android.core.models.imgcache.ImgCacheManager;
import com.obnerel.android.media.base.app.LCMediaAppliaction;
import com.obnerel.android.media.models.vinfo.ActivityVideoInfo;
import com.obnerel.android.sdk.ivideo.beans.VideoInfo;

public class AdapterGrid extends AndroidBaseAdapter<VideoInfo>
{
	LayoutInflater mInflater = null;
	Context mContext;
	LCMediaAppliaction mAppliaction;
	int layoutRes;

	private static final int TRANSPARENT = R.color.transparent;

	Bitmap mBitmapDefault;
	Bitmap mBitmapContent;
	ImgCacheManager mImgCacheManager;

	public AdapterGrid(Context context)
	{
		mContext = context;
		mInflater = LayoutInflater.from(context);
		// Decoded once per adapter and passed to every display call as both the placeholder and
		// the failure bitmap.
		mBitmapDefault = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.img_default_v);

		mAppliaction = (LCMediaAppliaction) mContext.getApplicationContext();

		mImgCacheManager = ImgCacheManager.create(context);
		mImgCacheManager.configLoadingImage(R.drawable.loading);
		mImgCacheManager.configLoadfailImage(R.drawable.loading);
		mImgCacheManager.configIsScale(false);
	}

	class ViewHoldler
	{
		TextView mTextViewTips;
		ImageView mImageViewIcon;
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent)
	{
		final VideoInfo mInfo = (VideoInfo) getItem(position);

		if (mInfo == null)
		{
			convertView.setBackgroundResource(TRANSPARENT);
		}
		else
		{
			ViewHoldler holder;
			// A cell is inflated only when no recycled view is supplied; the holder kept in the
			// view's tag lets recycled cells skip the findViewById lookups.
			if (convertView == null)
			{
				holder = new ViewHoldler();
				convertView = mInflater.inflate(R.layout.item_videoinfo_v, null);

				holder.mImageViewIcon = (ImageView) convertView
						.findViewById(R.id.vod_icon);
				holder.mTextViewTips = (TextView) convertView
						.findViewById(R.id.vod_tips);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHoldler) convertView.getTag();
			}
			String tempUrl = mInfo.getIconImg();
			String tempTips = mInfo.getName();

			mImgCacheManager.display(holder.mImageViewIcon,tempUrl,mBitmapDefault, mBitmapDefault);
			// the tag is read back by the item click handler of the enclosing grid
			holder.mImageViewIcon.setTag(mInfo);

			// A null or empty name hides the label; a non-empty one sets the text and makes the
			// label visible again, since a recycled cell may have been hidden by an earlier bind.
			if (TextUtils.isEmpty(tempTips))
				holder.mTextViewTips.setVisibility(View.GONE);
			else
			{
				holder.mTextViewTips.setText(tempTips);
				holder.mTextViewTips.setVisibility(View.VISIBLE);
			}

			// A new listener is set on every bind so it captures this position's video, replacing
			// the listener left from the cell's previous use.
			holder.mTextViewTips.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					go2VInfo(mInfo);
				}
			});

		}
		return convertView;
	}

	/**
	 * mContext must be an Activity, because it is cast to apply the slide transition right after
	 * the detail screen is started.
	 */
	private void go2VInfo(VideoInfo info)
	{
		Intent mIntent = new Intent(mContext, ActivityVideoInfo.class);
		mIntent.putExtra("vinfo", info);
		mContext.startActivity(mIntent);

		((Activity) mContext).overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}
}
