/*
 * Callback that receives the index of a newly selected tab.
 */
package com.obnerel.android.media.models.navgation;

public interface OnTabChangedListener {
	public void onTabChangedListener(int index);
}
