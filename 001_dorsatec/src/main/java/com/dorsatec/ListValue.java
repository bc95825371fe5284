package com.dorsatec;

/**
 * A value of a list index, as the server sends it.
 */
public class ListValue {

	/**
	 * The id is what getListChildValues takes to list the values under this one.
	 */
	private String id;
	private String value;

	public String getId() {
		return id;
	}

	public String getValue() {
		return value;
	}
}
