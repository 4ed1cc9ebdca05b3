/*
 * A LinearLayout that inflates a fixed layout resource into itself, sized to fill it. Both
 * constructors run the same setup. show and hide switch visibility, and GONE also frees the view's
 * layout space.
 */
package com.obnerel.android.core.models.thanks;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.obnerel.android.core.R;

public class ViewThanks extends LinearLayout {
	private Context mContext;
	View mViewRoot;

	public ViewThanks(Context context) {
		super(context);
		this.mContext = context;
		initViews();
	}

	public ViewThanks(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initViews();
	}

	private void initViews() {
		LayoutInflater flater = LayoutInflater.from(mContext);
		// The layout is inflated without a parent, so its root's XML layout params are not
		// applied; the MATCH_PARENT params set next take their place.
		mViewRoot = flater.inflate(R.layout.obnerel_view_thanks, null);
		LinearLayout.LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mViewRoot.setLayoutParams(layoutParams);
		addView(mViewRoot);
	}

	public void show() {
		this.setVisibility(View.VISIBLE);
	}

	public void hide() {
		this.setVisibility(View.GONE);
	}

}
