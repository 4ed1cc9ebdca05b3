/*
 * ViewPager subclass whose two constructors pass straight through to the support-library class.
 */
package com.obnerel.android.core.base;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class AndroidViewPager extends ViewPager {

	public AndroidViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AndroidViewPager(Context context) {
		super(context);
	}
}
