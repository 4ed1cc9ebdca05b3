/*
 * Wraps the activity's views in a SlidingMenu. The subclass sets its content view, and optionally
 * a behind view, during onCreate. onPostCreate then moves the existing views into the menu as its
 * content and puts the menu where they were. The behind-view setters and
 * setSlidingActionBarEnabled take effect only if called before onPostCreate. The show and toggle
 * methods forward to the menu.
 */
package com.obnerel.android.core.widget.slidingmenu.lib.app;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.obnerel.android.core.R;
import com.obnerel.android.core.widget.slidingmenu.lib.SlidingMenu;

/**
 * A FragmentActivity whose content slides over a left menu (menu_frame unless a behind view is
 * set) and a right menu (right_frame).
 */
public class SlidingFragmentActivity extends FragmentActivity implements SlidingActivityBase {

	private SlidingMenu mSlidingMenu;
	private View mBehindView;
	private boolean mSlidingActionBar = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created in onCreate, so getSlidingMenu already works in a subclass's onCreate after its
		// call to super.
		mSlidingMenu = new SlidingMenu(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (mBehindView == null) {
			mBehindView = getLayoutInflater().inflate(R.layout.menu_frame, null);
		}
		mSlidingMenu.setMenu(mBehindView);
		// The right menu is always inflated from right_frame.
		mSlidingMenu.setSecondaryMenu(getLayoutInflater().inflate(R.layout.right_frame, null));
		View above;
		ViewGroup host;
		if (mSlidingActionBar) {
			// The whole window slides: the decor view's child moves into the menu.
			host = (ViewGroup) getWindow().getDecorView();
			// The decor view's first child is taken as the whole window content.
			above = host.getChildAt(0);
			host.removeView(above);
		} else {
			host = (ViewGroup) findViewById(android.R.id.content);
			FrameLayout frame = new FrameLayout(this);
			// Moves every content child into a new frame, always taking index 0 as the parent
			// empties.
			while (host.getChildCount() > 0) {
				View child = host.getChildAt(0);
				host.removeView(child);
				frame.addView(child);
			}
			above = frame;
		}
		TypedArray a = getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
		// The content gets the theme's window background, so the menus behind it do not show
		// through.
		above.setBackgroundResource(a.getResourceId(0, 0));
		a.recycle();
		mSlidingMenu.setContent(above);
		// The menu takes the place of the moved views in the same parent.
		host.addView(mSlidingMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	@Override
	public void setBehindContentView(int layoutResID) {
		setBehindContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setBehindContentView(View view) {
		setBehindContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setBehindContentView(View view, LayoutParams layoutParams) {
		view.setLayoutParams(layoutParams);
		// Only stored here; onPostCreate reads it once, so a call after that does not change the
		// shown menu.
		mBehindView = view;
	}

	@Override
	public void showContent() {
		mSlidingMenu.showContent();
	}

	@Override
	public void showMenu() {
		mSlidingMenu.showMenu();
	}

	@Override
	public void showSecondaryMenu() {
		mSlidingMenu.showSecondaryMenu();
	}

	@Override
	public void setSlidingActionBarEnabled(boolean enabled) {
		mSlidingActionBar = enabled;
	}

	@Override
	public void toggle() {
		mSlidingMenu.toggle();
	}
}
