// Stand-in for a missing class of the third-party push SDK (its core is not served by any registry); the push code in src/main/java/cn/jpush calls it, but the app never starts that push code.
package cn.jpush.android.service;

import android.content.Context;

import cn.jpush.android.message.MessageTask;

public class ServiceInterface {

	public static void reportStatus(String messageId, int code, Context context) {
	}

	public static void reportStatusDetail(String messageId, int code, String detailJson, Context context) {
	}

	public static void reportAction(String messageId, int code, Context context) {
	}

	public static void processMessage(Context context, MessageTask task) {
	}

	public static void reportTask(Context context, MessageTask task) {
	}
}
