package com.obnerel.android.core.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AndroidTimeUtils {

	/**
	 * Chat-style local time of a server time in Unix seconds: "HH:mm" today, "昨天 HH:mm" the day
	 * before, "MM-dd HH:mm" earlier this year, else "yyyy-MM-dd HH:mm".
	 */
	public static String getChatTime(long seconds) {
		// Converts seconds to milliseconds; for example, 1,000,000,000 s becomes 1,000,000,000,000
		// ms.
		long millis = seconds * 1000L;
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(millis);
		Calendar day = Calendar.getInstance();
		if (isSameDay(day, then)) {
			return format("HH:mm", millis);
		}
		// add rolls the year as well, so the day before 1 January is 31 December of the previous
		// year.
		day.add(Calendar.DAY_OF_YEAR, -1);
		if (isSameDay(day, then)) {
			return "昨天 " + format("HH:mm", millis);
		}
		if (Calendar.getInstance().get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
			return format("MM-dd HH:mm", millis);
		}
		return getYearHourAndMin(millis);
	}

	/**
	 * "yyyy-MM-dd HH:mm" of a time in milliseconds, local time.
	 */
	public static String getYearHourAndMin(long millis) {
		return format("yyyy-MM-dd HH:mm", millis);
	}

	private static boolean isSameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	private static String format(String pattern, long millis) {
		// A fresh formatter on each call, since SimpleDateFormat instances are not thread-safe to
		// share.
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
	}
}
