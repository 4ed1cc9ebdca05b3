/*
 * Controls download tasks only by reading and writing rows through DBManagerImpl, and starts the
 * service on init, on each add and on each revert. Adds fill default values and insert a row.
 * Pause and cancel only set the status column, while revert resets the status and failure fields.
 * Deleting an unfinished task marks it cancelled and remembers its id; an observer registered once
 * per instance deletes the row and file when a later change shows it finished or gone. Queries
 * pass straight to the database, filtered by status or finish flag.
 */
package com.obnerel.android.core.models.loader;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;

import com.obnerel.android.core.models.loader.databasea.DBInfo;
import com.obnerel.android.core.models.loader.databasea.DBManagerImpl;
import com.obnerel.android.core.models.loader.databasea.IDBManager;
import com.obnerel.android.core.models.loader.service.DownloadService;
import com.obnerel.android.core.models.loader.utils.SdcardUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 下载管理: works on the task table only; the download service acts on the changes it sees there.
 */
public class DownlaodTaskManagerImpl implements IDownloadTaskManager {

	private static DownlaodTaskManagerImpl sInstance;
	private final Context mContext;
	/** Tasks to delete once the service has taken them out of its working set. */
	private final Set<String> mPendingDelete = new HashSet<String>();
	private boolean mObserving;

	private DownlaodTaskManagerImpl(Context context) {
		mContext = context;
	}

	/** One instance per process (per application context). */
	public static synchronized IDownloadTaskManager getInstance(Context context) {
		Context app = context.getApplicationContext();
		// A different application context replaces the instance; within one process each call
		// normally returns the same object.
		if (sInstance == null || sInstance.mContext != app) {
			sInstance = new DownlaodTaskManagerImpl(app);
		}
		return sInstance;
	}

	private IDBManager db() {
		// Looked up on each call, so it always follows DBManagerImpl's own per-context instance.
		return DBManagerImpl.getInstance(mContext);
	}

	private Intent service() {
		return new Intent(mContext, DownloadService.class);
	}

	@Override
	public void init(Context context) {
		// init and exit ignore their argument and use the stored application context.
		mContext.startService(service());
	}

	@Override
	public void exit(Context context) {
		mContext.stopService(service());
	}

	@Override
	public void addDownloadTaskByCustom(String resourceId, String appName, String resourceUrl,
			String fileName, String filePath, int downType, int notifyType, int verstionCode) {
		// The caller's resourceId is kept; if it is empty, setDefaultValueIfNeed derives one from
		// the url.
		DownloadTaskInfo info = new DownloadTaskInfo(mContext);
		info.resourceId = resourceId;
		info.resourceUrl = resourceUrl;
		info.fileName = fileName;
		info.filePath = filePath;
		info.downType = downType;
		info.mediaName = info.resourceName = appName;
		add(info);
	}

	@Override
	public void addDownloadTaskForApplication(String packageName, String appName, int versionCode,
			int downType, String url) {
		// With no resourceId given, the id is derived from the url, so adding the same url twice
		// maps to one row.
		DownloadTaskInfo info = new DownloadTaskInfo(mContext);
		info.resourceUrl = url;
		info.downType = downType;
		info.mediaName = info.resourceName = appName;
		add(info);
	}

	@Override
	public void addDownloadTaskByUrl(String url) {
		DownloadTaskInfo info = new DownloadTaskInfo(mContext);
		info.resourceUrl = url;
		add(info);
	}

	private void add(DownloadTaskInfo info) {
		info.setDefaultValueIfNeed();
		// resourceId is a unique column inserted with CONFLICT_IGNORE, so adding an id that
		// already exists leaves the stored row and its status unchanged.
		db().addTask(info);
		// The row is written before the service starts, so the service already finds the new task.
		mContext.startService(service());
	}

	@Override
	public void pauseDownloadTask(String resourceId) {
		DownloadTaskInfo info = db().queryTaskInfoByResId(resourceId);
		// Only running (2) or waiting (9) tasks become paused (5); a finished, failed or already
		// paused task is left as it is.
		if (info != null && (info.taskStatus == 2 || info.taskStatus == 9)) {
			db().updateTaskStateByResid(resourceId, 5);
		}
	}

	@Override
	public void resumeDownloadTask(String resourceId) {
		revertDownloadTask(resourceId);
	}

	/** A task that is not running, waiting or done starts again from its temp file. */
	@Override
	public void revertDownloadTask(String resourceId) {
		DownloadTaskInfo info = db().queryTaskInfoByResId(resourceId);
		// Status 4, 5, 6 and 7 pass this check, as does any other code.
		if (info == null || info.taskStatus == 2 || info.taskStatus == 3 || info.taskStatus == 9) {
			return;
		}
		// The task waits again with isFinish 0, no error code and a zero fail count, and
		// updateTask writes the whole row.
		info.taskStatus = 9;
		info.isFinish = 0;
		info.errorCode = -1;
		info.failCount = 0;
		db().updateTask(info);
		mContext.startService(service());
	}

	@Override
	public void cancelDownloadTask(String resourceId) {
		// Only the status column changes; isFinish and the file on disk stay as they are.
		db().updateTaskStateByResid(resourceId, 7);
	}

