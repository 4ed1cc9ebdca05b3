/*
 * Test screen that shows the live state of one download task. Each download callback, from
 * whichever thread calls it, stores the task in tempDownloadTaskInfo and posts UI_FRESH_PB.
 * UIHandler then copies the task's name, url, file, sizes, state, error and progress into the
 * views. Only the latest task is kept, and its fields are read when the message is handled, so
 * quick callbacks may produce several refreshes that all show the newest values.
 */
package com.obnerel.android.core.models.loader.tests;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnerel.android.core.R;
import com.obnerel.android.core.models.loader.DownloadTaskInfo;
import com.obnerel.android.core.models.loader.DownloadThread;
import com.obnerel.android.core.models.loader.OnDownloadEventListener;
import com.obnerel.android.core.models.loader.databasea.DBManagerImpl;
import com.obnerel.android.core.models.loader.databasea.IDBManager;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class LoadInfoActivity extends LoadTestDataActivity implements View.OnClickListener, OnDownloadEventListener {
	IDBManager mDBManager;
	DownloadThread mDownloadThread;
	DownloadTaskInfo mDownloadTaskInfo;
	/**
	 * Created with no Looper argument in initViews, so it is bound to the main thread, and the
	 * view updates in handleMessage run there.
	 */
	UIHandler mHandler;

	/**
	 * These are the what codes for messages posted to mHandler.
	 */
	private final int UI_FRESH_PB = 1000;
	private final int UI_FRESH_INFO = 1001;

	Button mButtonTestDownloadBegin;
	Button mButtonTestDownloadPause;

	TextView mTextViewFileTitle;
	TextView mTextViewFileLink;
	TextView mTextViewFileName;
	TextView mTextViewFileType;
	TextView mTextViewFileSize;
	TextView mTextViewFilePath;
	TextView mTextViewFileLocation;
	TextView mTextViewCurrentSize;
	TextView mTextViewState;
	TextView mTextViewInfo;
	TextView mTextViewSate;
	TextView mTextViewSpeed;

	ProgressBar mProgressBar;
	/**
	 * Written by the callbacks and read by UIHandler; a later callback overwrites an earlier item
	 * before it may have been shown.
	 */
	DownloadTaskInfo tempDownloadTaskInfo;

	StringBuffer mTempStringBugffer = new StringBuffer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because its findViewById calls look views up in
		// this layout.
		setContentView(R.layout.actvity_downloader_info);
		initDatas();
		initViews();
	}

	private void initDatas() {
		mDBManager = DBManagerImpl.getInstance(this);
	}

	private void initViews() {
		mHandler = new UIHandler();
		mButtonTestDownloadBegin = (Button) findViewById(R.id.down_begin);
		mButtonTestDownloadBegin.setOnClickListener(this);
		mButtonTestDownloadPause = (Button) findViewById(R.id.down_pause);
		mButtonTestDownloadPause.setOnClickListener(this);

		mTextViewFileTitle = (TextView) findViewById(R.id.tv_filetitle);
		mTextViewFileLink = (TextView) findViewById(R.id.tv_filenurl);
		mTextViewState = (TextView) findViewById(R.id.tv_downloadstate);
		mTextViewInfo = (TextView) findViewById(R.id.tv_fileinfo);
		mTextViewFileName = (TextView) findViewById(R.id.tv_filename);
		mTextViewFileType = (TextView) findViewById(R.id.tv_filetype);
		mTextViewFileSize = (TextView) findViewById(R.id.tv_filesize);
		mTextViewFilePath = (TextView) findViewById(R.id.tv_filepath);
		mTextViewFileLocation = (TextView) findViewById(R.id.tv_filelocation);
		mTextViewCurrentSize = (TextView) findViewById(R.id.tv_currentsize);
		mTextViewSpeed = (TextView) findViewById(R.id.tv_speed);

		mProgressBar = (ProgressBar) findViewById(R.id.pb);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	private void doTestSingeThread() {
		mDownloadTaskInfo = new DownloadTaskInfo(this);
		mDownloadTaskInfo.resourceId = "TestResourceId000101";
		mDownloadTaskInfo.fileName = "SingleDownloadTest";
		mDownloadTaskInfo.resourceUrl = "http://dldir1.qq.com/qqmi/QQLiveHD_Android_1.3.0.4112.apk";
		// The listener is attached before startTask, so callbacks raised once the task runs reach
		// this activity.
		mDownloadTaskInfo.init(this);
		mDownloadTaskInfo.setDefaultValueIfNeed();
		mDownloadTaskInfo.setmListener(this);
		mDownloadTaskInfo.startTask(this);
	}

	/**
	 * Each callback below keeps the item and asks the main thread to redraw. Every event gives the
	 * same kind of refresh, and the state label comes from taskStatus.
	 */
	public void downloadPreStart(DownloadTaskInfo item) {
		tempDownloadTaskInfo = item;
		mHandler.sendEmptyMessage(UI_FRESH_PB);
	}

	public void downloadRunning(DownloadTaskInfo item) {
		tempDownloadTaskInfo = item;
		mHandler.sendEmptyMessage(UI_FRESH_PB);
	}

	public void downloadFinish(DownloadTaskInfo item) {
		tempDownloadTaskInfo = item;
		mHandler.sendEmptyMessage(UI_FRESH_PB);
	}

	public void downloadError(DownloadTaskInfo item) {
		tempDownloadTaskInfo = item;
		mHandler.sendEmptyMessage(UI_FRESH_PB);
	}

	public void downloadCancel(DownloadTaskInfo item) {
		tempDownloadTaskInfo = item;
		mHandler.sendEmptyMessage(UI_FRESH_PB);
	}

	public void downloadFail(DownloadTaskInfo item) {
		tempDownloadTaskInfo = item;
		mHandler.sendEmptyMessage(UI_FRESH_PB);
	}

	public void downloadPause(DownloadTaskInfo item) {
		tempDownloadTaskInfo = item;
		mHandler.sendEmptyMessage(UI_FRESH_PB);
	}

	/**
	 * Produces whole-number percentage text. 100 * currentSize / totalSize is long division, so
	 * the fraction is dropped before the Double is made: 250 of 1000 gives "25", 999 of 1000 gives
	 * "99". Either size at or below zero gives "0.00", and a current size at or past the total
	 * gives "100".
	 */
	private String getProgress(long currentSize, long totalSize) {
		String tempString = "0.00";
		if (currentSize > 0 && totalSize > 0) {
			if (currentSize < totalSize) {
				NumberFormat formatter = new DecimalFormat("0");
				Double x = new Double(100 * currentSize / totalSize);
				tempString = formatter.format(x);
			} else {
				tempString = "100";
			}
		}
		return tempString;
	}

	/**
	 * Maps a file type code to a label; codes not listed keep the generic label set first.
	 */
	private String getTypeByCode(int code) {
		String tempString = "位置类型";
		switch (code) {
		case -1:
			tempString = "UNKOWN（未知）";
			break;
		case 7:
			tempString = "MUSIC（音乐）";
			break;
		case 1:
			tempString = "APPLICATION（应用）";
			break;
		case 2:
			tempString = "IMAGE（图像）";
			break;
		case 3:
			tempString = "AUDIO（音频）";
			break;
		case 4:
			tempString = "VIDEO（视频）";
			break;
		case 5:
			tempString = "TEXT（文本）";
			break;
		case 6:
			tempString = "OHTER（其它）";
			break;
		}
		return tempString;
	}

	/**
	 * Maps taskStatus to a state label; codes not listed, such as 0 or 1, give an empty string.
	 */
	private String getStateByCode(int code) {
		String tempString = "";
		switch (code) {
		case 9:
			tempString = "等待中...";
			break;
		case 4:
			tempString = "下载失败";
			break;
		case 3:
			tempString = "下载成功";
			break;
		case 2:
			tempString = "下载中...";
			break;
		case 6:
			tempString = "下载异常";
			break;
		case 5:
			tempString = "下载暂停";
			break;
		case 7:
			tempString = "下载取消";
			break;
		case 8:
			tempString = "不能下载";
			break;
		}
		return tempString;
	}

	/**
	 * Maps errorCode to a message appended after the progress text; -1 and unlisted codes add
	 * nothing.
	 */
	private String getMsgByCode(int code) {
		String tempString = "";
		switch (code) {
		case -1:
			tempString = "";
			break;
		case 1:
			tempString = "SD卡不可用";
			break;
		case 2:
			tempString = "下载处理异常";
			break;
		case 3:
			tempString = "存储空间异常";
			break;
		case 4:
			tempString = "网络异常";
			break;
		case 5:
			tempString = "下载链接异常";
			break;
		case 6:
			tempString = "未知异常";
			break;
		}
		return tempString;
	}

	class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UI_FRESH_PB: {
				// Nothing is drawn until a callback has stored a task.
				if (null != tempDownloadTaskInfo) {
					mHandler.sendEmptyMessage(UI_FRESH_INFO);
					int tempState = tempDownloadTaskInfo.taskStatus;
					int tempError = tempDownloadTaskInfo.errorCode;
					long tempTotalSize = tempDownloadTaskInfo.totalSize;
					long tempCurrSize = tempDownloadTaskInfo.currentSize;
					int tempProgress = tempDownloadTaskInfo.progress;

					mTextViewFileTitle.setText(tempDownloadTaskInfo.resourceName);
					mTextViewFileLink.setText(tempDownloadTaskInfo.resourceUrl);
					mTextViewFileName.setText(tempDownloadTaskInfo.fileName);

					mTextViewFileType.setText(getTypeByCode(tempDownloadTaskInfo.fileType));
					// A null file shows "--" in place of a path.
					String s = tempDownloadTaskInfo.file == null ? "--" : tempDownloadTaskInfo.file.getPath();
					mTextViewFilePath.setText(s);

					mTextViewFileLocation.setText(tempDownloadTaskInfo.filePath);
					mTextViewFileSize.setText(String.valueOf(tempTotalSize));
					mTextViewCurrentSize.setText(String.valueOf(tempCurrSize));

					mTextViewSpeed.setText(String.valueOf("--"));

					// Example: state 2, 250 of 1000 bytes and error -1 give the downloading label
					// followed by "(250/1000:25%)" and no message.
					mTextViewState.setText(getStateByCode(tempState) + "(" + tempCurrSize + "/" + tempTotalSize + ":"
							+ getProgress(tempCurrSize, tempTotalSize) + "%)" + getMsgByCode(tempError));

					mProgressBar.setMax(100);
					// The bar takes the task's own progress field on a 0 to 100 scale, while the
					// text uses the percentage worked out by getProgress.
					mProgressBar.setProgress(tempProgress);
					mProgressBar.invalidate();
				}
				break;
			}
			}
		}
	}
}
