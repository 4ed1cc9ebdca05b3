/*
 * Background task that asks the download manager for all tasks on an AsyncTask worker thread.
 * Separately, it holds its own task list, which setListData replaces and addListData extends.
 * doInBackground itself does not touch that list, and the remaining callbacks only call through to
 * AsyncTask.
 */
package com.obnerel.android.core.models.loader.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.obnerel.android.core.models.loader.DownlaodTaskManagerImpl;
import com.obnerel.android.core.models.loader.DownloadTaskInfo;
import com.obnerel.android.core.models.loader.IDownloadTaskManager;
import com.obnerel.android.core.models.loader.databasea.IDBManager;

import java.util.ArrayList;

public class DownloadTaskAll extends AsyncTask<Void, Void, Void> {

	Context mContext;
	ArrayList<DownloadTaskInfo> mDownloadTaskList;
	IDownloadTaskManager mDownloadTaskManager;

	public DownloadTaskAll(Context context, IDBManager daoManager) {
		mContext = context;
		mDownloadTaskManager = DownlaodTaskManagerImpl.getInstance(mContext);
	}

	/**
	 * A null argument becomes an empty list, so the field is non-null after this call.
	 */
	public void setListData(ArrayList<DownloadTaskInfo> list) {
		mDownloadTaskList = (null != list) ? list : new ArrayList<DownloadTaskInfo>();
	}

	/**
	 * A null argument changes nothing. Otherwise the field is created if absent and the items are
	 * appended without checking for repeats, so a task added twice appears twice.
	 */
	public void addListData(ArrayList<DownloadTaskInfo> downloadTaskList) {

		if (null != downloadTaskList) {
			mDownloadTaskList = (null != mDownloadTaskList) ? mDownloadTaskList : new ArrayList<DownloadTaskInfo>();
			mDownloadTaskList.addAll(downloadTaskList);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}

	/**
	 * Runs off the UI thread; returns null, which is what onPostExecute receives.
	 */
	@Override
	protected Void doInBackground(Void... params) {

		mDownloadTaskManager.queryAllTask();

		return null;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
}
