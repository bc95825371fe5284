package com.dorsatec.utils;

/**
 * Short checks on values.
 */
public class Is {

	/**
	 * True for null and for a value whose text is empty.
	 */
	public static boolean empty(Object value) {
		return value == null || value.toString().isEmpty();
	}

	/**
	 * True when the text is made of digits only.
	 */
	public static boolean number(String value) {
		// No sign or point is allowed: "-1", "1.5" and "" all give false.
		return value != null && value.matches("[0-9]+");
	}
}
