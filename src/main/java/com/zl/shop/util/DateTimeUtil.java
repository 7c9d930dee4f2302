package com.zl.shop.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date text helpers. Date times are written "yyyy-MM-dd HH:mm:ss" in the phone's time zone;
 * text that goes on after the seconds (such as ":00" milliseconds) is read and ignored.
 */
public class DateTimeUtil {

	private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

	/**
	 * A time stamp in whole seconds, as decimal text, to its date time; "0" gives the epoch.
	 * Text that is not a number throws NumberFormatException.
	 */
	public static String TimeTransitions(String seconds) {
		long millis = Long.parseLong(seconds) * 1000;
		return new SimpleDateFormat(PATTERN).format(new Date(millis));
	}

	/**
	 * "1" when no time is left (remain milliseconds at or below 0), "0" when dateTime cannot be
	 * read, else the date time at which the countdown ends: dateTime plus remain.
	 */
	public static String getRemainTime(String dateTime, long remain) {
		if (remain <= 0) {
			return "1";
		}
		SimpleDateFormat format = new SimpleDateFormat(PATTERN);
		try {
			Date now = format.parse(dateTime);
			return format.format(new Date(now.getTime() + remain));
		} catch (ParseException e) {
			return "0";
		}
	}

	/** The date time one second after dateTime; text that cannot be read is returned as it is. */
	public static String getDateAddOneSecond(String dateTime) {
		SimpleDateFormat format = new SimpleDateFormat(PATTERN);
		try {
			Date date = format.parse(dateTime);
			return format.format(new Date(date.getTime() + 1000));
		} catch (ParseException e) {
			return dateTime;
		}
	}
}
