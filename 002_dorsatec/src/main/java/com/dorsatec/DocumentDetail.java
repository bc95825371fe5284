/*
 * Gives a read-only view of a document's details, with getters only and no setters.
 */
package com.dorsatec;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * A document's details as the server sends them from document/details/{id}.
 */
public class DocumentDetail {

	private long docId;
	private String filename;
	private String node;
	private int nodeId;
	private String createdBy;
	private Date createdDate;
	private Date lastModified;
	/**
	 * A Long rather than a long, so it can hold null, unlike docId, which defaults to 0.
	 */
	private Long contentSize;
	/**
	 * The tests compare it as text, such as "Out" and "Current".
	 */
	private String status;
	private String contentProfileId;
	private String imageProfileId;
	private String visibility;
	private Map<String, String> indexes = new HashMap<>();

	public long getDocId() {
		return docId;
	}

	public String getFilename() {
		return filename;
	}

	/** The node's full path **/
	public String getNode() {
		return node;
	}

	public int getNodeId() {
		return nodeId;
	}

	/** The creator's name **/
	public String getCreatedBy() {
		return createdBy;
	}

	public Date getCreatedDate() {
		return createdDate;
	}

	public Date getLastModified() {
		return lastModified;
	}

	public Long getContentSize() {
		return contentSize;
	}

	/** A DocumentStatus name **/
	public String getStatus() {
		return status;
	}

	public String getContentProfileId() {
		return contentProfileId;
	}

	public String getImageProfileId() {
		return imageProfileId;
	}

	public String getVisibility() {
		return visibility;
	}

	/**
	 * The live index map, never null.
	 */
	public Map<String, String> getIndexes() {
		// Replaces a null map with an empty one and keeps it, so later calls and the caller's
		// changes see the same map.
		if (indexes == null) {
			indexes = new HashMap<>();
		}
		return indexes;
	}
}
