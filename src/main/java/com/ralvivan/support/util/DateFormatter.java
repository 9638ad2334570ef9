/*
 * Formats the current time or a given timestamp as text in the English locale, with "yyyy-MM-dd
 * HH:mm:ss" as the default pattern.
 */
package com.ralvivan.support.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateFormatter {

	public static final String defaultPattern = "yyyy-MM-dd HH:mm:ss";

	public static String getCurrentTime() {

		return formatNow(defaultPattern);
	}

	public static String formatNow(String pattern) {

		return formatTime(pattern, System.currentTimeMillis());
	}

	public static String formatTime(String pattern, Object time) {

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern,
				Locale.ENGLISH);
		// format accepts a Date or a Number of epoch milliseconds; any other type makes
		// SimpleDateFormat throw IllegalArgumentException.
		return simpleDateFormat.format(time);
	}
}