	/**
	 * A finished task goes at once with its file; an unfinished one is cancelled first and goes
	 * when the service has marked it finished.
	 */
	@Override
	public void deleteDownloadTask(String resourceId) {
		DownloadTaskInfo info = db().queryTaskInfoByResId(resourceId);
		if (info == null) {
			return;
		}
		if (info.isFinish == 1) {
			db().deleteByResId(resourceId);
			SdcardUtil.deleteFile(info.file);
			return;
		}
		// onChange may run on another thread, so the set and the flag are touched only under this
		// lock.
		synchronized (mPendingDelete) {
			mPendingDelete.add(resourceId);
			// The observer is registered once per instance and stays registered, so it runs on
			// every later change to the task table.
			if (!mObserving) {
				mObserving = true;
				mContext.getContentResolver().registerContentObserver(DBInfo.AuthorityUri.CONTENT_URI, true,
						new ContentObserver(null) {
							@Override
							public void onChange(boolean selfChange) {
								deletePending();
							}
						});
			}
		}
		// The id is queued before this write, so the change that the write announces already finds
		// it pending.
		db().updateTaskStateByResid(resourceId, 7);
	}

	private void deletePending() {
		List<String> ids;
		synchronized (mPendingDelete) {
			// The ids are copied under the lock so that the database and file work runs without
			// holding it.
			ids = new ArrayList<String>(mPendingDelete);
		}
		for (String id : ids) {
			DownloadTaskInfo info = db().queryTaskInfoByResId(id);
			// A missing row also drops the id, but there is then no row or file to delete.
			if (info == null || info.isFinish == 1) {
				synchronized (mPendingDelete) {
					// remove is false if another onChange already took this id, so each row and
					// file is deleted at most once.
					if (!mPendingDelete.remove(id)) {
						continue;
					}
				}
				if (info != null) {
					db().deleteByResId(id);
					SdcardUtil.deleteFile(info.file);
				}
			}
		}
	}

	@Override
	public void pauseAllDownload() {
		for (DownloadTaskInfo info : db().queryAllTask()) {
			// Each task goes through pauseDownloadTask, so only running and waiting tasks change.
			pauseDownloadTask(info.resourceId);
		}
	}

	@Override
	public void resumeAllDownload() {
		for (DownloadTaskInfo info : db().queryAllTask()) {
			// Only failed (4), paused (5) and error (6) tasks restart here; cancelled (7) ones are
			// not resumed.
			if (info.taskStatus == 4 || info.taskStatus == 5 || info.taskStatus == 6) {
				revertDownloadTask(info.resourceId);
			}
		}
	}

	@Override
	public List<DownloadTaskInfo> queryAllTask() {
		return db().queryAllTask();
	}

	@Override
	public List<DownloadTaskInfo> queryUnSuccessTask() {
		List<DownloadTaskInfo> list = db().queryAllTask();
		// removeAll matches by DownloadTaskInfo.equals, which compares resourceId, since the two
		// queries return separate objects.
		list.removeAll(db().queryTaskByStatus(3));
		return list;
	}

	@Override
	public List<DownloadTaskInfo> querySuccessTask() {
		return db().queryTaskByStatus(3);
	}

	@Override
	public List<DownloadTaskInfo> queryDownloadRunningTaskIfUnfinish() {
		return db().queryTaskByStatus(2);
	}

	@Override
	public List<DownloadTaskInfo> queryDownloadWaitTaskIfUnfinish() {
		return db().queryTaskByStatus(9);
	}

	@Override
	public List<DownloadTaskInfo> queryDownloadPauseTaskIfUnfinish() {
		return db().queryTaskByStatus(5);
	}

	@Override
	public List<DownloadTaskInfo> queryDownloadErrorTaskIfUnfinish() {
		return db().queryTaskByStatus(6);
	}

	@Override
	public List<DownloadTaskInfo> queryDownloadCancelTaskIfFinish() {
		return db().queryTaskByStatus(7);
	}

	@Override
	public List<DownloadTaskInfo> queryDownloadFailTaskIfFinish() {
		return db().queryTaskByStatus(4);
	}

	@Override
	public List<DownloadTaskInfo> queryDownloadSuccessTaskIfFinish() {
		return db().queryTaskByStatus(3);
	}

	@Override
	public DownloadTaskInfo queryTaskInfoByResId(String resourceId) {
		return db().queryTaskInfoByResId(resourceId);
	}

	@Override
	public void cleanAllDownloaded() {
		for (DownloadTaskInfo info : db().queryTaskByStatus(3)) {
			// Rows with isFinish 1 are deleted at once; any others take the cancel-then-delete
			// path.
			deleteDownloadTask(info.resourceId);
		}
	}

	@Override
	public void cleanAllDownload() {
		for (DownloadTaskInfo info : db().queryAllTask()) {
			// Unfinished tasks here are cancelled and queued, and are removed only when a later
			// change shows them finished.
			deleteDownloadTask(info.resourceId);
		}
	}

	@Override
	public List<DownloadTaskInfo> queryTaskByFinishState() {
		return db().queryTaskByFinishState();
	}

	@Override
	public List<DownloadTaskInfo> queryTaskByUnFinishState() {
		return db().queryTaskByUnFinishState();
	}
}
