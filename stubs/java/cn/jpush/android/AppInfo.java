// Stand-in for a missing class of the third-party push SDK (its core is not served by any registry); the push code in src/main/java/cn/jpush calls it, but the app never starts that push code.
package cn.jpush.android;

public class AppInfo {
	public static String appChannel;
	public static String appKey;
	public static int iconId;
}
