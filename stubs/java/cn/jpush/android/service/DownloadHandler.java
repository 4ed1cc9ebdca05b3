// Stand-in for a missing class of the third-party push SDK (its core is not served by any registry); nothing in the app calls it.
package cn.jpush.android.service;

import android.os.Handler;

class DownloadHandler extends Handler {

	DownloadHandler(DownloadService service) {
	}
}
