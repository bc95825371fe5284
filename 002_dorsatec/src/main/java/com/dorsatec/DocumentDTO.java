/*
 * Carries a new document's filename, content stream and indexes. The fluent methods call the
 * setters and return this, so calls can be chained.
 */
package com.dorsatec;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * What a new document is made of: its filename, content and indexes.
 */
public class DocumentDTO {

	private String filename;
	/**
	 * The stream is held as given and is not read here.
	 */
	private InputStream content;
	private Map<String, String> indexes = new HashMap<>();

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public InputStream getContent() {
		return content;
	}

	public void setContent(InputStream content) {
		this.content = content;
	}

	/**
	 * Never null.
	 */
	public Map<String, String> getIndexes() {
		// setIndexes(null) is allowed, and the map is recreated here so callers can always put
		// into the result.
		if (indexes == null) {
			indexes = new HashMap<>();
		}
		return indexes;
	}

	public void setIndexes(Map<String, String> indexes) {
		this.indexes = indexes;
	}

	public DocumentDTO filename(String filename) {
		setFilename(filename);
		return this;
	}

	public DocumentDTO content(InputStream content) {
		setContent(content);
		return this;
	}

	public DocumentDTO indexes(Map<String, String> indexes) {
		setIndexes(indexes);
		return this;
	}
}
