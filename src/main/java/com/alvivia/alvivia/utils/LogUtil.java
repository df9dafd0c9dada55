/*
 * Logging helpers that tag each message with the caller's file name and prefix it with the
 * caller's file, method and line, read from the current stack. Each level's pair of methods is
 * gated by comparing LEVEL with that level's constant, and every level writes through Log.e.
 */
package com.alvivia.alvivia.utils;

import android.text.TextUtils;
import android.util.Log;

public class LogUtil {
    public static final boolean ISDEBUG = false;
    // 设置打印等级
    public static final int VERBOSE = 1;
    public static final int DEBUG = 2;
    public static final int INFO = 3;
    public static final int WARN = 4;
    public static final int ERROR = 5;
    public static final int NOTHING = 6;
    /**
     * Set to VERBOSE, so every level currently prints.
     */
    public static final int LEVEL = VERBOSE;

    public static void v(String msg) {
        if (LEVEL <= VERBOSE) {
            // Index 3 is taken as the frame of the code that called this method; routing calls
            // through another wrapper method would add a frame and report the wrapper instead.
            StackTraceElement currentStackTrace = Thread.currentThread().getStackTrace()[3];
            Log.e(getDefaultTag(currentStackTrace), getLogInfo(currentStackTrace) + msg);
        }
    }

    public static void v(String tag, String msg) {
        if (LEVEL <= VERBOSE) {
            StackTraceElement currentStackTrace = Thread.currentThread().getStackTrace()[3];
            // A null or empty tag falls back to the one derived from the caller's file name.
            if (TextUtils.isEmpty(tag)) {
                tag = getDefaultTag(currentStackTrace);
            }
            Log.e(tag, getLogInfo(currentStackTrace) + msg);
        }
    }

    public static void d(String msg) {
        if (LEVEL <= DEBUG) {
            StackTraceElement currentStackTrace = Thread.currentThread().getStackTrace()[3];
            Log.e(getDefaultTag(currentStackTrace), getLogInfo(currentStackTrace) + msg);
        }
    }

    public static void d(String tag, String msg) {
        if (LEVEL <= DEBUG) {
            StackTraceElement currentStackTrace = Thread.currentThread().getStackTrace()[3];
            if (TextUtils.isEmpty(tag)) {
                tag = getDefaultTag(currentStackTrace);
            }
            Log.e(tag, getLogInfo(currentStackTrace) + msg);
        }
    }

    public static void i(String msg) {
        if (LEVEL <= INFO) {
            StackTraceElement currentStackTrace = Thread.currentThread().getStackTrace()[3];
            Log.e(getDefaultTag(currentStackTrace), getLogInfo(currentStackTrace) + msg);
        }
    }

    public static void i(String tag, String msg) {
        if (LEVEL <= INFO) {
            StackTraceElement currentStackTrace = Thread.currentThread().getStackTrace()[3];
            if (TextUtils.isEmpty(tag)) {
                tag = getDefaultTag(currentStackTrace);
            }
            Log.e(tag, getLogInfo(currentStackTrace) + msg);
        }
    }

    public static void w(String msg) {
        if (LEVEL <= WARN) {
            StackTraceElement currentStackTrace = Thread.currentThread().getStackTrace()[3];
            Log.e(getDefaultTag(currentStackTrace), getLogInfo(currentStackTrace) + msg);
        }
    }

    public static void w(String tag, String msg) {
        if (LEVEL <= WARN) {
            StackTraceElement currentStackTrace = Thread.currentThread().getStackTrace()[3];
            if (TextUtils.isEmpty(tag)) {
                tag = getDefaultTag(currentStackTrace);
            }
            Log.e(tag, getLogInfo(currentStackTrace) + msg);
        }
    }

    public static void e(String msg) {
        if (LEVEL <= ERROR) {
            StackTraceElement currentStackTrace = Thread.currentThread().getStackTrace()[3];
            Log.e(getDefaultTag(currentStackTrace), getLogInfo(currentStackTrace) + msg);
        }
    }

    public static void e(String tag, String msg) {
        if (LEVEL <= ERROR) {
            StackTraceElement currentStackTrace = Thread.currentThread().getStackTrace()[3];
            if (TextUtils.isEmpty(tag)) {
                tag = getDefaultTag(currentStackTrace);
            }
            Log.e(tag, getLogInfo(currentStackTrace) + msg);
        }
    }

    public static String getDefaultTag(StackTraceElement currentStackTrace) {
        String fileName = currentStackTrace.getFileName();
        // Keeps the file name up to its first dot, so "MainActivity.java" yields the tag
        // "MainActivity".
        return fileName.split("\\.")[0];
    }

    public static String getLogInfo(StackTraceElement currentStackTrace) {
        String fileName = currentStackTrace.getFileName();
        currentStackTrace.getClassName();
        String methodName = currentStackTrace.getMethodName();
        int lineNumber = currentStackTrace.getLineNumber();
        // Example prefix: "[MainActivity.java_onCreate_42]:", with the message appended directly
        // after the colon.
        return "[" + fileName + "_" + methodName + "_"
                + lineNumber + "]:";
    }
}
