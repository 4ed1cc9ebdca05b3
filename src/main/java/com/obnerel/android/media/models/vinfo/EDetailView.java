/*
 * Shows a video's descriptive fields. initViews inflates fragment_videoinfo_intro into this
 * TipsView with match-parent params and caches its six TextViews. showDetail later copies the
 * content, year, area, getcName, getGolder and formatted add-time values from a VideoInfo into
 * those views. It writes straight to the cached fields, so initViews must have run first.
 */
package com.obnerel.android.media.models.vinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnerel.android.ivideo.R;

import com.obnerel.android.core.util.AndroidTimeUtils;
import com.obnerel.android.core.widget.tips.TipsView;
import com.obnerel.android.sdk.ivideo.beans.VideoInfo;

public class EDetailView extends TipsView implements AdapterView.OnItemClickListener {

	View  mContentLayout;

	//Infos
	TextView mTextViewContent;
	TextView mTextViewYear;
	TextView mTextViewArea;
	TextView mTextViewType;
	TextView mTextViewUp;
	TextView mTextViewUpDate;
	public EDetailView(Context context) {
		super(context);
	}
	
	public EDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initViews() {
		// The layout is inflated without a parent, so MATCH_PARENT params are set on it explicitly
		// before it is added.
		mContentLayout = LayoutInflater.from(getContext()).inflate(R.layout.fragment_videoinfo_intro, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mContentLayout.setLayoutParams(layoutParams);
		addView(mContentLayout);
		initExViews(mContentLayout);
	}

	private void initExViews(View v){
		mTextViewContent = (TextView) v.findViewById(R.id.vod_content);
		mTextViewYear = (TextView) v.findViewById(R.id.tv_year);
		mTextViewArea = (TextView) v.findViewById(R.id.tv_area);
		mTextViewType = (TextView) v.findViewById(R.id.tv_type);
		mTextViewUp = (TextView) v.findViewById(R.id.tv_show);
		mTextViewUpDate = (TextView) v.findViewById(R.id.tv_update_time);
	}

	public void  showDetail(VideoInfo info){
		String tempContent = info==null?"":info.getContent();
		mTextViewContent.setText(tempContent);


		// The year is the only field with a non-blank fallback when info is null.
		String tempYear = info==null?"2013":info.getYear();
		mTextViewYear.setText(tempYear);

		String tempArea = info==null?"":info.getArea();
		mTextViewArea.setText(tempArea);

		String tempType = info==null?"":info.getcName();
		mTextViewType.setText(tempType);

		String tempUp = info==null?"":info.getGolder();
		mTextViewUp.setText(tempUp);

		// getAddTime is multiplied by 1000L, treating it as seconds and giving milliseconds in
		// long arithmetic, so 1000 becomes 1000000 and the product can't overflow int.
		String upDate = info==null?"":AndroidTimeUtils.getYearHourAndMin(info.getAddTime()*1000L);
		mTextViewUpDate.setText(upDate);
	}

	/**
	 * Required by OnItemClickListener; item clicks are ignored.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id){
	
	}
	
	
	
}
