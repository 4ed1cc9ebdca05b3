/*
 * Mirrors the download task table into system notifications. The constructor registers a content
 * observer on the task URI. Each change makes update() re-read every task, post or refresh one
 * notification per task through show(), and cancel those of tasks that are gone. mLastStatus maps
 * resourceId to the last status seen and decides whether a notification carries a ticker. The
 * observer is registered at most once per application context, through the static sObservedBy, so
 * a second manager built on the same context never has its update() run.
 */
package com.obnerel.android.core.models.loader.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Environment;
import android.widget.RemoteViews;

import com.obnerel.android.core.R;
import com.obnerel.android.core.models.loader.DownloadTaskInfo;
import com.obnerel.android.core.models.loader.databasea.DBInfo;
import com.obnerel.android.core.models.loader.databasea.DBManagerImpl;
import com.obnerel.android.core.models.loader.settings.Settings;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * One notification per task, following its status in the task table; the ticker shows only when
 * the status changes.
 */
public class DownloadNotificationManager {

	private static final String CHANNEL = "download";
	/**
	 * Application context that already has an observer registered; read and written only under the
	 * class lock.
	 */
	private static Context sObservedBy;
	private final Context mContext;
	private final PendingIntent mContentIntent;
	private final NotificationManager mManager;
	/**
	 * resourceId to last seen taskStatus; touched only inside the synchronized update().
	 */
	private final Map<String, Integer> mLastStatus = new HashMap<String, Integer>();

	public DownloadNotificationManager(Context context, PendingIntent contentIntent) {
		// The application context is kept, so the observer registered below holds no shorter-lived
		// context.
		mContext = context.getApplicationContext();
		mContentIntent = contentIntent;
		mManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification channels exist from API 26; creating a channel with an id that already
		// exists does not add a second one.
		if (Build.VERSION.SDK_INT >= 26) {
			mManager.createNotificationChannel(new NotificationChannel(CHANNEL, "下载",
					NotificationManager.IMPORTANCE_LOW));
		}
		// Check and set happen under one lock, so two constructors on the same context cannot both
		// register.
		synchronized (DownloadNotificationManager.class) {
			if (sObservedBy == mContext) {
				return;
			}
			sObservedBy = mContext;
		}
		// notifyForDescendants is true, so changes on any URI below CONTENT_URI also trigger
		// update().
		mContext.getContentResolver().registerContentObserver(DBInfo.AuthorityUri.CONTENT_URI, true,
				new ContentObserver(null) {
					@Override
					public void onChange(boolean selfChange) {
						update();
					}
				});
	}

	/**
	 * Synchronized so overlapping observer callbacks do not interleave their reads and writes of
	 * mLastStatus.
	 */
	private synchronized void update() {
		// Starts as every known id; ids still in the table are removed below, so what remains
		// belongs to deleted tasks.
		Set<String> gone = new HashSet<String>(mLastStatus.keySet());
		for (DownloadTaskInfo info : DBManagerImpl.getInstance(mContext).queryAllTask()) {
			gone.remove(info.resourceId);
			// put returns the previous status. A new task (null) or a different status counts as
			// changed: 2 then 2 shows no ticker, 2 then 5 does.
			Integer last = mLastStatus.put(info.resourceId, info.taskStatus);
			show(info, last == null || last != info.taskStatus);
		}
		for (String id : gone) {
			mLastStatus.remove(id);
			// Removed tasks are cancelled under the hash of their resourceId.
			mManager.cancel(id.hashCode());
		}
	}

	/**
	 * Posts or cancels the notification of one task; changed decides only whether a ticker is set.
	 */
	private void show(DownloadTaskInfo info, boolean changed) {
		int status = info.taskStatus;
		// A nonzero notifyTag is used as the notification id, otherwise the resourceId hash.
		int id = info.notifyTag != 0 ? info.notifyTag : info.resourceId.hashCode();
		// Status 7 always removes the notification; status 3 removes it too unless the
		// completion-tip setting is 1.
		if (status == 7 || (status == 3 && Settings.getDownloadCompeleteTip(mContext) != 1)) {
			mManager.cancel(id);
			return;
		}
		// Statuses 3 and 4 use the complete layout and auto-cancel when tapped.
		boolean done = status == 3 || status == 4;
		RemoteViews views = new RemoteViews(mContext.getPackageName(),
				done ? R.layout.notification_down_complete : R.layout.notification_down_info);
		int icon;
		int ticker;
		String state;
		// Only status 2 fills the progress bar; any status not listed gets the waiting icon and
		// text.
		switch (status) {
		case 2:
			icon = R.drawable.notify_downloading;
			ticker = R.string.notif_prestart_tickertext;
			state = info.progress + "%";
			views.setProgressBar(R.id.down_progress_bar, 100, info.progress, false);
			views.setTextViewText(R.id.down_percent, info.progress + "%");
			break;
		case 5:
			icon = R.drawable.icon_paused;
			ticker = R.string.pause_downloading;
			state = mContext.getString(R.string.pause_downloading);
			break;
		case 6:
			icon = R.drawable.notify_download_fail;
			ticker = errorTicker(info.errorCode);
			// Error code 1 splits on whether external storage is shared, code 4 has its own text,
			// and any other code gets the generic error text.
			state = mContext.getString(info.errorCode == 1 ? (Environment.MEDIA_SHARED.equals(Environment
					.getExternalStorageState()) ? R.string.wap_download_sdcard_busy : R.string.wap_download_no_sdcard)
					: info.errorCode == 4 ? R.string.netException : R.string.downloaded_error);
			break;
		case 3:
			icon = R.drawable.notify_download_complete;
			ticker = R.string.notif_finish_tickertext;
			state = mContext.getString(R.string.notif_finish_tickertext);
			break;
		case 4:
			icon = R.drawable.notify_download_fail;
			ticker = R.string.notif_fail_tickertext;
			state = mContext.getString(R.string.notif_fail_tickertext);
			break;
		default:
			icon = R.drawable.notify_downing;
			ticker = R.string.notif_wait_tickertext;
			state = mContext.getString(R.string.notif_wait_tickertext);
			break;
		}
		views.setImageViewResource(R.id.down_icon, icon);
		views.setTextViewText(R.id.down_name, info.resourceName);
		views.setTextViewText(R.id.down_state, state);
		// On API 26 and later the builder needs the channel id, since notifications posted without
		// a channel are not shown there.
		Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(mContext, CHANNEL)
				: new Notification.Builder(mContext);
		builder.setSmallIcon(icon).setContent(views).setContentIntent(mContentIntent)
				.setOngoing(status == 2 || status == 9).setAutoCancel(done);
		// When the status is unchanged the ticker stays unset, so repeated progress updates do not
		// re-announce the notification.
		if (changed) {
			builder.setTicker(mContext.getString(ticker));
		}
		mManager.notify(id, builder.build());
	}

	/**
	 * Codes 1 to 5 each have their own ticker string; any other code gets the generic error
	 * ticker.
	 */
	private static int errorTicker(int errorCode) {
		switch (errorCode) {
		case 1:
			return R.string.notif_sdcardcannotuseerror_tickertext;
		case 2:
			return R.string.notif_downloadprocesserror_tickertext;
		case 3:
			return R.string.notif_notenoughavailableblockserror_tickertext;
		case 4:
			return R.string.notif_networkstateerror_tickertext;
		case 5:
			return R.string.notif_urlnotvaliderror_tickertext;
		default:
			return R.string.notif_error_tickertext;
		}
	}
}
