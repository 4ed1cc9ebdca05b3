/*
 * A list-row advertisement view that inflates its own row layout, registers a listener for the ad
 * load lifecycle inherited from ADView, and fills the row once an ad arrives. While an ad is
 * loading, and after a failure, the title text shows a status message. On success the image, title
 * and description are filled and the whole view becomes clickable. The loaded Advertisement is
 * stored as the view's tag, and onClick reads it back to open the ad's action URL in a browser.
 */
package com.obnerel.android.core.models.advertisement.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnerel.android.core.R;
import com.obnerel.android.core.models.advertisement.beans.Advertisement;
import com.obnerel.android.core.models.sdks.beans.AdInfoResponseBean;
import com.obnerel.android.core.widget.toast.AndroidToast;

public class ADViewListItem extends ADView {
	
	ImageView mImgAd;
	Button mButtonAd;
	View mContentLayout;
	TextView mTextViewAdTitle;
	TextView mTextViewAdDesc;
	AndroidToast mToast;
	
	public ADViewListItem(Context context) {
		super(context);
	}

    public ADViewListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected void initViews() {
        
    	LayoutInflater flater = LayoutInflater.from(getContext());
        // Inflated without a parent, so the explicit MATCH_PARENT params below are what size the
        // row inside this view.
        mContentLayout = flater.inflate(R.layout.obnerel_ad_listitem, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        mContentLayout.setLayoutParams(layoutParams);
        addView(mContentLayout);
        
        mImgAd = (ImageView) mContentLayout.findViewById(R.id.img_ad);
        mTextViewAdTitle = (TextView) mContentLayout.findViewById(R.id.text_ad);
        mTextViewAdDesc = (TextView) mContentLayout.findViewById(R.id.ad_desc);
        mButtonAd = (Button) mContentLayout.findViewById(R.id.btn_ad);
        mToast = new AndroidToast(getContext());
    	// The listener writes to the fields assigned above, so it is added only after they are
    	// set.
    	addADListener(new ADViewListener());
    }
    
    private void showAdViews(AdInfoResponseBean responseBean) {
    	if (responseBean == null || responseBean.getAd() == null) {
			mTextViewAdTitle.setText("广告信息获取失败！");
    		return;
    	}
    	Advertisement ad = responseBean.getAd();
    	mImgCacheManager.display(mImgAd, ad.getImgShow());
    	mTextViewAdTitle.setText(ad.getTitle());
    	mTextViewAdDesc.setText(ad.getTxtShow());
    	// Click handling and the ad tag are attached only here, after a non-null ad has arrived.
    	setOnClickListener(this);
    	setTag(ad);
    	show();
    }
    
    @Override
    public void onClick(View v) {
    	Object tag = v.getTag();
        // A missing tag becomes an empty URL, which go2Browser ignores.
        Advertisement adInfo = tag == null ? null : (Advertisement)tag;
        go2Browser(adInfo == null ? "" : adInfo.getActionUrl());
    }
    
    private void go2Browser(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                getContext().startActivity(intent);
            } catch (Exception e) {
            	mToast.showFailMsg("下载需要浏览器支持！");
            }
        }
    }

    private class ADViewListener extends ADListener {

		@Override
		public void onStart() {
			super.onStart();
			mTextViewAdTitle.setText("正在获取中...");
			mTextViewAdTitle.setVisibility(VISIBLE);
		}

		@Override
		public void onComplete(AdInfoResponseBean responseBean) {
			super.onComplete(responseBean);
			showAdViews(responseBean);
		}

		@Override
		public void onException() {
			super.onException();
			mTextViewAdTitle.setText("获取失败，点击再次获取");
			mTextViewAdTitle.setVisibility(VISIBLE);
		}
    }
}
