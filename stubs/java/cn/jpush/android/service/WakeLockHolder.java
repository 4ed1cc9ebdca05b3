// Stand-in for a missing class of the third-party push SDK (its core is not served by any registry); the push code in src/main/java/cn/jpush calls it, but the app never starts that push code.
package cn.jpush.android.service;

import android.os.PowerManager;

public class WakeLockHolder {

	private static final WakeLockHolder INSTANCE = new WakeLockHolder();
	private PowerManager.WakeLock wakeLock;

	public static WakeLockHolder getInstance() {
		return INSTANCE;
	}

	public void setWakeLock(PowerManager.WakeLock wakeLock) {
		this.wakeLock = wakeLock;
	}

	public PowerManager.WakeLock getWakeLock() {
		return wakeLock;
	}
}
