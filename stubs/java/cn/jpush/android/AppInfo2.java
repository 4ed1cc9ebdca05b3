// Stand-in for a missing class of the third-party push SDK (its core is not served by any registry); nothing in the app calls it.
package cn.jpush.android;

public class AppInfo2 {
	public static String appChannel;
	public static String appKey;
	public static int iconId;
}
