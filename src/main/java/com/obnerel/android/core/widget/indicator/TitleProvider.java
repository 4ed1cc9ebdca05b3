/*
 * Lets a caller look up the title string for a position index.
 */
package com.obnerel.android.core.widget.indicator;

public interface TitleProvider
{
	public String getTitle(int position);

}
