/*
 * Names shared by the database helper and its observers: the content uri that writes are announced
 * on, the database file name and version, the table name, and one column name per stored task
 * field. Every column except _id is named after its field in DownloadTaskInfo, so the mapping code
 * reads one to one.
 */
package com.obnerel.android.core.models.loader.databasea;

import android.net.Uri;

public class DBInfo {

	public static class AuthorityUri {
		/** Every write to the task table is announced on this uri. */
		public static final Uri CONTENT_URI = Uri.parse("content://com.android.plug.downloader/download_task");
	}

	public static final String DB_NAME = "downloader.db";
	/**
	 * Raising this runs DBManagerImpl.onUpgrade on an existing file; onCreate runs only when the
	 * file is new.
	 */
	public static final int DB_VERSION = 1;
	public static final String TABLE = "download_task";

	/**
	 * _id is the autoincrement key that query results are ordered by; the rest of the code finds
	 * rows by resourceId.
	 */
	public static final String ID = "_id";
	public static final String RESOURCE_ID = "resourceId";
	public static final String RESOURCE_URL = "resourceUrl";
	public static final String RESOURCE_NAME = "resourceName";
	public static final String MEDIA_NAME = "mediaName";
	public static final String FILE_NAME = "fileName";
	public static final String FILE_PATH = "filePath";
	public static final String FILE = "file";
	public static final String TOTAL_SIZE = "totalSize";
	public static final String CURRENT_SIZE = "currentSize";
	public static final String PROGRESS = "progress";
	public static final String TASK_STATUS = "taskStatus";
	public static final String ERROR_CODE = "errorCode";
	public static final String FAIL_COUNT = "failCount";
	public static final String RETRY_TIME = "retryTime";
	public static final String DOWN_TYPE = "downType";
	public static final String NET_STATE = "netState";
	public static final String NOTIFY_TAG = "notifyTag";
	public static final String IS_FINISH = "isFinish";
	public static final String FILE_TYPE = "fileType";
}
