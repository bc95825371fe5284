/*
 * Implements a document session against a remote server over HTTP with basic credentials.
 * Documents are handed out as RemoteDocumentModel handles keyed by a docId string. Lookups by path
 * or query go through queryData, which calls the PQL endpoint and turns each positional result row
 * into a map keyed by the requested column names. User calls go through the shared HttpSettings,
 * while document calls build each request through the get/post helpers, which RemoteWorkflowImpl
 * also uses. The current user is fetched once and cached, and many other session operations throw
 * IllegalStateException through notSupported.
 */
package com.dorsatec.remote;

import com.dorsatec.AbstractSession;
import com.dorsatec.AllocationGrouping;
import com.dorsatec.AllocationType;
import com.dorsatec.CopyOptions;
import com.dorsatec.DocumentDTO;
import com.dorsatec.DocumentLogger;
import com.dorsatec.DocumentModel;
import com.dorsatec.DocumentProcessor;
import com.dorsatec.FormDTO;
import com.dorsatec.NodeModel;
import com.dorsatec.UserModel;
import com.dorsatec.data.Form;
import com.dorsatec.data.Securable;
import com.dorsatec.data.document.DocumentAllocation;
import com.dorsatec.data.party.Group;
import com.dorsatec.data.party.User;
import com.dorsatec.data.security.Permission;
import com.dorsatec.data.security.PermissionContext;
import com.dorsatec.index.Query;
import com.dorsatec.kernel.serialize.SerializeUtils;
import com.dorsatec.utils.CollectionUtils;
import com.dorsatec.utils.EmailDTO;
import com.dorsatec.utils.FileObject;
import com.dorsatec.utils.Is;
import com.dorsatec.utils.Utils;
import com.dorsatec.utils.collections.MapList;
import com.dorsatec.utils.http.HttpRequest;
import com.dorsatec.utils.http.HttpResponse;
import com.dorsatec.utils.http.HttpSettings;
import com.dorsatec.utils.http.HttpUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@RemoteCompatible
public class RemoteSessionImpl extends AbstractSession {

	private static final Logger log = LoggerFactory.getLogger(RemoteSessionImpl.class);
	/**
	 * Dates are parsed in the "yyyy-MM-dd HH:mm" form; within this class only get(Class, String)
	 * uses this instance.
	 */
	Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create();
	/**
	 * Built once in the constructor from the same host and credentials; the user endpoints go
	 * through it, while the get/post helpers build a fresh request each time.
	 */
	private HttpSettings http;
	private String host;
	private String user;
	private String pass;
	/**
	 * Holds the current user once getUser has read one; while it is null, the next getUser call
	 * asks the server again.
	 */
	private User _user;

	/**
	 * The host is joined to each path by plain concatenation, so host "H" and path "/temp/file"
	 * give "H/temp/file".
	 */
	public RemoteSessionImpl(String host, String user, String pass) {
		this.host = host;
		this.user = user;
		this.pass = pass;
		http = new HttpSettings().host(host).basic(user, pass);
	}

	/**
	 * A parse failure is rethrown with the raw JSON text in the message, so the bad payload shows
	 * up in the stack trace.
	 */
	public <T> T get(Class<? extends T> clazz, String json) {
		try {
			return gson.fromJson(json, clazz);
		} catch (JsonSyntaxException e) {
			throw new RuntimeException("Failed to parse: \n" + json, e);
		}
	}

	/**
	 * Package-private so facets such as RemoteWorkflowImpl can issue authenticated calls through
	 * this session.
	 */
	HttpRequest get(String url) {
		return HttpRequest.get(host + url).basic(user, pass);
	}

	HttpRequest post(String url, Object body) {
		return HttpRequest.post(host + url, body).basic(user, pass);
	}

	@Override
	public DocumentModel getDocument(long docId) {
		// The numeric id becomes the string key that RemoteDocumentModel is built with, for
		// example 42 becomes "42".
		return new RemoteDocumentModel(this, docId + "");
	}

	@Override
	public DocumentModel getDocument(String path) {
		// A purely numeric path is read as a document id, so "42" goes to getDocument(42L); any
		// other path is run as a PQL query for the docId column, and the first row wins.
		if (Is.number(path)) {
			return getDocument(Long.valueOf(path));
		}
		List<Map<String, String>> data = queryData(path, "docId");
		if (data.isEmpty()) {
			return null;
		}
		return new RemoteDocumentModel(this, data.get(0).get("docId"));
	}

