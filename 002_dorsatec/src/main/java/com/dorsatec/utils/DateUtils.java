package com.dorsatec.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates as text.
 */
public class DateUtils {

	/** The pattern dates are written and read in. **/
	public static final String DATE_FORMAT = "yyyy-MM-dd";

	public static String getDate(Date date) {
		// A new format for each call, as SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat(DATE_FORMAT).format(date);
	}
}
