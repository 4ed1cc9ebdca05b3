// Stand-in for the Baidu Mobads banner view (an ad service, not rebuilt): a plain labelled box,
// no network and no click.
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context) {
		super(context);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setPadding(16, 16, 16, 16);
		setBackgroundColor(Color.rgb(0xDD, 0xDD, 0xDD));
		setTextColor(Color.rgb(0x33, 0x33, 0x33));
	}
}
