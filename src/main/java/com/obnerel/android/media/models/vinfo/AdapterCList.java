/*
 * Renders one row per comment in a list. getExView is invoked through the AndroidBaseAdapter base
 * and fetches the Comment at a position. It reuses or inflates an item_comment_list row whose
 * three TextViews are cached in a ViewHoldler tag, then fills in the user name, time and
 * description.
 */
package com.obnerel.android.media.models.vinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnerel.android.ivideo.R;

import com.obnerel.android.core.base.AndroidBaseAdapter;
import com.obnerel.android.sdk.ivideo.beans.Comment;

public class AdapterCList extends AndroidBaseAdapter<Comment> {

	// Fields
	private static final int TRANSPARENT = R.color.transparent;
	int layoutRes;
	LayoutInflater mInflater = null;
	Context mContext;
	
	Bitmap mBitmapDefault;
	Bitmap mBitmapContent;

	public AdapterCList(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mBitmapDefault = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.img_default_v);
		
	}
	
	

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		Comment mInfo = (Comment) getItem(position);
		// 显示默认的View
		if (mInfo == null) {
			// A null item returns the passed-in row without binding any text.
			convertView.setBackgroundColor(R.color.transparent);
			return convertView;
		}
		// 显示正常的Item项
		ViewHoldler holder = null;
		// A row is inflated only when the list has none to reuse; a reused row already carries its
		// holder as its tag, so findViewById runs once per row view.
		if (convertView == null) {
			holder = new ViewHoldler();
			// Inflating with a null parent drops the layout_ attributes of the row's XML root.
			convertView = mInflater.inflate(R.layout.item_comment_list, null);
			holder.mTextViewUser = (TextView) convertView.findViewById(R.id.cm_user);
			holder.mTextViewTime = (TextView) convertView.findViewById(R.id.cm_time);
			holder.mTextViewDesc = (TextView) convertView.findViewById(R.id.cm_desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHoldler) convertView.getTag();
		}
		// bind data
		String tempUser = mInfo!=null ? mInfo.getUname() : "游客";
		// TextUtils.isEmpty catches both a null name and an empty one, so either shows the same
		// fixed fallback label.
		String showUser = TextUtils.isEmpty(tempUser) ? "游客" : tempUser;
		String showTime = mInfo!=null? mInfo.getShowTime() : "今天";
		String desc = mInfo!=null ? mInfo.getDesc() : "";
		
		holder.mTextViewUser.setText(showUser);
		holder.mTextViewTime.setText(showTime);
		holder.mTextViewDesc.setText(desc);
		return convertView;
	}

	/**
	 * Holds the three TextViews found at inflate time, so binding a recycled row needs no lookups.
	 */
	class ViewHoldler{
		TextView mTextViewUser;
		TextView mTextViewTime;
		TextView mTextViewDesc;
	}

	
}
