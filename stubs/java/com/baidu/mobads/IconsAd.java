// Stand-in for the Baidu Mobads floating icon ad (an ad service, not rebuilt): shows nothing.
package com.baidu.mobads;

import android.app.Activity;

public class IconsAd {

	public IconsAd(Activity activity) {
	}

	public void loadAd(Activity activity) {
	}
}
