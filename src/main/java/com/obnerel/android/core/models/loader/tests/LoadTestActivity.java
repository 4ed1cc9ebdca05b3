/*
 * Test menu screen for the downloader that binds five buttons with this activity as their click
 * listener and fetches the download task manager singleton. It extends LoadTestDataActivity, whose
 * onCreate gets the application and database manager before this layout is set.
 */
package com.obnerel.android.core.models.loader.tests;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.obnerel.android.core.R;
import com.obnerel.android.core.models.loader.DownlaodTaskManagerImpl;
import com.obnerel.android.core.models.loader.IDownloadTaskManager;

public class LoadTestActivity extends LoadTestDataActivity implements View.OnClickListener {
	Button mButtonTestSingeThread;
	Button mButtonTestServiceOpen;
	Button mButtonTestServiceClose;
	Button mButtonAdd;
	Button mButtonTaskList;
	IDownloadTaskManager mDownlaodTaskManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actvity_downloader_test);
		// Views are bound first; initDatas does not depend on them.
		initViews();
		initDatas();
	}

	private void initViews() {
		mButtonTestSingeThread = (Button) findViewById(R.id.download_test_singe_thread);
		mButtonTestSingeThread.setOnClickListener(this);
		mButtonTestServiceOpen = (Button) findViewById(R.id.download_test_serviec_open);
		mButtonTestServiceOpen.setOnClickListener(this);
		mButtonTestServiceClose = (Button) findViewById(R.id.download_test_serviec_close);
		mButtonTestServiceClose.setOnClickListener(this);
		mButtonAdd = (Button) findViewById(R.id.downlaod_add);
		mButtonAdd.setOnClickListener(this);
		mButtonTaskList = (Button) findViewById(R.id.downlaod_list);
		mButtonTaskList.setOnClickListener(this);
	}

	private void initDatas() {
		mDownlaodTaskManager = DownlaodTaskManagerImpl.getInstance(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * finish() removes this menu from the back stack, so pressing Back on the info screen does not
	 * return here.
	 */
	private void go2LoadInfo() {
		startActivity(new Intent(this, LoadInfoActivity.class));
		finish();
	}
}
