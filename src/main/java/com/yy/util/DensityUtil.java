/*
 * Static helpers for dp-to-pixel conversion, toasts from any thread, manifest meta-data,
 * permission checks, logging under one tag, and screen, vibrator, tone, process and intent
 * queries. Most public methods are aliases that forward to one implementation, so behaviour
 * changes belong in dpToPx, showToast, getConfigValue or hasPermission. Methods without a Context
 * parameter take theirs from BaseApplication.getInstance().
 */
package com.yy.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.widget.Toast;

import com.yy.BaseApplication;
import com.yy.util.date.DateUtil;

import java.util.Date;
import java.util.List;

/**
 * 屏幕密度换算、提示、权限与设备相关的常用方法
 */
public class DensityUtil {

	private static final String TAG = "DensityUtil";

	/**
	 * dp转像素
	 */
	public static int dpToPx(float dp) {
		// Rounds to the nearest pixel by adding 0.5 before the int cast truncates: 3dp at density
		// 1.5 gives 4.5 + 0.5 = 5.0, so 5 pixels; 1dp at density 2.75 gives 3.25, so 3.
		float density = BaseApplication.getInstance().getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	/**
	 * dip2px, dipToPx, dp2px and dp all forward to dpToPx and give identical results.
	 */
	public static int dip2px(float dp) {
		return dpToPx(dp);
	}

	public static int dipToPx(float dp) {
		return dpToPx(dp);
	}

	public static int dp2px(float dp) {
		return dpToPx(dp);
	}

	public static int dp(float dp) {
		return dpToPx(dp);
	}

	/**
	 * 在主线程显示一个提示
	 */
	public static void showToast(final CharSequence message, final int duration) {
		// Null or empty text shows nothing, so callers can pass unchecked strings.
		if (message == null || message.length() == 0) {
			return;
		}
		Runnable show = new Runnable() {
			@Override
			public void run() {
				// Built with the application context, so no activity is needed.
				Toast.makeText(BaseApplication.getInstance(), message, duration).show();
			}
		};
		// Called on the main thread, the toast shows at once. From any other thread it is posted
		// to the main looper and shows after this method has returned.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show.run();
		} else {
			new Handler(Looper.getMainLooper()).post(show);
		}
	}

	public static void showToast(CharSequence message) {
		showToast(message, Toast.LENGTH_SHORT);
	}

	/**
	 * Resolves the string through the application context; an empty string resource shows nothing.
	 */
	public static void showToast(int resId) {
		showToast(BaseApplication.getInstance().getString(resId));
	}

	/**
	 * show, showNote, showHint, showMessage and showToastMessage are aliases of showToast; those
	 * without a duration use Toast.LENGTH_SHORT.
	 */
	public static void show(CharSequence message) {
		showToast(message);
	}

	public static void show(CharSequence message, int duration) {
		showToast(message, duration);
	}

	public static void showNote(CharSequence message, int duration) {
		showToast(message, duration);
	}

	public static void showHint(CharSequence message) {
		showToast(message);
	}

	public static void showMessage(CharSequence message) {
		showToast(message);
	}

	public static void showToastMessage(CharSequence message) {
		showToast(message);
	}

	/**
	 * 应用清单meta-data中的配置值，没有时返回空串
	 */
	public static String getConfigValue(String key) {
		try {
			Context context = BaseApplication.getInstance();
			// GET_META_DATA is needed for info.metaData to be filled in.
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			// String.valueOf turns non-string meta-data such as integers or booleans into text, so
			// an integer 5 comes back as "5".
			if (metaData != null && metaData.get(key) != null) {
				return String.valueOf(metaData.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// A missing key, absent meta-data and NameNotFoundException all end here with an empty
		// string.
		return "";
	}

	public static String getConfigString(String key) {
		return getConfigValue(key);
	}

	/**
	 * 是否已获得权限
	 */
	public static boolean hasPermission(Context context, String permission) {
		// A null context reads as not granted instead of throwing.
		return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	public static boolean checkPermission(Context context, String permission) {
		return hasPermission(context, permission);
	}

	public static boolean isPermissionGranted(Context context, String permission) {
		return hasPermission(context, permission);
	}

	/**
	 * e, printLog and logMessage write under TAG at error, debug and info level respectively.
	 */
	public static void e(String message) {
		Logger.logError(TAG, message);
	}

	public static void printLog(String message) {
		Logger.logDebug(TAG, message);
	}

	public static void logMessage(String message) {
		Logger.logInfo(TAG, message);
	}

	/**
	 * 时间字符串转成毫秒，无法解析时返回0
	 */
	public static long dateToMillis(String time) {
		Date date = DateUtil.parse(time);
		// A null parse result becomes 0, the same value as the epoch instant.
		return date == null ? 0 : date.getTime();
	}

	/**
	 * 点亮屏幕millis毫秒
	 */
	public static void wakeUpScreen(Context context, long millis) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		if (pm != null) {
			// ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is taken, rather than only
			// keeping it on.
			PowerManager.WakeLock lock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
					| PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG);
			// The timed acquire releases the lock by itself after millis milliseconds. The lock is
			// not stored, so nothing releases it earlier.
			lock.acquire(millis);
		}
	}

	/**
	 * 振动millis毫秒
	 */
	public static void vibrate(Context context, long millis) {
		// Without the VIBRATE permission the call silently does nothing.
		if (!hasPermission(context, "android.permission.VIBRATE")) {
			return;
		}
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(millis);
		}
	}

	/**
	 * 提醒：点亮屏幕并振动
	 */
	public static void alert(Context context, int millis) {
		// The int millis widens to long for both calls, so the screen and the vibration run for
		// the same length.
		wakeUpScreen(context, millis);
		vibrate(context, millis);
	}

	/**
	 * 播放millis毫秒的提示音
	 */
	public static void playPrompt(Context context, long millis) {
		try {
			// The ToneGenerator constructor throws a RuntimeException when the audio system can't
			// supply a generator. The catch turns that into a logged no-op.
			ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
			tone.startTone(ToneGenerator.TONE_PROP_BEEP, (int) millis);
		} catch (RuntimeException e) {
			Logger.logException(e);
		}
	}

	/**
	 * 应用是否在前台
	 */
	public static boolean isRunningForeground() {
		Context context = BaseApplication.getInstance();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// A missing ActivityManager and a null process list both read as background.
		List<ActivityManager.RunningAppProcessInfo> processes = am != null ? am.getRunningAppProcesses() : null;
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			// Only the process named exactly like the package counts, and the first match decides.
			// Only IMPORTANCE_FOREGROUND returns true.
			if (process.processName.equals(context.getPackageName())) {
				return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}

	/**
	 * 是否有能处理intent的应用
	 */
	public static boolean isIntentAvailable(Context context, Intent intent) {
		// MATCH_DEFAULT_ONLY limits the query to activities that declare CATEGORY_DEFAULT, which
		// are the ones an implicit startActivity can launch.
		return context != null && !context.getPackageManager().queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}

	/**
	 * 打开短信界面给to发送body
	 */
	public static void sendSms(Activity activity, String body, String to) {
		// A null recipient gives the bare smsto: URI, so the user picks the number; sms_body
		// pre-fills the text. startActivity throws ActivityNotFoundException when no app handles
		// the intent; isIntentAvailable can check this first.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (to == null ? "" : to)));
		intent.putExtra("sms_body", body);
		activity.startActivity(intent);
	}
}
