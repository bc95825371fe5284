/*
 * Holds one allocation in mutable form: the document, who made it, the user it goes to, its
 * comment and its dates.
 */
package com.dorsatec.data.document;

import com.dorsatec.data.party.User;
import java.util.Date;

/**
 * A document allocated to a user.
 */
public class DocumentAllocation {

	private String comment;
	private Document document;
	/**
	 * createdBy is who made the allocation, and user is who receives it.
	 */
	private User createdBy;
	private User user;
	private Date startDate;
	private Date createdDate;
	/**
	 * The document's id is stored apart from the document object, and the setters do not keep the
	 * two in step.
	 */
	private long docId;

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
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

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}

	public long getDocId() {
		return docId;
	}

	public void setDocId(long docId) {
		this.docId = docId;
	}
}
