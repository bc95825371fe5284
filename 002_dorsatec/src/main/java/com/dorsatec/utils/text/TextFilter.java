package com.dorsatec.utils.text;

/**
 * Transforms a text.
 */
public interface TextFilter {
	/**
	 * Returns the result; the given String itself cannot change.
	 */
	String filter(String text);
}
