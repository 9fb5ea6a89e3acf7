/*
 * Static date helpers built on SimpleDateFormat and Calendar: they format epoch milliseconds or a
 * Date by pattern, convert a string between two patterns, parse to milliseconds, and read the
 * current year, month or day. Methods taking a pattern or none build a fresh SimpleDateFormat or
 * Calendar on each call. Overloads that take a SimpleDateFormat use the caller's instance.
 * Failures are swallowed and turned into an empty string, null, -1 or the current time, depending
 * on the method.
 */
package com.quarinex.freshlegend.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期处理工具
 */
public class DateUtils {

	public static final long MILLIS_PER_SECOND = 1000;
	public static final long MILLIS_PER_MINUTE = 60 * 1000;
	public static final long MILLIS_PER_HOUR = 60 * 60 * 1000;
	/**
	 * The products are computed as int before widening; one day is 24 × 60 × 60 × 1000 =
	 * 86,400,000, which still fits.
	 */
	public static final long MILLIS_PER_DAY = 24 * 60 * 60 * 1000;

	/**
	 * 日期格式（年-月-日 时:分:秒）.
	 */
	public static final String PATTERN_DATE_TIME_SECONDS = "yyyy-MM-dd HH:mm:ss";
	/**
	 * 日期格式（年-月-日 时:分）.
	 */
	public static final String PATTERN_DATE_TIME_MINUTES = "yyyy-MM-dd HH:mm";
	/**
	 * 日期格式（年-月-日）.
	 */
	public static final String PATTERN_DATE = "yyyy-MM-dd";

	public static final String PATTERN_DATE_DOT = "yyyy.MM.dd";

	public static final String PATTERN_TIME = "HH:mm";

	public static final String PATTERN_DATE_CHINESE = "yyyy年MM月dd日";

	public static final String PATTERN_SHORT_DATE_TIME = "MM-dd HH:mm:ss";

	/**
	 * 传入日期格式创建一个SimpleDateFormat
	 */
	public static SimpleDateFormat createFormat(String pattern) {
		// Follows the device's default locale. An invalid pattern makes the constructor throw
		// IllegalArgumentException, which this method does not catch.
		return new SimpleDateFormat(pattern, Locale.getDefault());
	}

	/**
	 * 根据日期格式格式化指定时间，time 精度为 毫秒
	 */
	public static String formatTime(long time, SimpleDateFormat format) {
		return format.format(new Date(time));
	}

	/**
	 * 根据日期格式格式化指定时间，time 精度为 毫秒
	 */
	public static String formatTime(long time, String pattern) {
		return createFormat(pattern).format(new Date(time));
	}

	/**
	 * 根据日期格式格式化指定时间，time精度为 毫秒
	 */
	public static String formatTime(String time, SimpleDateFormat format) {
		// The string must be whole milliseconds: "1700000000000" formats, while null, "" or "1.5"
		// fail parseLong and return an empty string.
		long t = 0;
		try {
			t = Long.parseLong(time);
		} catch (Exception e) {
			return "";
		}
		return format.format(new Date(t));
	}

	/**
	 * 根据日期格式格式化指定时间，精度为 毫秒
	 */
	public static String formatTime(String time, String pattern) {
		long t = 0;
		try {
			t = Long.parseLong(time);
		} catch (Exception e) {
			return "";
		}
		return createFormat(pattern).format(new Date(t));
	}

	/**
	 * 根据日期格式格式化日期
	 */
	public static String formatDate(Date date, SimpleDateFormat format) {
		return format.format(date);
	}

	/**
	 * 将时间字符串从一种日期格式转换为另一种日期格式，失败返回null
	 */
	public static String convertDateFormat(String time, String from, String to) {
		// Returns null when any argument is null or empty, or when time doesn't parse with from.
		// parse reads from the start and ignores trailing text that doesn't fit the pattern.
		if (!TextUtils.isEmpty(time) && !TextUtils.isEmpty(from)
				&& !TextUtils.isEmpty(to)) {
			SimpleDateFormat formatFrom = createFormat(from);
			Date date = null;
			try {
				date = formatFrom.parse(time);
			} catch (ParseException e) {
				return null;
			}
			SimpleDateFormat formatTo = createFormat(to);
			return formatDate(date, formatTo);
		}
		return null;
	}

	/**
	 * 获取指定时间距1970年1月1日0点的毫秒数
	 */
	public static long toMillis(Date date) {
		return date.getTime();
	}

	/**
	 * 根据时间字符串 以及 格式化String 解析为 距1970年的毫秒，若失败，返回-1
	 */
	public static long parseToMillis(String time, SimpleDateFormat format) {
		// Only ParseException is caught; a null time or format throws instead of yielding -1.
		long millis = -1;
		try {
			millis = format.parse(time).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return millis;
	}

	/**
	 * 判断是否是闰年
	 */
	public static boolean isLeapYear(int year) {
		// && binds tighter than ||, so this reads as (divisible by 4 and not by 100) or divisible
		// by 400: 1900 is not leap, 2000 is.
		return year % 4 == 0 && year % 100 != 0 || year % 400 == 0;
	}

	/**
	 * 根据年月获取最大的天数
	 * 
	 * @param year
	 *            年
	 * @param month
	 *            月从1开始
	 */
	public static int getMaxDayOfMonth(int year, int month) {
		Calendar c = Calendar.getInstance();
		// Calendar months are zero-based, hence month - 1. Day 1 is set explicitly so that a
		// current day of 31 can't roll a February request into March. getActualMaximum then gives
		// 29 for month 2 of a leap year.
		c.set(year, month - 1, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 获取当前年
	 */
	public static int getCurrentYear() {
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.YEAR);
	}

	/**
	 * 获取当前月
	 * 
	 * @return 当前月（1-12）
	 */
	public static int getCurrentMonth() {
		// Calendar中月份的表示是从0开始的，0-11,这里返回时+1,表示月份为1-12了
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.MONTH) + 1;
	}

	/**
	 * 获取当前日
	 */
	public static int getCurrentDay() {
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 解析 yyyy/MM/dd HH:mm 格式的时间，失败返回当前时间
	 */
	public static Date parseSlashDateTime(String time) {
		// Any failure, including null input, returns the current time, so callers can't tell a
		// parse error from "now".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA);
		try {
			return sdf.parse(time);
		} catch (Exception e) {
			return new Date();
		}
	}

	//输出 年-月-日的格式
	public static String formatDateOnly(long dateL) {
		// Uses a fixed Chinese locale instead of createFormat's default locale.
		SimpleDateFormat sdf = new SimpleDateFormat(PATTERN_DATE, Locale.CHINA);
		return sdf.format(new Date(dateL));
	}

}
