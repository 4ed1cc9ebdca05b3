/*
 * Runs one download task on its own thread, keeping the shared DownloadTaskInfo and its database
 * row in step as it goes. run() first validates storage and the URL through preCheck(), which also
 * prepares the temp file and the resume offset, then either streams the body with doDownload() or
 * records a failure. doDownload() borrows a connection from a pool keyed by URL, requests the
 * bytes after currentSize, appends them to the temp file and reports progress. A full-length
 * result goes to doDownloadFinish(), which renames the temp file; any other result goes to
 * doDownloadingError(), which sets an error code and schedules a retry. cancel(), called from
 * another thread, stops the read loop through the volatile flag.
 */
package com.obnerel.android.core.models.loader;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.obnerel.android.core.models.loader.connectpool.HttpURLConnectionPool;
import com.obnerel.android.core.models.loader.databasea.DBManagerImpl;
import com.obnerel.android.core.models.loader.databasea.IDBManager;
import com.obnerel.android.core.models.loader.settings.SettingUtils;
import com.obnerel.android.core.models.loader.utils.DownloadUtil;
import com.obnerel.android.core.models.loader.utils.NetworkUtil;
import com.obnerel.android.core.models.loader.utils.SdcardUtil;
import com.obnerel.android.core.models.loader.utils.UrlAnalysisTool;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import org.apache.commons.pool.KeyedObjectPool;

/**
 * Download Thread;
 * 
 * */
public class DownloadThread extends Thread {
	
	private static final String TAG = "DownloadThread";
	
	private Context mContext = null;
	
	/**
	 * Written by cancel() on the caller's thread and read inside the read loop; volatile makes the
	 * change visible without locking. It starts false, so isCancelled() reports true until run()
	 * sets it.
	 */
	private volatile boolean isRunning = false;
	
	private DownloadTaskInfo mDownloadTaskInfo = null;
	
	private KeyedObjectPool mPool = null;
	
	private IDBManager mDBManager = null;
	
	private OnDownloadEventListener mListener = null;
	
	/**
	 * Download Thread Structure
	 * 
	 * @param cxt:Context Object
	 * @param queneItem:DownloadTaskInfo Object
	 * @param eventListener:OnDownloadEventListener 
	 * 
	 * */
	public DownloadThread(Context cxt, DownloadTaskInfo queneItem,
			OnDownloadEventListener eventListener) {
		
		mContext = cxt;
		mDownloadTaskInfo = queneItem;
		mPool = HttpURLConnectionPool.getInstance();
		mDBManager = DBManagerImpl.getInstance(mContext);
		mListener = eventListener;
	}
	
	/**
	 * Run Thread Method
	 * 
	 * */
	public void run() {
		
		Log.i(TAG, "===> Run()" + this.currentThread().getId());
		
		isRunning = true;
		// Status and error code are reset before the checks so a rerun of a failed task starts
		// clean; preCheck() then overwrites errorCode with its own result.
		mDownloadTaskInfo.taskStatus = 2;
		mDownloadTaskInfo.errorCode = -1;
		int precheck = preCheck();
		Log.i(TAG, "preCheck()====>" + precheck);
		// preCheck() returns -1 on success. Codes 1, 3 and 5 are start-up failures that raise
		// failCount and fire downloadFail, while 2 and 4 take the retry-scheduling error path; any
		// other value does nothing here.
		switch (precheck) {
		case -1:
			// no error
			Log.i(TAG, "===> DoDownload()" + this.currentThread().getId());
			doDownload();
			break;
		case 1:
		case 3:
		case 5:
			Log.i(TAG, "===> DoStartDownloadFail()" + this.currentThread().getId());
			doStartDownloadFail();
			if (mListener != null) {
				mListener.downloadFail(mDownloadTaskInfo);
			}
			break;
		case 2:
		case 4:
			Log.i(TAG, "===> DoDownloadingError()" + this.currentThread().getId());
			doDownloadingError();
			break;
		}
		// Cleared on every branch, failures included, so the task can be picked up by a new
		// thread.
		mDownloadTaskInfo.hasActiveThread = false;
	}
	
	/**
	 * pre-Check
	 * 
	 * */
	private int preCheck() {
		// Checks stop at the first error: storage first, then the URL. The result is written to
		// the database even when it is an error.
		mDownloadTaskInfo.errorCode = checkSavePath();
		if (mDownloadTaskInfo.errorCode == -1) {
			mDownloadTaskInfo.errorCode = checkUrl();
		}
		if (mDownloadTaskInfo.errorCode == -1) {
			setNotifyTag();
		}
		mDBManager.updateTask(mDownloadTaskInfo);
		return mDownloadTaskInfo.errorCode;
	}
	
