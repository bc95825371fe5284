package com.dorsatec;

/**
 * Direction of linking operations
 */
public enum LinkDirection {
	/**
	 * Link goes from the other item to this one.
	 */
	FROM,
	TO
}
