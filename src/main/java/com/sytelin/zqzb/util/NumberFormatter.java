/*
 * Static text helpers built on DecimalFormat and SimpleDateFormat, with a fresh formatter on each
 * call so callers share no formatter state. Dates are parsed strictly, and text that does not
 * parse is returned unchanged.
 */
package com.sytelin.zqzb.util;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Texts for odds, money, counts and the weekday part of a lottery match number.
 */
public class NumberFormatter {

	private static final String[] WEEKDAYS = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	/** Up to two decimals, without trailing zeros: 1.80 gives "1.8", 2.0 gives "2". */
	public static String format(double value) {
		return new DecimalFormat("0.##").format(value);
	}

	/** A count, shown in units of ten thousand ("1.2万") from the given unit on. */
	public static String formatCount(int count, int unit) {
		if (count < unit) {
			return String.valueOf(count);
		}
		// From unit on, the count is divided by unit and shown with at most one decimal: with unit
		// 10000, 12345 gives "1.2万" and 9999 stays "9999".
		return new DecimalFormat("0.#").format((double) count / unit) + "万";
	}

	/** The weekday ("周三") of a date written yyMMdd, as lottery match numbers begin. */
	public static String toWeekday(String yyMMdd) {
		Date date = parse(yyMMdd, "yyMMdd");
		if (date == null) {
			return yyMMdd;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// DAY_OF_WEEK counts Sunday as 1, so index 0 of WEEKDAYS must be Sunday.
		return WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** "MM-dd " of a yyyy-MM-dd date, ahead of the kickoff time. */
	public static String formatDate(String yyyyMMdd) {
		Date date = parse(yyyyMMdd, "yyyy-MM-dd");
		if (date == null) {
			return yyyyMMdd;
		}
		return new SimpleDateFormat("MM-dd ", Locale.CHINA).format(date);
	}

	private static Date parse(String text, String pattern) {
		try {
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
			// Strict parsing rejects out-of-range fields such as a 13th month instead of rolling
			// them into the next year.
			format.setLenient(false);
			return format.parse(text);
		} catch (ParseException e) {
			return null;
		}
	}
}
