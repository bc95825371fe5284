package com.dorsatec.utils.http;

/**
 * A server's address and the login to use with it.
 */
public class HttpSettings {

	public String host;
	public String username;
	public String password;

	public HttpSettings host(String host) {
		this.host = host;
		return this;
	}

	public HttpSettings basic(String username, String password) {
		this.username = username;
		this.password = password;
		return this;
	}

	/**
	 * A GET of the path on the host, with basic auth.
	 */
	public HttpRequest get(String path) {
		// Host and path are joined as is, and basic auth is always set, even when no login was
		// given.
		return HttpRequest.get(host + path).basic(username, password);
	}

	/**
	 * A POST of the body to the path on the host, with basic auth.
	 */
	public HttpRequest post(String path, Object body) {
		return HttpRequest.post(host + path, body).basic(username, password);
	}
}
