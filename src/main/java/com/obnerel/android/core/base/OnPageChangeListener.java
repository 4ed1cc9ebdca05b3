/*
 * Callbacks for paged lists; AndroidBaseAdapter calls onPageTop and onPageBottom while drawing
 * rows.
 */
package com.obnerel.android.core.base;

public interface OnPageChangeListener {
	public void onPageTop();

	public void onPageBottom();

	public void onListTop();
}
