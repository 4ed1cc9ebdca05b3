/*
 * Reports whether an active, connected network exists, by delegating to AndroidNetWorkUtils.
 */
package com.obnerel.android.core.models.loader.utils;

import android.content.Context;

import com.obnerel.android.core.util.AndroidNetWorkUtils;

public class NetworkUtil {

	public static boolean hasActiveNetwork(Context context) {
		return AndroidNetWorkUtils.isNetworkAvailable(context);
	}
}
