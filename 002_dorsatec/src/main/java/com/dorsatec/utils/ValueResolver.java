package com.dorsatec.utils;

/**
 * Gives the value of a named variable, or null when it has none.
 */
public interface ValueResolver {
	/**
	 * A null answer stands for "no value"; there is no separate missing marker.
	 */
	Object resolveVariable(String key);
}
