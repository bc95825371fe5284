package com.dorsatec.utils;

/**
 * Handles a value.
 */
public interface Handler<T> {
	/**
	 * Gives no result; ResponseHandler is the variant that returns one.
	 */
	void handle(T value);
}
