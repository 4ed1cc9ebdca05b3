package com.obnerel.android.core.widget.indicator;

import android.support.v4.view.ViewPager;

/**
 * 
 * This interface is based on {@link ViewPager.OnPageChangeListener} to bind
 * with ViewPager. The custom indicator implements this and just draw indicator
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener
{

	/**
	 * Binds the indicator to a pager; implementations redraw through the page change callbacks.
	 */
	void setViewPager(ViewPager view);

	public void setViewPager(ViewPager view, int initialPosition);
	
	/**
	 * Moves the bound pager to the given page.
	 */
	public void setCurrentItem(int item);
	
	/**
	 * Lets a caller still receive page events while the indicator takes the pager's listener.
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	public void notifyDataSetChanged();
}
