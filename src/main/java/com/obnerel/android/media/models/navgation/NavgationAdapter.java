/*
 * Turns Navgation entries into list rows with an icon, a label and an optional tag, taking items
 * from its AndroidBaseAdapter parent through getItem. Recycled rows are reused through a holder
 * stored in each row's tag, so views are looked up only once per inflated row.
 */
package com.obnerel.android.media.models.navgation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnerel.android.ivideo.R;

import com.obnerel.android.core.base.AndroidBaseAdapter;

public class NavgationAdapter extends AndroidBaseAdapter<Navgation> {

	/**
	 * A color resource id, applied with setBackgroundResource.
	 */
	private static final int TRANSPARENT = R.color.transparent;
	LayoutInflater mInflater = null;
	Context mContext;

	/**
	 * Layout Resource
	 */
	int layoutRes;

	public NavgationAdapter(Context context, int layoutRes) {
		this.mContext = context;
		this.layoutRes = layoutRes;
		mInflater = LayoutInflater.from(context);
	}

	public int getSelectedTab() {
		return selectedTab;
	}

	/**
	 * Refreshes the list so rows are redrawn after the selection changes.
	 */
	public void setSelectedTab(int selectedTab) {
		this.selectedTab = selectedTab;
		notifyDataSetChanged();
	}

	private int selectedTab;

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHoldler holder = null;
		Navgation mNavgation = (Navgation) getItem(position);
		if (mNavgation == null) {
			// With a null item, convertView must already exist here.
			convertView.setBackgroundResource(TRANSPARENT);
		} else {
			if (convertView == null) {
				holder = new ViewHoldler();
				// Inflated with a null parent.
				convertView = mInflater.inflate(R.layout.item_list_navgation,
						null);
				holder.mImageViewIcon = (ImageView) convertView
						.findViewById(R.id.img_icon);
				// The label field named EN holds the view with id textView_cn, while the field
				// named CN holds textView_en, which is hidden on every bind.
				holder.mTextViewEN = (TextView) convertView
						.findViewById(R.id.textView_cn);
				holder.mTextViewCN = (TextView) convertView
						.findViewById(R.id.textView_en);
				holder.mTextViewTag = (TextView) convertView
						.findViewById(R.id.textView_tag);
				convertView.setTag(holder);
			} else {
				holder = (ViewHoldler) convertView.getTag();
			}
			holder.mImageViewIcon.setImageResource(mNavgation.getResId());
			holder.mTextViewCN.setVisibility(View.GONE);
			holder.mTextViewEN.setText(mNavgation.getEnName());
			// Visibility is set in both branches because a recycled row may carry the state of an
			// earlier entry.
			if (Navgation.TAGS_SHOW == mNavgation.getTags()) {
				holder.mTextViewTag.setVisibility(View.VISIBLE);
			} else {
				holder.mTextViewTag.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	class ViewHoldler {
		ImageView mImageViewIcon;
		TextView mTextViewEN;
		TextView mTextViewCN;
		TextView mTextViewTag;
	}

}
