/*
 * Holds a note in mutable form: its text, the document it belongs to, its author and when it was
 * written, with no field checked or defaulted.
 */
package com.dorsatec.data.document;

import com.dorsatec.data.party.User;
import java.util.Date;

/**
 * A note on a document.
 */
public class DocumentNote {

	private String note;
	/**
	 * Holds the whole Document, not its id.
	 */
	private Document document;
	private User createdBy;
	private Date createdDate;

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public Document getDocument() {
		return document;
	}

	public void setDocument(Document document) {
		this.document = document;
	}

	public User getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(User createdBy) {
		this.createdBy = createdBy;
	}

	public Date getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}
}
