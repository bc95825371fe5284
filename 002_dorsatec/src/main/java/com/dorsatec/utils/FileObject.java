/*
 * Pairs an input stream with a name, so content can be passed along together with the name it
 * should carry.
 */
package com.dorsatec.utils;

import java.io.InputStream;

/**
 * A named stream of content.
 */
public class FileObject {

	private InputStream inputStream;
	private String name;

	public FileObject(InputStream inputStream, String name) {
		this.inputStream = inputStream;
		this.name = name;
	}

	public InputStream getInputStream() {
		return inputStream;
	}

	public String getName() {
		return name;
	}
}
