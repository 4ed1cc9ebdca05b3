// Stand-in for a missing class of the third-party push SDK (its core is not served by any registry); the push code in src/main/java/cn/jpush calls it, but the app never starts that push code.
package cn.jpush.android.util;

import android.content.Context;

public class PrefsUtil {

	public static String getString(Context context, String key, String def) {
		return def;
	}

	public static void putString(Context context, String key, String value) {
	}

	public static int getInt(Context context, String key, int def) {
		return def;
	}
}
