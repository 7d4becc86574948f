/*
 * Filters messages by a global minimum level before passing them to android.util.Log, and also
 * reports warnings and errors to Umeng's MobclickAgent. Each method compares logLevel with the
 * level it writes at, using Log's constants, where VERBOSE is lowest and ERROR highest.
 */
package com.lorvitor.love.util;

import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.lorvitor.love.client.LoveApplication;

/**
 * 日志输出类<br />
 * 日志级别顺序: VERBOSE &lt; DEBUG &lt; INFO &lt;WARN &lt; ERROR ，默认是INFO
 */
public class Logger {

    /**
     * This field is public and mutable, so any code can change the threshold at runtime. Example:
     * at the default INFO, debug calls are dropped because INFO <= DEBUG is false, while info,
     * warn and error pass.
     */
    public static int logLevel = Log.INFO;

    private Logger() {
    }

    public static void verbose(String tag, String message) {
        if (logLevel <= Log.VERBOSE) {
            Log.v(tag, message);
        }
    }

    public static void verbose(String tag, String message, Throwable t) {
        if (logLevel <= Log.VERBOSE) {
            Log.v(tag, message, t);
        }
    }

    public static void debug(String tag, String message) {
        if (logLevel <= Log.DEBUG) {
            Log.d(tag, message);
        }
    }

    public static void debug(String tag, String message, Throwable t) {
        if (logLevel <= Log.DEBUG) {
            Log.d(tag, message, t);
        }
    }

    public static void info(String tag, String message) {
        if (logLevel <= Log.INFO) {
            Log.i(tag, message);
        }
    }

    public static void info(String tag, String message, Throwable t) {
        if (logLevel <= Log.INFO) {
            Log.i(tag, message, t);
        }
    }

    public static void warn(String tag, String message) {
        if (logLevel <= Log.WARN) {
            Log.w(tag, message);
            // The message-only overloads report the message text, while the Throwable overloads
            // report only the Throwable.
            MobclickAgent.reportError(LoveApplication.application, message);
        }
    }

    public static void warn(String tag, String message, Throwable t) {
        if (logLevel <= Log.WARN) {
            Log.w(tag, message, t);
            MobclickAgent.reportError(LoveApplication.application, t);
        }
    }

    public static void error(String tag, String message) {
        if (logLevel <= Log.ERROR) {
            Log.e(tag, message);
            MobclickAgent.reportError(LoveApplication.application, message);
        }
    }

    public static void error(String tag, String message, Throwable t) {
        if (logLevel <= Log.ERROR) {
            Log.e(tag, message, t);
            MobclickAgent.reportError(LoveApplication.application, t);
        }
    }
}
