/*
 * Static helpers that read app, device and screen facts from PackageManager, TelephonyManager,
 * WifiManager, ActivityManager and the window manager, plus a plain-text share chooser.
 * getDeviceID, getDeviceType and getActivityName first ask checkPermissions and return an empty
 * string when the permission is not held or the context is null. The package lookups return
 * "default" or null instead of throwing when the app's own package is not found.
 */
package com.obnerel.android.core.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.obnerel.android.core.widget.toast.AndroidToast;

/**
 * Android 工具类
 */
public class AndroidUtils {

	/**
	 * 获取 application 中的 meta-data 值
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static String getMetaDataDromApplication(Context context, String key) {
		String result = "";
		if (context == null || TextUtils.isEmpty(key)) {
			return result;
		} else {
			ApplicationInfo appInfo = null;
			try {
				appInfo = context.getPackageManager().getApplicationInfo(
						context.getPackageName(), PackageManager.GET_META_DATA);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// Meta-data is null when the manifest declares none. A missing key, or a value stored
			// as a number rather than a string, makes getString return null, so callers can
			// receive null as well as "".
			if (appInfo != null && appInfo.metaData != null) {
				result = appInfo.metaData.getString(key);
			}
		}
		return result;
	}

	/**
	 * 获取机器版本
	 * 
	 * @return
	 */
	public static String getDeveiceVersionFromSys() {
		// 得到当前Android的操作系统的版本
		String currentVersion = Build.VERSION.RELEASE;
		// 从Build里面获取得到
		return currentVersion.trim();
	}

	/**
	 * 从APP中获取
	 * 
	 * @return
	 */
	public static String getVersionNameFromSys(Context context) {
		// "default" is returned only when the app's own package is not found; a null versionName
		// becomes the text "null" through the + "" concatenation.
		String result = "default";
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), PackageManager.GET_INSTRUMENTATION);
			result = packageInfo.versionName + "";
		} catch (NameNotFoundException e) {
		}
		return result;
	}
	
	/**
	 * 从APP中获取
	 * @return
	 */
	public static String getVersionCodeFromSys(Context context) {
		// Unlike the version name, a lookup failure here gives null; an int versionCode such as 12
		// becomes "12".
		String result = null;
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), PackageManager.GET_INSTRUMENTATION);
			result = packageInfo.versionCode + "";
		} catch (NameNotFoundException e) {
		}
		return result;
	}
	
	/**
	 * 从APP中获取
	 * @return
	 */
	public static String getPackageNameFromSys(Context context) {
		String result = null;
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), PackageManager.GET_INSTRUMENTATION);
			// The packageName read back here is the same name passed in through getPackageName, so
			// a successful lookup returns that name.
			result = packageInfo.packageName + "";
		} catch (NameNotFoundException e) {
		}
		return result;
	}

	/**
	 * 获取 deviceID
	 * 
	 * @param context
	 * @return
	 */
	public static String getDeviceID(Context context) {
		String result = "";
		if (context == null) {
			return result;
		}
		// 权限检测
		if (checkPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
			// Without READ_PHONE_STATE the method returns "" instead of calling getDeviceId, which
			// throws SecurityException when the permission is missing.
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			result = tm.getDeviceId();
		}
		return result;
	}

	/**
	 * 获取 手机类型
	 * 
	 * @param context
	 * @return
	 */
	public static String getDeviceType(Context context) {
		String result = "";
		if (context == null) {
			return result;
		}
		// 权限检测
		if (checkPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			int deviceType = tm.getPhoneType();
			// Any other phone type, such as PHONE_TYPE_NONE, is returned as its number.
			result = TelephonyManager.PHONE_TYPE_CDMA == deviceType ? "CDMA" : TelephonyManager.PHONE_TYPE_GSM == deviceType ? "GSM"
					: TelephonyManager.PHONE_TYPE_SIP == deviceType ? "SIP" : deviceType + "";
		}
		return result;
	}

	/**
	 * @param context
	 * @return
	 */
	public static String getTelephoneIMEIFromSys(Context context) {
		// Unlike getDeviceID, this method calls getDeviceId without a context or permission check,
		// so any exception raised here reaches the caller.
		TelephonyManager telMg = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = telMg.getDeviceId();
		return deviceId;
	}

	/**
	 * 获取屏幕宽度
	 * 
	 * @param activity
	 * @return
	 */
	public static int getScreenWidth(Activity activity) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(
				displayMetrics);
		// DisplayMetrics values are in pixels for the current orientation, so width and height
		// swap when the device rotates.
		return displayMetrics.widthPixels;
	}

	/**
	 * 获取屏幕高度
	 * 
	 * @param activity
	 * @return
	 */
	public static int getScreenHeight(Activity activity) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(
				displayMetrics);
		return displayMetrics.heightPixels;
	}

	/**
	 * 屏幕信息
	 * 
	 * @param activity
	 * @return
	 */
	private static DisplayMetrics getDisplayMetrics(Activity activity) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(
				displayMetrics);
		return displayMetrics;
	}

	/**
	 * 分享
	 * 
	 * @param context
	 * @param shareTitle
	 * @param shareContent
	 */
	public static void share(Context context, String shareTitle,
			String shareContent) {
		if (TextUtils.isEmpty(shareTitle) || TextUtils.isEmpty(shareContent)) {
			return; // 分享标题和内容不能为空!
		}
		try {
			Intent intent = new Intent();
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
			intent.putExtra(Intent.EXTRA_TEXT, shareContent);
			intent.setAction(Intent.ACTION_SEND);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(Intent.createChooser(intent, "分享"));
		} catch (Exception e) {
			// Any failure, such as no app able to handle ACTION_SEND, shows a failure toast
			// instead of propagating.
			e.printStackTrace();
			new AndroidToast(context).showFailMsg("需要分享组件支撑才能分享！");
		}
	}

	/**
	 * 获取当前Running表明的ActivityName
	 * 
	 * @param context
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static String getActivityName(Context context) {
		String result = "";
		if (context == null) {
			return result;
		}
		// The ActivityManager is fetched before the permission check; without GET_TASKS the result
		// stays "".
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// 权限检测
		if (checkPermissions(context, Manifest.permission.GET_TASKS)) {
			// getRunningTasks(1) asks for the top task only. getShortClassName gives the name
			// relative to the package, for example ".MainActivity" for a class in the app's own
			// package.
			ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
			result = cn.getShortClassName();
		}
		return result;
	}

	/**
	 * 获取 Mac地址
	 * 
	 * @param context
	 * @return
	 */
	public static String getMacAddress(Context context) {
		WifiManager wifiMgr = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifiMgr.getConnectionInfo();
		// Missing connection info gives ""; otherwise the method returns whatever address
		// WifiManager reports.
		return info == null ? "" : info.getMacAddress();
	}

	/**
	 * 判断是否具有此权限
	 * 
	 * @param context
	 * @param permission
	 * @return
	 */
	public static boolean checkPermissions(Context context,
			String permission) {
		boolean result = false;
		if (context == null) {
			return result;
		}
		if (!TextUtils.isEmpty(permission)) {
			PackageManager packageManager = context
					.getPackageManager();
			// A null context or empty permission gives false.
			if (packageManager.checkPermission(permission,
					context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 判断是否具有获取手机基本信息权限
	 * 
	 * @param context
	 * @return
	 */
	public static boolean checkPhoneState(Context context) {
		// Same as checkPermissions for READ_PHONE_STATE, so a null context gives false.
		boolean result = false;
		if (checkPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
			result = true;
		}
		return result;
	}
}
