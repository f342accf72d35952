/*
 * Parses time strings by trying three patterns, longest first, and finally as epoch milliseconds,
 * then formats or compares the resulting dates. Every string-based method goes through parse.
 * Unparsable input therefore yields null, false, the input unchanged or Long.MAX_VALUE, depending
 * on the method. Relative checks compare against Calendar.getInstance() or
 * System.currentTimeMillis() at call time, in the default time zone. A new SimpleDateFormat is
 * built for each call.
 */
package com.yy.util.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间工具，时间字符串默认格式为 yyyy-MM-dd HH:mm:ss（也接受 yyyy-MM-dd HH:mm 与 yyyy-MM-dd）
 */
public class DateUtil {

	/**
	 * Ordered longest first because SimpleDateFormat.parse accepts a matching prefix. A shorter
	 * pattern tried first would silently drop the time part of a full timestamp.
	 */
	private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

	public static SimpleDateFormat getDateFormat(String pattern) {
		// Locale.CHINA fixes the formatting locale regardless of the device setting.
		return new SimpleDateFormat(pattern, Locale.CHINA);
	}

	/**
	 * 解析时间字符串，无法解析时返回null
	 */
	public static Date parse(String time) {
		if (time == null || time.trim().length() == 0) {
			return null;
		}
		time = time.trim();
		for (String pattern : PATTERNS) {
			// Skips patterns the input is too short for. The 19-character full pattern needs at
			// least 17 characters and the 16-character one at least 14. A 10-character date string
			// therefore goes straight to yyyy-MM-dd, which needs 8.
			if (time.length() < pattern.length() - 2) {
				continue;
			}
			try {
				return getDateFormat(pattern).parse(time);
			} catch (ParseException e) {
				// 尝试下一种格式
			}
		}
		try {
			// Fallback for a numeric string of epoch milliseconds; anything else yields null.
			return new Date(Long.parseLong(time));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** 当前时间按pattern格式化 */
	public static String format(String pattern) {
		return getDateFormat(pattern).format(new Date());
	}

	/** 把时间字符串转成pattern格式，无法解析时原样返回 */
	public static String format(String time, String pattern) {
		Date date = parse(time);
		// Unparsable input is returned unchanged, so callers can still display it.
		return date == null ? time : getDateFormat(pattern).format(date);
	}

	public static String formatNow(String pattern) {
		return format(pattern);
	}

	public static String formatCurrentTime(String pattern) {
		return format(pattern);
	}

	public static String formatCurrentDate(String pattern) {
		return format(pattern);
	}

	public static String getCurrentTime(String pattern) {
		return format(pattern);
	}

	public static String getCurrentDate(String pattern) {
		return format(pattern);
	}

	public static String currentTime(String pattern) {
		return format(pattern);
	}

	/**
	 * 友好的时间显示：今天 HH:mm，昨天 HH:mm，今年 MM-dd HH:mm，更早 yyyy-MM-dd HH:mm
	 */
	public static String formatTime(String time) {
		// Checks run in the order today, yesterday, this year. A time from yesterday therefore
		// shows as yesterday even though it is also this year.
		Calendar c = calendar(time);
		if (c == null) {
			return time;
		}
		Date date = c.getTime();
		if (isToday(c)) {
			return getDateFormat("HH:mm").format(date);
		} else if (isYesterday(c)) {
			return "昨天 " + getDateFormat("HH:mm").format(date);
		} else if (isThisYear(c)) {
			return getDateFormat("MM-dd HH:mm").format(date);
		}
		return getDateFormat("yyyy-MM-dd HH:mm").format(date);
	}

	/**
	 * pattern为空时按友好方式显示，否则转成pattern格式
	 */
	public static String formatTime(String time, String pattern) {
		if (pattern == null || pattern.length() == 0) {
			return formatTime(time);
		}
		return format(time, pattern);
	}

	/**
	 * type为0时友好显示，否则显示完整日期时间
	 */
	public static String formatTime(String time, int type) {
		// Any type other than 0, including negatives, gives the full date and time.
		return type == 0 ? formatTime(time) : format(time, "yyyy-MM-dd HH:mm");
	}

	/**
	 * 只显示日期，showYear为false时不显示年份
	 */
	public static String formatTime(String time, boolean showYear) {
		return format(time, showYear ? "yyyy-MM-dd" : "MM-dd");
	}

	private static Calendar calendar(String time) {
		Date date = parse(time);
		if (date == null) {
			return null;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c;
	}

	private static boolean sameDay(Calendar a, Calendar b) {
		// Comparing YEAR with DAY_OF_YEAR keeps the check correct across month boundaries; null on
		// either side gives false.
		return a != null && b != null && a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	public static boolean isToday(String time) {
		return isToday(calendar(time));
	}

	public static boolean isYesterday(String time) {
		return isYesterday(calendar(time));
	}

	public static boolean isThisYear(String time) {
		return isThisYear(calendar(time));
	}

	private static boolean isToday(Calendar c) {
		return sameDay(c, Calendar.getInstance());
	}

	private static boolean isYesterday(Calendar c) {
		Calendar yesterday = Calendar.getInstance();
		// Subtracting one DAY_OF_YEAR rolls the year back when needed, so on the first day of a
		// year, yesterday is the last day of the previous year.
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		return sameDay(c, yesterday);
	}

	private static boolean isThisYear(Calendar c) {
		return c != null && c.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
	}

	public static boolean isSameYear(String time) {
		return isThisYear(time);
	}

	public static boolean isSameYear(String time1, String time2) {
		Calendar a = calendar(time1);
		Calendar b = calendar(time2);
		return a != null && b != null && a.get(Calendar.YEAR) == b.get(Calendar.YEAR);
	}

	public static boolean isSameDay(String time1, String time2) {
		return sameDay(calendar(time1), calendar(time2));
	}

	/**
	 * time距今是否在days天之内
	 */
	public static boolean isWithinDays(String time, int days) {
		Date date = parse(time);
		// A time in the future gives a negative difference and so counts as within. The 24L makes
		// the product long: days 30 is 2,592,000,000 ms, beyond int range.
		return date != null && System.currentTimeMillis() - date.getTime() < days * 24L * 60 * 60 * 1000;
	}

	/**
	 * time距今是否在minutes分钟之内
	 */
	public static boolean isWithinInterval(String time, long minutes) {
		Date date = parse(time);
		// A future time also counts as within, since the difference is negative.
		return date != null && System.currentTimeMillis() - date.getTime() < minutes * 60 * 1000;
	}

	/**
	 * now是否在过期时间expirationTime之前（含当天）
	 */
	public static boolean isNotExpired(String now, String expirationTime) {
		Date nowDate = parse(now);
		Date expiration = parse(expirationTime);
		// Equal times count as not expired because only after() is tested; an unparsable value on
		// either side gives false.
		return nowDate != null && expiration != null && !nowDate.after(expiration);
	}

	/**
	 * 两个时间相差的分钟数（绝对值）
	 */
	public static long minutesBetween(String time1, String time2) {
		Date a = parse(time1);
		Date b = parse(time2);
		if (a == null || b == null) {
			// Unparsable input reads as the largest possible gap, so a caller testing
			// minutesBetween < n gets false.
			return Long.MAX_VALUE;
		}
		// Integer division truncates, so times 119 seconds apart give 1.
		return Math.abs(a.getTime() - b.getTime()) / (60 * 1000);
	}

	/**
	 * 距今days天的时间（yyyy-MM-dd HH:mm:ss），days为负数时为以前
	 */
	public static String dateOffset(int days) {
		Calendar c = Calendar.getInstance();
		// Keeps the current time of day and moves only the date; Calendar handles month and year
		// boundaries.
		c.add(Calendar.DAY_OF_YEAR, days);
		return getDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime());
	}

	/**
	 * time距今是否在一天之内
	 */
	public static boolean isWithinPeriod(String time) {
		// One day here means the last 24 hours, not the current calendar day.
		return isWithinDays(time, 1);
	}
}
