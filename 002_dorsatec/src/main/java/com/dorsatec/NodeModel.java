package com.dorsatec;

import com.dorsatec.data.node.MetaModelField;
import com.dorsatec.data.node.Node;
import com.dorsatec.data.node.NodeLink;
import com.dorsatec.data.party.User;
import com.dorsatec.data.security.Permission;
import com.dorsatec.data.security.PermissionMapping;
import com.dorsatec.kernel.messaging.MessageListener;
import com.dorsatec.node.IndexField;
import com.dorsatec.web.NodeDTO;

import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface NodeModel {
	/**
	 * Read once when the interface loads; later changes to the system property have no effect.
	 */
	public static final boolean FIELD_PERMISSIONS_ENABLED = "true".equals(System.getProperty("metadata.field.permissions"));

	/**
	 * Returns a Boolean, so it may give null rather than true or false.
	 */
	Boolean has(Permission permission, MetaModelField field);

	List<IndexField> getFields();

	public void addIndex(String indexName);

	public void addIndex(MetaModelField field);

	public Node getNode();

	public IndexField getField(String name);

	public Map<String, String> getFieldNameMap();

	/** Gets the node's id **/
	public int getNodeId();

	/** Gets the node's name **/
	public String getName();

	/** Removes an index from this node **/
	public void removeIndex(String indexName);

	/** Adds a link **/
	public void addLink(NodeLink link);

	/**
	 * Remove a link given the link in the other node. Implementers should first
	 * check if the user invoking the method has permissions for this operation on
	 * this node.
	 * 
	 * @param link
	 */
	public void removeLink(Node node, NodeLink link);

	/**
	 * Update the link at the other end of the document link. Implementers should
	 * first check if the user invoking the method has permissions for this
	 * operation on this node.
	 * 
	 * @param link
	 */
	public void updateLink(Node node, NodeLink link);

	/** Adds a permission for this node **/
	public PermissionMapping addPermission(Object target, Permission permission);

	/**
	 * Loosely typed variant for when the permission is not already a Permission object.
	 */
	public PermissionMapping addPermission(Object target, Object permission);

	public PermissionMapping addPermission(PermissionMapping mapping);

	public PermissionMapping addPermission(Object target, PermissionMapping perms);

	/**
	 * Sets a property for this node.
	 * 
	 * @param key
	 * @param value
	 */
	public void setProperty(String key, String value);

	/**
	 * Gets a property from this node.
	 * 
	 * @param key
	 */
	public String getProperty(String key);

	/**
	 * Returns whether a given property is true (checks the value against "true"
	 * literal)
	 * 
	 * @param key
	 */
	public boolean isProperty(String key);

	/**
	 * Gets all properties for this node.
	 */
	public Map getAllProperties();

	public String getFullPath();

	/** Gets a list of all fields that can be used for indexing the node **/
	public Set<String> getFieldNames();

	/** Gets a list of all fields that are required for indexing the node **/
	public Set<String> getRequiredFields();

	/** Gets a list of all children documents of this node **/
	public List<DocumentModel> getDocuments();

	/** Gets a list of all children nodes of this node **/
	public List<NodeModel> getChildren();

	/**
	 * Gets a friendly description of this node
	 **/
	public String getDescription();

	/**
	 * Returns the DTO of this node's structure
	 */
	public NodeDTO getDTO();

	/**
	 * Creates a node given a path
	 */
	public NodeModel createNode(String path);

	/**
	 * Applies the given ruleName using parameters specified in map
	 * 
	 * @param ruleName
	 * @param params
	 * @param events
	 */
	public void applyRule(String ruleName, Map params, String... events);

	/**
	 * Returns a list of applied rules
	 */
	public List<String> getAppliedRules();

	/**
	 * Returns the session currently attached to this node
	 */
	public Session getSession();

	/**
	 * Creates a document on this node with the given filename
	 * 
	 * @param filename
	 */
	public DocumentModel createDocument(String filename);

	/**
	 * Creates a document on this node with the given filename and content stream
	 * 
	 * @param filename
	 * @param content
	 */
	public DocumentModel createDocument(String filename, InputStream content);

	/**
	 * Creates a document from a given documentRecord DTO. The filename and content
	 * stream must be set
	 * 
	 * @param documentRecord
	 */
	public DocumentModel createDocument(DocumentDTO documentRecord);

	/**
	 * Return all descendants of this node
	 */
	public List<Node> getAllChildNodes();
	
	public List<NodeDTO> getSubNodes(Permission... perms);

	void on(String eventName, MessageListener listener);
	

	public MetaModelField getIndex(String fieldName);

	public void addFieldPermission(Object target, String fieldName, Permission permission);

	public void addFieldPermission(Object target, String fieldName, PermissionMapping perms);

	public boolean hasPermission(User user, Permission permission);

	/**
	 * Returns a model reattached to the current session, for use after the original has been
	 * detached.
	 */
	NodeModel reattach();
	
	/**
	 * Checks a permission on one field for a given document.
	 */
	public boolean has(String field, Permission permission, DocumentModel dm);
}
