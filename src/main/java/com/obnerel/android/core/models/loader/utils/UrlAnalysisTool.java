package com.obnerel.android.core.models.loader.utils;

import android.text.TextUtils;
import android.webkit.URLUtil;

public class UrlAnalysisTool {

	/** A url the thread can fetch: http or https. */
	public static boolean urlSniffer(String url) {
		// Null or empty is rejected first. Any scheme other than http or https fails.
		return !TextUtils.isEmpty(url) && (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url));
	}
}
