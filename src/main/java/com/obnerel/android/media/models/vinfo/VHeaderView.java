/*
 * Shows the header of one video: icon, title tip, name, director and actor. Both constructors
 * configure an image cache that shows the same default drawable while loading and on failure,
 * without scaling. initViews inflates the header layout and caches its child views. showVideoInfo
 * then fills them, uses empty strings when the info is null, and calls show() last.
 */
package com.obnerel.android.media.models.vinfo;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnerel.android.ivideo.R;

import com.obnerel.android.core.models.imgcache.ImgCacheManager;
import com.obnerel.android.core.widget.tips.TipsView;
import com.obnerel.android.sdk.ivideo.beans.VideoInfo;

/**
 * Video Header View
 */
public class VHeaderView extends TipsView {

    /**
     * Root of the inflated header layout; its children are found once in initViews(View).
     */
    View mContentLayout;

    /**
     * Video Icon
     */
    ImageView mImageViewIcon;

    /**
     * Video Tips
     */
    TextView mTextViewTips;

    /**
     * Video Name
     */
    TextView mTextViewVName;

    /**
     * Video Actor
     */
    TextView mTextViewActor;

    /**
     * Video Director
     */
    TextView mTextViewDirector;

    /**
     * Video Format
     */
    TextView mTextViewFormat;

    /**
     * Image loader created in init; the icon is loaded through it so the placeholder and failure
     * images apply.
     */
    ImgCacheManager mImgCacheManager;

    public VHeaderView(Context context) {
        super(context);
        init(context);
    }

    public VHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Runs from both constructors, so the cache exists whichever constructor is used.
     */
    private void init(Context context) {
        mImgCacheManager = ImgCacheManager.create(context);
        mImgCacheManager.configLoadingImage(R.drawable.img_default_v);
        mImgCacheManager.configLoadfailImage(R.drawable.img_default_v);
        mImgCacheManager.configIsScale(false);
    }

    @Override
    protected void initViews() {
        // A null parent loses the XML root's layout params, hence the explicit MATCH_PARENT
        // params.
        mContentLayout = LayoutInflater.from(getContext()).inflate(R.layout.view_videoinfo_header, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mContentLayout.setLayoutParams(lp);
        this.addView(mContentLayout);
        // This overload takes the inflated root and only resolves child views; it must run before
        // showVideoInfo touches them.
        initViews(mContentLayout);
    }

    private void initViews(View view) {
        mImageViewIcon = (ImageView) view.findViewById(R.id.vod_icon);
        mTextViewTips = (TextView) view.findViewById(R.id.vod_tips);
        mTextViewVName = (TextView) view.findViewById(R.id.vod_name);
        mTextViewActor = (TextView) view.findViewById(R.id.vod_actor);
        mTextViewDirector = (TextView) view.findViewById(R.id.vod_director);
        mTextViewFormat = (TextView) view.findViewById(R.id.source_format);
    }

    /**
     * Show Video Info
     * @param videoInfo
     */
    public void showVideoInfo(VideoInfo videoInfo) {
        // Every field falls back to an empty string when videoInfo is null, so a null call clears
        // the header; an empty title hides the tip view instead of leaving a blank line.
        String tempTips = videoInfo != null ? videoInfo.getTitle() : "";
        if (TextUtils.isEmpty(tempTips)) {
            mTextViewTips.setVisibility(View.GONE);
        } else {
            mTextViewTips.setText(tempTips);
            mTextViewTips.setVisibility(View.VISIBLE);
        }
        String tempUrl = videoInfo != null ? videoInfo.getIconImg() : "";
        mImgCacheManager.display(mImageViewIcon, tempUrl);
        String tempVName = videoInfo != null ? videoInfo.getName() : "";
        mTextViewVName.setText(tempVName);
        String tempDirctor = videoInfo != null ? videoInfo.getDirector() : "";
        // The label prefix is always written, so missing info leaves the label followed by
        // nothing.
        mTextViewDirector.setText("导演： "+tempDirctor);
        String actor = videoInfo != null ? videoInfo.getActor() : "";
        mTextViewActor.setText("演员： " + actor);
        // show() comes last, so the header becomes visible only after every field has been set.
        show();
    }
}
