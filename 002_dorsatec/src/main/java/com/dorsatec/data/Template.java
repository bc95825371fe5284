package com.dorsatec.data;

/**
 * A document template; its path names the document that new documents copy.
 */
public class Template {

	private String documentPath;

	public String getDocumentPath() {
		return documentPath;
	}

	public void setDocumentPath(String documentPath) {
		this.documentPath = documentPath;
	}
}
