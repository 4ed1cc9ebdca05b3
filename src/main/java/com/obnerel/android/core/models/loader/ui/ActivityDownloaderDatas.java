/*
 * Base activity that keeps a download list on screen by polling. A runnable on the main-thread
 * handler reads every task from the download manager, hands the list to the overridable
 * showAllDownloadViews hook, then queues itself again one second later. onResume starts this loop,
 * onPause removes pending runs, and each download-event callback posts an immediate extra run.
 */
package com.obnerel.android.core.models.loader.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.obnerel.android.core.models.loader.DownlaodTaskManagerImpl;
import com.obnerel.android.core.models.loader.DownloadTaskInfo;
import com.obnerel.android.core.models.loader.IDownloadTaskManager;
import com.obnerel.android.core.models.loader.OnDownloadEventListener;

import java.util.List;

/**
 * 所有下载任务的 Activity
 * 
 */
public class ActivityDownloaderDatas extends Activity implements
		OnDownloadEventListener {

	/**
	 * Created with no looper argument, so it posts to the thread that constructs the activity, the
	 * main thread; the runnable can therefore touch views.
	 */
	Handler handler = new Handler();
	IDownloadTaskManager mDownloadTaskManager;
	List<DownloadTaskInfo> mDownloadList;

	/**
	 * Needs mDownloadTaskManager to be set, which onCreate does before onResume first posts this
	 * runnable.
	 */
	Runnable mRunnableUpdatatUITask = new Runnable() {

		@Override
		public void run() {
			mDownloadList = mDownloadTaskManager.queryAllTask();
			showAllDownloadViews(mDownloadList);
			// Rescheduling itself keeps the refresh going at 1000 ms intervals until onPause
			// removes it.
			handler.postDelayed(mRunnableUpdatatUITask, 1000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initDatas();
	}

	private void initDatas() {
		mDownloadTaskManager = DownlaodTaskManagerImpl
				.getInstance(ActivityDownloaderDatas.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		handler.postDelayed(mRunnableUpdatatUITask, 0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// removeCallbacks drops every pending post of this runnable, including those queued by
		// event callbacks, so no refresh runs while the activity is paused.
		handler.removeCallbacks(mRunnableUpdatatUITask);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Empty hook; subclasses override it to render the list on each refresh.
	 */
	public void showAllDownloadViews(List<DownloadTaskInfo> list) {
	}

	/**
	 * Each download event asks for an immediate refresh by posting the same runnable with no
	 * delay.
	 */
	@Override
	public void downloadRunning(DownloadTaskInfo item) {
		System.out.println("DownloadRunning===>");
		handler.postDelayed(mRunnableUpdatatUITask, 0);
	}

	@Override
	public void downloadFinish(DownloadTaskInfo item) {
		System.out.println("downloadFinish===>");
		handler.postDelayed(mRunnableUpdatatUITask, 0);
	}

	@Override
	public void downloadError(DownloadTaskInfo item) {
		System.out.println("downloadError===>");
		handler.postDelayed(mRunnableUpdatatUITask, 0);
	}

	@Override
	public void downloadCancel(DownloadTaskInfo item) {
		System.out.println("downloadCancel===>");
		handler.postDelayed(mRunnableUpdatatUITask, 0);
	}

	@Override
	public void downloadFail(DownloadTaskInfo item) {
		System.out.println("downloadFail===>");
		handler.postDelayed(mRunnableUpdatatUITask, 0);
	}

	@Override
	public void downloadPause(DownloadTaskInfo item) {
		System.out.println("downloadPause===>");
		handler.postDelayed(mRunnableUpdatatUITask, 0);
	}

	@Override
	public void downloadPreStart(DownloadTaskInfo item) {
		System.out.println("downloadPreStart===>");
		handler.postDelayed(mRunnableUpdatatUITask, 0);
	}

}
