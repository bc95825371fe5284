/*
 * Snapshots the identifying fields of a document into a serializable event: id, node id, node
 * path, filename and the combined path. It can be built from either a DocumentModel or a Document
 * record. The model reference is transient, so after serialization only the copied fields and the
 * properties map survive. getHeaders exposes docId, node and filename as a map.
 */
package com.dorsatec;

import com.dorsatec.data.document.Document;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DocumentEvent implements Serializable {

	private static final long serialVersionUID = 3825545912127919385L;

	private transient DocumentModel doc;

	private Map<String, Serializable> properties;

	private long docId;
	private int nodeId;
	private String filename;
	private String path;
	private String node;

	private DocumentEvent() {

	}


	public DocumentEvent(DocumentModel doc) {
		this.doc = doc;
		this.docId = doc.getDocId();
		this.filename = doc.getFilename();
		this.node = doc.getNodePath();
		this.nodeId = doc.getNodeId();
		// Example: node /Finance and filename a.pdf give the path /Finance/a.pdf, which toString
		// shows as Doc(/Finance/a.pdf).
		this.path = node + "/" + filename;
	}

	/**
	 * This constructor leaves doc null, so getDoc returns null until setDoc is called.
	 */
	public DocumentEvent(Document doc) {
		this.docId = doc.getDocId();
		this.nodeId = doc.getNodeId();
		this.node = doc.getNode().getFullPath();
		this.path = node + "/" + doc.getFilename();
		this.filename = doc.getFilename();
	}
	
	public DocumentModel getDoc() {
		return doc;
	}

	public void setDoc(DocumentModel doc) {
		this.doc = doc;
	}

	public Map<String, Serializable> getProperties() {
		return properties;
	}

	public void setProperties(Map<String, Serializable> properties) {
		this.properties = properties;
	}

	public long getDocId() {
		return docId;
	}

	public void setDocId(long docId) {
		this.docId = docId;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getNode() {
		return node;
	}

	public void setNode(String node) {
		this.node = node;
	}

	public int getNodeId() {
		return nodeId;
	}

	public void setNodeId(int nodeId) {
		this.nodeId = nodeId;
	}

	public void setPath(String path) {
		this.path = path;
	}

	@Override
	public String toString() {
		return "Doc(" + path + ")";
	}

	/**
	 * docId is boxed to a Long; path and nodeId are left out of the headers.
	 */
	public Map getHeaders() {
		 Map headers = new HashMap<>();

		 headers.put("docId", docId);
		 headers.put("node", node);
		 headers.put("filename", filename);

		 return headers;
	}

}
