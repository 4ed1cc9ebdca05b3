package com.obnerel.android.core.models.loader.databasea;

import com.obnerel.android.core.models.loader.DownloadTaskInfo;

import java.util.ArrayList;

public interface IDBManager {

	void open();

	void close();

	/** A task whose resourceId is already stored is left as it is. */
	void addTask(DownloadTaskInfo info);

	/** Rewrites the stored row of the task; never inserts one. */
	void updateTask(DownloadTaskInfo info);

	void deleteByResId(String resourceId);

	/**
	 * Use 0 or 1; the finish-state queries match nothing else.
	 */
	void updateFinishStateByResid(String resourceId, int isFinish);

	void updateTaskStateByResid(String resourceId, int taskStatus);

	/**
	 * Every task, in insertion order.
	 */
	ArrayList<DownloadTaskInfo> queryAllTask();

	ArrayList<DownloadTaskInfo> queryTaskByUnFinishState();

	ArrayList<DownloadTaskInfo> queryTaskByFinishState();

	ArrayList<DownloadTaskInfo> queryTaskByStatus(int taskStatus);

	/**
	 * Null when no task has this resourceId.
	 */
	DownloadTaskInfo queryTaskInfoByResId(String resourceId);
}
