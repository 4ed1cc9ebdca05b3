// Stand-in for a missing class of the third-party push SDK (its core is not served by any registry); nothing in the app calls it.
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
