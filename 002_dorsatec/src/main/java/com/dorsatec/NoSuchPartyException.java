/*
 * Unchecked exception that carries only a message, with a fixed serialVersionUID.
 */
package com.dorsatec;

public class NoSuchPartyException extends RuntimeException {

	private static final long serialVersionUID = 4240282679998988217L;

	public NoSuchPartyException(String message) {
		super(message);
	}
}
