/*
 * FragmentActivity base that stores the default display's pixel size in onCreate and gives a
 * goBack click handler that finishes with a slide-right animation.
 */
package com.obnerel.android.core.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;

import com.obnerel.android.core.R;

public class AndroidFrgmentActivity extends FragmentActivity {

	public static final int ACTION_GET = 0X4E20;

	public static final int MSG_ONSTART = 0x2710;
	public static final int MSG_ONEXCEPTION = 0x2711;
	public static final int MSG_ONCOMPLETE = 0x2712;
	int mScreenWidth, mScreenHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initConfigs();
	}
	
	
	/**
	 * The sizes go into package-private fields with no getter, so only code in this package can
	 * read them.
	 */
	private void initConfigs() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		mScreenWidth = metric.widthPixels; // 宽度
		mScreenHeight = metric.heightPixels; // 高度
	}
	
	@SuppressLint("NewApi")
	public void goBack(View v) {
		this.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