	/**
	 * Check Download Save Path
	 * 
	 * */
	private int checkSavePath() {
		// totalSize here is the value already stored on the task, since checkUrl() runs
		// afterwards. Types 1 and 3 check space in the internal files directory, and types 2 and 4
		// check external storage. If the card is missing and the space check also fails, the
		// result is 3 rather than 1.
		int check_result = -1;
		if (mDownloadTaskInfo.downType == 1
				|| mDownloadTaskInfo.downType == 3) {
			if (!SdcardUtil.isAvailableBlocks(mContext.getFilesDir(),
					mDownloadTaskInfo.totalSize)) {
				check_result = 3;
			}
		} else if (mDownloadTaskInfo.downType == 2
				|| mDownloadTaskInfo.downType == 4) {
			if (!SdcardUtil.checkSdcardExist()) {
				check_result = 1;
			}
			if (!SdcardUtil.isAvailableBlocks(
					Environment.getExternalStorageDirectory(),
					mDownloadTaskInfo.totalSize)) {
				check_result = 3;
			}
		}
		if (check_result == -1) {
			// The directory is created before setFileInfo() so the temp file can be created inside
			// it.
			SdcardUtil.mkdirByPath(mDownloadTaskInfo.filePath);
			setFileInfo();
		}
		return check_result;
	}
	
	/**
	 * set Notification Tag
	 * 
	 * */
	private void setNotifyTag() {
		mDownloadTaskInfo.notifyTag = mDownloadTaskInfo.notifyTag == 0 ? mDownloadTaskInfo.notifyTag
				: mDownloadTaskInfo.notifyTag;
	}
	
	/**
	 * check URL
	 * 
	 * */
	private int checkUrl() {
		// Fetches the size from the server before downloading; a size of 0 or less yields code 5
		// even when urlSniffer accepts the URL.
		mDownloadTaskInfo.totalSize = DownloadUtil
				.getTotalSize(mDownloadTaskInfo.resourceUrl);
		return UrlAnalysisTool.urlSniffer(mDownloadTaskInfo.resourceUrl)
				&& mDownloadTaskInfo.totalSize > 0 ? -1
				: 5;
	}
	
