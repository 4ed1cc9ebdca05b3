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
    private static PushReceiver pushReceiver;
    private static final String[] strings;
    private static List<String> blockedDeviceIds;
    private static final String destDir;
    private static final ArrayList<String> requiredPermissions;
    private static final ArrayList<String> optionalPermissions;
    private static final ArrayList<String> warnPermissions;

    static {
        // all encoded string constants are decoded once when the class loads
        final String[] a = new String[91];
        for (int index = 0; index < a.length; index++) {
            a[index] = decodeChars(prepareChars(""));
        }
        strings = a;
        blockedDeviceIds = new ArrayList<String>();
        for (int index = 0; index < 4; index++) {
            blockedDeviceIds.add(decodeChars(prepareChars("")));
        }
        destDir = Environment.getExternalStorageDirectory().getPath() + decodeChars(prepareChars(""));
        requiredPermissions = new ArrayList<String>();
        optionalPermissions = new ArrayList<String>();
        for (int index = 0; index < 5; index++) {
            requiredPermissions.add(decodeChars(prepareChars("")));
        }
        optionalPermissions.add(decodeChars(prepareChars("")));
        warnPermissions = new ArrayList<String>();
        for (int index = 0; index < 4; index++) {
            warnPermissions.add(decodeChars(prepareChars("")));
        }
    }

    public static boolean hasBroadcastReceiver(final Context context, final String s, final boolean b) {
        final PackageManager packageManager = context.getPackageManager();
        final Intent intent = new Intent(s);
        intent.addCategory(context.getPackageName());
        return !packageManager.queryBroadcastReceivers(intent, 0).isEmpty();
    }

    public static boolean hasPermission(final Context context, final String s) {
        if (context == null || TextUtils.isEmpty(s)) {
            throw new IllegalArgumentException(DeviceHelper.strings[81]);
        }
        return context.getPackageManager().checkPermission(s, context.getPackageName()) == 0;
    }

    private static boolean hasReceiverForAction(final Context context, final String anObject, final String action) {
        final PackageManager packageManager = context.getPackageManager();
        final Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        for (final ResolveInfo tag : packageManager.queryBroadcastReceivers(intent, 0)) {
            final ActivityInfo activityInfo = tag.activityInfo;
            if (activityInfo != null && activityInfo.name.equals(anObject)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasService(final Context context, final String s, final boolean b) {
        return !context.getPackageManager().queryIntentServices(new Intent(s), 0).isEmpty();
    }

    private static boolean isActivityDeclared(final Context context, final String s) {
        final PackageManager packageManager = context.getPackageManager();
        final ComponentName componentName = new ComponentName(context.getPackageName(), s);
        boolean isExist = false;
        try
        {
            packageManager.getActivityInfo(componentName, 128);
            isExist = true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }
        return isExist;
    }

    public static void acquireWakeLock(final Context context) {
        final PowerManager.WakeLock wakeLock = ((PowerManager) context.getSystemService(DeviceHelper.strings[32])).newWakeLock(536870913, DeviceHelper.strings[31]);
        WakeLockHolder.getInstance().setWakeLock(wakeLock);
        if (!WakeLockHolder.getInstance().getWakeLock().isHeld()) {
            WakeLockHolder.getInstance().getWakeLock().acquire();
        }
        Logger.traceDebug();
    }

    public static boolean checkPushSetup(final Context context) {
        Logger.debug(DeviceHelper.strings[59], DeviceHelper.strings[73]);

        boolean componentsValid = false;
        check: {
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
            isServiceDeclared(context, DownloadService.class.getCanonicalName());
            if (isReceiverDeclared(context, PushReceiver.class.getCanonicalName())) {
                if (hasReceiverForAction(context, PushReceiver.class.getCanonicalName(), DeviceHelper.strings[66])) {
                    Logger.warn(DeviceHelper.strings[59], DeviceHelper.strings[65]);
                }
                if (!hasBroadcastReceiver(context, DeviceHelper.strings[9], true)) {
                    Logger.error(DeviceHelper.strings[59], DeviceHelper.strings[64]);
                    break check;
                }
                if (!isReceiverDeclared(context, AlarmReceiver.class.getCanonicalName())) {
                    Logger.error(DeviceHelper.strings[59], new StringBuilder().append(DeviceHelper.strings[72]).append(AlarmReceiver.class.getCanonicalName()).toString());
                    break check;
                }
                isActivityDeclared(context, PushActivity.class.getCanonicalName());
                final String s = DeviceHelper.strings[0];
                final PackageManager packageManager = context.getPackageManager();
                final Intent intent = new Intent(s);
                intent.addCategory(context.getPackageName());
                if (packageManager.queryIntentActivities(intent, 0).isEmpty()) {
                }
                final String s2 = context.getPackageName() + DeviceHelper.strings[69];
                if (!isPermissionDeclared(context, s2)) {
                    Logger.error(DeviceHelper.strings[59], new StringBuilder().append(DeviceHelper.strings[78]).append(s2).toString());
                    break check;
                }
                DeviceHelper.requiredPermissions.add(s2);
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
                Logger.error(DeviceHelper.strings[59], new StringBuilder().append(DeviceHelper.strings[72]).append(PushReceiver.class.getCanonicalName()).toString());
                registerPushReceiver(context);
            }
            componentsValid = true;
        }
        boolean appInfoValid;
        if (!StringUtils.isEmpty(AppInfo.appChannel)) {
            appInfoValid = true;
        } else {
            Logger.warn(DeviceHelper.strings[59], DeviceHelper.strings[68]);
            appInfoValid = false;
        }
        if (!isInstrumentedActivity(context)) {
            Logger.warn(DeviceHelper.strings[59], DeviceHelper.strings[77]);
        }
        return appInfoValid && componentsValid;
    }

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

    private static String decodeChars(char[] source)
    {
        int index = 0;
        int offset = 0;
        int EOR = 28;
        if (source.length > 1 || source.length > index) {
            do
            {
                char[] eorArray = source;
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

    public static boolean isInQuietHours(final Context context) {
        final String a = PrefsUtil.getString(context, DeviceHelper.strings[35], "");
        if (!TextUtils.isEmpty(a)) {
            try {
                final JSONObject jsonObject = new JSONObject(a);
                final int optInt = jsonObject.optInt(DeviceHelper.strings[37], -1);
                final int optInt2 = jsonObject.optInt(DeviceHelper.strings[38], -1);
                final int optInt3 = jsonObject.optInt(DeviceHelper.strings[36], -1);
                final int optInt4 = jsonObject.optInt(DeviceHelper.strings[34], -1);
                if (optInt >= 0 && optInt2 >= 0 && optInt3 >= 0 && optInt4 >= 0 && optInt2 <= 59 && optInt4 <= 59 && optInt3 <= 23 && optInt <= 23) {
                    final Calendar instance = Calendar.getInstance();
                    final int value = instance.get(11);
                    final int value2 = instance.get(12);
                    return (optInt < optInt3) ? ((value > optInt && value < optInt3) || (value == optInt && value2 >= optInt2) || (value == optInt3 && value2 <= optInt4)) : ((optInt != optInt3) ? (optInt > optInt3 && (value > optInt || value < optInt3 || (value == optInt && value2 >= optInt2) || (value == optInt3 && value2 <= optInt4))) : (value == optInt && value2 >= optInt2 && value2 <= optInt4));
                }
            } catch (JSONException ex) {
            }
        }
        return false;
    }
    private static boolean isInstrumentedActivity(final Context context)
    {
        boolean b = false;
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
                    b = true;
                }
            }
        }
        catch (Exception ex)
        {
        }
        return b;
    }
    private static boolean isPermissionDeclared(final Context context, final String s) {
        if (context == null || TextUtils.isEmpty(s))
        {
            throw new IllegalArgumentException(DeviceHelper.strings[81]);
        }
        final PackageManager packageManager = context.getPackageManager();

        boolean isExist = false;
        try
        {
            packageManager.getPermissionInfo(s, 128);
            isExist = true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }
        return isExist;
    }
    public static boolean isReceiverDeclared(final Context context, final String s) {
        boolean isExist = false;
        final PackageManager packageManager = context.getPackageManager();
        final ComponentName componentName = new ComponentName(context.getPackageName(), s);
        try
        {
            packageManager.getReceiverInfo(componentName, 128);
            isExist = true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }
        return isExist;
    }
    private static boolean isServiceDeclared(final Context context, final String s) {
        boolean isExist = false;
        final PackageManager packageManager = context.getPackageManager();
        final ComponentName componentName = new ComponentName(context.getPackageName(), s);
        try
        {
            packageManager.getServiceInfo(componentName, 128);
            isExist = true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }
        return isExist;
    }
    private static void registerPushReceiver(final Context context)
    {
        Logger.traceInfo();
        if (DeviceHelper.pushReceiver == null) {
            DeviceHelper.pushReceiver = new PushReceiver();
        }
        context.registerReceiver(DeviceHelper.pushReceiver, new IntentFilter(DeviceHelper.strings[7]));
        context.registerReceiver(DeviceHelper.pushReceiver, new IntentFilter(DeviceHelper.strings[6]));
        try {
            final IntentFilter intentFilter = new IntentFilter(DeviceHelper.strings[10]);
            intentFilter.addDataScheme(DeviceHelper.strings[11]);
            final IntentFilter intentFilter2 = new IntentFilter(DeviceHelper.strings[8]);
            intentFilter2.addDataScheme(DeviceHelper.strings[11]);
            final IntentFilter intentFilter3 = new IntentFilter(DeviceHelper.strings[9]);
            intentFilter3.setPriority(1000);
            intentFilter3.addCategory(context.getPackageName());
            context.registerReceiver(DeviceHelper.pushReceiver, intentFilter);
            context.registerReceiver(DeviceHelper.pushReceiver, intentFilter2);
            context.registerReceiver(DeviceHelper.pushReceiver, intentFilter3);
        }
        catch (Exception ex) {}
    }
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
    public static boolean isScreenOn2(final Context context) {
        return ((PowerManager)context.getSystemService(DeviceHelper.strings[32])).isScreenOn();
    }
    public static boolean isSdcardMounted() {
        final boolean equals = Environment.getExternalStorageState().equals(DeviceHelper.strings[63]);
        if (!equals) {
            Logger.traceDebug();
        }
        return equals;
    }
    public static void releaseWakeLock() {
        final PowerManager.WakeLock b = WakeLockHolder.getInstance().getWakeLock();
        if (b != null) {
            if (b.isHeld()) {
                b.release();
            }
            Logger.traceDebug();
        }
    }
    public static int getChargingBatteryLevel(final Context context) {
        final Intent registerReceiver = context.registerReceiver(null, new IntentFilter(DeviceHelper.strings[20]));
        final int intExtra = registerReceiver.getIntExtra(DeviceHelper.strings[22], -1);
        int n = 0;
        if (intExtra == 2 || intExtra == 5) {
            n = 1;
        }
        int intExtra2;
        if (n != 0) {
            intExtra2 = registerReceiver.getIntExtra(DeviceHelper.strings[21], -1);
        }
        else {
            intExtra2 = -1;
        }
        return intExtra2;
    }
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
    public static String getDeviceId(final Context context) {
        boolean validDeviceId = false;
        String deviceId = null;
        try {
            if (hasPermission(context, DeviceHelper.strings[41])) {
                deviceId = ((TelephonyManager) context.getSystemService(DeviceHelper.strings[39])).getDeviceId();
            }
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
    private static Intent getLaunchIntent(final Context context, final String s)
    {
        try {
            final PackageManager packageManager = context.getPackageManager();
            if (packageManager.getPackageInfo(s, 256) != null) {
                return packageManager.getLaunchIntentForPackage(s);
            }
        }
        catch (PackageManager.NameNotFoundException ex) {}
        return null;
    }
    private static String getMacHash(final Context context) {
        String md5Hex = null;
        try {
            final String macAddress = ((WifiManager) context.getSystemService(DeviceHelper.strings[5])).getConnectionInfo().getMacAddress();
            if (macAddress == null || macAddress.equals("")) {
                return null;
            }
            new StringBuilder().append(DeviceHelper.strings[4]).append(macAddress).toString();
            Logger.traceInfo();
            md5Hex = md5Hex(macAddress + Build.MODEL);
            return md5Hex;
        }
        catch (Exception anything) {
            Logger.traceException();
            return null;
        }
    }
    private static String getOrCreateInstallId(final Context context)
    {
        Logger.traceDebug();
        String installId = context.getSharedPreferences(DeviceHelper.strings[43], 0).getString(DeviceHelper.strings[45], null);
        if (StringUtils.isEmpty(installId)) {
            if (!isSdcardMounted()) {
                final SharedPreferences sharedPreferences = context.getSharedPreferences(DeviceHelper.strings[43], 0);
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
                    installId = StringUtils.digest(UUID.nameUUIDFromBytes(("" + System.currentTimeMillis()).getBytes()).toString());
                    PrefsUtil.putString(context, DeviceHelper.strings[44], installId);
                    try {
                        file.createNewFile();
                    }
                    catch (IOException ignored2) {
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
                    catch (IOException ignored3) {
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
        boolean b = false;
        final NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(DeviceHelper.strings[3])).getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            b = true;
        }
        return b;
    }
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
    public static int dipToPx(final Context context, final float n) {
        return (int)(context.getResources().getDisplayMetrics().density * n);
    }
    public static String getDeviceInfoJson(final Context context, final String s) {
        final String s2 = Build.VERSION.RELEASE + "" + Integer.toString(Build.VERSION.SDK_INT);
        final String model = Build.MODEL;
        final String a = ServiceConfig.getValue(context, DeviceHelper.strings[13], DeviceHelper.strings[12]);
        final String device = Build.DEVICE;
        final String substring = AppInfo.appKey;
        final String s3 = StringUtils.isEmpty(substring) ? " " : substring;
        final String networkType = getNetworkType(context);

        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(DeviceHelper.strings[18], s2);
            jsonObject.put(DeviceHelper.strings[17], model);
            jsonObject.put(DeviceHelper.strings[12], a);
            jsonObject.put(DeviceHelper.strings[19], device);
            jsonObject.put(DeviceHelper.strings[15], s3);
            jsonObject.put(DeviceHelper.strings[14], networkType);
            jsonObject.put(DeviceHelper.strings[16], s);
        }
        catch (JSONException ex) {}
        return jsonObject.toString();
    }
    public static String getDeviceInfo(final Context context, final String s)
    {
        String str = Build.VERSION.RELEASE + "" + Integer.toString(Build.VERSION.SDK_INT);
        String MODEL = Build.MODEL;
        String networks = ServiceConfig.getValue(context, DeviceHelper.strings[13], DeviceHelper.strings[12]);
        String DEVICE = Build.DEVICE;
        String appKey = AppInfo.appKey;
        appKey = StringUtils.isEmpty(appKey) ? " " : appKey;
        boolean isSasSo = false;
        StringBuilder sb = new StringBuilder();
        sb.append(str).append(DeviceHelper.strings[84]).append(MODEL).append(DeviceHelper.strings[84]).append(networks).append(DeviceHelper.strings[84]).append(DEVICE).append(DeviceHelper.strings[84]).append(appKey).append(DeviceHelper.strings[84]).append(s).append(DeviceHelper.strings[84]);
        final String sourceDir = context.getApplicationInfo().sourceDir;
        if (StringUtils.isEmpty(sourceDir)) {
            Logger.traceError();
        } else {
            new StringBuilder().append(DeviceHelper.strings[86]).append(sourceDir).toString();
            Logger.traceDebug();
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
        if (displayMetrics == null) {
            sb.append(DeviceHelper.strings[82]);
        } else {
            sb.append(displayMetrics.widthPixels).append("").append(displayMetrics.heightPixels);
        }
        return sb.toString();
    }
    public static Intent createMessageIntent(final Context context, final MessageTask messageTask, final boolean b) {
        final Intent intent = new Intent();
        intent.putExtra(DeviceHelper.strings[2], b);
        intent.putExtra(DeviceHelper.strings[1], messageTask);
        intent.setAction(DeviceHelper.strings[0]);
        intent.addCategory(context.getPackageName());
        intent.addFlags(268435456);
        return intent;
    }
    public static void sendMessageBroadcast(final Context context, final MessageTask messageTask)
    {
        try {
            final Intent intent = new Intent(DeviceHelper.strings[55]);
            intent.putExtra(DeviceHelper.strings[49], messageTask.content);
            intent.putExtra(DeviceHelper.strings[47], messageTask.title);
            intent.putExtra(DeviceHelper.strings[53], messageTask.contentType);
            intent.putExtra(DeviceHelper.strings[52], messageTask.extras);
            intent.putExtra(DeviceHelper.strings[51], messageTask.extraText);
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
    private static String md5Hex(final String s) {
        try {
            final MessageDigest instance = MessageDigest.getInstance(DeviceHelper.strings[56]);
            final char[] charArray = s.toCharArray();
            final byte[] array = new byte[charArray.length];
            for (int i = 0; i < charArray.length; ++i) {
                array[i] = (byte)charArray[i];
            }
            final byte[] digest = instance.digest(array);
            final StringBuffer sb = new StringBuffer();
            for (int j = 0; j < digest.length; ++j) {
                final int n = digest[j] & 0xFF;
                if (n < 16) {
                    sb.append("");
                }
                sb.append(Integer.toHexString(n));
            }
            return sb.toString();
        }
        catch (Exception anything) {
            Logger.traceDebug();
            return "";
        }
    }
    public static boolean isSdkEnabled(final Context context) {
        final boolean b = PrefsUtil.getInt(context, DeviceHelper.strings[57], 0) == 1;
        if (b) {
            Logger.info(DeviceHelper.strings[59], DeviceHelper.strings[58]);
        }
        return b;
    }
    public static boolean isPackageInstalled(final Context context, final String s) {
        try {
            context.getPackageManager().getApplicationInfo(s, 0);
            return true;
        }
        catch (PackageManager.NameNotFoundException ex) {
            return false;
        }
    }
    public static boolean launchComponent(final Context context, final String s, final String anObject) {
        if (context == null) {
            throw new IllegalArgumentException(DeviceHelper.strings[25]);
        }
        if (TextUtils.isEmpty(s)) {
            new StringBuilder().append(DeviceHelper.strings[24]).append(s).toString();
            Logger.traceWarn();
            return false;
        }
        Intent intent = getLaunchIntent(context, s);
        try {
            if (intent == null) {
                if (TextUtils.isEmpty(anObject)) {
                    Logger.traceDebug();
                    return false;
                }
                intent = new Intent();
                intent.setClassName(s, anObject);
                intent.addCategory(DeviceHelper.strings[23]);
            }
            intent.setFlags(268435456);
            context.startActivity(intent);
            return true;
        }
        catch (Exception ignored) {
            Logger.traceFailure();
            return false;
        }
    }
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
        intent.setFlags(268435456);
        context.startActivity(intent);
    }
    public static void installApk(final Context context, final String s) {
        final Intent intent = new Intent();
        intent.addFlags(268435456);
        intent.setAction(DeviceHelper.strings[62]);
        intent.setDataAndType(Uri.fromFile(new File(s)), DeviceHelper.strings[61]);
        context.startActivity(intent);
    }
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
    public static boolean isWithinSchedule(final Context context) {
        try {
            final String sharedPreferences = PrefsUtil.getString(context, DeviceHelper.strings[27], "");
            if (sharedPreferences.equals("")) {
                Logger.traceInfo();
                return false;
            }
            final String s = PrefsUtil.getString(context, DeviceHelper.strings[29], "");
            if (StringUtils.isEmpty(s)) {
                Logger.traceInfo();
                return true;
            }
            new StringBuilder().append(DeviceHelper.strings[28]).append(s).toString();
            Logger.traceInfo();
            final String[] split = s.split("");
            final String s2 = split[0];
            final String[] split2 = split[1].split(DeviceHelper.strings[26]);
            final Calendar instance = Calendar.getInstance();
            final int value = instance.get(7);
            final int value2 = instance.get(11);
            final char[] charArray = s2.toCharArray();
            final int length = charArray.length;
            int i = 0;
            while (i < length) {
                if (value == Integer.valueOf(String.valueOf(charArray[i])) + 1) {
                    final int intValue = Integer.valueOf(split2[0]);
                    final int intValue2 = Integer.valueOf(split2[1]);
                    if (value2 >= intValue && value2 <= intValue2) {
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
