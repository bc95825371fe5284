package com.dorsatec.utils;

/**
 * Input or state that fails a check.
 */
public class ValidationException extends RuntimeException {

	public ValidationException(String message) {
		super(message);
	}

	/**
	 * Keeps the cause, so the failure behind the check stays visible.
	 */
	public ValidationException(String message, Throwable cause) {
		super(message, cause);
	}
}
