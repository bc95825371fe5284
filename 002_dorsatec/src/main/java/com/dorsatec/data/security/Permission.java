package com.dorsatec.data.security;

/**
 * A permission on a securable.
 */
public enum Permission {
	/**
	 * READ is the only value, so a switch over Permission sees no other.
	 */
	READ
}
