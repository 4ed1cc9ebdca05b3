// Stand-in for the Umeng self-update SDK (not served by any registry): it never finds an update,
// so it shows no dialog and calls no listener.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void update(Context context) {
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
	}

	public static void setDownloadListener(UmengDownloadListener listener) {
	}
}
