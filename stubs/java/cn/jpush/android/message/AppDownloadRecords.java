// Stand-in for a missing class of the third-party push SDK (its core is not served by any registry); nothing in the app calls it.
package cn.jpush.android.message;

import android.content.Context;

public class AppDownloadRecords {

	public static void save(Context context, String messageId, String packageName, String tag) {
	}
}
