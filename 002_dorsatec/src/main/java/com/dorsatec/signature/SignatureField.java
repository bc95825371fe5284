package com.dorsatec.signature;

import com.dorsatec.DocumentModel;
import com.dorsatec.utils.Is;
import com.dorsatec.utils.JSON;

/**
 * One field of a document's signing form, read from its JSON; "name" holds the field's owner.
 */
public class SignatureField implements Comparable<SignatureField> {

	public String id;
	public String fieldName;
	public String value;
	public String user;
	public Long timestamp;
	public Integer tab;
	public boolean disabled;
	private String owner;

	public SignatureField(JSON json) {
		id = json.getString("id");
		fieldName = json.getString("fieldName");
		value = json.getString("value");
		user = json.getString("user");
		owner = json.getString("name");
		// Checked with get first, as Long.valueOf throws on null; text that is not a whole number
		// throws NumberFormatException.
		timestamp = json.get("timestamp") == null ? null : Long.valueOf(json.getString("timestamp"));
		tab = json.get("tab") == null ? null : Integer.valueOf(json.getString("tab"));
	}

	/**
	 * True when the field has no owner, is the session user's, or is "{Creator}" and that user
	 * created the document.
	 */
	public boolean isCurrentUsersField(DocumentModel doc) {
		String name = doc.getSession().getUser().getName();
		String creator = doc.getDocumentDetail().getCreatedBy();
		// && binds tighter than ||, so the creator test applies only to "{Creator}".
		return Is.empty(owner) || name.equals(owner) || "{Creator}".equals(owner) && name.equals(creator);
	}

	@Override
	public int compareTo(SignatureField other) {
		// Orders by id; a null id throws NullPointerException.
		return id.compareTo(other.id);
	}
}
