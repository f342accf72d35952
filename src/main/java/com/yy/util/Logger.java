/*
 * Wraps android.util.Log with a global on/off switch and a caller prefix. Static log* methods
 * forward to one shared instance. Its methods check enabled, pass the text through formatMessage
 * and write at the matching level, using LOG_TAG unless a tag is given. The *Json variants first
 * serialize an object with Gson. formatMessage asks getCallerInfo for a timestamp plus the file,
 * line and method of the first stack frame outside Logger, so each line points at the code that
 * logged it.
 */
package com.yy.util;

import android.os.Environment;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yy.BaseApplication;
import com.yy.constants.AppConstants;
import com.yy.util.storage.StorageConstants;
import com.yy.util.strings.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Logger {

    private static final String LOG_TAG = AppConstants.LOG_TAG;
    /**
     * Read once from the application's debug flag when the class loads. DEBUG and debugOpen copy
     * that first value, and later assignments to enabled do not change them.
     */
    public static boolean enabled = BaseApplication.getInstance().isDebug();
    public static boolean DEBUG = enabled;
    public static boolean debugOpen = enabled;
    private static final String LOG_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + StorageConstants.ROOT_DIR;
    private static final String LOG_FILE_PATH = LOG_DIR + "Log.txt";
    private final boolean fileLogging;
    /**
     * Created during class initialization, before dateFormat further down is assigned; the
     * constructor never formats a date, so this order works.
     */
    private static Logger instance = new Logger();

    public Logger( ) {
        fileLogging = false;
    }

    public void info(String functionName) {
        if (enabled) {
            String message = formatMessage(functionName);
            Log.i(LOG_TAG, message);
        }
    }

    public static void logInfo(String message) {
        instance.info(message);
    }

    public static void logInfo(String tag, String message) {
        instance.info(tag, message);
    }

    /**
     * A null object logs nothing, and serialization errors are printed instead of reaching the
     * caller; the same holds for the verbose and debug Json variants.
     */
    public static void logInfoJson(String tag, Object message) {
        if (message != null) {
            try {
                String mess = new Gson().toJson(message, new TypeToken<Object>() {
                }.getType());

                instance.info(tag, mess);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void info(String tag, String message) {
        if (enabled) {
            message = formatMessage(message);
            Log.i(tag, message);
        }
    }

    public void verbose(String functionName) {
        if (enabled) {
            String message = formatMessage(functionName);
            Log.v(LOG_TAG, message);
        }
    }

    public void verbose(String tag, String message) {
        if (enabled) {
            message = formatMessage(message);
            Log.v(tag, message);
        }
    }

    public static void logVerbose(String message) {
        instance.verbose(message);
    }

    public static void logVerbose(String tag, String message) {
        instance.verbose(tag, message);
    }

    public static void logVerboseJson(String tag, Object message) {
        if (message != null) {
            try {
                String mess = new Gson().toJson(message, new TypeToken<Object>() {
                }.getType());

                instance.verbose(tag, mess);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void debug(String functionName) {
        if (enabled) {
            String message = formatMessage(functionName);
            Log.d(LOG_TAG, message);
        }
    }

    public void debug(String tag, String message) {
        if (enabled) {
            message = formatMessage(message);
            Log.d(tag, message);
        }
    }

    public static void logDebug(String message) {
        instance.debug(message);
    }

    public static void logDebug(String tag, String message) {
        instance.debug(tag, message);
    }

    /**
     * Same as logDebug(tag, message): it writes at debug level.
     */
    public static void log(String tag, String message) {
        instance.debug(tag, message);
    }

    public static void logDebugJson(String tag, Object message) {
        if (message != null) {
            try {
                String mess = new Gson().toJson(message, new TypeToken<Object>() {
                }.getType());

                instance.debug(tag, mess);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void warn(String tag, String message) {
        if (enabled) {
            message = formatMessage(message);
            Log.w(tag, message);
        }
    }

    public void warn(String info) {
        if (enabled) {
            info = formatMessage(info);
            Log.w(LOG_TAG, info);
        }
    }

    public static void logWarn(String tag, String message) {
        instance.warn(tag, message);
    }

    public static void logWarn(String message) {
        instance.warn(message);
    }

    public void error(String errorInfo) {
        if (enabled) {
            String message = formatMessage(errorInfo);
            Log.e(LOG_TAG, message);
        }
    }

    public void error(String tag, String message) {
        if (enabled) {
            message = formatMessage(message);
            Log.e(tag, message);
        }
    }

    public static void logError(String message) {
        instance.error(message);
    }

    public static void logError(String tag, String message) {
        instance.error(tag, message);
    }

    public static void logException(Exception e) {
        instance.printException(e);
    }

    /**
     * Builds a header of caller info plus the exception's toString, then one "[ File.java:line ]"
     * entry per stack frame, each ended with CRLF. Class and method names of the frames are not
     * included.
     */
    public void printException(Exception e) {
        if (enabled) {
            StringBuffer buffer = new StringBuffer();

            String info = getCallerInfo();
            StackTraceElement[] stes = e.getStackTrace();
            if (info != null) {
                buffer.append(info + " - " + e + "\r\n");
            } else {
                buffer.append(e + "\r\n");
            }

            if (stes != null && stes.length > 0) {
                for (StackTraceElement ste : stes) {
                    if (ste != null) {
                        buffer.append("[ " + ste.getFileName() + ":" + ste.getLineNumber() + " ]" + "\r\n");
                    }
                }
            }

            Log.e(LOG_TAG, buffer.toString());
        }
    }

    private String getCallerInfo() {
        Thread t = Thread.currentThread();
        StackTraceElement[] stacks = t.getStackTrace();
        if (stacks != null) {
            for (StackTraceElement stackTraceElement : stacks) {
                if (!stackTraceElement.isNativeMethod() && !stackTraceElement.getClassName().equals(Thread.class.getName()) && !stackTraceElement.getClassName().equals(getClass().getName())) {
                    Calendar calendar = Calendar.getInstance();
                    return dateFormat.format(calendar.getTime()) + "[" + stackTraceElement.getFileName() + ":" + stackTraceElement.getLineNumber() + "][" + stackTraceElement.getMethodName() + "]";
                }
            }
        }
        return null;
    }

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);

    /**
     * Empty or null text becomes null. Other text gets the caller prefix and " - " in front, for
     * example "...[Foo.java:12][bar] - x". If no caller frame is found, the text is returned
     * unchanged.
     */
    private String formatMessage(String message) {
        if (StringUtils.isEmpty(message)) {
            message = null;
        } else {
            String info = getCallerInfo();
            if (info != null) {
                message = info + " - " + message;
            }
        }
        return message;
    }
}
