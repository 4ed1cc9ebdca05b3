// Stand-in for a missing class of the third-party push SDK (its core is not served by any registry); nothing in the app calls it.
package cn.jpush.android.message;

public abstract class AppDownloadTask extends MessageTask {

	public boolean useCustomTag, showNotification, autoInstall;
	public String customTag, packageName, conditionValue;
	public int conditionType;
}
