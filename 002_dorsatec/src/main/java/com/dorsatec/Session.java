package com.dorsatec;

import com.dorsatec.data.Form;
import com.dorsatec.data.Securable;
import com.dorsatec.data.Template;
import com.dorsatec.data.document.DocumentAllocation;
import com.dorsatec.data.party.Group;
import com.dorsatec.data.party.User;
import com.dorsatec.data.security.Permission;
import com.dorsatec.data.security.PermissionContext;
import com.dorsatec.datasource.DataSource;
import com.dorsatec.index.Query;
import com.dorsatec.utils.EmailDTO;
import com.dorsatec.utils.FileObject;
import com.dorsatec.utils.collections.MapList;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * The user session interface.
 */
public interface Session
{
	/**
	 * Looks a document up by its numeric id.
	 */
	public DocumentModel getDocument( long docId );

	public User getUser();

	public UserModel getUserModel( String login );

	public UserModel getUserModel( User user );

	/**
	 * Checks one permission on one securable, unlike the global checks below.
	 */
	public boolean hasPermission( Securable securable, Permission permission );

	/**
	 * Creates a document in the repository.
	 * 
	 * @param location
	 *            - where to create the document
	 * @param dto
	 *            - the document details
	 * @return the document model
	 */
	public DocumentModel createDocument( Object location, DocumentDTO dto );

	/**
	 * Do we have this permission for folders and other securables?
	 * 
	 * @param perms
	 * @return true if yes!
	 */
	public boolean hasGlobal( Permission perms );

	/**
	 * Do we have ANY of these permissions for folders and other securables?
	 * 
	 * @param perms
	 * @return true if yes!
	 */
	public boolean hasAny( Permission... perms );

	/**
	 * markDirty, unmarkDirty and getUpdated keep the set of documents the session treats as
	 * changed.
	 */
	public void markDirty( DocumentModel doc );

	public void unmarkDirty( DocumentModel doc );

	public List<DocumentModel> getUpdated();

	/**
	 * Copies a document into a file, folder or case.
	 * 
	 * @param doc
	 * @param dest
	 */
	public DocumentModel copy( DocumentModel doc, Object dest, DocumentDTO dto, CopyOptions options );

	/**
	 * Creates a new form document at the destination.
	 */
	public DocumentModel spawnForm( Object dest, FormDTO dto );

	public void delete( DocumentModel doc );

	public void deleteNode( NodeModel node );

	/**
	 * Moves the document to the next step of its route.
	 */
	public void advanceRoute( DocumentModel doc );

	// What is allocated to the user and any group they belong to?
	//
	public MapList<String, DocumentAllocation> getAllocatedItems( AllocationType type, AllocationGrouping grouping );

	/**
	 * Lists users holding the permission on the securable, narrowed by any contexts given.
	 */
	public List<User> getUsers( Securable securable, Permission perm, PermissionContext... context );

	public DocumentModel createDocument( Object location, String name );

	public DocumentModel createDocument( Template template, Object folder, String name );

	public DocumentModel createDocument( Template template, Object folder, DocumentDTO dto );

	public DocumentModel getDocument( String path );

	public DocumentModel createItem( Object folder, DocumentDTO dto );

	public DocumentModel createItem( Object folder, String name );

	public NodeModel getNode( Object node );

	public List<NodeModel> getRootNodes();

	public User createUser( String login, String name );

	public Group createGroup( String name );

	Group createOrGetGroup( String name );

	void send( EmailDTO dto );

	NodeModel createNode( String path );

	/**
	 * node looks a node up by path and, like createOrGetNode, makes it when it is absent.
	 */
	NodeModel node( String path );
	
	NodeModel createOrGetNode( String path );

	NodeModel createNode( String path, String type );

	NodeModel createNode( String path, String description, String type );

	public String exportEntities( Object thing );

	/**
	 * Runs an HQL query and returns results of the given type.
	 */
	public <T> List<T> query( String hql, Class<T> type );

	public List<DocumentModel> query( String search );

	public List<Map<String, String>> queryData( String query, String... columns );

	public DocumentModel createDocument( Object location, String name, InputStream stream );

	public List<DocumentAllocation> getAllocatedItemsFor( Object object );

	public String importDataPack( Object location, String filename, InputStream stream );

	public DocumentModel spawnForm( Form form );

	/**
	 * The force flag is passed on to the import; the four-argument form has no flag.
	 */
	public String importDataPack( Object location, String filename, InputStream stream, boolean force );

	/**
	 * Runs the processor over each match and returns a count.
	 */
	public int process( String query, DocumentProcessor processor );

	public int process( Query<List<DocumentModel>> query, DocumentProcessor processor );

	/**
	 * Starts processing in the background rather than running it inline.
	 */
	public void processInBackground( String query, DocumentProcessor processor );

	public void processInBackground( Query<List<DocumentModel>> query, DocumentProcessor processor );

	/**
	 * Deletes every document the query matches.
	 */
	public void bulkDelete( String query );

	public DocumentModel restore( DocumentModel doc );

	public InputStream getFile( String repositoryPath );

	FileObject exportDocumentArchive( DocumentModel doc );

	DocumentModel importDocumentArchive( InputStream stream );

	String exportXML( DocumentModel doc );

	void importDocumentArchive( File file );

	DocumentModel createDocument( Object folder, String filename, Map<String, String> metadata );

	Map<String, Object> getDefaultEventHeaders();

	void setDefaultEventHeaders( Map<String, Object> m );

	List<DocumentModel> query( Query q );

	List<Object> importEntities( String xml );

	DataSource getDataSource( String name );

	User resolveUser( String name );

	User createOrGetUser( String userLogin, String userName );
}
