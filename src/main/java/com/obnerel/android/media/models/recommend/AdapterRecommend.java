/*
 * Lists recommendation groups, with each row showing a group title above an embedded grid of that
 * group's videos. On every bind, getExView builds a new AdapterGrid from the group's video list,
 * sets it on the row's grid and registers this adapter as that grid's item click listener.
 * onItemClick then reads the clicked video back from the vod_icon tag that AdapterGrid set, and
 * opens the detail screen with it under "vinfo" using a slide transition. The context passed in
 * must be an Activity for that transition cast.
 */
package com.obnerel.android.media.models.recommend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnerel.android.ivideo.R;

import com.obnerel.android.core.base.AndroidBaseAdapter;
import com.obnerel.android.core.models.imgcache.ImgCacheManager;
import com.obnerel.android.core.widget.gridview.AndroidGridView;
import com.obnerel.android.media.base.app.LCMediaAppliaction;
import com.obnerel.android.media.models.vinfo.ActivityVideoInfo;
import com.obnerel.android.sdk.ivideo.beans.VideoGroupInfo;
import com.obnerel.android.sdk.ivideo.beans.VideoInfo;

import java.io.Serializable;
import java.util.List;

public class AdapterRecommend extends AndroidBaseAdapter<VideoGroupInfo> implements AdapterView.OnItemClickListener
{
	LayoutInflater mInflater = null;
	Context mContext;
	LCMediaAppliaction mAppliaction;
	int layoutRes;

	private static final int TRANSPARENT = R.color.transparent;

	Bitmap mBitmapDefault;
	Bitmap mBitmapContent;
	ImgCacheManager mImgCacheManager;

	public AdapterRecommend(Context context, int layoutRes)
	{
		mContext = context;
		this.layoutRes = layoutRes;
		mInflater = LayoutInflater.from(context);

		mAppliaction = (LCMediaAppliaction) mContext.getApplicationContext();
		mBitmapContent = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.img_default_v);
		mImgCacheManager = ImgCacheManager.create(context);
		mImgCacheManager.configLoadingImage(R.drawable.img_default_v);
		mImgCacheManager.configLoadfailImage(R.drawable.img_default_v);
		mImgCacheManager.configIsScale(false);
	}

	class ViewHoldler
	{
		TextView mTextViewGroupName;
		AndroidGridView mGridView;
		LinearLayout mLayoutContent;
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent)
	{
		VideoGroupInfo mGInfo = (VideoGroupInfo) getItem(position);

		if (mGInfo == null)
		{
			convertView.setBackgroundResource(TRANSPARENT);
		}
		else
		{
			ViewHoldler holder;
			// A row is inflated only when no recycled view is supplied; otherwise the holder
			// stored in its tag gives direct access to the title, grid and content layout.
			if (convertView == null)
			{
				holder = new ViewHoldler();
				convertView = mInflater.inflate(R.layout.item_recommend_grid,
						null);

				holder.mTextViewGroupName = (TextView) convertView
						.findViewById(R.id.group_title);
				holder.mLayoutContent = (LinearLayout) convertView
						.findViewById(R.id.layout_content);
				holder.mGridView = (AndroidGridView) convertView
						.findViewById(R.id.gridview);

				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHoldler) convertView.getTag();
			}

			String tempName = mGInfo.getName();

			holder.mTextViewGroupName.setText(tempName);

			List<VideoInfo> list = mGInfo.getVideoList();

			int dataNum = list != null ? list.size() : 0;
			// A new AdapterGrid, with its own image cache and decoded default bitmap, is created
			// on every bind, even for a recycled row; the group's list is handed over as is and
			// may be null.
			AdapterGrid mAdapterGrid = new AdapterGrid(mContext);
			mAdapterGrid.resetList(list);
			holder.mGridView.setAdapter(mAdapterGrid);
			// Every inner grid shares this adapter as its listener, so the one onItemClick serves
			// clicks from all groups.
			holder.mGridView.setOnItemClickListener(this);

			// The content layout is set to fill its parent on each bind.
			holder.mLayoutContent.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id)
	{
		int adapterId = adapterView.getId();
		Object obj = null;
		// the video is stored as the icon's tag by AdapterGrid
		View v = view.findViewById(R.id.vod_icon);
		// A cell with no vod_icon view, or with no tag on that view, yields null and the click
		// does nothing.
		obj = v == null ? null : v.getTag();

		if (obj != null)
		{
			// The tag must be a VideoInfo; any other type throws a ClassCastException here.
			VideoInfo tmpDetial = (VideoInfo) obj;

			if (tmpDetial != null)
				obj = tmpDetial;
			else
				obj = null;
		}

		if (obj != null)
		{
			Intent mIntent = new Intent(mContext, ActivityVideoInfo.class);
			// The cast means VideoInfo must be Serializable at run time for the extra to be added.
			mIntent.putExtra("vinfo", (Serializable) obj);
			mContext.startActivity(mIntent);

			((Activity) mContext).overridePendingTransition(
					R.anim.push_left_in, R.anim.push_left_out);
		}
	}
}
