// Stand-in for a missing class of the third-party push SDK (its core is not served by any registry); the push code in src/main/java/cn/jpush calls it, but the app never starts that push code.
package cn.jpush.android.service;

import android.os.Bundle;

import cn.jpush.android.message.MessageTask;

class Downloader {

	Downloader(DownloadService service, MessageTask task, Bundle shared, DownloadCallback callback, int delayMs) {
	}

	static boolean canRetry(int result) {
		return false;
	}
}
