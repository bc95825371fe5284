package com.dorsatec.utils;

/**
 * Anything with an id.
 */
public interface Identifiable {
	/**
	 * The id is always a String, so numeric ids come back as text.
	 */
	String getId();
}
