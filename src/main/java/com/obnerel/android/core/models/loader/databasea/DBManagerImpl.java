/*
 * Keeps download tasks in one SQLite table, one row per resource id, and maps rows to
 * DownloadTaskInfo objects and back. Each write ends by notifying observers of the table uri.
 * Queries build a fresh object for each row in _id order, so callers never share instances with
 * each other or with a running task. Updates and deletes match on resourceId; when no row matches,
 * nothing changes but observers are still notified.
 */
package com.obnerel.android.core.models.loader.databasea;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obnerel.android.core.models.loader.DownloadTaskInfo;
import com.obnerel.android.core.models.loader.settings.SettingUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * The task table on SQLite. Every write is announced on DBInfo.AuthorityUri.CONTENT_URI, which is
 * what the download service schedules on.
 */
public class DBManagerImpl extends SQLiteOpenHelper implements IDBManager {

	private static DBManagerImpl sInstance;
	private final Context mContext;

	private DBManagerImpl(Context context) {
		super(context, DBInfo.DB_NAME, null, DBInfo.DB_VERSION);
		mContext = context;
	}

	/** One instance per process (per application context). */
	public static synchronized IDBManager getInstance(Context context) {
		Context app = context.getApplicationContext();
		// The helper is kept per application context, in the same way as the task manager.
		if (sInstance == null || sInstance.mContext != app) {
			sInstance = new DBManagerImpl(app);
		}
		return sInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// NOT NULL UNIQUE on resourceId keeps one row per task, and a row with a null id cannot be
		// inserted.
		db.execSQL("CREATE TABLE " + DBInfo.TABLE + " (" + DBInfo.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ DBInfo.RESOURCE_ID + " TEXT NOT NULL UNIQUE, " + DBInfo.RESOURCE_URL + " TEXT, "
				+ DBInfo.RESOURCE_NAME + " TEXT, " + DBInfo.MEDIA_NAME + " TEXT, " + DBInfo.FILE_NAME + " TEXT, "
				+ DBInfo.FILE_PATH + " TEXT, " + DBInfo.FILE + " TEXT, " + DBInfo.TOTAL_SIZE + " INTEGER, "
				+ DBInfo.CURRENT_SIZE + " INTEGER, " + DBInfo.PROGRESS + " INTEGER, " + DBInfo.TASK_STATUS
				+ " INTEGER, " + DBInfo.ERROR_CODE + " INTEGER, " + DBInfo.FAIL_COUNT + " INTEGER, "
				+ DBInfo.RETRY_TIME + " INTEGER, " + DBInfo.DOWN_TYPE + " INTEGER, " + DBInfo.NET_STATE
				+ " INTEGER, " + DBInfo.NOTIFY_TAG + " INTEGER, " + DBInfo.IS_FINISH + " INTEGER, "
				+ DBInfo.FILE_TYPE + " INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	@Override
	public void open() {
		// Opening for writing creates the file and runs onCreate if needed, before any read or
		// write.
		getWritableDatabase();
	}

	@Override
	public void addTask(DownloadTaskInfo info) {
		// A duplicate resourceId leaves the stored row untouched, and observers are notified
		// anyway.
		getWritableDatabase().insertWithOnConflict(DBInfo.TABLE, null, values(info), SQLiteDatabase.CONFLICT_IGNORE);
		changed();
	}

	@Override
	public void updateTask(DownloadTaskInfo info) {
		// Every column is written from the object, so fields the caller never loaded or set
		// overwrite the stored values with the object's own.
		update(values(info), info.resourceId);
	}

	@Override
	public void deleteByResId(String resourceId) {
		getWritableDatabase().delete(DBInfo.TABLE, DBInfo.RESOURCE_ID + "=?", new String[] { resourceId });
		changed();
	}

	@Override
	public void updateFinishStateByResid(String resourceId, int isFinish) {
		ContentValues v = new ContentValues();
		v.put(DBInfo.IS_FINISH, isFinish);
		update(v, resourceId);
	}

	@Override
	public void updateTaskStateByResid(String resourceId, int taskStatus) {
		ContentValues v = new ContentValues();
		v.put(DBInfo.TASK_STATUS, taskStatus);
		update(v, resourceId);
	}

	@Override
	public ArrayList<DownloadTaskInfo> queryAllTask() {
		return query(null, null);
	}

	@Override
	public ArrayList<DownloadTaskInfo> queryTaskByUnFinishState() {
		return query(DBInfo.IS_FINISH + "=?", "0");
	}

	@Override
	public ArrayList<DownloadTaskInfo> queryTaskByFinishState() {
		return query(DBInfo.IS_FINISH + "=?", "1");
	}

	@Override
	public ArrayList<DownloadTaskInfo> queryTaskByStatus(int taskStatus) {
		return query(DBInfo.TASK_STATUS + "=?", String.valueOf(taskStatus));
	}

	@Override
	public DownloadTaskInfo queryTaskInfoByResId(String resourceId) {
		ArrayList<DownloadTaskInfo> list = query(DBInfo.RESOURCE_ID + "=?", resourceId);
		// resourceId is unique, so at most one row matches and an absent id gives null.
		return list.isEmpty() ? null : list.get(0);
	}

	private void update(ContentValues values, String resourceId) {
		getWritableDatabase().update(DBInfo.TABLE, values, DBInfo.RESOURCE_ID + "=?", new String[] { resourceId });
		changed();
	}

	private void changed() {
		// Passing no observer means every registered observer for the uri is notified.
		mContext.getContentResolver().notifyChange(DBInfo.AuthorityUri.CONTENT_URI, null);
	}

	private ArrayList<DownloadTaskInfo> query(String selection, String arg) {
		ArrayList<DownloadTaskInfo> list = new ArrayList<DownloadTaskInfo>();
		Cursor c = getReadableDatabase().query(DBInfo.TABLE, null, selection,
				arg == null ? null : new String[] { arg }, null, null, DBInfo.ID);
		try {
			while (c.moveToNext()) {
				list.add(task(c));
			}
		} finally {
			c.close();
		}
		return list;
	}

	private static ContentValues values(DownloadTaskInfo info) {
		ContentValues v = new ContentValues();
		v.put(DBInfo.RESOURCE_ID, info.resourceId);
		v.put(DBInfo.RESOURCE_URL, info.resourceUrl);
		v.put(DBInfo.RESOURCE_NAME, info.resourceName);
		v.put(DBInfo.MEDIA_NAME, info.mediaName);
		v.put(DBInfo.FILE_NAME, info.fileName);
		v.put(DBInfo.FILE_PATH, info.filePath);
		// The absolute path is stored, or null while no file has been set.
		v.put(DBInfo.FILE, info.file == null ? null : info.file.getAbsolutePath());
		v.put(DBInfo.TOTAL_SIZE, info.totalSize);
		v.put(DBInfo.CURRENT_SIZE, info.currentSize);
		v.put(DBInfo.PROGRESS, info.progress);
		v.put(DBInfo.TASK_STATUS, info.taskStatus);
		v.put(DBInfo.ERROR_CODE, info.errorCode);
		v.put(DBInfo.FAIL_COUNT, info.failCount);
		v.put(DBInfo.RETRY_TIME, info.retryTime);
		v.put(DBInfo.DOWN_TYPE, info.downType);
		v.put(DBInfo.NET_STATE, info.netState);
		v.put(DBInfo.NOTIFY_TAG, info.notifyTag);
		v.put(DBInfo.IS_FINISH, info.isFinish);
		v.put(DBInfo.FILE_TYPE, info.fileType);
		return v;
	}

	private DownloadTaskInfo task(Cursor c) {
		DownloadTaskInfo info = new DownloadTaskInfo(mContext);
		info.resourceId = c.getString(c.getColumnIndex(DBInfo.RESOURCE_ID));
		info.resourceUrl = c.getString(c.getColumnIndex(DBInfo.RESOURCE_URL));
		info.resourceName = c.getString(c.getColumnIndex(DBInfo.RESOURCE_NAME));
		info.mediaName = c.getString(c.getColumnIndex(DBInfo.MEDIA_NAME));
		info.fileName = c.getString(c.getColumnIndex(DBInfo.FILE_NAME));
		info.filePath = c.getString(c.getColumnIndex(DBInfo.FILE_PATH));
		String file = c.getString(c.getColumnIndex(DBInfo.FILE));
		// When the file column is null, the file falls back to the temp name in filePath, so an
		// unstarted task still points at where its partial download goes.
		if (file != null) {
			info.file = new File(file);
		} else if (info.filePath != null && info.fileName != null) {
			info.file = new File(info.filePath, info.fileName + SettingUtils.TEMP_FIlE_SUFFIX);
		}
		info.totalSize = c.getLong(c.getColumnIndex(DBInfo.TOTAL_SIZE));
		info.currentSize = c.getLong(c.getColumnIndex(DBInfo.CURRENT_SIZE));
		info.progress = c.getInt(c.getColumnIndex(DBInfo.PROGRESS));
		info.taskStatus = c.getInt(c.getColumnIndex(DBInfo.TASK_STATUS));
		info.errorCode = c.getInt(c.getColumnIndex(DBInfo.ERROR_CODE));
		info.failCount = c.getInt(c.getColumnIndex(DBInfo.FAIL_COUNT));
		info.retryTime = c.getLong(c.getColumnIndex(DBInfo.RETRY_TIME));
		info.downType = c.getInt(c.getColumnIndex(DBInfo.DOWN_TYPE));
		info.netState = c.getInt(c.getColumnIndex(DBInfo.NET_STATE));
		info.notifyTag = c.getInt(c.getColumnIndex(DBInfo.NOTIFY_TAG));
		info.isFinish = c.getInt(c.getColumnIndex(DBInfo.IS_FINISH));
		info.fileType = c.getInt(c.getColumnIndex(DBInfo.FILE_TYPE));
		return info;
	}
}
