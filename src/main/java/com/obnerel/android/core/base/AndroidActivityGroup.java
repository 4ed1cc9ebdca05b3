/*
 * ActivityGroup base whose goBack click handler finishes the group with the same slide-right
 * animation the other base classes use.
 */
package com.obnerel.android.core.base;

import android.annotation.SuppressLint;
import android.app.ActivityGroup;
import android.view.View;

import com.obnerel.android.core.R;

public class AndroidActivityGroup extends ActivityGroup {
	@SuppressLint("NewApi")
	public void goBack(View v) {
		this.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
