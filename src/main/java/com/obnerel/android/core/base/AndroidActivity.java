/*
 * Base activity that records the default display's pixel width and height in onCreate for
 * subclasses to read. It also gives click handlers that close this screen or open the app list,
 * both with a slide-right animation.
 */
package com.obnerel.android.core.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.obnerel.android.core.R;
import com.obnerel.android.core.models.appwall.views.ActivityAppList;

public class AndroidActivity extends Activity implements View.OnClickListener {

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
	 * Runs from onCreate, so getScreenWidth and getScreenHeight return 0 if called before the
	 * activity is created.
	 */
	private void initConfigs() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		mScreenWidth = metric.widthPixels; // 宽度
		mScreenHeight = metric.heightPixels; // 高度
	}

	public int getScreenWidth() {
		return mScreenWidth;
	}

	public int getScreenHeight() {
		return mScreenHeight;
	}

	@Override
	public void onClick(View view) {
	}

	@SuppressLint("NewApi")
	public void goBack(View v) {
		this.finish();
		// Must come right after finish or startActivity to replace the default transition for that
		// change.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	public void goAppList(View v) {
		Intent intent = new Intent(this, ActivityAppList.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
