// Stand-in for a missing class of the third-party push SDK (its core is not served by any registry); the push code in src/main/java/cn/jpush calls it, but the app never starts that push code.
package cn.jpush.android.message;

import android.content.Context;

public class MessageBuilder {

	public static boolean isValidUrl(String url) {
		return false;
	}

	public static boolean shouldProcess(String url, String name, Context context) {
		return false;
	}

	public static boolean isConditionMet(int type, String value, Context context) {
		return false;
	}
}
