/*
 * Small download helpers: a HEAD request for the remote size, the local file size, a whole-number
 * percent, and a rough class of the current connection.
 */
package com.obnerel.android.core.models.loader.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadUtil {

	/** Content-Length of a HEAD request made as the download thread makes its GET; -1 on failure. */
	public static long getTotalSize(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// HEAD fetches only headers, so the size is known without downloading the body.
			conn.setRequestMethod("HEAD");
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(30000);
			conn.setRequestProperty("User-Agent", "AndroidPlugs");
			String length = conn.getHeaderField("Content-Length");
			// Only a 2xx status with a Content-Length header yields a size; a non-numeric header
			// throws and also ends as -1.
			return conn.getResponseCode() / 100 == 2 && length != null ? Long.parseLong(length.trim()) : -1;
		} catch (Exception e) {
			return -1;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public static long getCurrentSize(File f) {
		// A null or missing file counts as 0 bytes.
		return f == null || !f.exists() ? 0 : f.length();
	}

	public static int getProgress(long total, long current) {
		// An unknown total (<= 0) gives 0; otherwise the percent is rounded down and capped at
		// 100, e.g. 512 of 2048 bytes gives 25.
		return total <= 0 ? 0 : (int) Math.min(100, current * 100 / total);
	}

	/** 2 for wifi or ethernet, 1 for any other connected network, 0 for none. */
	public static int getCurrentNetState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		int type = info.getType();
		// Ethernet is grouped with wifi as 2.
		return type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET ? 2 : 1;
	}
}
