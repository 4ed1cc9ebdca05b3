// Stand-in for a missing class of the third-party push SDK (its core is not served by any registry); the push code in src/main/java/cn/jpush calls it, but the app never starts that push code.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

	public static boolean debugMode;
	public static int retryCount;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
