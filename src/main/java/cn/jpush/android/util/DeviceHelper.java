/*
 * Collects device and package facts for a push SDK: whether manifest components and permissions
 * are present, a device identifier, network, battery and screen state, and time windows read from
 * preferences. checkPushSetup runs the isXDeclared and hasX helpers in a fixed order and stops at
 * the first hard failure. When PushReceiver is missing from the manifest, it registers one at
 * runtime instead, and unregisterPushReceiver removes it only in that same case. getDeviceId falls
 * back step by step from the telephony ID, to a secure-settings ID, to a MAC-based hash, to a
 * stored install ID. Most text constants come from the strings table filled at class load, so
 * every index used here must stay in step with that table.
 */
package cn.jpush.android.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.jpush.android.AppInfo;
import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.InstrumentedListActivity;
import cn.jpush.android.message.MessageTask;
import cn.jpush.android.service.AlarmReceiver;
import cn.jpush.android.service.DownloadService;
import cn.jpush.android.service.PushReceiver;
import cn.jpush.android.service.PushService;
import cn.jpush.android.service.ServiceConfig;
import cn.jpush.android.service.ServiceInterface;
import cn.jpush.android.service.WakeLockHolder;
import cn.jpush.android.ui.PushActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceHelper
{
    /**
     * Created lazily by registerPushReceiver and shared with unregisterPushReceiver. It stays null
     * until the first runtime registration, and unregisterPushReceiver uses that null to skip
     * unregistering.
     */
    private static PushReceiver pushReceiver;
    /**
     * Lookup table of 91 entries, read by fixed index throughout the class. Reordering or resizing
     * it silently changes every log message, preference key, intent action and extra name that
     * uses an index.
     */
    private static final String[] strings;
    /**
     * Four telephony IDs that getDeviceId rejects even when they pass the length check. It is
     * filled only by the static block shown here.
     */
    private static List<String> blockedDeviceIds;
    /**
     * Path under the external storage root where getOrCreateInstallId keeps a copy of the install
     * ID, so the ID can be read back even when the preference holding it is empty.
     */
    private static final String destDir;
    /**
     * Five permissions that must be granted for checkPushSetup to succeed. checkPushSetup appends
     * the package-specific permission each time it reaches that step, so the list can hold
     * repeats, which are simply checked again.
     */
    private static final ArrayList<String> requiredPermissions;
    /**
     * One permission that checkPushSetup only warns about when it is not granted.
     */
    private static final ArrayList<String> optionalPermissions;
    /**
     * Four permissions whose absence produces a warning with an extra suffix. It never fails the
     * setup check.
     */
    private static final ArrayList<String> warnPermissions;

    static {
        // all encoded string constants are decoded once when the class loads
        final String[] decoded = new String[91];
        // Each of the 91 slots is filled by prepareChars followed by decodeChars. decodeChars
        // interns its result, so equal entries share one String instance.
        for (int index = 0; index < decoded.length; index++) {
            decoded[index] = decodeChars(prepareChars(""));
        }
        strings = decoded;
        blockedDeviceIds = new ArrayList<String>();
        // Four entries, matching the count that getDeviceId scans.
        for (int index = 0; index < 4; index++) {
            blockedDeviceIds.add(decodeChars(prepareChars("")));
        }
        // Evaluated once when the class loads, so a later change of external storage location is
        // not picked up.
        destDir = Environment.getExternalStorageDirectory().getPath() + decodeChars(prepareChars(""));
        requiredPermissions = new ArrayList<String>();
        optionalPermissions = new ArrayList<String>();
        // Fill order matters only for logging; each permission is checked independently.
        for (int index = 0; index < 5; index++) {
            requiredPermissions.add(decodeChars(prepareChars("")));
        }
        optionalPermissions.add(decodeChars(prepareChars("")));
        warnPermissions = new ArrayList<String>();
        for (int index = 0; index < 4; index++) {
            warnPermissions.add(decodeChars(prepareChars("")));
        }
    }

    /**
     * Builds an intent for the action with the caller's package name as its category and asks for
     * matching receivers in any installed package. Returns true if at least one matches; the
     * boolean parameter is not read.
     */
    public static boolean hasBroadcastReceiver(final Context context, final String action, final boolean b) {
        final PackageManager packageManager = context.getPackageManager();
        final Intent intent = new Intent(action);
        intent.addCategory(context.getPackageName());
        return !packageManager.queryBroadcastReceivers(intent, 0).isEmpty();
    }

    /**
     * Throws IllegalArgumentException on a null context or an empty permission name. Otherwise it
     * reports whether that permission is granted to the caller's own package.
     */
    public static boolean hasPermission(final Context context, final String permission) {
        if (context == null || TextUtils.isEmpty(permission)) {
            throw new IllegalArgumentException(DeviceHelper.strings[81]);
        }
        return context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Restricts the query to the caller's package, then returns true only if a receiver whose
     * class name equals receiverName exactly handles the action. Entries without activityInfo are
     * skipped.
     */
    private static boolean hasReceiverForAction(final Context context, final String receiverName, final String action) {
        final PackageManager packageManager = context.getPackageManager();
        final Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        for (final ResolveInfo tag : packageManager.queryBroadcastReceivers(intent, 0)) {
            final ActivityInfo activityInfo = tag.activityInfo;
            if (activityInfo != null && activityInfo.name.equals(receiverName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Queries services for a bare action intent with no package or category, so a match in any
     * package counts. The boolean parameter is not read.
     */
    private static boolean hasService(final Context context, final String action, final boolean b) {
        return !context.getPackageManager().queryIntentServices(new Intent(action), 0).isEmpty();
    }

    /**
     * Uses the NameNotFoundException from getActivityInfo as the only signal; any returned info
     * means the activity is declared in the caller's package. The GET_META_DATA flag affects only
     * what the call returns.
     */
    private static boolean isActivityDeclared(final Context context, final String className) {
        final PackageManager packageManager = context.getPackageManager();
        final ComponentName componentName = new ComponentName(context.getPackageName(), className);
        boolean isExist = false;
        try
        {
            packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA);
            isExist = true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }
        return isExist;
    }

    /**
     * Creates a new partial wake lock on every call and stores it in WakeLockHolder, replacing
     * whatever lock it held before. ON_AFTER_RELEASE keeps the screen on briefly after release.
     * Pair each call with releaseWakeLock, which releases whichever lock the holder has at that
     * moment.
     */
    public static void acquireWakeLock(final Context context) {
        final PowerManager.WakeLock wakeLock = ((PowerManager) context.getSystemService(DeviceHelper.strings[32])).newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.PARTIAL_WAKE_LOCK, DeviceHelper.strings[31]);
        WakeLockHolder.getInstance().setWakeLock(wakeLock);
        if (!WakeLockHolder.getInstance().getWakeLock().isHeld()) {
            WakeLockHolder.getInstance().getWakeLock().acquire();
        }
        Logger.traceDebug();
    }

    /**
     * Checks the manifest and permissions in a fixed order. The labelled block exits at the first
     * hard failure and leaves componentsValid false. Warnings never stop the check. The result is
     * true only when both the component checks and the channel check pass.
     */
    public static boolean checkPushSetup(final Context context) {
        Logger.debug(DeviceHelper.strings[59], DeviceHelper.strings[73]);

        boolean componentsValid = false;
        // Every failure breaks out of this block. Only falling through to its end sets
        // componentsValid, so each new hard check must use break check rather than return.
        check: {
            // The PushService class must be declared in this package. The next two checks then
            // only require that some service, in any package, answers each of two actions.
            if (!isServiceDeclared(context, PushService.class.getCanonicalName())) {
                Logger.error(DeviceHelper.strings[59], new StringBuilder().append(DeviceHelper.strings[74]).append(PushService.class.getCanonicalName()).toString());
                break check;
            }
            if (!hasService(context, DeviceHelper.strings[80], false)) {
                Logger.error(DeviceHelper.strings[59], DeviceHelper.strings[75]);
                break check;
            }
            if (!hasService(context, DeviceHelper.strings[70], false)) {
                Logger.error(DeviceHelper.strings[59], DeviceHelper.strings[76]);
                break check;
            }
            // The DownloadService lookup is made, but its result does not affect the outcome.
            isServiceDeclared(context, DownloadService.class.getCanonicalName());
            // A manifest-declared PushReceiver takes the full check path below. Otherwise the else
            // branch registers one at runtime.
            if (isReceiverDeclared(context, PushReceiver.class.getCanonicalName())) {
                // A match here produces only a warning, not a failure.
                if (hasReceiverForAction(context, PushReceiver.class.getCanonicalName(), DeviceHelper.strings[66])) {
                    Logger.warn(DeviceHelper.strings[59], DeviceHelper.strings[65]);
                }
                // Needs some receiver for action strings[9] with the package name as category. The
                // same action and category are used by the runtime filter in registerPushReceiver.
                if (!hasBroadcastReceiver(context, DeviceHelper.strings[9], true)) {
                    Logger.error(DeviceHelper.strings[59], DeviceHelper.strings[64]);
                    break check;
                }
                if (!isReceiverDeclared(context, AlarmReceiver.class.getCanonicalName())) {
                    Logger.error(DeviceHelper.strings[59], new StringBuilder().append(DeviceHelper.strings[72]).append(AlarmReceiver.class.getCanonicalName()).toString());
                    break check;
                }
                // Neither the PushActivity lookup nor the activity query that follows changes the
                // result; the empty branch discards it.
                isActivityDeclared(context, PushActivity.class.getCanonicalName());
                final String action = DeviceHelper.strings[0];
                final PackageManager packageManager = context.getPackageManager();
                final Intent intent = new Intent(action);
                intent.addCategory(context.getPackageName());
                if (packageManager.queryIntentActivities(intent, 0).isEmpty()) {
                }
                // The app-specific permission name is the package name followed by a fixed suffix.
                // It must first be known to the system, and it is then appended to
                // requiredPermissions so that it must also be granted.
                final String permission = context.getPackageName() + DeviceHelper.strings[69];
                if (!isPermissionDeclared(context, permission)) {
                    Logger.error(DeviceHelper.strings[59], new StringBuilder().append(DeviceHelper.strings[78]).append(permission).toString());
                    break check;
                }
                DeviceHelper.requiredPermissions.add(permission);
                // The first missing required permission logs and fails the check; the rest are not
                // examined.
                for (final String value : DeviceHelper.requiredPermissions) {
                    if (!hasPermission(context.getApplicationContext(), value)) {
                        Logger.error(DeviceHelper.strings[59], new StringBuilder().append(DeviceHelper.strings[79]).append(value).toString());
                        break check;
                    }
                }
                for (final String value : DeviceHelper.optionalPermissions) {
                    if (!hasPermission(context.getApplicationContext(), value)) {
                        Logger.warn(DeviceHelper.strings[59], new StringBuilder().append(DeviceHelper.strings[71]).append(value).toString());
                    }
                }
                for (final String value : DeviceHelper.warnPermissions) {
                    if (!hasPermission(context.getApplicationContext(), value)) {
                        Logger.warn(DeviceHelper.strings[59], new StringBuilder().append(DeviceHelper.strings[71]).append(value).append(DeviceHelper.strings[67]).toString());
                    }
                }
            } else {
                // A missing manifest receiver is logged as an error but does not fail the check.
                // The runtime registration below stands in for it, and componentsValid still
                // becomes true.
                Logger.error(DeviceHelper.strings[59], new StringBuilder().append(DeviceHelper.strings[72]).append(PushReceiver.class.getCanonicalName()).toString());
                registerPushReceiver(context);
            }
            componentsValid = true;
        }
        // The channel check runs even when the component checks failed, so both problems are
        // logged in one pass.
        boolean appInfoValid;
        if (!StringUtils.isEmpty(AppInfo.appChannel)) {
            appInfoValid = true;
        } else {
            Logger.warn(DeviceHelper.strings[59], DeviceHelper.strings[68]);
            appInfoValid = false;
        }
        // A launcher activity that does not extend one of the instrumented base classes only
        // produces a warning.
        if (!isInstrumentedActivity(context)) {
            Logger.warn(DeviceHelper.strings[59], DeviceHelper.strings[77]);
        }
        return appInfoValid && componentsValid;
    }

    /**
     * Returns the array from toCharArray, which is a new copy on each call. A one-character array
     * has that character XORed with 0x1c; empty and longer arrays come back unchanged.
     */
    private static char[] prepareChars(String input)
    {
        char[] destArray = input.toCharArray();
        if (destArray.length < 2)
        {
            if (destArray.length == 0)
            {
                return destArray;
            }
            destArray[0] = (char)(destArray[0] ^ 0x1c);
            return destArray;
        }
        else
        {
            return destArray;
        }
    }

    /**
     * XORs each character in place with a key chosen by its position modulo 5: 58, 61, 102, 28,
     * 28. For example, position 7 gives 7 % 5 = 2, so key 102, and position 5 wraps to key 58. The
     * result is interned.
     */
    private static String decodeChars(char[] source)
    {
        int index = 0;
        int offset = 0;
        int EOR = 28;
        // True for any non-empty array. An empty array skips the loop and is wrapped as is.
        if (source.length > 1 || source.length > index) {
            do
            {
                char[] eorArray = source;
                // The array is non-empty here, so this inner loop runs exactly once per outer
                // pass, converting one character each time.
                do
                {
                    switch (offset % 5)
                    {
                        case 0:
                        {
                            EOR = 58;
                            break;
                        }
                        case 1:
                        {
                            EOR = 61;
                            break;
                        }
                        case 2:
                        {
                            EOR = 102;
                            break;
                        }
                        case 3:
                        {
                            EOR = 28;
                            break;
                        }
                        default:
                        {
                            EOR = 28;
                            break;
                        }
                    }
                    eorArray[offset] = (char) (EOR ^ eorArray[offset]);
                    offset++;
                }
                while (source.length == 0);
                source = eorArray;
            } while (source.length > offset);
        }
        return new String(source).intern();
    }

    /**
     * Reads a JSON object from preferences with start and end hour and minute, each defaulting to
     * -1. If JSON is missing, malformed, or any field falls outside 0–23 or 0–59, the result is
     * false. Otherwise it tests the current local time against the window, with both ends
     * inclusive.
     */
    public static boolean isInQuietHours(final Context context) {
        final String quietHours = PrefsUtil.getString(context, DeviceHelper.strings[35], "");
        if (!TextUtils.isEmpty(quietHours)) {
            try {
                final JSONObject jsonObject = new JSONObject(quietHours);
                final int startHour = jsonObject.optInt(DeviceHelper.strings[37], -1);
                final int startMinute = jsonObject.optInt(DeviceHelper.strings[38], -1);
                final int endHour = jsonObject.optInt(DeviceHelper.strings[36], -1);
                final int endMinute = jsonObject.optInt(DeviceHelper.strings[34], -1);
                if (startHour >= 0 && startMinute >= 0 && endHour >= 0 && endMinute >= 0 && startMinute <= 59 && endMinute <= 59 && endHour <= 23 && startHour <= 23) {
                    final Calendar now = Calendar.getInstance();
                    final int hour = now.get(Calendar.HOUR_OF_DAY);
                    final int minute = now.get(Calendar.MINUTE);
                    // Three cases. Start before end is a same-day window. Start after end wraps
                    // past midnight: with 22:30–07:00, 23:10 matches because hour > start, 06:59
                    // matches because hour < end, 07:00 matches because minute <= 0, and 07:01
                    // does not. Equal hours compare minutes only: 12:10–12:40 matches 12:10 to
                    // 12:40, and a start minute above the end minute never matches.
                    return (startHour < endHour) ? ((hour > startHour && hour < endHour) || (hour == startHour && minute >= startMinute) || (hour == endHour && minute <= endMinute)) : ((startHour != endHour) ? (startHour > endHour && (hour > startHour || hour < endHour || (hour == startHour && minute >= startMinute) || (hour == endHour && minute <= endMinute))) : (hour == startHour && minute >= startMinute && minute <= endMinute));
                }
            } catch (JSONException ex) {
            }
        }
        return false;
    }
    /**
     * Resolves the app's own activity for action strings[30] and category strings[23], loads that
     * class by name, and checks whether it extends InstrumentedActivity or
     * InstrumentedListActivity. A null resolve result, a missing class or any other exception
     * gives false.
     */
    private static boolean isInstrumentedActivity(final Context context)
    {
        boolean instrumented = false;
        try
        {
            final Intent intent = new Intent(DeviceHelper.strings[30]);
            intent.setPackage(context.getPackageName());
            intent.addCategory(DeviceHelper.strings[23]);
            final ActivityInfo activityInfo = context.getPackageManager().resolveActivity(intent, 0).activityInfo;
            if (activityInfo != null)
            {
                final Class<?> forName = Class.forName(activityInfo.name);
                if (forName != null && (InstrumentedActivity.class.isAssignableFrom(forName) || InstrumentedListActivity.class.isAssignableFrom(forName)))
                {
                    instrumented = true;
                }
            }
        }
        catch (Exception ex)
        {
        }
        return instrumented;
    }
    /**
     * Uses the same argument checks as hasPermission. getPermissionInfo succeeds when any
     * installed package defines the permission, so this tests whether the permission exists, not
     * whether it is granted.
     */
    private static boolean isPermissionDeclared(final Context context, final String permission) {
        if (context == null || TextUtils.isEmpty(permission))
        {
            throw new IllegalArgumentException(DeviceHelper.strings[81]);
        }
        final PackageManager packageManager = context.getPackageManager();

        boolean isExist = false;
        try
        {
            packageManager.getPermissionInfo(permission, PackageManager.GET_META_DATA);
            isExist = true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }
        return isExist;
    }
    /**
     * True when the named class is declared as a receiver in the caller's own package. The lookup
     * fails with NameNotFoundException otherwise.
     */
    public static boolean isReceiverDeclared(final Context context, final String className) {
        boolean isExist = false;
        final PackageManager packageManager = context.getPackageManager();
        final ComponentName componentName = new ComponentName(context.getPackageName(), className);
        try
        {
            packageManager.getReceiverInfo(componentName, PackageManager.GET_META_DATA);
            isExist = true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }
        return isExist;
    }
    /**
     * The same lookup as isReceiverDeclared, but for services.
     */
    private static boolean isServiceDeclared(final Context context, final String className) {
        boolean isExist = false;
        final PackageManager packageManager = context.getPackageManager();
        final ComponentName componentName = new ComponentName(context.getPackageName(), className);
        try
        {
            packageManager.getServiceInfo(componentName, PackageManager.GET_META_DATA);
            isExist = true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }
        return isExist;
    }
    /**
     * Registers one shared PushReceiver instance under five filters. The first two registrations
     * are outside the try, so their exceptions reach the caller. Failures in the last three are
     * swallowed. Calling this again registers the same instance again.
     */
    private static void registerPushReceiver(final Context context)
    {
        Logger.traceInfo();
        if (DeviceHelper.pushReceiver == null) {
            DeviceHelper.pushReceiver = new PushReceiver();
        }
        context.registerReceiver(DeviceHelper.pushReceiver, new IntentFilter(DeviceHelper.strings[7]));
        context.registerReceiver(DeviceHelper.pushReceiver, new IntentFilter(DeviceHelper.strings[6]));
        try {
            // The first two filters here match only intents whose data uses scheme strings[11].
            final IntentFilter intentFilter = new IntentFilter(DeviceHelper.strings[10]);
            intentFilter.addDataScheme(DeviceHelper.strings[11]);
            final IntentFilter intentFilter2 = new IntentFilter(DeviceHelper.strings[8]);
            intentFilter2.addDataScheme(DeviceHelper.strings[11]);
            // Priority 1000 puts this receiver ahead of lower-priority receivers for ordered
            // broadcasts. The package-name category matches the check hasBroadcastReceiver makes
            // in checkPushSetup.
            final IntentFilter intentFilter3 = new IntentFilter(DeviceHelper.strings[9]);
            intentFilter3.setPriority(1000);
            intentFilter3.addCategory(context.getPackageName());
            context.registerReceiver(DeviceHelper.pushReceiver, intentFilter);
            context.registerReceiver(DeviceHelper.pushReceiver, intentFilter2);
            context.registerReceiver(DeviceHelper.pushReceiver, intentFilter3);
        }
        catch (Exception ex) {}
    }
    /**
     * Unregisters only when a runtime receiver exists and the manifest does not declare
     * PushReceiver, which are the conditions under which checkPushSetup registered it. One
     * unregisterReceiver call removes all of its filters. Failures, such as a receiver that was
     * never registered, are logged.
     */
    public static void unregisterPushReceiver(final Context context) {
        if (DeviceHelper.pushReceiver != null && !isReceiverDeclared(context, PushReceiver.class.getCanonicalName())) {
            try {
                context.unregisterReceiver(DeviceHelper.pushReceiver);
            }
            catch (Exception ex) {
                ex.getMessage();
                Logger.traceError();
            }
        }
    }
    public static boolean isScreenOn(final Context context) {
        return ((PowerManager)context.getSystemService(DeviceHelper.strings[32])).isScreenOn();
    }
    /**
     * Mounted means the external storage state equals strings[63]; anything else, including
     * read-only states, counts as not mounted.
     */
    public static boolean isSdcardMounted() {
        final boolean mounted = Environment.getExternalStorageState().equals(DeviceHelper.strings[63]);
        if (!mounted) {
            Logger.traceDebug();
        }
        return mounted;
    }
    /**
     * Does nothing when the holder has no lock. A lock that is not held is left alone, so repeated
     * calls do not throw.
     */
    public static void releaseWakeLock() {
        final PowerManager.WakeLock wakeLock = WakeLockHolder.getInstance().getWakeLock();
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            Logger.traceDebug();
        }
    }
    /**
     * Registering a null receiver for the sticky battery broadcast returns its last intent without
     * subscribing. The level extra is returned only while charging or full; when discharging, or
     * when the status extra is missing, the result is -1.
     */
    public static int getChargingBatteryLevel(final Context context) {
        final Intent batteryStatus = context.registerReceiver(null, new IntentFilter(DeviceHelper.strings[20]));
        final int status = batteryStatus.getIntExtra(DeviceHelper.strings[22], -1);
        int charging = 0;
        if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) {
            charging = 1;
        }
        int level;
        if (charging != 0) {
            level = batteryStatus.getIntExtra(DeviceHelper.strings[21], -1);
        }
        else {
            level = -1;
        }
        return level;
    }
    /**
     * Reads a 6-byte big-endian header: bytes 0–1 are the length, byte 2 the version, byte 3 the
     * code, and bytes 4–5 the sequence. For example, 00 2A 01 13 00 05 gives length 42, version 1,
     * code 19 and sequence 5, and returns 19. Null or shorter input returns -1. Bytes are masked
     * with 0xff so values above 127 are not negative.
     */
    public static int readHeaderCode(final byte[] data) {
        int code;
        if (data != null && data.length >= 6) {
            int length = 0;
            for (int i = 0; i < 2; i++) {
                length = (length << 8) + (data[i] & 0xff);
            }
            final int version = data[2] & 0xff;
            code = data[3] & 0xff;
            int sequence = 0;
            for (int i = 0; i < 2; i++) {
                sequence = (sequence << 8) + (data[i + 4] & 0xff);
            }
            new StringBuilder().append(DeviceHelper.strings[89]).append(length).append(DeviceHelper.strings[90]).append(version).append(DeviceHelper.strings[87]).append(code).append(DeviceHelper.strings[88]).append(sequence).toString();
            Logger.traceInfo();
        }
        else {
            code = -1;
        }
        return code;
    }
    /**
     * Tries the telephony device ID first, which needs the permission in strings[41]. It falls
     * back to the secure-settings ID and then to getUniqueId. Any exception goes straight to the
     * stored install ID, skipping the MAC-based hash.
     */
    public static String getDeviceId(final Context context) {
        boolean validDeviceId = false;
        String deviceId = null;
        try {
            if (hasPermission(context, DeviceHelper.strings[41])) {
                deviceId = ((TelephonyManager) context.getSystemService(DeviceHelper.strings[39])).getDeviceId();
            }
            // A telephony ID counts only when it has at least 10 characters and matches none of
            // the blocked IDs.
            if (!StringUtils.isEmpty(deviceId) && deviceId.length() >= 10) {
                validDeviceId = true;
                for (int i = 0; i < DeviceHelper.blockedDeviceIds.size(); i++) {
                    if (deviceId.equals(DeviceHelper.blockedDeviceIds.get(i))) {
                        validDeviceId = false;
                        break;
                    }
                }
            }
            if (!validDeviceId) {
                deviceId = Settings.Secure.getString(context.getContentResolver(), DeviceHelper.strings[40]);
                // The settings ID is rejected when empty or when its lower-cased form equals
                // strings[42].
                if (StringUtils.isEmpty(deviceId) || DeviceHelper.strings[42].equals(deviceId.toLowerCase())) {
                    deviceId = getUniqueId(context);
                }
            }
        }
        catch (Exception ex) {
            Logger.traceException();
            deviceId = getOrCreateInstallId(context);
        }
        return deviceId;
    }
    /**
     * Prefers the MAC-based hash and then the install ID. It returns an empty string rather than
     * null when both are unavailable.
     */
    public static String getUniqueId(final Context context) {
        String macHash = getMacHash(context);
        if (StringUtils.isEmpty(macHash)) {
            macHash = getOrCreateInstallId(context);
            if (macHash == null) {
                macHash = "";
            }
        }
        return macHash;
    }
    /**
     * Returns null when the package is not installed. getLaunchIntentForPackage can also return
     * null for an installed package that has no launcher entry.
     */
    private static Intent getLaunchIntent(final Context context, final String packageName)
    {
        try {
            final PackageManager packageManager = context.getPackageManager();
            if (packageManager.getPackageInfo(packageName, PackageManager.GET_GIDS) != null) {
                return packageManager.getLaunchIntentForPackage(packageName);
            }
        }
        catch (PackageManager.NameNotFoundException ex) {}
        return null;
    }
    /**
     * Hashes the Wi-Fi MAC address concatenated with Build.MODEL through md5Hex. A missing MAC or
     * any exception returns null, so getUniqueId falls back to the install ID.
     */
    private static String getMacHash(final Context context) {
        try {
            final String macAddress = ((WifiManager) context.getSystemService(DeviceHelper.strings[5])).getConnectionInfo().getMacAddress();
            if (macAddress == null || macAddress.equals("")) {
                return null;
            }
            new StringBuilder().append(DeviceHelper.strings[4]).append(macAddress).toString();
            Logger.traceInfo();
            return md5Hex(macAddress + Build.MODEL);
        }
        catch (Exception anything) {
            Logger.traceException();
            return null;
        }
    }
    /**
     * Looks first in the private preference file strings[43] under key strings[45]. Without
     * external storage, it creates and commits a random UUID there. With external storage, it uses
     * a separate PrefsUtil key strings[44], which it restores from the first line of the destDir
     * file or generates and writes to both places. An empty stored value is returned as is.
     */
    private static String getOrCreateInstallId(final Context context)
    {
        Logger.traceDebug();
        String installId = context.getSharedPreferences(DeviceHelper.strings[43], Context.MODE_PRIVATE).getString(DeviceHelper.strings[45], null);
        if (StringUtils.isEmpty(installId)) {
            if (!isSdcardMounted()) {
                final SharedPreferences sharedPreferences = context.getSharedPreferences(DeviceHelper.strings[43], Context.MODE_PRIVATE);
                installId = sharedPreferences.getString(DeviceHelper.strings[45], null);
                if (installId == null) {
                    installId = UUID.randomUUID().toString();
                    final SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putString(DeviceHelper.strings[45], installId);
                    edit.commit();
                }
            }
            else {
                installId = PrefsUtil.getString(context, DeviceHelper.strings[44], null);
                if (installId == null) {
                    final File file = new File(DeviceHelper.destDir);
                    if (file.exists()) {
                        try {
                            // Only the first line is used. An existing but empty file falls
                            // through and is overwritten with a new ID.
                            final List lines = FileUtils.readLines(new FileInputStream(file));
                            if (lines.size() > 0) {
                                installId = (String) lines.get(0);
                                PrefsUtil.putString(context, DeviceHelper.strings[44], installId);
                                new StringBuilder().append(DeviceHelper.strings[46]).append(installId).toString();
                                Logger.traceInfo();
                                return installId;
                            }
                        }
                        catch (FileNotFoundException ex) {}
                    }
                    // nameUUIDFromBytes is deterministic, so the new ID depends only on the
                    // current millisecond and on StringUtils.digest.
                    installId = StringUtils.digest(UUID.nameUUIDFromBytes(("" + System.currentTimeMillis()).getBytes()).toString());
                    PrefsUtil.putString(context, DeviceHelper.strings[44], installId);
                    // If the file cannot be created, the ID is already saved in preferences, so it
                    // is returned without a file copy. An existing file is kept and overwritten
                    // below.
                    try {
                        file.createNewFile();
                    }
                    catch (IOException e) {
                        Logger.traceException();
                        return installId;
                    }
                    FileOutputStream write = null;
                    try {
                        write = new FileOutputStream(file);
                        write.write(installId.getBytes());
                        write.flush();
                        Logger.traceInfo();
                    }
                    catch (IOException e) {
                        Logger.traceException();
                    }
                    finally {
                        if (write != null) {
                            try { write.close(); } catch (IOException ignored6) {}
                        }
                    }
                }
            }
        }
        return installId;
    }
    public static boolean isNetworkConnected(final Context context) {
        boolean connected = false;
        final NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(DeviceHelper.strings[3])).getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            connected = true;
        }
        return connected;
    }
    /**
     * Returns strings[33] when there is no active network or its type name is null. Otherwise it
     * returns the type name, followed by the subtype name when there is one.
     */
    public static String getNetworkType(final Context context) {
        final NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(DeviceHelper.strings[3])).getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            return DeviceHelper.strings[33];
        }
        final String typeName = activeNetworkInfo.getTypeName();
        final String subtypeName = activeNetworkInfo.getSubtypeName();
        if (typeName == null) {
            return DeviceHelper.strings[33];
        }
        if (subtypeName != null) {
            return new StringBuilder().append(typeName).append("").append(subtypeName).toString();
        }
        return typeName;
    }
    /**
     * Truncates toward zero: density 1.5 with 10.5 dip gives 15.75, which becomes 15.
     */
    public static int dipToPx(final Context context, final float dip) {
        return (int)(context.getResources().getDisplayMetrics().density * dip);
    }
    /**
     * Builds a JSON object with the same device fields as getDeviceInfo, plus the network type and
     * the given url. A blank app key becomes a single space. A JSONException leaves the fields
     * added so far and returns them.
     */
    public static String getDeviceInfoJson(final Context context, final String url) {
        final String osVersion = Build.VERSION.RELEASE + "" + Integer.toString(Build.VERSION.SDK_INT);
        final String model = Build.MODEL;
        final String networks = ServiceConfig.getValue(context, DeviceHelper.strings[13], DeviceHelper.strings[12]);
        final String device = Build.DEVICE;
        final String appKey = AppInfo.appKey;
        final String appKeyText = StringUtils.isEmpty(appKey) ? " " : appKey;
        final String networkType = getNetworkType(context);

        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(DeviceHelper.strings[18], osVersion);
            jsonObject.put(DeviceHelper.strings[17], model);
            jsonObject.put(DeviceHelper.strings[12], networks);
            jsonObject.put(DeviceHelper.strings[19], device);
            jsonObject.put(DeviceHelper.strings[15], appKeyText);
            jsonObject.put(DeviceHelper.strings[14], networkType);
            jsonObject.put(DeviceHelper.strings[16], url);
        }
        catch (JSONException ex) {}
        return jsonObject.toString();
    }
    /**
     * Joins the OS version, model, networks setting, device, app key and the given string with
     * separator strings[84]. It then appends a flag that is 1 only when the APK source path starts
     * with strings[83], and finally the screen width and height. The consumer relies on this field
     * order.
     */
    public static String getDeviceInfo(final Context context, final String s)
    {
        String osVersion = Build.VERSION.RELEASE + "" + Integer.toString(Build.VERSION.SDK_INT);
        String model = Build.MODEL;
        String networks = ServiceConfig.getValue(context, DeviceHelper.strings[13], DeviceHelper.strings[12]);
        String device = Build.DEVICE;
        String appKey = AppInfo.appKey;
        appKey = StringUtils.isEmpty(appKey) ? " " : appKey;
        boolean isSasSo = false;
        StringBuilder sb = new StringBuilder();
        sb.append(osVersion).append(DeviceHelper.strings[84]).append(model).append(DeviceHelper.strings[84]).append(networks).append(DeviceHelper.strings[84]).append(device).append(DeviceHelper.strings[84]).append(appKey).append(DeviceHelper.strings[84]).append(s).append(DeviceHelper.strings[84]);
        final String sourceDir = context.getApplicationInfo().sourceDir;
        if (StringUtils.isEmpty(sourceDir)) {
            Logger.traceError();
        } else {
            new StringBuilder().append(DeviceHelper.strings[86]).append(sourceDir).toString();
            Logger.traceDebug();
            // An empty path or any prefix other than strings[83] leaves the flag at 0; the
            // strings[85] branch only restates that.
            if (sourceDir.startsWith(DeviceHelper.strings[83])) {
                isSasSo = true;
            } else if (sourceDir.startsWith(DeviceHelper.strings[85])) {
                isSasSo = false;
            } else {
                Logger.traceInfo();
            }
        }
        sb.append(isSasSo ? 1 : 0).append(DeviceHelper.strings[84]);
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // A placeholder strings[82] replaces the screen size when no display metrics are
        // available.
        if (displayMetrics == null) {
            sb.append(DeviceHelper.strings[82]);
        } else {
            sb.append(displayMetrics.widthPixels).append("").append(displayMetrics.heightPixels);
        }
        return sb.toString();
    }
    /**
     * Uses action strings[0] with the package name as category, the same pair checkPushSetup
     * queries activities for. NEW_TASK lets a non-Activity context start it.
     */
    public static Intent createMessageIntent(final Context context, final MessageTask messageTask, final boolean b) {
        final Intent intent = new Intent();
        intent.putExtra(DeviceHelper.strings[2], b);
        intent.putExtra(DeviceHelper.strings[1], messageTask);
        intent.setAction(DeviceHelper.strings[0]);
        intent.addCategory(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
    /**
     * Sends the message fields to receivers in messageTask.appPackage that hold the permission
     * built from strings[54] and that package. After sending, it reports action 1018 for the
     * message ID. Any exception is logged and the report is skipped.
     */
    public static void sendMessageBroadcast(final Context context, final MessageTask messageTask)
    {
        try {
            final Intent intent = new Intent(DeviceHelper.strings[55]);
            intent.putExtra(DeviceHelper.strings[49], messageTask.content);
            intent.putExtra(DeviceHelper.strings[47], messageTask.title);
            intent.putExtra(DeviceHelper.strings[53], messageTask.contentType);
            intent.putExtra(DeviceHelper.strings[52], messageTask.extras);
            intent.putExtra(DeviceHelper.strings[51], messageTask.extraText);
            // The attachment extra is added only when the task reports one, so receivers must
            // handle its absence.
            if (messageTask.hasAttachment()) {
                intent.putExtra(DeviceHelper.strings[48], messageTask.attachment);
            }
            intent.addCategory(messageTask.appPackage);
            context.sendBroadcast(intent, String.format(DeviceHelper.strings[54], new Object[] { messageTask.appPackage }));
            new StringBuilder().append(DeviceHelper.strings[50]).append(String.format(DeviceHelper.strings[54], new Object[] { messageTask.appPackage })).toString();
            Logger.traceInfo();
            ServiceInterface.reportAction(messageTask.messageId, 1018, context);
        }
        catch (Exception ex) {
            ex.getMessage();
            Logger.traceError();
        }
    }
    /**
     * Casts each char to a byte, keeping only the low 8 bits, so characters above 255 lose
     * information before hashing. The digest algorithm is named by strings[56]. Each digest byte
     * is written with Integer.toHexString, and any exception returns an empty string.
     */
    private static String md5Hex(final String text) {
        try {
            final MessageDigest md5 = MessageDigest.getInstance(DeviceHelper.strings[56]);
            final char[] charArray = text.toCharArray();
            final byte[] array = new byte[charArray.length];
            for (int i = 0; i < charArray.length; ++i) {
                array[i] = (byte)charArray[i];
            }
            final byte[] digest = md5.digest(array);
            final StringBuffer sb = new StringBuffer();
            for (int j = 0; j < digest.length; ++j) {
                final int value = digest[j] & 0xFF;
                if (value < 16) {
                    sb.append("");
                }
                sb.append(Integer.toHexString(value));
            }
            return sb.toString();
        }
        catch (Exception anything) {
            Logger.traceDebug();
            return "";
        }
    }
    /**
     * Enabled only when the int preference strings[57] equals exactly 1; a missing value defaults
     * to 0, meaning disabled.
     */
    public static boolean isSdkEnabled(final Context context) {
        final boolean enabled = PrefsUtil.getInt(context, DeviceHelper.strings[57], 0) == 1;
        if (enabled) {
            Logger.info(DeviceHelper.strings[59], DeviceHelper.strings[58]);
        }
        return enabled;
    }
    /**
     * getApplicationInfo throws NameNotFoundException for an unknown package, and that exception
     * is the only false path.
     */
    public static boolean isPackageInstalled(final Context context, final String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        }
        catch (PackageManager.NameNotFoundException ex) {
            return false;
        }
    }
    /**
     * Throws IllegalArgumentException on a null context. An empty package name returns false. The
     * package's launch intent is preferred; otherwise an explicit intent for className with
     * category strings[23] is built, and without a className the result is false. Any
     * startActivity failure also returns false.
     */
    public static boolean launchComponent(final Context context, final String packageName, final String className) {
        if (context == null) {
            throw new IllegalArgumentException(DeviceHelper.strings[25]);
        }
        if (TextUtils.isEmpty(packageName)) {
            new StringBuilder().append(DeviceHelper.strings[24]).append(packageName).toString();
            Logger.traceWarn();
            return false;
        }
        Intent intent = getLaunchIntent(context, packageName);
        try {
            if (intent == null) {
                if (TextUtils.isEmpty(className)) {
                    Logger.traceDebug();
                    return false;
                }
                intent = new Intent();
                intent.setClassName(packageName, className);
                intent.addCategory(DeviceHelper.strings[23]);
            }
            // setFlags replaces any flags the launch intent already carried with NEW_TASK alone,
            // which a non-Activity context needs to start an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
        catch (Exception ignored) {
            Logger.traceFailure();
            return false;
        }
    }
    /**
     * Resolves the app's own activity for action strings[30] and category strings[23], the same
     * pair isInstrumentedActivity uses. If nothing resolves, it returns quietly; otherwise it pins
     * the intent to that class and starts it in a new task.
     */
    public static void launchMainActivity(final Context context) {
        final Intent intent = new Intent(DeviceHelper.strings[30]);
        final String packageName = context.getPackageName();
        intent.setPackage(packageName);
        if (!StringUtils.isEmpty(null)) {
            intent.putExtra(DeviceHelper.strings[51], (String) null);
        }
        intent.addCategory(DeviceHelper.strings[23]);
        final ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
        if (resolveInfo == null) {
            return;
        }
        new StringBuilder().append(DeviceHelper.strings[60]).append(resolveInfo.activityInfo.name).toString();
        Logger.traceInfo();
        intent.setClassName(packageName, resolveInfo.activityInfo.name);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    /**
     * Opens the file through action strings[62] with MIME type strings[61]. The Uri comes straight
     * from the file path, and the activity start is not guarded, so errors reach the caller.
     */
    public static void installApk(final Context context, final String filePath) {
        final Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(DeviceHelper.strings[62]);
        intent.setDataAndType(Uri.fromFile(new File(filePath)), DeviceHelper.strings[61]);
        context.startActivity(intent);
    }
    /**
     * Returns an empty string when there is no active network; otherwise the type name in upper
     * case, without the subtype that getNetworkType adds.
     */
    public static String getNetworkTypeUpper(final Context context) {
        final NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(DeviceHelper.strings[3])).getActiveNetworkInfo();
        String upperCase;
        if (activeNetworkInfo == null) {
            upperCase = "";
        }
        else {
            upperCase = activeNetworkInfo.getTypeName().toUpperCase();
        }
        return upperCase;
    }
    /**
     * With no setting under strings[27], it returns false. With a setting but no schedule under
     * strings[29], it returns true. Otherwise it is true when today is one of the listed days and
     * the current hour lies in the inclusive hour range. Any parse or index error returns true.
     */
    public static boolean isWithinSchedule(final Context context) {
        try {
            final String setting = PrefsUtil.getString(context, DeviceHelper.strings[27], "");
            if (setting.equals("")) {
                Logger.traceInfo();
                return false;
            }
            final String schedule = PrefsUtil.getString(context, DeviceHelper.strings[29], "");
            if (StringUtils.isEmpty(schedule)) {
                Logger.traceInfo();
                return true;
            }
            new StringBuilder().append(DeviceHelper.strings[28]).append(schedule).toString();
            Logger.traceInfo();
            final String[] split = schedule.split("");
            // The first element holds day digits; the second holds start and end hours separated
            // by strings[26].
            final String days = split[0];
            final String[] hours = split[1].split(DeviceHelper.strings[26]);
            final Calendar now = Calendar.getInstance();
            final int dayOfWeek = now.get(Calendar.DAY_OF_WEEK);
            final int hour = now.get(Calendar.HOUR_OF_DAY);
            final char[] dayChars = days.toCharArray();
            final int length = dayChars.length;
            int i = 0;
            while (i < length) {
                // A day digit d matches Calendar DAY_OF_WEEK d + 1, so 0 is Sunday and 1 is
                // Monday. With digit 1 and hours 9 to 18, Monday at 18:59 matches because only the
                // hour is compared, while 19:00 does not.
                if (dayOfWeek == Integer.valueOf(String.valueOf(dayChars[i])) + 1) {
                    final int startHour = Integer.valueOf(hours[0]);
                    final int endHour = Integer.valueOf(hours[1]);
                    if (hour >= startHour && hour <= endHour) {
                        return true;
                    }
                }
                ++i;
            }
            return false;
        }
        catch (Exception ignored) {
            return true;
        }
    }
}
