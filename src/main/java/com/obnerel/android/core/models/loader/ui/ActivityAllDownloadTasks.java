/*
 * Shows every download task in a grid, or a no-data view when there are none, refreshed by the
 * polling loop inherited from ActivityDownloaderDatas. onCreate lets the base class start first,
 * then inflates the layout and looks up the views. The base loop's first call into
 * showAllDownloadViews comes from onResume, so the grid is already bound by then. Each refresh
 * either swaps the task list into one adapter built on first use, or switches to the empty view.
 */
package com.obnerel.android.core.models.loader.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.obnerel.android.core.R;
import com.obnerel.android.core.models.loader.DownlaodTaskManagerImpl;
import com.obnerel.android.core.models.loader.DownloadTaskInfo;
import com.obnerel.android.core.models.loader.IDownloadTaskManager;

import java.util.List;

/**
 * 将所有的下载任务显示在布局
 * 
 */
public class ActivityAllDownloadTasks extends ActivityDownloaderDatas implements
		View.OnClickListener {

	IDownloadTaskManager mDownlaodTaskManager;
	GridView mGridView;
	View mViewNoData;
	AdpterDownloadTask mDownloadTaskAdpter;
	Button mButtonTaskAdd;
	Button mButtonAllPause;
	Button mButtonAllResume;
	Button mButtonAllDelete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.actvity_downloader_all);
		initDatas();
		initViews();
	}

	/**
	 * Private, so it does not override the base class's private initDatas; both run, the base one
	 * inside super.onCreate and this one afterwards.
	 */
	private void initDatas() {
		mDownlaodTaskManager = DownlaodTaskManagerImpl
				.getInstance(ActivityAllDownloadTasks.this);
	}

	private void initViews() {
		mGridView = (GridView) findViewById(R.id.gridview_download_all);
		mViewNoData = findViewById(R.id.download_no_data);

		mButtonTaskAdd = (Button) findViewById(R.id.task_test_db_add);
		mButtonTaskAdd.setOnClickListener(this);

		mButtonAllPause = (Button) findViewById(R.id.downlaod_all_pause);
		mButtonAllPause.setOnClickListener(this);

		mButtonAllResume = (Button) findViewById(R.id.downlaod_all_resume);
		mButtonAllResume.setOnClickListener(this);

		mButtonAllDelete = (Button) findViewById(R.id.downlaod_all_delete);
		mButtonAllDelete.setOnClickListener(this);
	}

	/**
	 * Called by the base refresh runnable about once a second and after each download event; a
	 * null list counts as empty.
	 */
	@Override
	public void showAllDownloadViews(List<DownloadTaskInfo> list) {

		int tempSize = list == null ? 0 : list.size();

		// Zero tasks: the grid is hidden and the no-data view shown, with both visibilities set
		// explicitly.
		if (tempSize == 0) {
			mGridView.setEmptyView(mViewNoData);
			mGridView.setVisibility(View.GONE);
			mViewNoData.setVisibility(View.VISIBLE);
		} else {

			// The adapter is built once, on the first non-empty result, and then reused. Later
			// results replace its list, since addListData swaps the reference rather than
			// appending, and notifyDataSetChanged then redraws the cells.
			if (mDownloadTaskAdpter == null) {
				mDownloadTaskAdpter = new AdpterDownloadTask(
						ActivityAllDownloadTasks.this);
				mDownloadTaskAdpter.addListData(list);
				mGridView.setAdapter(mDownloadTaskAdpter);
			} else {
				mDownloadTaskAdpter.addListData(list);
				mDownloadTaskAdpter.notifyDataSetChanged();
			}
			mGridView.setVisibility(View.VISIBLE);
			mViewNoData.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {

		v.getId();

	}

}
