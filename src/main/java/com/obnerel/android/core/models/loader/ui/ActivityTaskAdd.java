/*
 * Screen for adding a download task: it fills in a fixed resource path and shows it in a text
 * view, with confirm and cancel buttons. onCreate has to look up views before updataTaskInfo
 * writes to mTextViewShow. It also has to set tempPath before the text is built, otherwise the
 * shown path would read "null".
 */
package com.obnerel.android.core.models.loader.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obnerel.android.core.R;
import com.obnerel.android.core.models.loader.DownlaodTaskManagerImpl;
import com.obnerel.android.core.models.loader.IDownloadTaskManager;

/**
 * 添加下载任务...
 *
 */
public class ActivityTaskAdd extends Activity implements View.OnClickListener {

	private IDownloadTaskManager mDownlaodTaskManager;
	/**
	 * Line separator appended after each line of the displayed task text.
	 */
	private final String NEXT_LINE = "\n";

	String tempPath;
	Button mButtonComform;
	Button mButtonCancel;
	TextView mTextViewShow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		mDownlaodTaskManager = DownlaodTaskManagerImpl.getInstance(getApplicationContext());
		setContentView(R.layout.actvity_task_add);
		initViews();
		initATaskInfo();
		updataTaskInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initViews() {

		mButtonComform = (Button) findViewById(R.id.comform);
		mButtonCancel = (Button) findViewById(R.id.cancel);
		mButtonComform.setOnClickListener(this);
		mButtonCancel.setOnClickListener(this);
		mTextViewShow = (TextView) findViewById(R.id.show_info);
	}

	public void initATaskInfo() {
		tempPath = "http://dldir1.qq.com/qqmi/QQLive_Android_2.5.6.5502_for_offical_website.apk";
	}

	/**
	 * Builds two lines, a "TaskInfo:" header and the resource path, each ending in NEXT_LINE, and
	 * replaces the text view's content with them.
	 */
	public void updataTaskInfo() {
		StringBuffer mStringBuffer = new StringBuffer("TaskInfo:" + NEXT_LINE);
		mStringBuffer.append("resourcePath:" + tempPath + NEXT_LINE);
		mTextViewShow.setText(mStringBuffer.toString());
	}

	@Override
	public void onClick(View v) {

		v.getId();

	}

}
