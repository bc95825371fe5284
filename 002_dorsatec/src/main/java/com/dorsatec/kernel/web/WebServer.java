package com.dorsatec.kernel.web;

/**
 * The web server of the host, as seen by the code that runs inside it.
 */
public interface WebServer {
	/**
	 * The address that users reach the server at.
	 */
	String getPublicUrl();
}