	@Override
	public DocumentModel createDocument(Object node, DocumentDTO dto) {
		// Without content a blank item is created from the "Item (no file)" template. With
		// content, the bytes are first uploaded to /temp/file, and the returned id is passed as
		// "file.url" to the "import" action.
		String action = dto.getContent() == null ? "create_document" : "import";
		Map body = CollectionUtils.toMap("node", node.toString(),
				"file.filename", dto.getFilename());
		if (dto.getContent() == null) {
			body.put("template", "Item (no file)");
		} else {
			String tempId = post("/temp/file", dto.getContent()).execute().getString();
			body.put("file.url", tempId);
		}
		// Each index is sent as a prefixed field, so key "title" with value "Memo" becomes
		// "index.title" = "Memo".
		for (String key : dto.getIndexes().keySet()) {
			body.put("index." + key, dto.getIndexes().get(key));
		}
		// The action must answer a JSON object that has a docId member; if it is absent, get
		// returns null and getAsString throws a NullPointerException.
		String docId = post("/action/execute/" + action, body)
				.execute().getJson().getAsJsonObject().get("docId").getAsString();
		DocumentModel doc = new RemoteDocumentModel(this, docId);
		// The creation is logged only after the server has returned the new id, so a failed
		// request leaves no log entry.
		DocumentLogger.update(doc, "create", dto.getIndexes());
		return doc;
	}

	@Override
	public Group createGroup(String name) {
		return null;
	}

	@Override
	public Group createOrGetGroup(String group) {
		return null;
	}

	@Override
	public void send(EmailDTO dto) {
		notSupported();
	}

	@Override
	public <T> List<T> query(String pql, Class<T> clazz) {
		// Each element is a RemoteDocumentModel whatever clazz is given; the unchecked cast means
		// a mismatched T only fails when an element is used as T.
		List<DocumentModel> list = new ArrayList<DocumentModel>();
		List<Map<String, String>> data = queryData(pql, "docId");
		data.forEach((doc) -> {
			list.add(new RemoteDocumentModel(this, doc.get("docId")));
		});
		return (List<T>) list;
	}

	@Override
	public List<Map<String, String>> queryData(String query, String... columns) {
		log.trace(query);
		List<Map<String, String>> list = new ArrayList<>();
		// Sends GET /document/pql with the columns joined by commas, the query text, and
		// includeMetadata=true; maybeThrowError runs before the body is read as JSON.
		JsonElement results = HttpRequest.get(HttpUtils.appendParams(host + "/document/pql",
				CollectionUtils.toMap("columns", StringUtils.join(columns, ","), "query", query, "includeMetadata", "true")))
				.basic(user, pass).execute().maybeThrowError().getJson();
		JsonElement items = results.getAsJsonObject().get("items");
		// A response without an "items" member yields an immutable empty list rather than the
		// mutable list built below.
		if (items == null) {
			return Collections.emptyList();
		}
		JsonArray array = items.getAsJsonArray();
		// Each item is a JSON array whose positions follow the order of columns, so columns
		// ("docId","title") and item ["7","Memo"] give {docId=7, title=Memo}.
		for (int i = 0; i < array.size(); i++) {
			Map<String, String> row = new HashMap<>();
			for (int index = 0; index < columns.length; index++) {
				row.put(columns[index], array.get(i).getAsJsonArray().get(index).getAsString());
			}
			list.add(row);
		}
		log.debug("{} => {}", query, list.size());
		return list;
	}

	@Override
	public User getUser() {
		if (_user == null) {
			// Rejected credentials answer an empty body, read as no user; other errors are thrown.
			HttpResponse response = http.get("/party/currentUser").execute();
			_user = map(Is.empty(response.getString()) ? null : response.maybeThrowError().getString());
		}
		return _user;
	}

	@Override
	public UserModel getUserModel(String username) {
		return notSupported();
	}

	@Override
	public UserModel getUserModel(User name) {
		return notSupported();
	}

	/**
	 * An empty body maps to null. Otherwise userId, name and login must all be present, and userId
	 * is read through its string form, for example "5" becomes 5.
	 */
	private User map(String json) {
		if (Is.empty(json)) {
			return null;
		}
		Map<String, Object> map = SerializeUtils.deserialize(Map.class, json);
		User user = new User();
		user.setUserId(Integer.valueOf(map.get("userId").toString()));
		user.setName(map.get("name").toString());
		user.setLogin(map.get("login").toString());
		return user;
	}

	/**
	 * The caller's properties map is changed in place: login and name are written into it,
	 * replacing any entries already under those keys.
	 */
	public User createUser(String login, String name, Map properties) {
		properties.put("login", login);
		properties.put("name", name);
		String user = http.post("/dao/create/User", properties).execute().maybeThrowError().getString();
		return map(user);
	}

	@Override
	public User createUser(String login, String name) {
		return createUser(login, name, new HashMap());
	}

