/*
 * GridView that replaces its selector with a ColorDrawable of color 0 in every constructor and
 * measures its height with a huge AT_MOST limit, so it reports the height of all rows.
 */
package com.obnerel.android.core.widget.gridview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.GridView;

public class AndroidGridView extends GridView{

	public AndroidGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setSelector(new ColorDrawable(0));
	}

	public AndroidGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSelector(new ColorDrawable(0));
	}

	public AndroidGridView(Context context) {
		super(context);
		setSelector(new ColorDrawable(0));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps two mode bits, so a size must fit in 30 bits; MAX_VALUE >> 2 is the
		// largest AT_MOST height, letting every row be measured.
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
	
}
