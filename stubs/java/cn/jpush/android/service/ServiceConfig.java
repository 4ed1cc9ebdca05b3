// Stand-in for a missing class of the third-party push SDK (its core is not served by any registry); the push code in src/main/java/cn/jpush calls it, but the app never starts that push code.
package cn.jpush.android.service;

import android.content.Context;

public class ServiceConfig {

	public static String getValue(Context context, String key, String defaultValue) {
		return defaultValue;
	}
}
