/*
 * Carries only a message, which it passes to HandledException.
 */
package com.dorsatec;

import com.dorsatec.utils.HandledException;

public class DocumentNotFoundException extends HandledException {

	public DocumentNotFoundException(String message) {
		super(message);
	}

}
