/*
 * Sends tagged messages to android.util.Log under one shared tag, encodedStrings[0], with
 * encodedStrings[1] joining the caller's tag and text. A message is written only when
 * PushService.debugMode is set and its priority passes isLoggable. The static initializer fills
 * the table and the other static fields, so it must finish before any method runs. The no-argument
 * hooks are the ones the file and HTTP helpers call, so those calls never reach either gate.
 */
package cn.jpush.android.util;

import android.util.Log;

import cn.jpush.android.service.PushService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public final class Logger {

    /**
     * Index 0 is the Log tag shared by every tagged method, and index 1 is the separator placed
     * between the caller's tag and message.
     */
    private static final String[] encodedStrings;

    // Decodes the obfuscated string table and sets up the remaining fields.
    static {
        // Two passes fill slots 0 and 1; the second pass, in state 0, publishes the table and
        // gives the remaining static fields their values.
        String[] strArray = new String[2];
        String encoded = "";
        int state = -1;
        int slot = 0;

        decode: while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int ready;
            if (length <= 1) {
                ready = 0;
            } else {
                ready = 1;
            }
            while (true) {
                if (ready == 0) {
                    int keyIndex = pos;
                    char[] buffer = chars;
                    while (true) {
                        char c = buffer[pos];
                        int mask;
                        // As in the other string tables, the key depends only on the char's index
                        // modulo 5.
                        switch (keyIndex % 5) {
                        case 0:
                            mask = 123;
                            break;
                        case 1:
                            mask = 25;
                            break;
                        case 2:
                            mask = 38;
                            break;
                        case 3:
                            mask = 114;
                            break;
                        default:
                            mask = 80;
                            break;
                        }
                        buffer[pos] = (char) (mask ^ c);
                        pos = keyIndex + 1;
                        if (length != 0) {
                            break;
                        }
                        buffer = chars;
                        keyIndex = pos;
                        pos = length;
                    }
                    ready = 1;
                    continue;
                }
                if (length <= pos) {
                    String decoded = new String(chars).intern();
                    switch (state) {
                    case 0:
                        strArray[slot] = decoded;
                        encodedStrings = strArray;
                        // Assigned here although the fields are declared below the block, which
                        // Java allows for a simple assignment; the final dateFormat is set exactly
                        // once by this single branch.
                        dateFormat = new SimpleDateFormat();
                        entries = new ArrayList();
                        enabled = false;
                        debugEnabled = false;
                        break decode;
                    default:
                        strArray[slot] = decoded;
                        encoded = "";
                        slot = 1;
                        state = 0;
                        continue decode;
                    }
                }
                ready = 0;
            }
        }
    }

    private static final SimpleDateFormat dateFormat;
    private static ArrayList entries;
    private static boolean enabled;
    private static boolean debugEnabled;

    public static void error(String tag, String msg) {
        // Both gates must pass, first PushService.debugMode and then isLoggable, before the joined
        // tag, separator and msg are written.
        if (PushService.debugMode && isLoggable(Log.ERROR)) {
            Log.e(encodedStrings[0], new StringBuilder().append(tag).append(encodedStrings[1]).append(msg).toString());
        }
    }

    public static void errorWithThrowable(String tag, String msg, Throwable tr) {
        if (PushService.debugMode && isLoggable(Log.ERROR)) {
            // Uses the same gate as error, and passes the Throwable on to Log.e so that its stack
            // trace is logged too.
            Log.e(encodedStrings[0], new StringBuilder().append(tag).append(encodedStrings[1]).append(msg).toString(), tr);
        }
    }

    public static void warn(String tag, String msg) {
        if (PushService.debugMode && isLoggable(Log.WARN)) {
            Log.w(encodedStrings[0], new StringBuilder().append(tag).append(encodedStrings[1]).append(msg).toString());
        }
    }

    public static void warnWithThrowable(String tag, String msg, Throwable tr) {
        if (PushService.debugMode && isLoggable(Log.WARN)) {
            Log.w(encodedStrings[0], new StringBuilder().append(tag).append(encodedStrings[1]).append(msg).toString(), tr);
        }
    }

    public static void info(String tag, String msg) {
        if (PushService.debugMode && isLoggable(Log.INFO)) {
            Log.i(encodedStrings[0], new StringBuilder().append(tag).append(encodedStrings[1]).append(msg).toString());
        }
    }

    public static void debug(String tag, String msg) {
        if (PushService.debugMode && isLoggable(Log.DEBUG)) {
            Log.d(encodedStrings[0], new StringBuilder().append(tag).append(encodedStrings[1]).append(msg).toString());
        }
    }

    public static void verbose(String tag, String msg) {
        if (PushService.debugMode && isLoggable(Log.VERBOSE)) {
            Log.v(encodedStrings[0], new StringBuilder().append(tag).append(encodedStrings[1]).append(msg).toString());
        }
    }

    private static boolean isLoggable(int priority) {

        // Compares against the Log priority constants, which run from VERBOSE 2 to ERROR 6, and
        // the threshold is inclusive: with PushService.retryCount 4, info, warn and error pass
        // while debug and verbose are dropped.
        if (priority >= PushService.retryCount) {
            return true;
        }
        return false;
    }

    // The following hooks are intentionally empty; calling them writes nothing.

    public static void logVerbose() {}

    public static void logDebug() {}

    public static void logInfo() {}

    public static void logWarn() {}

    public static void logError() {}

    public static void logReadError() {}

    public static void logException() {}

    public static void logReleaseError() {}

    public static void logTrace() {}

    /**
     * These overloads share names with the two-argument methods above, but a call with no
     * arguments resolves here and never reaches the debugMode or isLoggable gates.
     */
    public static void debug() {}

    public static void info() {}

    public static void verbose() {}

    public static void warn() {}

    public static void error() {}

    public static void exception() {}

    public static void traceDebug() {}

    public static void traceInfo() {}

    public static void traceError() {}

    public static void traceException() {}

    public static void traceWarn() {}

    public static void traceFailure() {}
}