	/**
	 * 
	 * Do Download Method
	 * 
	 * */
	private void doDownload() {
		boolean isFirst = true;
		Long refushTime = System.currentTimeMillis();
		int refushSize = 0;

		File tempFile = mDownloadTaskInfo.file;
		InputStream ins = null;
		BufferedInputStream buffer = null;
		FileOutputStream fos = null;
		HttpURLConnection conn = null;
		try {
			// Downloading
			mDownloadTaskInfo.taskStatus = 2;
			mDownloadTaskInfo.errorCode = -1;
			mDownloadTaskInfo.failCount = 0;
			mDownloadTaskInfo.refreshSelfProgress();
			mDBManager.updateTask(mDownloadTaskInfo);
			// connection initialization
			conn = (HttpURLConnection) mPool
					.borrowObject(mDownloadTaskInfo.resourceUrl);
			conn.setReadTimeout(30000);// 30s
			conn.setConnectTimeout(3000);// 3s
			conn.setRequestProperty("User-Agent", "AndroidPlugs");
			// RANGE
			Log.i(TAG, "Range-From:" + mDownloadTaskInfo.currentSize);
			// Asks the server for the bytes from the resume offset onward; with currentSize 4096
			// the header reads "bytes=4096-".
			conn.setRequestProperty("RANGE", "bytes="
					+ mDownloadTaskInfo.currentSize + "-");
			// connect
			conn.connect();

			// The bytes already on disk plus the reported remaining length must fit the total.
			// With totalSize 1000, currentSize 400 and a content length of 1000, 1400 > 1000, so
			// the offset drops to zero and the temp file is deleted.
			if ((mDownloadTaskInfo.currentSize > 0)
					&& (conn.getContentLength() + mDownloadTaskInfo.currentSize > mDownloadTaskInfo.totalSize)) {
				// error then begin again;
				mDownloadTaskInfo.currentSize = 0l;
				SdcardUtil.deleteFile(mDownloadTaskInfo.file);
			}

			// start download
			ins = conn.getInputStream();
			buffer = new BufferedInputStream(ins);
			// create target File
			if (mDownloadTaskInfo.downType == 1) {
				// Type 1 writes into the app's private files directory by file name only. Both
				// branches open the file in append mode, so new bytes follow any partial data.
				fos = mContext.openFileOutput(tempFile.getName(),
						Context.MODE_APPEND);
			} else {
				fos = new FileOutputStream(mDownloadTaskInfo.file.getPath(),
						true);
			}
			byte[] cache = new byte[SettingUtils.DOWNLOAD_CACHE_SIZE];
			int hasReadLength = 0;
			while ((hasReadLength = buffer.read(cache, 0,
					SettingUtils.DOWNLOAD_CACHE_SIZE)) > 0) {
				// Checked only after a successful read. cancel() only clears the flag, so the
				// outcome depends on taskStatus at that moment: 7 deletes the file and fires
				// downloadCancel, and 5 fires downloadPause. In both cases progress is saved
				// before the loop ends.
				if (isCancelled()) {
					// user take action for cancel (7) or pause (5)
					if (mDownloadTaskInfo.taskStatus == 7) {
						if (mListener != null) {
							mListener.downloadCancel(mDownloadTaskInfo);
						}
						SdcardUtil.deleteFile(mDownloadTaskInfo.file);
					}
					if (mDownloadTaskInfo.taskStatus == 5
							&& mListener != null) {
						mListener.downloadPause(mDownloadTaskInfo);
					}
					mDownloadTaskInfo.refreshSelfProgress();
					mDBManager.updateTask(mDownloadTaskInfo);
					break;
				} else {
					// continue task
					fos.write(cache, 0, hasReadLength);
					// update status
					refushSize += hasReadLength;
					hasReadLength = 0;
					Long now = System.currentTimeMillis();
					// Progress is saved and reported on the first chunk. After that, it is
					// reported only once more than MIN_REFRUSH_SIZE bytes or MIN_REFRUSH_TIME
					// milliseconds have passed since the last report, which limits database writes
					// and callbacks.
					if (isFirst
							|| (refushSize > SettingUtils.MIN_REFRUSH_SIZE)
							|| (now - refushTime > SettingUtils.MIN_REFRUSH_TIME)) {
						mDownloadTaskInfo.refreshSelfProgress();
						mDBManager.updateTask(mDownloadTaskInfo);
						if (mListener != null) {
							mListener.downloadRunning(mDownloadTaskInfo);
						}
						isFirst = false;
						refushSize = 0;
						refushTime = now;
					}
					// Holding more than the expected total counts as a download error. The finally
					// block still closes the streams and returns the connection.
					if (mDownloadTaskInfo.currentSize > mDownloadTaskInfo.totalSize) {
						doDownloadingError();
						return;
					}
				}
			}
			fos.flush();
			// The connection is returned and nulled here so the finally block does not return it a
			// second time.
			mPool.returnObject(mDownloadTaskInfo.resourceUrl, conn);
			conn = null;
			// stop download and update database status
			mDownloadTaskInfo.refreshSelfProgress();
			// A paused or cancelled task keeps its state. Otherwise the temp file's length must
			// equal totalSize exactly for the download to count as finished.
			if (mDownloadTaskInfo.taskStatus == 5
					|| mDownloadTaskInfo.taskStatus == 7) {
				// return if paused or cancelled
				return;
			} else if (tempFile.length() != mDownloadTaskInfo.totalSize) {
				// file length doesn't match
				doDownloadingError();
			} else {
				// download success
				doDownloadFinish(tempFile);
			}
		} catch (Exception e) {
			e.printStackTrace();
			doDownloadingError();
		} finally {
			try {
				if (ins != null) {
					ins.close();
				}
				if (buffer != null) {
					buffer.close();
				}
				if (fos != null) {
					fos.close();
				}
				if (conn != null) {
					mPool.returnObject(mDownloadTaskInfo.resourceUrl, conn);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Call Back Function
	 * 
	 * */
	private void doDownloadFinish(File tempFile) throws Exception {

		mDownloadTaskInfo.refreshSelfProgress();
		mDownloadTaskInfo.refreshSelfState(3);
		// Any file that already has the final name is removed before the rename. The task then
		// points at the renamed file and its directory.
		File file = new File(tempFile.getParent() + File.separator
				+ mDownloadTaskInfo.fileName);
		if(file.exists()){
			file.delete();
		}
		file = SdcardUtil.renameFile(tempFile,
				mDownloadTaskInfo.fileName);
		mDownloadTaskInfo.file = file;
		mDownloadTaskInfo.filePath = file.getParent();
		mDBManager.updateTask(mDownloadTaskInfo);
		if (mListener != null) {
			mListener.downloadFinish(mDownloadTaskInfo);
		}
	}
	
	/**
	 * Show Fail Reason by error code;
	 * 
	 * */
	private void doDownloadingError() {

		// A temp file longer than expected is deleted so the next attempt starts from zero; a
		// shorter one is kept for resuming.
		if (mDownloadTaskInfo.file.length() > mDownloadTaskInfo.totalSize) {
			SdcardUtil.deleteFile(mDownloadTaskInfo.file);
		}
		// setting error code
		if (NetworkUtil.hasActiveNetwork(mContext)) {
			// With a network present, less than 1024 bytes free on external storage gives 3,
			// otherwise 2; with no network the code is 4.
			if (!SdcardUtil.isAvailableBlocks(
					Environment.getExternalStorageDirectory(), 1024l)) {
				mDownloadTaskInfo.errorCode = 3;
			} else {
				mDownloadTaskInfo.errorCode = 2;
			}
		} else {
			mDownloadTaskInfo.errorCode = 4;
		}
		// set status and retry time
		mDownloadTaskInfo.failCount = mDownloadTaskInfo.failCount + 1;
		// failCount rises on every error, so the random part of the next retry delay grows with
		// each failure.
		mDownloadTaskInfo.retryTime = nextAction(mDownloadTaskInfo.failCount);
		mDownloadTaskInfo.refreshSelfState(6);
		mDBManager.updateTask(mDownloadTaskInfo);
		if (mListener != null) {
			mListener.downloadError(mDownloadTaskInfo);
		}
	}
	
	/**
	 * Is Cancel or Paused(Checker isRunning Flag)
	 * @return bool
	 * */
	public boolean isCancelled() {
		return !isRunning;
	}
	
	/**
	 * Cancel or Paused Download Thread
	 * */
	public void cancel() {
		isRunning = false;
	}
	
	/**
	 * On Next Retry Time by count;
	 * 
	 * */
	private long nextAction(int count) {
		/** random add **/
		int wakeUp = SettingUtils.BASE_RETRY_TIME + randomRetryTime() * count;
		// wakeUp is BASE_RETRY_TIME plus the random part times the failure count. With a random
		// part of 4000 and a count of 3, it is BASE_RETRY_TIME + 12000, and the value returned is
		// an absolute time measured from now.
		Long now = System.currentTimeMillis();// current milliseconds
		now = now + wakeUp;
		return now;
	}
	
	/**
	 * Random for retry time;
	 * 
	 * */
	private int randomRetryTime() {
		// The random fraction times BASE_RETRY_TIME is truncated to a whole number and then
		// multiplied by 1000. This gives 0 up to (BASE_RETRY_TIME - 1) * 1000, and the
		// *100.0/100.0 leaves the value unchanged.
		return (int) (Math.random() * SettingUtils.BASE_RETRY_TIME * 100.0 / 100.0) * 1000;
	}
	
	/**
	 * 
	 * create target File by url and filepath;
	 * 
	 * */
	private void setFileInfo() {
		// The partial download sits beside the final name with TEMP_FIlE_SUFFIX appended. An
		// existing temp file is reused, and its size becomes the resume offset; a createNewFile
		// failure is only printed.
		String tempName = mDownloadTaskInfo.filePath + File.separator
				+ mDownloadTaskInfo.fileName
				+ SettingUtils.TEMP_FIlE_SUFFIX;
		File tempFile = new File(tempName);
		if (!tempFile.exists()) {
			try {
				tempFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		mDownloadTaskInfo.file = tempFile;
		mDownloadTaskInfo.currentSize = DownloadUtil.getCurrentSize(tempFile);
		mDownloadTaskInfo.progress = DownloadUtil.getProgress(
				mDownloadTaskInfo.totalSize, mDownloadTaskInfo.currentSize);
	}
	
	/**
	 * set start download fail status
	 * 
	 * */
	private void doStartDownloadFail() {
		// Start-up failures set status 4 and count toward failCount but, unlike
		// doDownloadingError(), set no retryTime.
		mDownloadTaskInfo.taskStatus = 4;
		mDownloadTaskInfo.failCount = mDownloadTaskInfo.failCount + 1;
		mDBManager.updateTask(mDownloadTaskInfo);
	}

}
