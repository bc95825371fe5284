/*
 * Holds flags that choose which related data a document copy brings along: attachments, notes,
 * links and versions. Each flag is false by default and can be set through setters or chained
 * methods. The audit methods remain only as no-ops.
 */
package com.dorsatec;

public class CopyOptions {

	private boolean includeAttachments;
	private boolean includeNotes;
	private boolean includeLinks;	
	private boolean includeVersions;

	public boolean isIncludeAttachments() {
		return includeAttachments;
	}

	public void setIncludeAttachments(boolean includeAttachments) {
		this.includeAttachments = includeAttachments;
	}

	public boolean isIncludeNotes() {
		return includeNotes;
	}

	public void setIncludeNotes(boolean includeNotes) {
		this.includeNotes = includeNotes;
	}

	@Deprecated
	public boolean isIncludeAudits() {
		// Always reports false, and both audit setters ignore their argument, so audits are never
		// included.
		return false;
	}

	@Deprecated
	public void setIncludeAudits(boolean includeAudits) {
	}

	public boolean isIncludeLinks() {
		return includeLinks;
	}

	public void setIncludeLinks(boolean includeLinks) {
		this.includeLinks = includeLinks;
	}

	public boolean isIncludeVersions() {
		return includeVersions;
	}

	public void setIncludeVersions(boolean includeVersions) {
		this.includeVersions = includeVersions;
	}

	/**
	 * Goes through the setter, while the other chained methods assign their fields directly.
	 */
	public CopyOptions includeVersions(boolean includeVersions) {
		this.setIncludeVersions(includeVersions);
		return this;
	}

	public CopyOptions includeAttachments(boolean includeAttachments) {
		this.includeAttachments = includeAttachments;
		return this;
	}
	
	public CopyOptions includeNotes(boolean includeNotes) {
		this.includeNotes = includeNotes;
		return this;
	}

	/** Audits have been removed */
	@Deprecated
	public CopyOptions includeAudits(boolean includeAudits) {
		return this;
	}

	public CopyOptions includeLinks(boolean includeLinks) {
		this.includeLinks = includeLinks;
		return this;
	}
}
