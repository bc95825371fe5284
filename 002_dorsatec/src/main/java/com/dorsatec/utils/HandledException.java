package com.dorsatec.utils;

/**
 * An error whose message is meant for the user.
 */
public class HandledException extends RuntimeException {

	/**
	 * Unchecked, so it passes through callers without a throws clause.
	 */
	public HandledException(String message) {
		super(message);
	}
}
