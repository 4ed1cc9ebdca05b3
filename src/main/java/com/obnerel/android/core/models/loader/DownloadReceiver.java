/*
 * Broadcast receiver that starts the download service with a wake-up action in two cases: its
 * restart action arrives, or connectivity changes while NetworkUtil reports an active network. A
 * connectivity change with no active network, or any other action, does nothing.
 */
package com.obnerel.android.core.models.loader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.obnerel.android.core.models.loader.service.DownloadService;
import com.obnerel.android.core.models.loader.utils.NetworkUtil;

/**
 * Wakes the download service on its restart action, and when a network comes up.
 */
public class DownloadReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.android.plug.downloader.RESTART_SERVICE".equals(action)
				|| (ConnectivityManager.CONNECTIVITY_ACTION.equals(action) && NetworkUtil.hasActiveNetwork(context))) {
			context.startService(new Intent(context, DownloadService.class)
					.setAction("com.android.plug.downloader.netchange.wakeup.service"));
		}
	}
}
