package com.dorsatec.utils;

/**
 * Colours text for a terminal.
 */
public class ANSI {

	/**
	 * Appended after each coloured text so that the terminal's colour goes back to normal.
	 */
	private static final String RESET = "\u001B[0m";

	public static String green(String text) {
		return "\u001B[32m" + text + RESET;
	}

	public static String cyan(String text) {
		return "\u001B[36m" + text + RESET;
	}
}
