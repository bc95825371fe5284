/*
 * Holds a document record in mutable form, with plain getters and setters and no checks.
 */
package com.dorsatec.data.document;

import com.dorsatec.data.node.Node;
import com.dorsatec.data.party.User;
import java.util.Date;
import java.util.Map;

/**
 * The document record the host keeps.
 */
public class Document {

	private long docId;
	/**
	 * The node is held both as an id and as a Node object, and nothing here keeps the two in step,
	 * so a caller that sets one must set the other.
	 */
	private int nodeId;
	private Node node;
	private String filename;
	/**
	 * A User object here, whereas DocumentDetail holds only the creator's name as text.
	 */
	private User createdBy;
	private Date createdDate;
	/**
	 * Has no default, unlike DocumentDetail, so getIndexes returns null until a map is set, and
	 * then returns the map itself, not a copy.
	 */
	private Map<String, String> indexes;
	private String contentProfileId;
	private String imageProfileId;

	public long getDocId() {
		return docId;
	}

	public void setDocId(long docId) {
		this.docId = docId;
	}

	public int getNodeId() {
		return nodeId;
	}

	public void setNodeId(int nodeId) {
		this.nodeId = nodeId;
	}

	public Node getNode() {
		return node;
	}

	public void setNode(Node node) {
		this.node = node;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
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

	public Map<String, String> getIndexes() {
		return indexes;
	}

	public void setIndexes(Map<String, String> indexes) {
		this.indexes = indexes;
	}

	public String getContentProfileId() {
		return contentProfileId;
	}

	public void setContentProfileId(String contentProfileId) {
		this.contentProfileId = contentProfileId;
	}

	public String getImageProfileId() {
		return imageProfileId;
	}

	public void setImageProfileId(String imageProfileId) {
		this.imageProfileId = imageProfileId;
	}
}
