/*
 * Shows each hot search term as one text cell in the search grid. getExView reuses or inflates an
 * item_search_hots cell and writes the term both as the text and as the tag of its
 * search_tips_name view. ActivitySearch's onItemClick reads that tag to start a search.
 */
package com.obnerel.android.media.models.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnerel.android.ivideo.R;

import com.obnerel.android.core.base.AndroidBaseAdapter;
import com.obnerel.android.core.models.imgcache.ImgCacheManager;
import com.obnerel.android.media.base.app.LCMediaAppliaction;

public class AdapterHotSearch extends AndroidBaseAdapter<String>
{
	LayoutInflater mInflater = null;
	Context mContext;
	LCMediaAppliaction mAppliaction;

	private static final int TRANSPARENT = R.color.transparent;

	Bitmap mBitmapDefault;
	Bitmap mBitmapContent;
	ImgCacheManager mImgCacheManager;

	public AdapterHotSearch(Context context)
	{
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	class ViewHoldler
	{
		TextView mTextViewTitle;
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent)
	{
		String mInfo = (String) getItem(position);

		if (mInfo == null)
		{
			convertView.setBackgroundResource(TRANSPARENT);
		}
		else
		{
			ViewHoldler holder;
			// A cell is inflated only when no recycled view is supplied; the holder in the tag
			// gives a recycled cell its TextView without a lookup.
			if (convertView == null)
			{
				holder = new ViewHoldler();
				convertView = mInflater.inflate(R.layout.item_search_hots, null);

				holder.mTextViewTitle = (TextView) convertView
						.findViewById(R.id.search_tips_name);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHoldler) convertView.getTag();
			}
			// Text and tag are both overwritten on every bind, so a recycled cell never keeps the
			// previous term.
			holder.mTextViewTitle.setText(mInfo);
			// the keyword is read back from the tag when the item is clicked
			holder.mTextViewTitle.setTag(mInfo);
		}
		return convertView;
	}
}
