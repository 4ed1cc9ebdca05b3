// Stand-in for a missing class of the third-party push SDK (its core is not served by any registry); the push code in src/main/java/cn/jpush calls it, but the app never starts that push code.
package cn.jpush.android.api;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import cn.jpush.android.message.MessageTask;

public class NotificationHelper {

	public static void showNotification(Context context, MessageTask task) {
	}

	public static void showNotificationWithOptions(Context context, MessageTask task, boolean a, boolean b) {
	}

	public static int getNotificationId(String messageId, int kind) {
		return 0;
	}

	public static Notification buildNotification(Context context, int id, Intent intent, MessageTask task,
			boolean custom, boolean viaReceiver) {
		return null;
	}

	public static HashMap<String, Integer> getResourceIds(String resType, String[] names) {
		return new HashMap<String, Integer>();
	}
}
