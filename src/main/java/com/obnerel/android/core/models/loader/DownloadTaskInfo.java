package com.obnerel.android.core.models.loader;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.obnerel.android.core.models.loader.settings.Settings;
import com.obnerel.android.core.models.loader.utils.DownloadUtil;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 下载任务: one row of the task table, and the running task itself while its thread runs.
 * Status codes: 2 running, 3 success, 4 failed, 5 paused, 6 error (retryable), 7 cancelled, 9
 * waiting. isFinish 1 takes a task out of the service's working set.
 */
public class DownloadTaskInfo {

	public String resourceId;
	public String resourceUrl;
	public String resourceName;
	public String mediaName;
	public String fileName;
	/** The directory the file is saved in. */
	public String filePath;
	/** The temp file while downloading; the final file after success. */
	public File file;
	public long totalSize;
	public long currentSize;
	public int progress;
	public int taskStatus = 9;
	public int errorCode = -1;
	public int failCount;
	/** Absolute time in ms after which an error is retried. */
	public long retryTime;
	/** 1 app files dir, 2 sdcard, 3 cache dir, 4 a path given by the caller. */
	public int downType = 2;
	/** Networks the task may use: bit 1 mobile, bit 2 wifi. */
	public int netState = 3;
	public int notifyTag;
	public int isFinish;
	public int fileType = -1;
	/** Runtime only: a thread is working on this instance. */
	public boolean hasActiveThread;

	private Context mContext;
	private OnDownloadEventListener mListener;
	private DownloadThread mThread;

	public DownloadTaskInfo(Context context) {
		mContext = context;
	}

	public void init(Context context) {
		mContext = context;
	}

	public void setmListener(OnDownloadEventListener listener) {
		mListener = listener;
	}

	/**
	 * Fills only the fields that are still empty: the id from the url, the folder from downType, a
	 * file name from the url that is free in that folder, and the type from the url's extension.
	 */
	public void setDefaultValueIfNeed() {
		if (TextUtils.isEmpty(resourceId)) {
			// Without an id the md5 of the url is used, so the same url added twice gets the same
			// id.
			resourceId = md5(resourceUrl);
		}
		if (TextUtils.isEmpty(filePath)) {
			// downType 1 and 3 use the app's own dirs; 2, 4 and any other value fall back to the
			// settings download dir.
			File dir = downType == 1 ? mContext.getFilesDir() : downType == 3 ? mContext.getCacheDir() : null;
			filePath = dir != null ? dir.getPath() : Settings.getDownloadDir(mContext);
		}
		if (TextUtils.isEmpty(fileName)) {
			String name = resourceUrl == null ? null : Uri.parse(resourceUrl).getLastPathSegment();
			// The url's last path segment is the base name, or the id when the url has none.
			fileName = Settings.generateFilename(filePath, TextUtils.isEmpty(name) ? resourceId : name);
		}
		if (TextUtils.isEmpty(resourceName)) {
			resourceName = fileName;
		}
		if (notifyTag == 0) {
			notifyTag = resourceId.hashCode();
		}
		if (fileType == -1) {
			String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
					MimeTypeMap.getFileExtensionFromUrl(String.valueOf(resourceUrl)));
			if (type != null) {
				// 1 application, 2 image, 3 audio, 4 video, 5 text, 6 any other type; an unknown
				// extension keeps -1.
				fileType = type.startsWith("application/") ? 1 : type.startsWith("image/") ? 2
						: type.startsWith("audio/") ? 3 : type.startsWith("video/") ? 4
								: type.startsWith("text/") ? 5 : 6;
			}
		}
	}

	public void startTask(Context context) {
		mThread = new DownloadThread(context, this, mListener);
		// Set before the listener runs and the thread starts.
		hasActiveThread = true;
		if (mListener != null) {
			mListener.downloadPreStart(this);
		}
		mThread.start();
	}

	/** The thread sees the status when it stops and clears hasActiveThread itself. */
	public void stopTask(int status) {
		taskStatus = status;
		if (mThread != null) {
			mThread.cancel();
		}
	}

	public void refreshSelfProgress() {
		currentSize = DownloadUtil.getCurrentSize(file);
		progress = DownloadUtil.getProgress(totalSize, currentSize);
	}

	public void refreshSelfState(int status) {
		taskStatus = status;
	}

	/** A task is its resource id: each scheduler pass reads fresh objects from the database. */
	@Override
	public boolean equals(Object o) {
		return o instanceof DownloadTaskInfo && TextUtils.equals(resourceId, ((DownloadTaskInfo) o).resourceId);
	}

	@Override
	public int hashCode() {
		return resourceId == null ? 0 : resourceId.hashCode();
	}

	private static String md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(s).getBytes("UTF-8"));
			// Zero-padded to 32 hex digits, so a digest whose first byte is 0 still gives 32
			// chars; a null url is hashed as "null", and the String hash is the fallback if MD5 or
			// UTF-8 is unavailable.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			return String.valueOf(String.valueOf(s).hashCode());
		}
	}
}
