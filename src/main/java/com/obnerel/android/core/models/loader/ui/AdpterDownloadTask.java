/*
 * Adapter binding download tasks to grid cells. Its list is replaced wholesale by addListData on
 * each refresh. getView recycles cells through a ViewHolder stored as the view tag, fills in name,
 * sizes, progress and a status label, and picks pause or resume buttons from the integer task
 * status. The buttons pass the row's resource id to the download manager, and delete first asks
 * for confirmation in a dialog.
 */
package com.obnerel.android.core.models.loader.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnerel.android.core.R;
import com.obnerel.android.core.models.loader.DownlaodTaskManagerImpl;
import com.obnerel.android.core.models.loader.DownloadTaskInfo;
import com.obnerel.android.core.models.loader.IDownloadTaskManager;
import com.obnerel.android.core.models.loader.utils.DownloadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载任务适配器
 */
public class AdpterDownloadTask extends BaseAdapter {
	/**
	 * Null until addListData runs; getCount treats null as zero, but getItem and getView assume it
	 * is set.
	 */
	List<DownloadTaskInfo> mDownloadTaskList;
	Context mContext;
	LayoutInflater mLayoutInflater;
	IDownloadTaskManager mDownloadTaskManager;

	/**
	 * The context also builds AlertDialogs in the delete handler, and showing such a dialog needs
	 * an Activity context rather than the application context.
	 */
	public AdpterDownloadTask(Context context) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		mDownloadTaskManager = DownlaodTaskManagerImpl.getInstance(mContext);
	}

	/**
	 * Replaces rather than appends: a non-empty list is kept by reference, while null or empty
	 * yields a fresh empty list, so the adapter shows exactly the latest query result.
	 */
	public void addListData(List<DownloadTaskInfo> downloadTaskList) {
		if (downloadTaskList != null && downloadTaskList.size() != 0) {
			mDownloadTaskList = downloadTaskList;
		} else {
			mDownloadTaskList = new ArrayList<DownloadTaskInfo>();
		}
	}

	@Override
	public int getCount() {
		return null == mDownloadTaskList ? 0 : mDownloadTaskList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDownloadTaskList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder mViewHolder;
		final DownloadTaskInfo mDownloadTask = mDownloadTaskList.get(position);

		// First use of a cell: inflate it and cache its child views in a ViewHolder tag, so
		// recycled cells skip the findViewById lookups.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_downloader,
					null);

			mViewHolder = new ViewHolder();
			mViewHolder.mImageViewResume = (ImageView) convertView
					.findViewById(R.id.icon_resume);
			mViewHolder.mImageViewPause = (ImageView) convertView
					.findViewById(R.id.icon_pause);
			mViewHolder.mDownloadName = (TextView) convertView
					.findViewById(R.id.download_title);
			mViewHolder.mDownloadState = (TextView) convertView
					.findViewById(R.id.download_status);
			mViewHolder.mDownloadCurrentSize = (TextView) convertView
					.findViewById(R.id.download_current_size);
			mViewHolder.mDownloadTotalSize = (TextView) convertView
					.findViewById(R.id.download_total_size);
			mViewHolder.mTextViewTips = (TextView) convertView
					.findViewById(R.id.download_tips);
			mViewHolder.mProgressBar = (ProgressBar) convertView
					.findViewById(R.id.pb_download_progress);

			mViewHolder.mButtonCancel = (Button) convertView
					.findViewById(R.id.btn_delete);
			mViewHolder.mButtonPause = (Button) convertView
					.findViewById(R.id.btn_pause);
			mViewHolder.mButtonResume = (Button) convertView
					.findViewById(R.id.btn_resume);

			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		// Title fallback: with an empty resourceId the cell reads just "Android". Otherwise name
		// and id are joined, so an empty mediaName with id "a1" gives "Android : a1".
		String tempName = mDownloadTask.mediaName;
		tempName = TextUtils.isEmpty(tempName) ? "Android" : tempName;
		final String resId = mDownloadTask.resourceId;
		if (TextUtils.isEmpty(resId)) {
			mViewHolder.mDownloadName.setText("Android");
		} else {
			mViewHolder.mDownloadName.setText(tempName + " : " + resId);
		}

		// 当前下载
		long tempCurrentSize = mDownloadTask.currentSize;
		// A zero current size is shown as "0", and a zero total size below as "~".
		mViewHolder.mDownloadCurrentSize.setText((0L == tempCurrentSize) ? "0"
				: String.valueOf(tempCurrentSize));

		// 总的大小
		long tempTotalSize = mDownloadTask.totalSize;
		mViewHolder.mDownloadTotalSize.setText((0L == tempTotalSize) ? "~"
				: String.valueOf(tempTotalSize));

		int tempProgress = DownloadUtil.getProgress(tempTotalSize,
				tempCurrentSize);
		// The max is set to 100 on every bind, and the value from DownloadUtil.getProgress is then
		// applied with setProgress.
		mViewHolder.mProgressBar.setMax(100);
		mViewHolder.mProgressBar.incrementProgressBy(1);
		mViewHolder.mProgressBar.setProgress(tempProgress);
		mViewHolder.mProgressBar.invalidate();

		int state = mDownloadTask.taskStatus;

		mViewHolder.mDownloadState.setText(getStringByState(state));

		// Button visibility by status code: 2 and 9 show pause, and 4, 5 and 6 show resume. Code 3
		// and any other code show neither. The delete button's visibility is not changed here.
		switch (state) {
		case 2:
			mViewHolder.mButtonPause.setVisibility(View.VISIBLE);
			mViewHolder.mButtonResume.setVisibility(View.GONE);
			break;
		case 3:
			mViewHolder.mButtonPause.setVisibility(View.GONE);
			mViewHolder.mButtonResume.setVisibility(View.GONE);
			break;
		case 4:
			mViewHolder.mButtonPause.setVisibility(View.GONE);
			mViewHolder.mButtonResume.setVisibility(View.VISIBLE);
			break;
		case 5:
			mViewHolder.mButtonPause.setVisibility(View.GONE);
			mViewHolder.mButtonResume.setVisibility(View.VISIBLE);
			break;
		case 6:
			mViewHolder.mButtonPause.setVisibility(View.GONE);
			mViewHolder.mButtonResume.setVisibility(View.VISIBLE);
			break;
		case 9:
			mViewHolder.mButtonPause.setVisibility(View.VISIBLE);
			mViewHolder.mButtonResume.setVisibility(View.GONE);
			break;
		default:
			mViewHolder.mButtonPause.setVisibility(View.GONE);
			mViewHolder.mButtonResume.setVisibility(View.GONE);
			break;
		}

		// Listeners are reattached on every bind, so a recycled cell acts on the task it currently
		// shows, captured through the final resId.
		mViewHolder.mButtonPause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDownloadTaskManager.pauseDownloadTask(resId);
			}
		});

		mViewHolder.mButtonResume.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDownloadTaskManager.revertDownloadTask(resId);
			}
		});

		mViewHolder.mButtonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletion only happens from the positive button; the negative button just closes
				// the dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage("确定删除当前下载记录？");
				builder.setTitle("提示");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								mDownloadTaskManager.deleteDownloadTask(resId);
								dialog.dismiss();
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
		});

		return convertView;
	}

	/**
	 * Maps status codes 2 to 9 to display labels; any other value gets the unknown-status label.
	 */
	private String getStringByState(int state) {

		String tempString;

		switch (state) {
		case 2:
			tempString = "下载中...";
			break;
		case 3:
			tempString = "下载成功";
			break;
		case 4:
			tempString = "下载失败";
			break;
		case 5:
			tempString = "下载暂停";
			break;
		case 6:
			tempString = "下载异常";
			break;
		case 7:
			tempString = "取消下载";
			break;
		case 8:
			tempString = "无法下载...";
			break;
		case 9:
			tempString = "等待中...";
			break;

		default:
			tempString = "未知状态...";
			break;
		}

		return tempString;
	}

	/**
	 * Holds a cell's child views, found once per inflated cell and reused through the view tag.
	 */
	class ViewHolder {
		TextView mDownloadName;
		TextView mDownloadState;
		TextView mDownloadCurrentSize;
		TextView mDownloadTotalSize;
		TextView mTextViewTips;

		ImageView mImageViewPause;
		ImageView mImageViewResume;

		ProgressBar mProgressBar;

		Button mButtonPause;
		Button mButtonResume;
		Button mButtonCancel;
	}

}
