package com.dorsatec;

import com.dorsatec.data.document.Document;
import com.dorsatec.data.document.DocumentStatus;
import com.dorsatec.data.party.User;
import com.dorsatec.document.facets.Allocations;
import com.dorsatec.document.facets.Attachments;
import com.dorsatec.document.facets.Audits;
import com.dorsatec.document.facets.Content;
import com.dorsatec.document.facets.Email;
import com.dorsatec.document.facets.Form;
import com.dorsatec.document.facets.Links;
import com.dorsatec.document.facets.Metadata;
import com.dorsatec.document.facets.Notes;
import com.dorsatec.document.facets.Ownership;
import com.dorsatec.document.facets.Security;
import com.dorsatec.document.facets.Signature;
import com.dorsatec.document.facets.Workflow;
import com.dorsatec.kernel.messaging.MessageListener;
import com.dorsatec.model.Model;
import com.dorsatec.utils.FileObject;
import com.dorsatec.utils.ValueResolver;

import java.io.File;
import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/**
 * The document model<br>
 * Documents are accessed through this interface, which also resolves
 * document values as a {@link ValueResolver}.
 */
public interface DocumentModel extends Serializable, ValueResolver {

	/** Gets a facet for this document **/
	<T> T f(Class<T> clz);

	Attachments attachments();

	Audits audits();

	Email email();

	Notes notes();

	Metadata metadata();

	Security security();

	Links links();

	Allocations parties();

	Content content();

	Workflow workflow();

	/** Gets the node to which this document belongs **/
	public NodeModel getNode();

	/** Gets the node path to which this document belongs **/
	public String getNodePath();

	/** Returns the identifier of the document's node **/
	public int getNodeId();

	/** Returns the DTO of this document structure **/
	public DocumentDTO getDTO();

	/**
	 * Returns access to the internal document record.
	 */
	DocumentDetail getDocumentDetail();

	/** Saves the documentRecord to the database **/
	public DocumentModel save();

	/** Saves the documentRecord, with options for sync/async **/
	public DocumentModel save(boolean async);

	/** Gets the documentRecord's id **/
	public long getDocId();

	/** Get documentRecord's filename **/
	public String getFilename();

	/** Gets the date the documentRecord was created **/
	public Date getCreatedDate();

	/** Gets who created the documentRecord **/
	public User getCreatedBy();

	/** Gets the last modified date **/
	public Date getLastModified();

	/**
	 * Dispatches an event associated with this document
	 * 
	 * @param event
	 * @param props
	 */
	void dispatch(String event, Map props);

	/** Marks this document as modified **/
	public void markDirty();

	/** @deprecated use getDocumentDetail() instead **/
	@Deprecated
	public Document getDoc();

	/** Gets the size of the underlying documentRecord **/
	public Long getSize();

	public boolean isFiled();

	public boolean isCurrent();

	public boolean isOut();

	/** Deletes the documentRecord from the database **/
	public void delete();

	/** Gets the documentRecord's current status **/
	public DocumentStatus getStatus();

	/** Gets the session linked with this documentRecord **/
	public Session getSession();

	/**
	 * Registers an event callback. For instance:<br>
	 * 
	 * Document.events.on("metadata.changed") { println "Metadata has changed "}
	 * 
	 * @param eventName
	 * @param listener
	 */
	void on(String eventName, MessageListener listener);

	/**
	 * Returns a model version of this doc
	 * 
	 * @param modelClass
	 */
	<T extends Model> T toModel(Class<? extends Model> modelClass);

	/**
	 * Returns a model version of this doc from the string class name
	 * 
	 * @param modelName
	 */
	Model toModel(String modelName);

	/** Whether the documentRecord has an image **/
	public boolean hasImage();

	/** Whether this documentRecord has a form or not **/
	public boolean hasForm();

	/** Whether this documentRecord can be checked out or not **/
	public boolean canCheckout();

	/** Moves the document to the targetNode node **/
	public void moveTo(Object targetNode);

	/** Whether this documentRecord has content or not (ie not a data record) **/
	public boolean hasContent();

	/** Closes any open handles this documentRecord might be keeping **/
	public void close();

	/** Copies the documentRecord to the targetNode node **/
	public DocumentModel copyTo(Object targetNode, DocumentDTO dto);

	/** Whether events are enabled or not **/
	public boolean isEventsEnabled();

	/** Sets whether events are enabled or not **/
	public void setEventsEnabled(boolean eventsEnabled);

	/** Whether this documentRecord has been persisted or not? **/
	boolean isNew();

	/**
	 * Disables a rule temporarily. Note that this is effective only for this
	 * instance of the object.
	 * 
	 * @param ruleName
	 */
	public void disableRule(String ruleName);

	/**
	 * Returns the value resolver object so it is easier to obtain a resolver
	 * directly based on this
	 */
	public ValueResolver getValueResolver();

	/** Generate a URL that can be used to view the document **/
	public String viewLink();

	/** Generates a URL that can be used to edit the document **/
	public String editPath();

	/**
	 * Exports the document together with its related data as a single archive file.
	 */
	public FileObject exportDocumentArchive();

	/**
	 * Export a copy of this document to a temporary file
	 */
	public File export();

	/**
	 * Applies the given ruleName using parameters specified in map
	 * 
	 * @param ruleName
	 * @param params
	 */
	public void applyRule(String ruleName, Map<String, String> params);

	/**
	 * Copies the documentRecord to the targetNode node using specified options
	 * 
	 * @param targetNode
	 * @param dto
	 * @param options
	 */
	public DocumentModel copyTo(Object targetNode, DocumentDTO dto, CopyOptions options);

	/**
	 * Headers attached to events this document dispatches by default.
	 */
	public Map<String, Object> getDefaultEventHeaders();

	public void setDefaultEventHeaders(Map<String, Object> headers);

	/**
	 * Interpolates any ${...} values in the string according to the data contained
	 * in the document
	 * 
	 * @param value
	 */
	public String interpolate(String value);

	/**
	 * Interpolates any ${...} values according to the document in a special
	 * variable @variable uses the supplied extraData map.
	 * 
	 * For instance: interpolate(value, Utils.map("year","2016")) will allow to
	 * substitute ${@year}.
	 * 
	 * @param value
	 * @param extraData
	 */
	public String interpolate(String value, Map<String, String> extraData);

	/** Returns the documentRecord extension **/
	public String getExtension();

	/** Gets the basename (no extension) of the documentRecord **/
	public String getBaseName();

	/** Dumps the documentRecord to XML **/
	public String exportXML();

	/**
	 * Facet for the document's form; hasForm() reports whether one exists.
	 */
	public Form form();

	/**
	 * Interpolates a query string against this document's values.
	 */
	public String interpolateQuery(String expr);

	public Ownership ownership();

	public void enableRule(String ruleName);

	public boolean hasPdf();

	Signature signature();

	public void archive();

	/**
	 * Apply permissions and create allocations for a list of entities.
	 * @param parties Comma-separated list of parties
	 * @return Edited doc model
	 */
	public DocumentModel allocate(String parties);

	/**
	 * File documents and clear all routing allocations.
	 * @return Edited doc model
	 */
	public DocumentModel file();
}
