/*
 * Converts between epoch milliseconds, second-based timestamps, Date, Calendar and Chinese-style
 * display text. Parsing goes through parseDate with the yyyy-MM-dd pattern, and toChineseDate and
 * parseCalendar build on its null-on-failure result. The relative-time formatters take timestamps
 * in seconds and scale them to milliseconds. They pick a wording either by elapsed seconds or by
 * calendar day against the current clock, and use the shared TIME_FORMAT for the HH:mm part.
 * Calendar and SimpleDateFormat are created without an explicit zone, so every result follows the
 * device default time zone.
 */
package com.pelnelia.szr.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {

	/**
	 * Shared 24-hour hour:minute formatter used by formatSmartTime and formatChatTime; they pass
	 * it a Long, which it reads as epoch milliseconds.
	 */
	private static SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm", Locale.US);
	public static final String CHINESE_DATE_PATTERN = "yyyy年MM月dd日";

	/**
	 * Elapsed-second thresholds for the relative formatters: under 60 gives 刚刚, and under 3600
	 * gives a minute count.
	 */
	private static final long SECONDS_PER_MINUTE = 60;
	private static final long SECONDS_PER_HOUR = 60 * SECONDS_PER_MINUTE;

	/**
	 * 格式化日期
	 * 
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatDate(Date date) {
		// A new formatter is built on each call with the default locale, so there is no shared
		// formatter state between calls.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}

	/**
	 * 格式化日期时间
	 * 
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatDateTime(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.format(date);
	}

	/**
	 * 按照指定的模式格式化
	 * 
	 * @param date
	 * @param pattern
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatDateWithPattern(Date date, String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(date);
	}

	/**
	 * 转换为中文日期
	 * 
	 * @param stringDate
	 * @return
	 */
	public static String toChineseDate(String stringDate) {
		try {
			// If parsing fails, parseDate returns null and formatting null throws, so the empty
			// catch hands back the input string unchanged.
			Date date = parseDate(stringDate);
			stringDate = formatDateWithPattern(date, CHINESE_DATE_PATTERN);
		} catch (Exception e) {
		}
		return stringDate;
	}

	/**
	 * 格式化带有中文样式时间
	 * 
	 * @param milliseconds
	 * @return
	 */
	public static String formatChineseDate(long milliseconds) {
		String stringDate = "";
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliseconds);
		// Builds the text by hand, without zero padding, unlike CHINESE_DATE_PATTERN;
		// Calendar.MONTH is 0-based, so index 0 prints as 1月.
		stringDate = calendar.get(Calendar.YEAR) + "年"
				+ (calendar.get(Calendar.MONTH) + 1) + "月"
				+ calendar.get(Calendar.DATE) + "日";
		return stringDate;
	}

	/**
	 * 解析日期
	 * 
	 * @return
	 */
	public static Date parseDate(String stringDate) {
		Date date = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			date = sdf.parse(stringDate);
		} catch (ParseException e) {
			// Failure is reported through a debug toast, and null is returned instead of an
			// exception; callers such as parseCalendar must check for null.
			e.printStackTrace();
			MessageDialogs.showDebugToast("日期错误");
		}
		return date;
	}

	/**
	 * 解析字符串格式日期为日历
	 * 
	 * @param stringDate
	 * @return
	 */
	public static Calendar parseCalendar(String stringDate) {
		Date date = parseDate(stringDate);
		if (date == null) {
			return null;
		} else {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			return calendar;
		}
	}

	// 判断两个日期是否在同一天
	public static boolean isSameDay(Calendar day1, Calendar day2) {
		boolean isSame;
		// Compares year, then month, then day-of-month, each read in that Calendar's own zone; the
		// time of day is ignored.
		isSame = day1.get(Calendar.YEAR) == day2.get(Calendar.YEAR);
		if (isSame)
			isSame = day1.get(Calendar.MONTH) == day2.get(Calendar.MONTH);
		if (isSame)
			isSame = day1.get(Calendar.DATE) == day2.get(Calendar.DATE);
		return isSame;
	}

	/**
	 * 当前时间戳
	 * 
	 * @return
	 */
	public static long now() {
		return System.currentTimeMillis();
	}

	public static int getWeekdayIndex(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday), so the result is 0 for Sunday through 6 for
		// Saturday.
		int weekday = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		if (weekday < 0) {
			weekday = 0;
		}
		return weekday;
	}

	public static int getMonth(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.MONTH) + 1;
	}

	public static int getDayOfMonth(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	public static int getYear(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.YEAR);
	}

	public static int getCurrentYear() {
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.YEAR);
	}

	// 两个日期相差的天数
	public static int daysBetween(Date date1, Date date2) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date1);
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(date2);
		cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), 0, 0, 0);
		cal.set(Calendar.MILLISECOND, 0);
		cal2.set(cal2.get(Calendar.YEAR), cal2.get(Calendar.MONTH), cal2.get(Calendar.DATE), 0, 0, 0);
		cal2.set(Calendar.MILLISECOND, 0);
		// Both dates are moved to local midnight and the day count is taken across years, so leap
		// years are included. Example: Dec 26 and Jan 5 of the next year give 10.
		return (int) Math.abs(Math.round((cal.getTimeInMillis() - cal2.getTimeInMillis())
				/ (double) getMillisPerDay()));
	}

	/**
	 * 格式化时间段
	 * 
	 * @param duration
	 * @return
	 */
	public static String formatDuration(int duration) {
		String durationFormatted;
		// Uses fixed 30-day months and 365-day years with integer division: 29 gives 29天, 45 gives
		// 1月, 400 gives 1年.
		if (duration < 30) {
			durationFormatted = duration + "天";
		} else if (duration < 365) {
			durationFormatted = (duration / 30) + "月";
		} else {
			durationFormatted = (duration / 365) + "年";
		}
		return durationFormatted;
	}

	public static long getMillisPerDay() {

		// 3,600,000 ms per hour times 24 is 86,400,000, a fixed day length that fits in int before
		// widening to long.
		return 3600000 * 24;
	}

	public static long getTodayStartMillis() {
		java.util.Calendar actionDeadTime = java.util.Calendar.getInstance();
		actionDeadTime.set(Calendar.HOUR_OF_DAY, 0);
		actionDeadTime.set(Calendar.SECOND, 0);
		actionDeadTime.set(Calendar.MINUTE, 0);
		actionDeadTime.set(Calendar.MILLISECOND, 0);
		return actionDeadTime.getTimeInMillis();
	}

	/**
	 * Same midnight as getTodayStartMillis; add(DATE, 1) moves to the next calendar date rather
	 * than adding a fixed 86,400,000 ms.
	 */
	public static long getTomorrowStartMillis() {
		java.util.Calendar actionDeadTime = java.util.Calendar.getInstance();
		actionDeadTime.set(Calendar.HOUR_OF_DAY, 0);
		actionDeadTime.set(Calendar.SECOND, 0);
		actionDeadTime.set(Calendar.MINUTE, 0);
		actionDeadTime.set(Calendar.MILLISECOND, 0);
		actionDeadTime.add(Calendar.DATE, 1);
		return actionDeadTime.getTimeInMillis();
	}

	public static long getNextSaturdayMillis() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DATE), 0, 0, 0);
		// Setting DAY_OF_WEEK moves to Saturday of the current calendar week, which may already be
		// past. If today is Saturday, its midnight is also earlier than now, so the check below
		// moves it a week on.
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);

		if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
			calendar.add(Calendar.DATE, 7);
		}

		return calendar.getTimeInMillis();

	}

	public static long getNextSundayMillis() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DATE), 0, 0, 0);
		// As in getNextSaturdayMillis; which Sunday counts as "this week" depends on the
		// Calendar's first day of week.
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);

		if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
			calendar.add(Calendar.DATE, 7);
		}

		return calendar.getTimeInMillis();

	}

	/**
	 * 格式化发布时间
	 * 
	 * @param time
	 * @return
	 */
	public static String formatSmartTime(long time) {
		String DAY_SHORT_SEC = "";
		long l = Long.valueOf(time);
		// The timestamp is in seconds; appending "000" to its text multiplies it by 1000, so 1
		// becomes 1000 ms.
		String tx = time + "000";
		Calendar dayCal = Calendar.getInstance();
		dayCal.setTimeInMillis(Long.valueOf(tx));
		Calendar todayCal = Calendar.getInstance();
		long i = todayCal.getTimeInMillis() / 1000 - l;

		if (i < SECONDS_PER_MINUTE) {
			// 小于1分钟
			DAY_SHORT_SEC = "刚刚";
		} else if (i < SECONDS_PER_HOUR) {
			// 小于1小时
			DAY_SHORT_SEC = (i / SECONDS_PER_MINUTE) + "分钟前";
		} else if (todayCal.get(Calendar.YEAR) == dayCal.get(Calendar.YEAR)
				&& todayCal.get(Calendar.DAY_OF_YEAR) == dayCal
				.get(Calendar.DAY_OF_YEAR)) {
			DAY_SHORT_SEC = "今天 " + TIME_FORMAT.format(Long.valueOf(tx));
		} else if (todayCal.get(Calendar.YEAR) == dayCal.get(Calendar.YEAR)
				&& todayCal.get(Calendar.DAY_OF_YEAR)
				- dayCal.get(Calendar.DAY_OF_YEAR) == 1) {
			DAY_SHORT_SEC = "昨天 " + TIME_FORMAT.format(Long.valueOf(tx));
		} else if (todayCal.get(Calendar.YEAR) == dayCal.get(Calendar.YEAR)) {
			// 本年：x月x日 HH:mm
			DAY_SHORT_SEC = dayCal.get(Calendar.MONTH) + 1 + "月"
					+ dayCal.get(Calendar.DAY_OF_MONTH) + "日 "
					+ TIME_FORMAT.format(Long.valueOf(tx));
		} else if (todayCal.get(Calendar.YEAR) != dayCal.get(Calendar.YEAR)) {
			// 非本年：yyyy年x月x日
			DAY_SHORT_SEC = dayCal.get(Calendar.YEAR) + "年"
					+ (dayCal.get(Calendar.MONTH) + 1) + "月"
					+ dayCal.get(Calendar.DAY_OF_MONTH) + "日";
		}

		return DAY_SHORT_SEC;
	}

	/**
	 * 几天前，几小时前，几分钟前
	 * 
	 * @param timestamp
	 * @return
	 */
	public static String formatTimeAgo(long timestamp) {

		long dRTime = Long.valueOf(timestamp);// 结果单位为秒
		String tx = timestamp + "000";
		Calendar dayCal = Calendar.getInstance();
		dayCal.setTimeInMillis(Long.valueOf(tx));
		Calendar todayCal = Calendar.getInstance();
		long i = todayCal.getTimeInMillis() / 1000 - dRTime;

		// Whole days elapsed, by integer division of seconds by 86,400.
		long days = i / 3600 / 24;
		String DAY_SHORT_SEC;
		if (i < SECONDS_PER_MINUTE) {
			// 小于1分钟
			DAY_SHORT_SEC = "刚刚";
		} else if (i < SECONDS_PER_HOUR) {
			// 小于1小时
			DAY_SHORT_SEC = (i / SECONDS_PER_MINUTE) + "分钟前";
		} else if (days == 0) {
			// Under one full day, shows whole hours: 7,200 s gives 2小时前.
			DAY_SHORT_SEC = (i / SECONDS_PER_MINUTE / 60) + "小时前";
		} else if (days <= 30) {
			DAY_SHORT_SEC = days + "天前";
		} else if (days <= 365) {
			DAY_SHORT_SEC = (days / 30) + "个月前";
		} else {
			DAY_SHORT_SEC = (days / 365) + "年前";
		}
		return DAY_SHORT_SEC;
	}

	/**
	 * 聊天界面的时间显示
	 * 
	 * @param timestamp
	 * @return
	 */
	public static String formatChatTime(long timestamp) {

		long millis = timestamp * 1000;

		// Under an hour counts elapsed time; 今天 and 昨天 go by calendar day.
		long i = System.currentTimeMillis() / 1000 - timestamp;
		String DAY_SHORT_SEC = "";
		if (i < SECONDS_PER_MINUTE) {
			// 小于1分钟
			DAY_SHORT_SEC = "刚刚";
		} else if (i < SECONDS_PER_HOUR) {
			// 小于1小时
			DAY_SHORT_SEC = (i / SECONDS_PER_MINUTE) + "分钟前";
		} else if (millis >= getTodayStartMillis()) {
			// 一天以内
			DAY_SHORT_SEC = "今天 " + TIME_FORMAT.format(Long.valueOf(millis));
		} else if (millis >= getTodayStartMillis() - getMillisPerDay()) {
			// 昨天
			DAY_SHORT_SEC = "昨天 " + TIME_FORMAT.format(Long.valueOf(millis));
		} else {
			Calendar dayCal = Calendar.getInstance();
			dayCal.setTimeInMillis(millis);
			Calendar todayCal = Calendar.getInstance();

			// 非昨天
			DAY_SHORT_SEC = dayCal.get(Calendar.MONTH) + 1 + "月"
					+ dayCal.get(Calendar.DAY_OF_MONTH) + "日 "
					+ TIME_FORMAT.format(Long.valueOf(millis));

			// Older messages show month, day and time; the year is prefixed only when it differs
			// from the current year.
			if (dayCal.get(Calendar.YEAR) != todayCal.get(Calendar.YEAR)) {
				// 非本年：yyyy年x月x日 HH:mm
				DAY_SHORT_SEC = dayCal.get(Calendar.YEAR) + "年"
						+ DAY_SHORT_SEC;
			}
		}

		return DAY_SHORT_SEC;
	}

	/***
	 * 计算年龄
	 * 
	 * @param birth_time
	 * @return
	 */
	public static int getAge(long birth_time) {

		java.util.Calendar calendar = java.util.Calendar.getInstance();
		// The Calendar is cleared before each read so that only the time set next drives the
		// fields.
		calendar.clear();
		calendar.setTimeInMillis(System.currentTimeMillis());
		int yearNow = calendar.get(Calendar.YEAR);
		int monthNow = calendar.get(Calendar.MONTH) + 1;
		int dateNow = calendar.get(Calendar.DATE);

		calendar.clear();
		calendar.setTimeInMillis(birth_time);
		int yearBirth = calendar.get(Calendar.YEAR);
		int monthBirth = calendar.get(Calendar.MONTH) + 1;
		int dateBirth = calendar.get(Calendar.DATE);

		int age = yearNow - yearBirth;

		// The age is reduced by one when this year's birthday has not yet come. For example, born
		// in month 5 on day 10 and checked in month 5 on day 9 of a year 24 later gives 23.
		if (monthNow <= monthBirth) {
			if (monthNow == monthBirth) {
				if (dateNow < dateBirth) {
					age--;
				}
			} else {
				age--;
			}
		}

		return age;
	}

	/**
	 * Entry m-1 is the first day of month m that belongs to the next sign in ZODIAC_SIGNS.
	 */
	private static final int[] ZODIAC_DAY_BOUNDARIES = new int[] { 20, 19, 21,
			20, 21, 22, 23, 23, 23, 24, 23, 22 };
	/**
	 * There are 13 entries so that index month, used for late-December days, stays in range; that
	 * index wraps back to the first sign.
	 */
	private static final String[] ZODIAC_SIGNS = new String[] { "摩羯座", "水瓶座",
			"双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座",
			"摩羯座" };

	public static String getConstellation(long millisecond) {

		java.util.Calendar calendar = java.util.Calendar.getInstance();
		calendar.setTimeInMillis(millisecond);

		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		return getConstellationByMonthDay(month, day);
	}

	public static String getConstellationByMonthDay(int month, int day) {
		String constellation;
		// The month must be 1 to 12. For month 3: day 20 is under 21, giving ZODIAC_SIGNS[2]
		// (双鱼座), while day 21 gives ZODIAC_SIGNS[3] (白羊座).
		if (day < ZODIAC_DAY_BOUNDARIES[month - 1]) {
			constellation = ZODIAC_SIGNS[month - 1];
		} else {
			constellation = ZODIAC_SIGNS[month];
		}

		return constellation;
	}

	public static long toMillisFromChineseDate(String birth_time) {

		// Expects digits split by 年, 月 and 日, with or without padding, as from formatChineseDate.
		// A missing marker or non-digit text makes substring or parseInt throw.
		int year = Integer.parseInt(birth_time.substring(0,
				birth_time.indexOf("年")));

		int month = Integer.parseInt(birth_time.substring(
				birth_time.indexOf("年") + 1, birth_time.indexOf("月")));

		int date = Integer.parseInt(birth_time.substring(
				birth_time.indexOf("月") + 1, birth_time.indexOf("日")));

		java.util.Calendar calendar = java.util.Calendar.getInstance();
		// clear() zeroes the time fields, so the result is local midnight of that date; for
		// example, 2001年3月5日 sets MONTH to 2.
		calendar.clear();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month - 1);
		calendar.set(Calendar.DATE, date);

		return calendar.getTimeInMillis();
	}
}
