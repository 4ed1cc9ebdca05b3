/*
 * Turns writes to the task table into per-task broadcasts. init registers a content observer on
 * the table's uri at most once per application context, then sends the current state right away.
 * Each pass reads every task and compares its status with the last status seen here, so a write
 * that changes only progress or size sends nothing.
 */
package com.obnerel.android.core.models.loader.broadcast;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;

import com.obnerel.android.core.models.loader.DownloadTaskInfo;
import com.obnerel.android.core.models.loader.databasea.DBInfo;
import com.obnerel.android.core.models.loader.databasea.IDBManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Broadcasts each change of a task's status, inside the app's own package.
 */
public class DownloadBroadcastManager {

	public static final String ACTION_DOWNLOAD_STATE = "com.android.plug.downloader.DOWNLOAD_STATE";

	private static Context sObservedBy;
	private final Context mContext;
	private IDBManager mDBManager;
	private final Map<String, Integer> mLastStatus = new HashMap<String, Integer>();

	public DownloadBroadcastManager(Context context) {
		mContext = context.getApplicationContext();
	}

	/** Observes the task table once per process. */
	public void init(IDBManager db) {
		mDBManager = db;
		synchronized (DownloadBroadcastManager.class) {
			// A later manager for the same context stores the database but neither registers nor
			// sends, so the first manager's observer does all the sending.
			if (sObservedBy == mContext) {
				return;
			}
			sObservedBy = mContext;
		}
		mContext.getContentResolver().registerContentObserver(DBInfo.AuthorityUri.CONTENT_URI, true,
				new ContentObserver(null) {
					@Override
					public void onChange(boolean selfChange) {
						sendChanges();
					}
				});
		sendChanges();
	}

	private synchronized void sendChanges() {
		for (DownloadTaskInfo info : mDBManager.queryAllTask()) {
			// put returns the previous status, so the first sight of a task always broadcasts.
			// Statuses 9 then 2 send twice, while 2 then 2 sends once.
			Integer last = mLastStatus.put(info.resourceId, info.taskStatus);
			if (last == null || last != info.taskStatus) {
				Intent intent = new Intent(ACTION_DOWNLOAD_STATE);
				intent.setPackage(mContext.getPackageName());
				intent.putExtra("resourceId", info.resourceId);
				intent.putExtra("taskStatus", info.taskStatus);
				intent.putExtra("errorCode", info.errorCode);
				intent.putExtra("progress", info.progress);
				mContext.sendBroadcast(intent);
			}
		}
	}
}
