/*
 * Shared static helpers for toasts, dp sizes, touch areas, click debouncing, the soft keyboard,
 * device and package queries, build config, profile text, randomness, object copying and flags
 * about the current user. Most user-facing state comes from the application singleton: its current
 * user, its server config response and its unread count. The click timestamp, the last toast and
 * the main-thread handler are static fields shared by every caller. Many public methods only
 * forward to one helper, so changing that helper changes every alias along with it.
 */
package com.app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.app.YYApplication;
import com.app.model.DisturbCfg;
import com.app.model.OtherCfg;
import com.app.model.ReplyCfg;
import com.app.model.User;
import com.app.model.response.GetConfigInfoResponse;
import com.app.util.prefs.AppPreferences;
import com.yy.util.DensityUtil;
import com.yy.util.Logger;
import com.yy.util.callback.NetworkUtil;
import com.yy.util.date.DateUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 提示、尺寸、点击、键盘、系统信息和当前用户状态的常用方法
 */
public class ToastUtil {

	/**
	 * Created lazily, under the class lock, the first time a toast is requested off the main
	 * thread; it then posts to the main looper for the rest of the process.
	 */
	private static Handler mainHandler;
	private static final Random random = new Random();
	private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	/**
	 * Holds 13 entries, one more than the months, so the last index can wrap December's late days
	 * back to the first sign.
	 */
	private static final String[] CONSTELLATIONS = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
			"天秤座", "天蝎座", "射手座", "摩羯座" };
	/**
	 * The first day of the next sign for each month index 0 to 11; a day below this value keeps
	 * the month's own sign.
	 */
	private static final int[] CONSTELLATION_DAYS = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };
	/**
	 * 10 * 1024 * 1024 = 10485760 bytes of free space on the data partition.
	 */
	private static final long MIN_FREE_BYTES = 10 * 1024 * 1024;

	/**
	 * Holds the last toast shown, so a new message replaces it instead of queuing behind it.
	 */
	private static Toast toast;
	/**
	 * Time in milliseconds of the last click that was let through; one value shared by every
	 * caller and every interval.
	 */
	private static long lastClickTime;

	private static Context context() {
		return YYApplication.getInstance();
	}

	// ---------------- 提示 ----------------

	public static void showToast(final String msg, final int duration) {
		// An empty message, or no application instance yet, shows nothing at all.
		if (TextUtils.isEmpty(msg) || context() == null) {
			return;
		}
		Runnable show = new Runnable() {
			@Override
			public void run() {
				// Cancelling the previous toast makes rapid calls show only the newest text.
				if (toast != null) {
					toast.cancel();
				}
				// Any duration above 2000 ms maps to LENGTH_LONG; 2000 or less maps to
				// LENGTH_SHORT, so 3000 is long and 2000 is short.
				toast = Toast.makeText(context(), msg, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
				toast.show();
			}
		};
		// Toasts must be created on a looper thread, so callers off the main thread have their
		// Runnable posted there instead of run in place.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show.run();
		} else {
			synchronized (ToastUtil.class) {
				if (mainHandler == null) {
					mainHandler = new Handler(Looper.getMainLooper());
				}
			}
			// The post is queued, so this call returns before the toast appears.
			mainHandler.post(show);
		}
	}

	public static void showToast(String msg) {
		showToast(msg, 2000);
	}

	public static void showToast(int resId) {
		if (context() != null) {
			showToast(context().getString(resId));
		}
	}

	public static void show(String msg) {
		showToast(msg);
	}

	public static void showMessage(String msg) {
		showToast(msg);
	}

	public static void showError(String msg) {
		showToast(msg);
	}

	public static void showToastRes(int resId) {
		showToast(resId);
	}

	public static void showTimedToast(String msg, int duration) {
		showToast(msg, duration);
	}

	public static void showToastWithDuration(String msg, int duration) {
		showToast(msg, duration);
	}

	public static void e(String msg) {
		Logger.logError(msg);
	}

	// ---------------- 尺寸 ----------------

	public static int dip2px(float dp) {
		return DensityUtil.dpToPx(dp);
	}

	public static int dpToPx(float dp) {
		return dip2px(dp);
	}

	public static int dp2px(float dp) {
		return dip2px(dp);
	}

	public static int dipToPx(float dp) {
		return dip2px(dp);
	}

	/**
	 * 扩大view的点击区域
	 */
	public static void expandTouchArea(final View view, final int left, final int top, final int right, final int bottom) {
		// The extra area is given to the parent through a TouchDelegate; a view that is not yet
		// attached gets no change.
		final View parent = (View) view.getParent();
		if (parent == null) {
			return;
		}
		// Posting waits for a layout pass, so getHitRect returns the view's real bounds in the
		// parent.
		parent.post(new Runnable() {
			@Override
			public void run() {
				Rect rect = new Rect();
				view.getHitRect(rect);
				// Each margin pushes its side outward, e.g. left 20 moves the hit rect's left edge
				// 20 px further left.
				rect.left -= left;
				rect.top -= top;
				rect.right += right;
				rect.bottom += bottom;
				// A parent holds one TouchDelegate, so calling this for a second child of the same
				// parent replaces the first child's enlarged area.
				parent.setTouchDelegate(new TouchDelegate(rect, view));
			}
		});
	}

	// ---------------- 点击 ----------------

	/**
	 * 距上次点击不到interval毫秒时返回true
	 */
	public static synchronized boolean isFastClick(long interval) {
		// Example with interval 500: a click at 1000 passes and is stored; one at 1300 returns
		// true and leaves 1000 stored; one at 1600 passes again.
		long now = System.currentTimeMillis();
		if (now - lastClickTime < interval) {
			return true;
		}
		// Only clicks that are let through move the timestamp, so a burst of blocked clicks cannot
		// stretch the wait indefinitely.
		lastClickTime = now;
		return false;
	}

	public static boolean isFastDoubleClick() {
		return isFastClick(500);
	}

	public static boolean isFastDoubleClick(long interval) {
		return isFastClick(interval);
	}

	public static boolean isRapidClick(long interval) {
		return isFastClick(interval);
	}

	// ---------------- 键盘 ----------------

	private static InputMethodManager inputManager(View view) {
		return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public static void showSoftInput(View view) {
		if (view == null) {
			return;
		}
		// The view requests focus first, since the input method shows for the focused view.
		view.requestFocus();
		inputManager(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void showKeyboard(View view) {
		showSoftInput(view);
	}

	public static void hideSoftInput(View view) {
		if (view == null) {
			return;
		}
		// The keyboard is hidden by the view's window token, so any attached view in that window
		// works.
		inputManager(view).hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void hideKeyboard(View view) {
		hideSoftInput(view);
	}

	public static void toggleKeyboard(View view) {
		if (view == null) {
			return;
		}
		// Shows the keyboard if hidden and hides it if shown.
		inputManager(view).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	// ---------------- 系统 ----------------

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			// A missing package shows up as NameNotFoundException and gives false.
			return context.getPackageManager().getPackageInfo(packageName, 0) != null;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		return isAppInstalled(context, packageName);
	}

	public static boolean isPluginInstalled(Context context, String packageName) {
		return isAppInstalled(context, packageName);
	}

	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service rather than a capped number.
		List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
		if (services != null) {
			for (ActivityManager.RunningServiceInfo info : services) {
				// Matches the fully qualified class name; a simple name never matches.
				if (info.service != null && className.equals(info.service.getClassName())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 应用是否在前台
	 */
	public static boolean isRunningForeground() {
		return DensityUtil.isRunningForeground();
	}

	public static String getAppStatus() {
		return isRunningForeground() ? "foreground" : "background";
	}

	public static boolean isNetworkAvailable() {
		return NetworkUtil.isNetworkAvailable(context());
	}

	/**
	 * 手机内存是否不足，showTip时提示用户
	 */
	public static boolean isInternalMemoryFull(Context context, boolean showTip) {
		boolean full;
		try {
			// Measures the data directory; any failure while measuring counts as not full, so no
			// warning is shown.
			StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
			full = stat.getAvailableBytes() < MIN_FREE_BYTES;
		} catch (Exception e) {
			full = false;
		}
		if (full && showTip) {
			showToast("手机内存不足");
		}
		return full;
	}

	public static String getAndroidId() {
		String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
		// A missing id becomes "" so callers never get null.
		return id == null ? "" : id;
	}

	/**
	 * 短信中心号码，系统不提供时为空
	 */
	public static String getCenterNumber() {
		return "";
	}

	/**
	 * 应用签名的摘要（algorithm如"MD5"）
	 */
	public static String getSignature(Context context, String algorithm) {
		try {
			// Only the first signing certificate is hashed.
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (info.signatures == null || info.signatures.length == 0) {
				return "";
			}
			byte[] digest = MessageDigest.getInstance(algorithm).digest(info.signatures[0].toByteArray());
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Each byte becomes two uppercase hex digits, so an MD5 digest of 16 bytes gives
				// 32 characters.
				sb.append(String.format("%02X", b));
			}
			return sb.toString();
		} catch (Exception e) {
			Logger.logException(e);
			// Any failure, including an unknown algorithm name, gives "".
			return "";
		}
	}

	/**
	 * 打开应用市场的本应用页
	 */
	public static void goToMarket() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context().getPackageName()));
		// NEW_TASK is needed because the start comes from the application context, not an
		// activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			showToast("没有找到应用市场");
		}
	}

	/**
	 * 是否有应用市场可以评分
	 */
	public static boolean isGradeSupported() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context().getPackageName()));
		// True when at least one installed app can handle the market details link.
		return !context().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}

	public static boolean needRateReminder() {
		return isGradeSupported();
	}

	/**
	 * 在桌面创建快捷方式
	 */
	public static void createShortcut(Activity activity) {
		Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
		// Without a launch intent for this package nothing is broadcast.
		if (launch == null) {
			return;
		}
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		// Asks the launcher not to add a second icon if one already exists.
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(activity, activity.getApplicationInfo().icon));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		activity.sendBroadcast(shortcut);
	}

	/**
	 * 按用户设置给通知加声音和震动
	 */
	public static void applyNotificationSettings(Notification notification) {
		AppPreferences prefs = AppPreferences.getInstance();
		// Flags are OR-ed in, so defaults already set on the notification stay.
		if (prefs.isRingToneOn()) {
			notification.defaults |= Notification.DEFAULT_SOUND;
		}
		if (prefs.isNewMailVibrate()) {
			notification.defaults |= Notification.DEFAULT_VIBRATE;
		}
	}

	// ---------------- 未读数 ----------------

	public static void setCount(int unread) {
		YYApplication.getInstance().setUnreadCount(unread);
	}

	public static void updateBadge(int unread) {
		setCount(unread);
	}

	public static void setUnreadBadge(int unread) {
		setCount(unread);
	}

	public static void updateUnreadCount(int unread) {
		setCount(unread);
	}

	// ---------------- 配置 ----------------

	/**
	 * 服务端环境（系统属性app.env），空为正式环境
	 */
	public static String getEnv() {
		return System.getProperty("app.env", "");
	}

	/**
	 * 开关（系统属性app.名称，如app.logFlag=true）
	 */
	public static boolean getFlag(String name) {
		// parseBoolean is case-insensitive and treats any text other than "true" as false; a
		// missing property reads as "false".
		return Boolean.parseBoolean(System.getProperty("app." + name, "false"));
	}

	/**
	 * 当前环境名，测试页切换的优先
	 */
	public static String getEnvironment() {
		// The user-agent value from the application wins; if it and the system property are both
		// empty the name is "product".
		String env = YYApplication.getInstance().getUserAgent();
		if (TextUtils.isEmpty(env)) {
			env = getEnv();
		}
		return TextUtils.isEmpty(env) ? "product" : env;
	}

	/**
	 * 清单meta-data里的打包配置
	 */
	public static String getConfigValue(String key) {
		return DensityUtil.getConfigValue(key);
	}

	/**
	 * 版本类型（红蓝版，1为蓝版）
	 */
	public static int getVerType() {
		try {
			// A missing value makes parseInt throw NumberFormatException too, so both absent and
			// non-numeric settings give 0.
			return Integer.parseInt(getConfigValue("ver_type"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static int getAppVerType() {
		return getVerType();
	}

	public static int getEditionType() {
		return getVerType();
	}

	public static ReplyCfg getReplyCfg() {
		GetConfigInfoResponse config = YYApplication.getInstance().getConfigInfo();
		// Null when the config has not been loaded.
		return config == null ? null : config.getReplyCfg();
	}

	// ---------------- 资料 ----------------

	/**
	 * 由生日(yyyy-MM-dd)算年龄
	 */
	public static String getAge(String birthday) {
		Calendar birth = parseDate(birthday);
		if (birth == null) {
			return "";
		}
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		// Subtracts one when this year's birthday is still ahead; e.g. a year gap of 24 with
		// today's day-of-year 153 below the birth day-of-year 335 gives 23.
		if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
			age--;
		}
		// A birthday in the future would give a negative age, so the result is clamped to 0.
		return String.valueOf(Math.max(age, 0));
	}

	/**
	 * 由生日(yyyy-MM-dd)得星座，不是日期时原样返回
	 */
	public static String getConstellation(String birthday) {
		Calendar birth = parseDate(birthday);
		if (birth == null) {
			return birthday;
		}
		int month = birth.get(Calendar.MONTH);
		int day = birth.get(Calendar.DAY_OF_MONTH);
		// Example: month index 0, day 25, is not below 20, so index 1 is used; month index 11, day
		// 25, is not below 22, so index 12, the repeated first sign.
		return day < CONSTELLATION_DAYS[month] ? CONSTELLATIONS[month] : CONSTELLATIONS[month + 1];
	}

	private static Calendar parseDate(String date) {
		if (TextUtils.isEmpty(date)) {
			return null;
		}
		try {
			SimpleDateFormat format = DateUtil.getDateFormat("yyyy-MM-dd");
			// Strict parsing rejects out-of-range parts such as month 13 instead of rolling them
			// over; those inputs give null.
			format.setLenient(false);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(format.parse(date));
			return calendar;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 年龄后面的描述：岁 身高 收入
	 */
	public static String formatDesc(int age, String height, String income) {
		StringBuilder sb = new StringBuilder();
		// The age value only decides whether the suffix is added; its number is not written here.
		if (age > 0) {
			sb.append("岁");
		}
		// "0" counts as not set, the same as empty.
		if (!TextUtils.isEmpty(height) && !"0".equals(height)) {
			sb.append(" ").append(height).append("cm");
		}
		if (!TextUtils.isEmpty(income) && !"0".equals(income)) {
			sb.append(" ").append(income);
		}
		return sb.toString();
	}

	public static String buildProfileSummary(int age, String height, String income) {
		return formatDesc(age, height, income);
	}

	/**
	 * 资料完整度不足80%时需要补充资料
	 */
	public static boolean checkUserInfo(User user) {
		if (user == null) {
			// A null argument falls back to the logged-in user; with no user at all the result is
			// false.
			user = YYApplication.getInstance().getCurrentUser();
		}
		return user != null && user.getInfoLevel() < 80;
	}

	/**
	 * 认证结果写回当前用户（2手机，3身份）
	 */
	public static void updateUserInfo(int type, Map<String, String> params) {
		User user = YYApplication.getInstance().getCurrentUser();
		if (user == null || params == null) {
			return;
		}
		// A type 2 result without a phone entry changes nothing, yet the user is still written
		// back below.
		if (type == 2 && params.containsKey("phone")) {
			user.setMobile(params.get("phone"));
			user.setIsVerifyMobile(1);
		} else if (type == 3) {
			// Missing name or id entries are stored as null.
			user.setName(params.get("name"));
			user.setCardNo(params.get("id"));
			user.setIsVerifyIdentity(1);
		}
		// The changed user object is handed back to the application as the current user.
		YYApplication.getInstance().setCurrentUser(user);
	}

	public static void showResult(int type, Map<String, String> params) {
		updateUserInfo(type, params);
		showToast("认证成功");
	}

	/**
	 * 统计事件写日志
	 */
	public static void recordStat(int type, Map params) {
		if (Logger.enabled) {
			Logger.logDebug("stat", type + " " + params);
		}
	}

	public static void reportEvent(int type, Map params) {
		recordStat(type, params);
	}

	// ---------------- 随机 ----------------

	/**
	 * [min, max]之间的随机数
	 */
	public static int randomInt(int min, int max) {
		// Inclusive on both ends, e.g. (3, 5) returns 3, 4 or 5; max must be at least min, since
		// nextInt throws for a bound of zero or less.
		return min + random.nextInt(max - min + 1);
	}

	public static String randomString(int length) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			// Each character is drawn independently from the 62 letters and digits, so characters
			// can repeat.
			sb.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
		}
		return sb.toString();
	}

	public static String generateRandomString(int length) {
		return randomString(length);
	}

	public static String getRandomItem(List<String> list) {
		if (list == null || list.isEmpty()) {
			return "";
		}
		return list.get(random.nextInt(list.size()));
	}

	// ---------------- 对象 ----------------

	/**
	 * 序列化深拷贝
	 */
	public static Object deepCopy(Object object) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			// The object and everything it references must be Serializable; otherwise the write
			// throws and null is returned.
			oos.writeObject(object);
			// Closing flushes the stream, so the byte array holds the complete object before it is
			// read back.
			oos.close();
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
			return ois.readObject();
		} catch (Exception e) {
			Logger.logException(e);
			return null;
		}
	}

	/**
	 * 把from中与to同名同类型的字段值复制到to
	 */
	public static void copyProperties(Object from, Object to) {
		if (from == null || to == null) {
			return;
		}
		// Walks the target's class and each superclass, stopping before Object.
		for (Class<?> c = to.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field target : c.getDeclaredFields()) {
				// Static and final fields are skipped, so only instance state that can be set is
				// copied.
				if (Modifier.isStatic(target.getModifiers()) || Modifier.isFinal(target.getModifiers())) {
					continue;
				}
				// The source field is found by name, searching from the source's own class upward,
				// so the nearest declaration wins.
				Field source = findField(from.getClass(), target.getName());
				// The source type must fit the target: an Integer into a Number field is copied,
				// while int to Integer or Number to Integer is skipped.
				if (source == null || !target.getType().isAssignableFrom(source.getType())) {
					continue;
				}
				try {
					source.setAccessible(true);
					target.setAccessible(true);
					// Copies the reference, not a clone, so both objects then share any mutable
					// field value.
					target.set(to, source.get(from));
				} catch (IllegalAccessException e) {
					Logger.logException(e);
				}
			}
		}
	}

	private static Field findField(Class<?> c, String name) {
		// Returns the first class in the chain that declares the name, or null when none below
		// Object does.
		for (; c != null && c != Object.class; c = c.getSuperclass()) {
			try {
				return c.getDeclaredField(name);
			} catch (NoSuchFieldException e) {
				// 父类里找
			}
		}
		return null;
	}

	public static boolean isEmpty(String s) {
		// The literal text "null" counts as empty, as well as null and "".
		return TextUtils.isEmpty(s) || "null".equals(s);
	}

	public static boolean isValidUrl(String url) {
		// "https" also starts with "http", so both schemes pass.
		return !isEmpty(url) && url.startsWith("http");
	}

	public static boolean isValidImageUrl(String url) {
		return isValidUrl(url);
	}

	/**
	 * 头像地址是否可用（已有头像）
	 */
	public static boolean isDefaultImageUrl(String url) {
		return isValidUrl(url);
	}

	public static boolean isDefaultHeadUrl(String url) {
		return isValidUrl(url);
	}

	// ---------------- 当前用户 ----------------

	public static boolean isMale() {
		User user = YYApplication.getInstance().getCurrentUser();
		// Gender code 0 is treated as male; no logged-in user gives false.
		return user != null && user.getGender() == 0;
	}

	public static boolean isMaleUser() {
		return isMale();
	}

	/**
	 * 男用户看到的是女用户，用女士默认头像
	 */
	public static boolean useFemaleDefaultAvatar() {
		return isMale();
	}

	public static boolean isMemberCenterAllowed() {
		return isMale();
	}

	public static boolean isSayHelloEnabled() {
		return isMale();
	}

	public static boolean isMonthlyMember() {
		User user = YYApplication.getInstance().getCurrentUser();
		return user != null && user.getIsMonthly() == 1;
	}

	public static boolean isMonthlyMemberCached() {
		return isMonthlyMember();
	}

	/**
	 * 包月或VIP
	 */
	public static boolean isPayMember() {
		User user = YYApplication.getInstance().getCurrentUser();
		// Either flag equal to 1 is enough.
		return user != null && (user.getIsMonthly() == 1 || user.getIsVipUser() == 1);
	}

	/**
	 * 付费会员写解锁信，否则打招呼解锁
	 */
	public static boolean shouldShowUnlockTip() {
		return isPayMember();
	}

	/**
	 * 未付费的男用户才提示昨天没打招呼
	 */
	public static boolean isYesterdayDialogNeeded() {
		return isMale() && !isPayMember();
	}

	/**
	 * 付费功能是否开放（注册登录时服务端给的vip模式）
	 */
	public static boolean isPayEnabled() {
		return YYApplication.getInstance().isVipMode();
	}

	public static boolean isPayVersion() {
		return isPayEnabled();
	}

	public static boolean isShowRealNameHint() {
		User user = YYApplication.getInstance().getCurrentUser();
		// With no logged-in user the hint is shown.
		return user == null || user.getIsVerifyIdentity() != 1;
	}

	/**
	 * 应用在前台时才弹窗
	 */
	public static boolean canShowDialog() {
		return isRunningForeground();
	}

	public static boolean isShowRealNameDialog() {
		return canShowDialog();
	}

	public static boolean isHeadMenuEnabled() {
		return isRunningForeground();
	}

	/**
	 * 勿扰设置里“招呼信”开关
	 */
	public static boolean isHelloLetterOn() {
		GetConfigInfoResponse config = YYApplication.getInstance().getConfigInfo();
		DisturbCfg cfg = config == null ? null : config.getDisturbCfg();
		// False when the config, its disturb section or the flag is missing.
		return cfg != null && cfg.getHelloLetter() == 1;
	}

	public static boolean hasSayHelloRight() {
		return isHelloLetterOn();
	}

	public static boolean shouldShowAlternateHint() {
		return !isHelloLetterOn();
	}

	public static boolean isImageInterceptEnabled() {
		GetConfigInfoResponse config = YYApplication.getInstance().getConfigInfo();
		OtherCfg cfg = config == null ? null : config.getOtherCfg();
		// False unless the config has an other-settings section whose flag is 1.
		return cfg != null && cfg.getIsShowBlurPhoto() == 1;
	}

	/**
	 * 是否装了支付宝
	 */
	public static boolean isAliPay() {
		// Reports only whether the given package is installed, using the application context.
		return isAppInstalled(context(), "com.eg.android.AlipayGphone");
	}

	public static boolean isAliPayEnabled() {
		return isAliPay();
	}
}
