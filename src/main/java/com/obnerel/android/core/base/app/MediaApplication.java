/*
 * Application subclass that runs the base onCreate, then gets the download task manager from
 * DownlaodTaskManagerImpl.getInstance and calls its init. When the application terminates, it
 * fetches the manager again the same way and calls exit on it.
 */
package com.obnerel.android.core.base.app;

import com.obnerel.android.core.base.AndroidAppApplication;
import com.obnerel.android.core.models.loader.DownlaodTaskManagerImpl;
import com.obnerel.android.core.models.loader.IDownloadTaskManager;

public class MediaApplication extends AndroidAppApplication {
	IDownloadTaskManager mDownloadManager;

	@Override
	public void onCreate() {
		super.onCreate();
		initDownload();
	}

	@Override
	public void onTerminate() {
		existDownload();
	}

	private void initDownload() {
		mDownloadManager = DownlaodTaskManagerImpl.getInstance(this);
		mDownloadManager.init(this);
	}

	private void existDownload() {
		mDownloadManager = DownlaodTaskManagerImpl.getInstance(this);
		mDownloadManager.exit(this);
	}

}
