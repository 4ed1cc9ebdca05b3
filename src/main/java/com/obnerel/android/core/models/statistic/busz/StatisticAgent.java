/*
 * Measures how long a screen stays in front and posts that time, together with device details,
 * through the media SDK manager. init stores the app and user ids in static fields and creates one
 * instance, whose constructor starts a background HandlerThread. onResume and onPause post their
 * work to that thread's Handler, so before init they do nothing, and all posted work runs in the
 * order it was posted. doResume records the screen name and start time in static fields, and
 * doPause reads them to build and send the request. For a correct duration, onResume must come
 * before the matching onPause.
 */
package com.obnerel.android.core.models.statistic.busz;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.obnerel.android.core.models.sdks.IMediaSDKMananger;
import com.obnerel.android.core.models.sdks.MediaSDKManagerImpl;
import com.obnerel.android.core.models.sdks.beans.StaticInfoRequestParams;
import com.obnerel.android.core.models.sdks.beans.StaticInfoResponseBean;
import com.obnerel.android.core.models.statistic.beans.StatisticInfo;
import com.obnerel.android.core.util.AndoridLog;
import com.obnerel.android.core.util.AndroidNetWorkUtils;
import com.obnerel.android.core.util.AndroidUtils;

/**
 * 
 * 描述：用户行为统计SDK
 * 
 * 除此类外，其他地方请勿调用AndroidUtils.getActivityName(context)
 **/
public class StatisticAgent {
	private final static String TAG = "StatisticAgent";

	/**
	 * Static state shared across calls; the fields below are written in doResume and read in
	 * doPause, both on the handler thread.
	 */
	static StatisticAgent mStatisticManager;
	static HandlerThread localHandlerThread;
	static Handler mHandler;
	// 判断当前是否需要重新读取本地文件并上传
	static boolean isUpLoadFile = false;
	static String activities = null;
	static long timeStart;
	static IMediaSDKMananger mSdkMananger;
	Context mContext;

	private static String userid;
	private static String appid;

	/**
	 * Starts the one background looper thread that runs every resume, pause and event task.
	 */
	private StatisticAgent() {
		localHandlerThread = new HandlerThread("StatisticAgent");
		localHandlerThread.start();
		mHandler = new Handler(localHandlerThread.getLooper());
	}

	/**
	 * Overwrites the ids on every call, even when the instance already exists, so doPause sends
	 * the ids from the latest call.
	 */
	public static StatisticAgent init(Context context, String _appid,
			String _userid) {
		userid = _userid;
		appid = _appid;
		// Only the first call builds an instance, so only one HandlerThread is ever started.
		if (mStatisticManager == null) {
			mStatisticManager = new StatisticAgent();
		}
		return mStatisticManager;
	}

	public static void onResume(final Context context) {
		// The Thread is used only as a Runnable; Handler.post runs its run() on the looper thread
		// and never starts a new thread.
		Thread mThread = new Thread(new Runnable() {
			@Override
			public void run() {
				doResume(context);
			}
		});
		// mHandler stays null until init, so calls made earlier are dropped silently.
		if (mHandler != null) {
			mHandler.post(mThread);
		}
	}

	public static void onPause(final Context context) {
		Thread mThread = new Thread(new Runnable() {
			@Override
			public void run() {
				doPause(context);
			}
		});
		if (mHandler != null) {
			mHandler.post(mThread);
		}
	}

	/**
	 * 添加自定义事件统计 : 暂不实现
	 * 
	 * @param context
	 */
	public static void onEvent(final Context context) {
		Thread mThread = new Thread(new Runnable() {
			@Override
			public void run() {

			}
		});
		if (mHandler != null) {
			mHandler.post(mThread);
		}
	}

	/**
	 * 联网时标记需要上传，并记录进入当前Activity的时间
	 * 
	 * @param context
	 */
	private static void doResume(Context context) {
		// 如果联网
		if (AndroidNetWorkUtils.isNetworkAvailable(context)) {
			if (!isUpLoadFile) {
				// 标记需要上传
				isUpLoadFile = true;
			}
		}
		// 记录进入activity的时间
		activities = AndroidUtils.getActivityName(context);
		// Start time in milliseconds since the epoch, used by the next doPause.
		timeStart = System.currentTimeMillis();
	}

	/**
	 * 组织当前Activity的停留时间及设备信息，并上传统计数据
	 * 
	 * @param context
	 */
	private static void doPause(final Context context) {

		// Example: resume at 10,000 ms and pause at 13,500 ms give 3,500 ms. With no earlier
		// resume, timeStart is 0 and the result is the whole current epoch time.
		long temp = System.currentTimeMillis() - timeStart;
		// The stay is booked to the screen doResume recorded, not to the one on top now.
		StatisticInfo info = new StatisticInfo(activities, temp);

		StaticInfoRequestParams requestParam = new StaticInfoRequestParams(
				context, appid, userid,
				AndroidUtils.getPackageNameFromSys(context),
				AndroidUtils.getDeviceID(context),
				AndroidUtils.getVersionCodeFromSys(context));
		requestParam.setDevice_type(AndroidUtils.getDeviceType(context));
		requestParam.setMacid(AndroidUtils.getMacAddress(context));
		requestParam.setOs_version(AndroidUtils.getDeveiceVersionFromSys());
		requestParam.setVersionname(AndroidUtils.getVersionNameFromSys(context));
		requestParam.setStartTime(timeStart);
		requestParam.setActivityInfo(info);

		mSdkMananger = MediaSDKManagerImpl.getInstance(context);
		// Sends the request on the handler thread and waits for it, so later posted tasks wait as
		// well; the response is used only for the log line.
		StaticInfoResponseBean responseBean = mSdkMananger.doPostStatisticInfo(
				requestParam, null);
		// Logs status 0 when there is no response.
		AndoridLog.i(TAG,
				"PostInfo() =====>"
						+ (responseBean == null ? 0 : responseBean.getStatus()));

	}
}
