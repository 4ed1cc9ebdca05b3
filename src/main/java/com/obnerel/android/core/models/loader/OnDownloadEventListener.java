package com.obnerel.android.core.models.loader;

/**
 * Download all event listener
 * 
 * */
public interface OnDownloadEventListener {
/**
 * pre start download listener
 * 
 * @param info: downloadtask info
 * */
	void downloadPreStart(DownloadTaskInfo info);
	
	/**
	 * start download fail listener
	 * 
	 * @param info: downloadtask info
	 * */
	void downloadFail(DownloadTaskInfo info);
	
	/**
	 * running download listener
	 * 
	 * @param info: downloadtask info
	 * */
	void downloadRunning(DownloadTaskInfo info);
	
	/**
	 * finish download listener
	 * 
	 * @param info: downloadtask info
	 * */
	void downloadFinish(DownloadTaskInfo info);
	
	/**
	 * download error listener
	 * 
	 * @param info: downloadtask info
	 * */
	void downloadError(DownloadTaskInfo info);
	
	/**
	 * cancel download listener
	 * 
	 * @param info: downloadtask info
	 * */
	void downloadCancel(DownloadTaskInfo info);
	/**
	 * pause download listener
	 * 
	 * @param info: downloadtask info
	 * */
	void downloadPause(DownloadTaskInfo info);
}
