// Stand-in for a missing class of the third-party push SDK (its core is not served by any registry); nothing in the app calls it.
package cn.jpush.android.service;

class DownloadCallback {

	DownloadCallback(DownloadService service, boolean network, int notificationId) {
	}
}
