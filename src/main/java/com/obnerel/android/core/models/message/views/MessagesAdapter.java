package com.obnerel.android.core.models.message.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnerel.android.core.R;
import com.obnerel.android.core.base.AndroidBaseAdapter;
import com.obnerel.android.core.models.message.beans.MessageInfo;

public class MessagesAdapter extends AndroidBaseAdapter<MessageInfo> {
	LayoutInflater mInflater = null;
	Context mContext;
	int layoutRes;
	/**
	 * 0 is the fully transparent ARGB colour.
	 */
	private static final int TRANSPARENT = 0;

	class ViewHoldler {
		TextView mTextViewTime;
		TextView mTextViewContent;
		TextView mTextViewAuthor;
	}

	public MessagesAdapter(Context context, int layoutRes) {
		this.mContext = context;
		this.layoutRes = layoutRes;
		mInflater = LayoutInflater.from(context);
		// Both default bitmaps are decoded from the same launcher icon when the adapter is built.
		mBitmapDefault = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.ic_launcher);
		mBitmapImgDefault = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.ic_launcher);
	}

	Bitmap mBitmapDefault;
	Bitmap mBitmapImgDefault;

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHoldler holder;
		MessageInfo mInfo = (MessageInfo) getItem(position);
		// A null item gets a blank row of the item layout when there is no view to recycle.
		if (mInfo == null) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.obnerel_item_message_list, null);
			}
			convertView.setBackgroundColor(TRANSPARENT);
		} else {
			// The item layout is inflated only when there is no view to recycle, or the view is a
			// blank row without a holder. Reused views keep their holder in the tag.
			if (convertView == null || convertView.getTag() == null) {
				holder = new ViewHoldler();
				// The layout is inflated with no parent, so the item's own root layout params are
				// dropped. The layoutRes given to the constructor is not used here.
				convertView = mInflater.inflate(R.layout.obnerel_item_message_list,
						null);
				holder.mTextViewTime = (TextView) convertView
						.findViewById(R.id.message_time);
				holder.mTextViewContent = (TextView) convertView
						.findViewById(R.id.message_content);
				holder.mTextViewAuthor = (TextView) convertView
						.findViewById(R.id.message_pulish);
				convertView.setTag(holder);
			} else {
				holder = (ViewHoldler) convertView.getTag();
			}
			holder.mTextViewTime.setText(mInfo.getPublishTime());
			holder.mTextViewContent.setText(mInfo.getMessage());
			holder.mTextViewAuthor.setText(mInfo.getAuthor());
		}
		return convertView;
	}

}
