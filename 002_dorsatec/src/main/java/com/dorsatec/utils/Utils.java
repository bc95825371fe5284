package com.dorsatec.utils;

import com.dorsatec.PaperTrail;

/**
 * Small helpers on strings.
 */
public class Utils {

	public static boolean isEmpty(String value) {
		return Is.empty(value);
	}

	/**
	 * The value, or the default when the value is null or empty.
	 */
	public static <T> T def(T value, T defaultValue) {
		return Is.empty(value) ? defaultValue : value;
	}

	/**
	 * URL-encodes the text, as PaperTrail does.
	 */
	public static String encode(String value) {
		return PaperTrail.encode(value);
	}

	/**
	 * The next minor version: "0.1" gives "0.2", "1.9" gives "1.10".
	 */
	public static String newMinor(String version) {
		int dot = version.lastIndexOf('.');
		// Only the part after the last dot changes. A version with no dot is read as a whole
		// number, so "3" gives "4". A non-numeric tail throws NumberFormatException.
		return version.substring(0, dot + 1) + (Integer.parseInt(version.substring(dot + 1)) + 1);
	}
}
