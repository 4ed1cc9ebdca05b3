package com.obnerel.android.core.widget.slidingmenu.lib.app;

import android.view.View;
import android.view.ViewGroup;

import com.obnerel.android.core.widget.slidingmenu.lib.SlidingMenu;

/**
 * Abstract SlidingActivity interface. This provides functionality similar to
 * {@link android.app.Activity}, however with the ability to show a menu to the
 * left or right.
 */
public interface SlidingActivityBase {
	/**
	 * Set the Behind View given a Layout ID. This method is used to inflate a
	 * specific layout for the SlidingMenu
	 * 
	 * @param layoutResID
	 *            layout ID to inflate
	 */
	public void setBehindContentView(int layoutResID);

	/**
	 * Set the Behind View given a View to use.
	 * 
	 * @param view
	 *            the Behind View
	 */
	public void setBehindContentView(View view);

	/**
	 * Set the Behind View given a View to use. This works like
	 * {@see android.app.Activity#setContentView(View, LayoutParams)}.
	 * 
	 * @param view
	 *            the Behind View
	 * @param layoutParams
	 *            the desired LayoutParams
	 */
	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);

	/**
	 * Gets a reference to the SlidingMenu. You can use this to call all the
	 * public methods of SlidingActivity.
	 */
	public SlidingMenu getSlidingMenu();

	/**
	 * Closes the menu and shows the Above View.
	 */
	public void showContent();

	/**
	 * Opens the current menu. If this is a dual-sided SlidingMenu, it will open
	 * the one that is currently visible.
	 */
	public void showMenu();

	/**
	 * Opens the current SecondaryMenu. This only works if
	 * {@link SlidingMenu#isSecondaryMenuEnabled()} is true.
	 */
	public void showSecondaryMenu();

	/**
	 * If this functionality is turned on, the ActionBar will be replaced by a
	 * SlidingActionBar, allowing the SlidingMenu to stretch underneath the
	 * status bar.
	 * 
	 * @param enabled
	 *            true to use a SlidingActionBar, false otherwise
	 */
	public void setSlidingActionBarEnabled(boolean enabled);

	/**
	 * Toggle the SlidingMenu. If it is open, it will be closed, and vice versa.
	 */
	public void toggle();

}
