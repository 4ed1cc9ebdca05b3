package com.obnerel.android.core.models.loader;

import android.content.Context;

import java.util.List;

/**
 * Download Core Api
 * 
 * */
public interface IDownloadTaskManager {
	/**
	 * init DownloadTask Manager;
	 * 
	 * @param context
	 *            : Application Context
	 * 
	 * */
	void init(Context context);

	/**
	 * exit download Service
	 * 
	 * @param context
	 *            : Application Context
	 * */
	void exit(Context context);

	/**
	 * 
	 * add a Application Download Task
	 * 
	 * @param resourceId
	 *            : Unique ID
	 * @param resourceUrl
	 *            : download url
	 * @param fileName
	 *            : download file name
	 * @param filePath
	 *            : Specify to save directory
	 * @param downType
	 *            : DownType Enum
	 * @param notifyType
	 *            : Notification Type
	 * */
	void addDownloadTaskByCustom(String resourceId, String appName,
			String resourceUrl, String fileName, String filePath, int downType,
			int notifyType, int verstionCode);

	/**
	 * Add a Application Downloadtask
	 * 
	 * @param packageName
	 *            : package
	 * @param appName
	 *            : Human name
	 * @param downType
	 *            : DownType Enum
	 * @param url
	 *            : Download Url
	 * */
	void addDownloadTaskForApplication(String packageName, String appName,
			int versionCode, int downType, String url);

	/**
	 * Add a Download task by url
	 * 
	 * @param url
	 *            : download url
	 * 
	 * */
	void addDownloadTaskByUrl(String url);

	/**
	 * pause a download Task
	 * 
	 * @param resourceId
	 *            : Unique ID
	 * 
	 * */
	void pauseDownloadTask(String resourceId);

	/**
	 * resume or start a download task
	 * 
	 * @param resourceId
	 *            : Unique id
	 * */
	void resumeDownloadTask(String resourceId);

	/**
	 * revert a download task from paused or Hand's So
	 * 
	 * @param resourceId
	 *            : Unique id
	 * 
	 * */
	void revertDownloadTask(String resourceId);

	/**
	 * cancel a download Task
	 * 
	 * @param resourceId
	 *            : Unique id
	 * 
	 * */
	void cancelDownloadTask(String resourceId);

	/**
	 * delete a download Task
	 * 
	 * @param resourceId
	 * */
	void deleteDownloadTask(String resourceId);

	/**
	 * pause all download Task
	 * */
	void pauseAllDownload();

	/**
	 * resume all download Task
	 * */
	void resumeAllDownload();

	/**
	 * Returns tasks in every state, with no filtering by status.
	 */
	List<DownloadTaskInfo> queryAllTask();

	/**
	 * Complement of querySuccessTask: the two split tasks by whether they finished successfully.
	 */
	List<DownloadTaskInfo> queryUnSuccessTask();

	List<DownloadTaskInfo> querySuccessTask();
	/**
	 * 
	 * query download running task if un success finished
	 * 
	 * */
	List<DownloadTaskInfo> queryDownloadRunningTaskIfUnfinish();
	/**
	 * 
	 * query download wait task if un success finished
	 * 
	 * */
	List<DownloadTaskInfo> queryDownloadWaitTaskIfUnfinish();
	/**
	 * 
	 * query download pause task if un success finished
	 * 
	 * */
	List<DownloadTaskInfo> queryDownloadPauseTaskIfUnfinish();
	/**
	 * 
	 * query download error task if un success finished
	 * 
	 * */
	List<DownloadTaskInfo> queryDownloadErrorTaskIfUnfinish();
	/**
	 * 
	 * query download cancel task if success finished
	 * 
	 * */
	List<DownloadTaskInfo> queryDownloadCancelTaskIfFinish();
	/**
	 * 
	 * query download fail task if un success finished
	 * 
	 * */
	List<DownloadTaskInfo> queryDownloadFailTaskIfFinish();
	/**
	 * 
	 * query download success task if finished
	 * 
	 * */
	List<DownloadTaskInfo> queryDownloadSuccessTaskIfFinish();

	/***
	 * 
	 * query task by reource id
	 * */
	DownloadTaskInfo queryTaskInfoByResId(String resourceId);

	/**
	 * Differs from cleanAllDownload by one word in the name, so check which of the two a caller
	 * needs.
	 */
	void cleanAllDownloaded();

	void cleanAllDownload();

	/**
	 * Pairs with queryTaskByUnFinishState to split tasks by finish state.
	 */
	List<DownloadTaskInfo> queryTaskByFinishState();

	List<DownloadTaskInfo> queryTaskByUnFinishState();
}
