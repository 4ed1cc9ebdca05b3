/*
 * Base activity for the downloader tests that gets the database manager from the application and
 * offers methods that query, add, update and delete task rows using fixed test data.
 */
package com.obnerel.android.core.models.loader.tests;

import android.app.Activity;
import android.os.Bundle;

import com.obnerel.android.core.base.AndroidAppApplication;
import com.obnerel.android.core.models.loader.DownloadTaskInfo;
import com.obnerel.android.core.models.loader.databasea.IDBManager;

public class LoadTestDataActivity extends Activity {
	AndroidAppApplication mApplication;
	IDBManager mDaoManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the app's application class to be AndroidAppApplication, and
		// subclasses must call super.onCreate before using mDaoManager.
		mApplication = (AndroidAppApplication) getApplication();
		mDaoManager = mApplication.getDBManager();
	}

	public void doTestDownloadSingleThread() {

	}

	public void doTestDBQuery() {
		mDaoManager.queryTaskByUnFinishState();
	}

	public void doTestDBAdd() {
		String temMax = String.valueOf((int) (Math.random() * 10));
		DownloadTaskInfo mDownloadTask = new DownloadTaskInfo(this);
		mDownloadTask.resourceUrl = "http://121.14.123.2/vlive.qqvideo.tc.qq.com/q0011hxot8t.m1.mp4";
		// Defaults are applied before addTask, so the row is written with whatever
		// setDefaultValueIfNeed fills in beside the url.
		mDownloadTask.setDefaultValueIfNeed();
		mDaoManager.addTask(mDownloadTask);
	}

	public void doTestDBRemove() {
		// Deletes by a fixed resource id, so it affects only rows stored with that id.
		mDaoManager.deleteByResId("TestResourceAddId");
	}

	public void doTestDBUpdata() {
		String temMax = String.valueOf((int) (Math.random() * 10));
		DownloadTaskInfo mDownloadTask = new DownloadTaskInfo(this);
		mDownloadTask.resourceUrl = "http://121.14.123.2/vlive.qqvideo.tc.qq.com/q0011hxot8t.m1.mp4";
		mDownloadTask.setDefaultValueIfNeed();
		mDaoManager.updateTask(mDownloadTask);
	}

}
