package com.dorsatec.data.node;

/**
 * A folder of the repository.
 */
public class Node {

	/**
	 * Segments joined by slashes, such as "My Folder/Sub".
	 */
	private String fullPath;

	public String getFullPath() {
		return fullPath;
	}

	public void setFullPath(String fullPath) {
		this.fullPath = fullPath;
	}
}
