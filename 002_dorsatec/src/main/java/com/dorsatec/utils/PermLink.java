package com.dorsatec.utils;

/**
 * A lasting link to a file or page: the server's address and a path on it.
 */
public class PermLink {

	private String name;
	private String base;
	private String path;

	public PermLink(String name, String base, String path) {
		this.name = name;
		this.base = base;
		this.path = path;
	}

	public String getUrl() {
		// Joined as is, so base and path must agree on the slash between them.
		return base + path;
	}
}