	public void addToGroup(String user, String group) {
		// Only success matters here, so the response is checked for an error and then closed
		// without being read.
		http.post("/dao/action/User/addUserToGroup", CollectionUtils.toMap("user", user, "group", group))
				.execute().maybeThrowError().close();
	}

	@Override
	public User resolveUser(String name) {
		// The name is URL-encoded into the path. An empty answer raises a RuntimeException instead
		// of returning null, unlike getDocument(String).
		String user = http.get("/dao/resolve/User/" + Utils.encode(name)).execute().maybeThrowError().getString();
		if (Is.empty(user)) {
			throw new RuntimeException("Cannot resolver user: " + name);
		}
		return map(user);
	}

	@Override
	public List<DocumentModel> query(Query query) {
		return notSupported();
	}

	@Override
	public List<Object> importEntities(String yaml) {
		return notSupported();
	}

	<T> T notSupported() {
		// The generic return type lets any override write "return notSupported()" whatever it
		// declares; the method never returns normally.
		throw new IllegalStateException("Not Supported");
	}

	@Override
	public boolean hasPermission(Securable obj, Permission perm) {
		// Permission checks cannot be answered by this session, so a caller gets an
		// IllegalStateException rather than a default true or false.
		return notSupported();
	}

	@Override
	public boolean hasGlobal(Permission perm) {
		return notSupported();
	}

	@Override
	public boolean hasAny(Permission... permission) {
		return notSupported();
	}

	@Override
	public void markDirty(DocumentModel model) {
		notSupported();
	}

	@Override
	public void unmarkDirty(DocumentModel model) {
		notSupported();
	}

	@Override
	public List<DocumentModel> getUpdated() {
		return notSupported();
	}

	@Override
	public DocumentModel copy(DocumentModel model, Object to, DocumentDTO dto, CopyOptions options) {
		return notSupported();
	}

	@Override
	public DocumentModel spawnForm(Object destination, FormDTO dto) {
		return notSupported();
	}

	@Override
	public void delete(DocumentModel model) {
		notSupported();
	}

	@Override
	public void deleteNode(NodeModel node) {
		notSupported();
	}

	@Override
	public void advanceRoute(DocumentModel model) {
		notSupported();
	}

	@Override
	public MapList<String, DocumentAllocation> getAllocatedItems(AllocationType type, AllocationGrouping groupBy) {
		return notSupported();
	}

	@Override
	public List<User> getUsers(Securable securable, Permission perm, PermissionContext... contexts) {
		return notSupported();
	}

	@Override
	public NodeModel getNode(Object node) {
		return notSupported();
	}

	@Override
	public List<NodeModel> getRootNodes() {
		return notSupported();
	}

	@Override
	public NodeModel createNode(String path, String type) {
		return notSupported();
	}

	@Override
	public NodeModel createNode(String path, String description, String type) {
		return notSupported();
	}

	@Override
	public String exportEntities(Object entity) {
		return notSupported();
	}

	@Override
	public List<DocumentAllocation> getAllocatedItemsFor(Object user) {
		return notSupported();
	}

	@Override
	public String importDataPack(Object node, String filename, InputStream content) {
		return notSupported();
	}

	@Override
	public DocumentModel spawnForm(Form form) {
		return notSupported();
	}

	@Override
	public String importDataPack(Object to, String filename, InputStream content, boolean updateDocuments) {
		return notSupported();
	}

	@Override
	public int process(String query, DocumentProcessor processor) {
		return notSupported();
	}

	@Override
	public int process(Query<List<DocumentModel>> query, DocumentProcessor processor) {
		return notSupported();
	}

	@Override
	public void processInBackground(String query, DocumentProcessor processor) {
		notSupported();
	}

	@Override
	public void processInBackground(Query<List<DocumentModel>> query, DocumentProcessor processor) {
		notSupported();
	}

	@Override
	public void bulkDelete(String query) {
		notSupported();
	}

	@Override
	public DocumentModel restore(DocumentModel model) {
		return notSupported();
	}

	@Override
	public InputStream getFile(String path) {
		return notSupported();
	}

	@Override
	public FileObject exportDocumentArchive(DocumentModel model) {
		return notSupported();
	}

	@Override
	public DocumentModel importDocumentArchive(InputStream in) {
		return notSupported();
	}

	@Override
	public String exportXML(DocumentModel model) {
		return notSupported();
	}

	@Override
	public void importDocumentArchive(File file) {
		notSupported();
	}

	@Override
	public Map<String, Object> getDefaultEventHeaders() {
		return notSupported();
	}

	@Override
	public void setDefaultEventHeaders(Map<String, Object> defaultEventHeaders) {
		notSupported();
	}
	
	public String toString() {
		// Shows the username held in the HTTP settings, not the cached current user, so no server
		// call is made.
		return "Session[" + http.username + "]";
	}

}
