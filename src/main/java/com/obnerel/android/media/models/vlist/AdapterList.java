/*
 * Builds rows for a list of VideoInfo items, where each row is either an advertisement or a video
 * summary. getExView inflates one row layout and keeps its child views in a ViewHoldler stored as
 * the row's tag, so recycled rows skip the lookups. Because a recycled row can switch between ad
 * and video, each branch resets the visibility of the ad view and of the icon and description
 * blocks. The video branch also fills the labelled text fields and loads the icon through the
 * image cache.
 */
package com.obnerel.android.media.models.vlist;

import android.content.Context;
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
import com.obnerel.android.core.models.advertisement.beans.ADInfo;
import com.obnerel.android.core.models.advertisement.views.ADViewListItem;
import com.obnerel.android.core.models.imgcache.ImgCacheManager;
import com.obnerel.android.media.base.app.LCMediaAppliaction;
import com.obnerel.android.sdk.ivideo.beans.VideoInfo;

public class AdapterList extends AndroidBaseAdapter<VideoInfo> {
    private static final int TRANSPARENT = R.color.transparent;
    LayoutInflater mInflater = null;
    Context mContext;
    int layoutRes;
    ImgCacheManager mImgCacheManager;

    /**
     * Default image decoded once here and passed to every display call as both the loading and the
     * failure bitmap.
     */
    Bitmap mBitmapDefault;

    /**
     * Cast of the application context; the constructor throws ClassCastException unless the app's
     * Application is an LCMediaAppliaction.
     */
    LCMediaAppliaction mAppliaction;

    /**
     * Sets up the inflater, default bitmap, application reference and image cache once per
     * adapter; the resource argument is only stored.
     */
    public AdapterList(Context context, int resource) {
        super();
        this.mContext = context;
        this.layoutRes = resource;
        mInflater = LayoutInflater.from(context);
        mBitmapDefault = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.img_default_v);
        mAppliaction = (LCMediaAppliaction) mContext.getApplicationContext();
        mImgCacheManager = ImgCacheManager.create(context);
        mImgCacheManager.configLoadingImage(R.drawable.img_default_v);
        mImgCacheManager.configLoadfailImage(R.drawable.img_default_v);
        mImgCacheManager.configIsScale(false);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        // A null item reuses convertView directly; if no view is there to reuse, this line throws.
        // TRANSPARENT holds a colour resource id, so it is set as a resource.
        VideoInfo mInfo = (VideoInfo) getItem(position);
        if (mInfo == null) {
            convertView.setBackgroundResource(TRANSPARENT);
            return convertView;
        }
        ViewHoldler holder;
        // A new row is inflated with a null parent and its looked-up children saved as its tag; a
        // recycled row brings its holder back through getTag, which relies on the row having been
        // built here.
        if (convertView == null) {
            holder = new ViewHoldler();
            convertView = mInflater.inflate(R.layout.item_videoinfo_h, null);
            holder.mAdView = (ADViewListItem) convertView.findViewById(R.id.adView);
            holder.mViewIcon = convertView.findViewById(R.id.layout_icon);
            holder.mViewDesc = convertView.findViewById(R.id.layout_desc);
            holder.mImageViewIcon = (ImageView) convertView.findViewById(R.id.vod_icon);
            holder.mTextViewVodTips = (TextView) convertView.findViewById(R.id.vod_tips);
            holder.mTextViewVodTitle = (TextView) convertView.findViewById(R.id.vod_title);
            holder.mTextViewVodActor = (TextView) convertView.findViewById(R.id.vod_actor);
            holder.mTextViewVodYear = (TextView) convertView.findViewById(R.id.vod_year);
            holder.mTextViewVodArea = (TextView) convertView.findViewById(R.id.vod_area);
            holder.mTextViewVodGold = (TextView) convertView.findViewById(R.id.vod_category);
            convertView.setTag(holder);
        } else {
            holder = (ViewHoldler) convertView.getTag();
        }
        // Ad rows show the ad view with the item's ADInfo and hide the icon and description
        // blocks; the else branch undoes all three, since a recycled row may have been an ad.
        if (mInfo.isHasAd()) {
            ADInfo adinfo = mInfo.getAdInfo();
            holder.mAdView.show();
            holder.mAdView.showAdinfo(adinfo);
            // An ad row carries no video, also when the row was a video row before.
            holder.mTextViewVodTitle.setTag(null);
            holder.mViewIcon.setVisibility(View.GONE);
            holder.mViewDesc.setVisibility(View.GONE);
        } else {
            holder.mAdView.hide();
            holder.mViewIcon.setVisibility(View.VISIBLE);
            holder.mViewDesc.setVisibility(View.VISIBLE);
            String tempIconUrl = mInfo.getIconImg();
            String tempTips = mInfo.getTitle();
            String tempName = mInfo.getName();
            String tempActor = mInfo.getActor();
            String tempYear = mInfo.getYear();
            String tempArea = mInfo.getArea();
            String tempGold = mInfo.getGold();
            // Image
            mImgCacheManager.display(holder.mImageViewIcon, tempIconUrl, mBitmapDefault, mBitmapDefault);

            // Tips
            if (TextUtils.isEmpty(tempTips)) {
                // An empty or null title hides the tips view; the else branch must set it visible
                // again because a recycled row may have hidden it.
                holder.mTextViewVodTips.setVisibility(View.GONE);
            } else {
                holder.mTextViewVodTips.setText(tempTips);
                holder.mTextViewVodTips.setVisibility(View.VISIBLE);
            }
            // Show
            holder.mTextViewVodTitle.setText(tempName);
            // The list screens read the item back from this tag on click; ad rows clear it.
            holder.mTextViewVodTitle.setTag(mInfo);
            // Each label is written even when its value is empty; a null value is concatenated as
            // the text "null".
            holder.mTextViewVodActor.setText("演员： " + tempActor);
            holder.mTextViewVodYear.setText("年份： " + tempYear);
            holder.mTextViewVodArea.setText("区域： " + tempArea);
            holder.mTextViewVodGold.setText("评分： " + tempGold);
        }
        return convertView;
    }

    /**
     * Per-row cache of child views, filled once when a row is inflated and reused through the
     * row's tag.
     */
    class ViewHoldler {
        ADViewListItem mAdView;
        View mViewIcon;
        View mViewDesc;

        ImageView mImageViewIcon;
        TextView mTextViewVodTime;
        TextView mTextViewVodTips;
        TextView mTextViewVodTitle;
        TextView mTextViewVodActor;
        TextView mTextViewVodYear;
        TextView mTextViewVodArea;
        TextView mTextViewVodGold;
        TextView mTextViewVodStatus;
    }
}
