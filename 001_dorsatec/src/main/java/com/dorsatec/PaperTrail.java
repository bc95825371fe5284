/*
 * Wraps an HTTP document-management service behind typed Java calls. Each public operation builds
 * a relative URL or form body and routes it through get/read for fetches or post/put/_post for
 * uploads, and headers() attaches the stored credentials to every request. Generic actions go
 * through execute, which first uploads File and InputStream values to temp/file and flattens
 * nested maps into dotted keys before posting to action/execute. JSON replies are decoded with
 * Gson into DocumentDetail, ListValue or QueryResults, or into plain string maps. The host,
 * credentials and Gson instance are fixed at construction and shared by every call.
 */
package com.dorsatec;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpRetryException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PaperTrail {

	/**
	 * Base URL prefix: read inserts a slash only before paths that lack one, while _post always
	 * inserts one.
	 */
	private String host;
	private String user, pass;
	/**
	 * Shared by every typed decode, so the date pattern set in the constructor governs date fields
	 * in all decoded responses.
	 */
	private Gson gson;
	/**
	 * Sent as the User-Agent header by headers().
	 */
	private static String USER_AGENT = "PaperTrail API 1.5";
	
	public PaperTrail(String host, String user, String pass) {
		this.host = host;
		this.user = user;
		this.pass = pass;
		gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create();
	}
	
	public DocumentDetail importDocument(String node, File file) {
		return importDocument(node, file, new HashMap<String, String>());
	}
	
	/**
	 * Opens the file, delegates with the file's own name as the filename, and closes the stream in
	 * finally once the import returns. A missing file surfaces as an unchecked RuntimeException.
	 */
	public DocumentDetail importDocument(String node, File file, Map<String, String> indexes) {
		InputStream is = null;
		try {
			is = new FileInputStream(file);
			return importDocument(node, file.getName(), is, indexes);
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		} finally {
			if (is != null) try {is.close();} catch (IOException ignore){}
		}
	}
	
	public DocumentDetail importDocument(String node, String filename, InputStream content) {
		return importDocument(node, filename, content, new HashMap<String, String>());
	}
	
	/**
	 * The stream goes under "file.url" and the indexes under "index". execute then replaces the
	 * stream with the URL returned by the temp/file upload and expands the map into "index.<name>"
	 * keys, so the server receives only strings. The result is cast to DocumentDetail, which
	 * execute returns only when the reply carries a docId field.
	 */
	public DocumentDetail importDocument(String node, String filename, InputStream content, Map<String, String> indexes) {
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("file.filename", filename);
		body.put("file.url", content);
		body.put("node", node);
		body.put("index", indexes);
		return (DocumentDetail) execute("import", body);
	}
	
	/**
	 * Prefixes each index name with "indexes.", so {"Status":"Open"} is sent as
	 * indexes.Status=Open, and execute adds docId for the edit_indexes action.
	 */
	public void updateMetadata(String document, Map<String, String> indexes) {
		Map<String, String> body = new HashMap<String, String>();
		for (String key : indexes.keySet()) {
			body.put("indexes." + key, indexes.get(key));
		}
		execute("edit_indexes", document, body);
	}
	
	/**
	 * Streams the new content as a raw octet-stream body; only the document id is percent-encoded
	 * into the path.
	 */
	public void updateDocument(String document, InputStream content) {
		post("public/file/" + encode(document), content);
	}
	
	public InputStream getDocument(String document) {
		return getDocument(document, "source");
	}
	
	/**
	 * path is appended unencoded and defaults to "source". When read hits an IOException, the
	 * result is null.
	 */
	public InputStream getDocument(String document, String path) {
		return read("document/file/" + encode(document) + "/dummy?path=" + path);
	}
	
	public DocumentDetail getDocumentMetadata(String document) {
		String json = get("document/details/" + encode(document));
		return gson.fromJson(json, DocumentDetail.class);
	}
	
	/**
	 * The login name given at construction is sent unencoded as the user parameter.
	 */
	public InputStream getStructure() {
		return read("capture/structure?user=" + this.user);
	}

    public List<ListValue> getListValues(String listIndexId) {
		return _list("dao/query/ListIndexValue/listIndexId=" + listIndexId);
	}
	
    public List<ListValue> getListChildValues(String parentValueId) {
		return _list("dao/query/ListIndexValue/parentValueId=" + parentValueId);
	}
	
    public List<ListValue> queryListValues(String listIndexId, String query) {
		return _list("listIndex/query?listIndexId=" + listIndexId + "&filter=" + PaperTrail.encode(query));
	}
	
    /**
     * Expects a JSON object whose "items" array holds one ListValue per element. The three list
     * lookups differ only in the URL they pass here.
     */
    private List<ListValue> _list(String url) {
		JsonObject json = parse(get(url));
		List<ListValue> list = new ArrayList<ListValue>();
		for (JsonElement val : json.getAsJsonArray("items")) { 
			list.add(gson.fromJson(val, ListValue.class));
		}
		return list;
	}

    public List<String> queryParties(String filter) {
		return _listParties("party/query?query=" + encode(filter));
	}

    /**
     * Limits results to READ permission on the encoded node id; types is inserted as given.
     */
    public List<String> queryParties(String filter, String types, String node) {
		return _listParties("party/query?query=" + encode(filter) + "&permission=READ&partyType=" + types + "&nodeId=" + encode(node));
	}
    
    /**
     * Unlike _list, expects the reply to be a bare JSON array, and keeps only each element's
     * "name" string.
     */
    private List<String> _listParties(String url) {
    	JsonArray json = (JsonArray)new JsonParser().parse(get(url));
		List<String> list = new ArrayList<String> ();
		for (Iterator<JsonElement> i = json.iterator(); i.hasNext();) {
			JsonElement o = i.next();
			list.add(o.getAsJsonObject().get("name").getAsString());
		}
		return list;
    }

    /**
     * Returns a new QueryBuilder bound to this client and seeded with the query text.
     */
    public QueryBuilder query(String query) {
    	return new QueryBuilder(this).query(query);
    }
	
	/**
	 * Builds the document/query URL from the builder's settings, encoding only the query text.
	 * Each item is a positional array mapped back to the comma-separated column names: with
	 * columns "docId,title", row ["12","Spec"] becomes {docId=12, title=Spec}. A row shorter than
	 * the column list throws. The total is read from "count" and stored separately from the rows.
	 */
	QueryResults query(QueryBuilder q) {
		
		String url = "document/query?query=" + encode(q.getQuery()) + "&columns=" + q.getColumns() + "&start=" + q.getStart() + "&limit=" + q.getLimit() + "&sort=" + q.getSortColumn() + "&dir=" + q.getSortDir(); 
		QueryResults results = new QueryResults();
		JsonObject json = parse(get(url));
		
		String[] cols = q.getColumns().split(",");
		
		JsonArray items = json.getAsJsonArray("items");
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>(); 
		for (JsonElement el : items) {
			JsonArray row = el.getAsJsonArray();
			Map<String, String> map = new HashMap<String, String>();
			for (int i = 0; i < cols.length; i++) {
				map.put(cols[i], row.get(i).getAsString());
			}
			rows.add(map);
		}
		results.setResults(rows);
		results.setTotal(json.get("count").getAsInt());
		return results;
	}
	
	/**
	 * Casts the parsed tree to an object, so a reply that is a JSON array or primitive throws
	 * ClassCastException.
	 */
	private JsonObject parse(String json) {
		return (JsonObject)new JsonParser().parse(json);
	}

	/**
	 * Adds docId to the body, creating a map when it is null, so the caller's map is modified
	 * before the generic execute runs.
	 */
	public Object execute(String action, String document, Map body) {
		if (body == null) body = new HashMap();
		body.put("docId", document);
		return execute(action, body);
	}
		
	
	public Object execute(String action, Map body) {

		// Iterates over a copy of the key set because the loop adds and removes keys in body,
		// which would break iteration over the live HashMap key set.
		Collection keys = new ArrayList(body.keySet());
		for (Object key : keys) {
			// A File under key "file" becomes file.filename plus file.url, which points at the
			// uploaded temporary copy; the original key is removed.
			if ( body.get(key) instanceof File ) {
				File file = (File) body.get(key);
				body.put(key + ".filename", file.getName());
				body.put(key + ".url", post("temp/file", file));
				body.remove(key);
			} else if ( body.get(key) instanceof InputStream ) {
				// Stream values are uploaded and replaced in place by the returned URL string
				// under the same key.
				String url = post("temp/file", (InputStream) body.get(key));
				body.put(key, url);
			} else if ( body.get(key) instanceof Map ) {
				Map<String, String> indexes = (Map<String, String>) body.get(key);
				for (String index : indexes.keySet()) {
					body.put(key + "." + index, indexes.get(index));
				}
				body.remove(key);
			}
		}
		
		String json = post("action/execute/" + action, body);
		try {
			JsonObject o = parse(json);
			// A response carrying docId is read as a DocumentDetail; anything else becomes a flat string
			// map.
			if ( o.has("docId") ) {
				return gson.fromJson(json, DocumentDetail.class);
			} else {
				Map<String, String> map = new HashMap<String, String>();
				for (Map.Entry<String, JsonElement> el : o.entrySet()) {
					map.put(el.getKey(), el.getValue().getAsString());
				}
				return map;
			}
		} catch (Exception e) {
			return null;
		}
	}

	private boolean isNumber(String s) {
		try {
			Double.parseDouble(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private boolean isBoolean(String s) {
		return s.equals("true") || s.equals("false");
	}

	public void checkout(String document) {
		execute("check_out", document, null);
	}

	public void checkin(String document, File file, String version, String comment) {
		try (InputStream in = new FileInputStream(file)) {
			checkin(document, in, version, comment);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Uploads the content to temp/file first, then looks up the document's current filename so the
	 * new version keeps it. The string-only body is posted directly to action/execute/update.
	 */
	public void checkin(String document, InputStream in, String version, String comment) {
		Map<String, String> body = new HashMap<String, String>();
		body.put("docId", document);
		String url = post("temp/file", in);
		body.put("file.filename", getDocumentMetadata(document).getFilename());
		body.put("file.url", url);
		body.put("version", version);
		body.put("comment", comment);
		
		post("action/execute/update", body);
	}
	
	public void allocate(String document, String to) {
		Map<String, String> body = new HashMap<String, String>();
		body.put("to", to);
		execute("allocate", document, body);
	}
	
	public void delete(String document) {
		execute("delete_file", document, null);
	}
	
	/**
	 * A path containing slashes is split at the last one: "Docs/Legal/Contracts" resolves the
	 * parent "Docs/Legal" through dao/resolve/Node and creates "Contracts" under its nodeId. A
	 * path without a slash creates a node with no parentNodeId. The type is upper-cased in both
	 * branches.
	 */
	public int addNode(String path, String type) {

		if ( path.contains("/") ) {
			String parent = path.substring(0, path.lastIndexOf("/"));
			String child = path.substring(path.lastIndexOf("/") + 1, path.length());
			String json = get("dao/resolve/Node/" + encode(parent));
			// A null reply (a connection failure in read) or a blank reply is treated as a missing
			// parent.
			if (json == null || json.trim().length() == 0) {
				throw new RuntimeException("Parent node: " + parent + " does not exist");
			}
			String parentNodeId = parse(json).get("nodeId").getAsString();
			
			HashMap map = new HashMap();
			map.put("name", child);
			map.put("nodeTypeId", type.toUpperCase());
			map.put("parentNodeId", parentNodeId);
			
			json = post("dao/create/Node", map);
			return parse(json).get("nodeId").getAsInt();
			
		} else {
			HashMap map = new HashMap();
			map.put("name", path);
			map.put("nodeTypeId", type.toUpperCase());
			
			String json = post("dao/create/Node", map);
			return parse(json).get("nodeId").getAsInt();
		}
	}

	public String createUser(String login, String name) {
		return createUser(login, name, null);
	}
	
	/**
	 * Writes login and name into the caller's options map, which is modified, and returns the raw
	 * response text.
	 */
	public String createUser(String login, String name, Map<String, String> options){
		options = options == null ? new HashMap<String, String>() : options;
		options.put("name", name);
		options.put("login", login);
		return post("dao/create/User", options);	
	}
	
	public String updateUser(String userId, Map<String, String>options){
		return post("dao/update/User/" + userId, options);
	}
	
	/**
	 * Builds a fresh map on each call, so _post can add Content-Type without affecting other
	 * requests; the credentials travel as headers on every request.
	 */
	private Map<String, String> headers() {
		Map<String, String> h = new HashMap<String, String>();
		h.put("username", user);
		h.put("password", pass);
		h.put("jsonErrors", "true");
		h.put("User-Agent", USER_AGENT);
		return h;
	}
	
    public List<String> getNodes() {
    	
    	List<String> nodes = new ArrayList<String>();
		String json = get("dao/listFull/Node");
		// get returns null when read hit an IOException, and that case yields an empty list.
		if (json == null) {
			return new ArrayList<String>();
		}
		JsonObject o = parse(json);
		JsonArray array = o.getAsJsonArray("items");
		for (JsonElement node : array) {
			nodes.add(node.getAsJsonObject().get("fullPath").getAsString());
		}
		return nodes;

    }
	
	public String post(String url, Object body) {
		return _post(url, body, "POST");
	}
	
	public String put(String url, Object body) {
		return _post(url, body, "PUT");
	}
	
	
	/**
	 * Content-Type is chosen before the body is written: maps are sent as URL-encoded form data,
	 * and everything else as octet-stream.
	 */
	private String _post(String url, Object body, String method) {
		Map<String, String> h = headers();
		if (body instanceof Map) {
			h.put("Content-Type", "application/x-www-form-urlencoded");
		} else {
			h.put("Content-Type", "application/octet-stream");
		}
		
		HttpURLConnection con = null;
		try {

			URL u = new URL(host + "/" + url);
			con = (HttpURLConnection) u.openConnection();
			
			for (String key : h.keySet()) {
				con.setRequestProperty(key, h.get(key));
			}

			con.setDoOutput(true);
			con.setRequestMethod(method);
			
			// The channel size fixes the body length, so HttpURLConnection streams the file
			// instead of buffering it whole.
			if (body instanceof FileInputStream) {
				FileChannel fc = ((FileInputStream)body).getChannel();
				con.setRequestProperty("Content-Length", String.valueOf(fc.size()));
				con.setFixedLengthStreamingMode(new Long(fc.size()).intValue());
				copy( (InputStream)body, con.getOutputStream());
			} else if (body instanceof InputStream) { 			
				copy( (InputStream)body, con.getOutputStream());
			} else if (body instanceof Map) {
				Map<String, Object> map = (Map<String, Object>)body;
				String s = ""; 
				for (String key : map.keySet()) {
					// Null and empty values are dropped, so those keys are not sent at all.
					if ( map.get(key) == null || map.get(key).equals("") ) continue; 
					if ( s.length() > 0 ) s += "&";
					s += URLEncoder.encode(key) + "=" + URLEncoder.encode(map.get(key).toString());
				}
				con.setRequestProperty("Content-Length", s.length()+"");
				// The Reader/Writer copy closes both ends, which also closes the request output
				// stream.
				copy( new StringReader(s), new OutputStreamWriter(con.getOutputStream()) );
			} else if (body instanceof File) {
				con.setRequestProperty("Content-Length", ((File)body).length()+"");
				con.setFixedLengthStreamingMode(new Long(((File)body).length()).intValue());
				try (InputStream in = new FileInputStream((File)body)) {
					copy(in, con.getOutputStream());
				}
			} else {
				throw new RuntimeException("Unsupported body: " + body);
			}

			// The response is read before the status check, so an error status throws IOException
			// from getInputStream and goes to the catch handlers that read the error stream. Other
			// success statuses besides 200/204 fall through to the errorMessage branch.
			String output = toString(con.getInputStream());
			if ( con.getResponseCode() == HttpURLConnection.HTTP_OK || con.getResponseCode() == HttpURLConnection.HTTP_NO_CONTENT) {
				return output;
			}

			// Uses the server's errorMessage field when the body is JSON that has one; otherwise
			// the raw body becomes the message.
			String msg = "";
			try {
				msg = parse(output).get("errorMessage").getAsString();
			} catch (java.lang.RuntimeException e) {
				throw new RuntimeException(output);
			}
			throw new RuntimeException(msg);

		} catch (HttpRetryException e) {
			if (e.responseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
				throw new RuntimeException("Invalid username or password"); 				
			}
			throw new RuntimeException( handleException(con, e));		
		} catch (Exception e) {
			throw new RuntimeException( handleException(con, e));			
		}
	}
	
	/**
	 * Prefers the JSON errorMessage from the error stream and falls back to the raw error text. If
	 * reading the status itself fails, the passed exception is wrapped and thrown; read passes
	 * null here.
	 */
	private String handleException(HttpURLConnection con, Exception e) {
		try {
			if (con.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
				return "Invalid username or password"; 				
			}
			String output = toString(con.getErrorStream());
			String msg = "";
			try {
				msg = parse(output).get("errorMessage").getAsString();
			} catch (java.lang.RuntimeException se) {
				msg = output;
			}
			return msg;
		} catch (Exception e1) {
			throw new RuntimeException(e);
		} 
	}
	
	/**
	 * read returns null on IOException and toString passes null through, so connection failures
	 * yield null here, while HTTP error statuses throw from read.
	 */
	public String get(String url) {
		try {
			InputStream is = read(url);
			return toString(is);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	
	private String toString(InputStream is) throws IOException {
		if (is == null) {
			return null;
		}
		StringWriter sw = new StringWriter();
		copy(new InputStreamReader(is), sw);
		return sw.toString();
	}
	
	/**
	 * Copies in 4 KB chunks until read returns -1 and returns the byte count. Neither stream is
	 * closed, unlike the Reader overload.
	 */
	private static long copy(InputStream input, OutputStream output) throws IOException {
        int EOF = -1;
		byte[] buffer = new byte[1024 * 4];
	    long count = 0;
	    int n = 0;
	    while (EOF != (n = input.read(buffer))) {
	        output.write(buffer, 0, n);
	        count += n;
	    }
	    return count;
	}
	
	/**
	 * Closes both ends after copying, so callers must not reuse either one.
	 */
	private static long copy(Reader input, Writer output) throws IOException {
        int EOF = -1;
		char[] buffer = new char[1024 * 4];
	    long count = 0;
	    int n = 0;
	    while (EOF != (n = input.read(buffer))) {
	        output.write(buffer, 0, n);
	        count += n;
	    }
	    input.close();
	    output.close();
	    return count;
	}
	
	private InputStream read(String url){
		
		try {
			URL u = new URL(host + (url.startsWith("/") ? "" : "/") + url);
			HttpURLConnection con = (HttpURLConnection) u.openConnection();
			Map<String, String> h = headers();
			for (String key : h.keySet()) {
				con.addRequestProperty(key, h.get(key));
			}
			
			// Any status other than 200/204 raises the server's message. That RuntimeException is
			// not an IOException, so it escapes the catch below.
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK && con.getResponseCode() != HttpURLConnection.HTTP_NO_CONTENT){
				throw new RuntimeException(handleException(con, null));
			}
			
			return con.getInputStream();
		} catch (IOException e) {
			return null;
		}
	}
	
	/**
	 * Posts the stored credentials to party/authenticate. A literal "false" reply counts as
	 * rejection, and any other body as success.
	 */
	public void validate() {
		Map<String, String> body = new HashMap<String, String>();
		body.put("login", user);
		body.put("password", pass);
		String result = post("party/authenticate", body);
		if ("false".equals(result)) {
			throw new RuntimeException("Invalid username or password");
		}
	}
	
	/**
	 * Marks the byte values 0–255 that encode leaves unchanged: ASCII letters, digits and - _ . *.
	 * Space is marked too but is written as %20.
	 */
	protected static final BitSet WWW_FORM_URL = new BitSet(256);

    // Static initializer - set allowable characters
    static {
        for (int i = 'a'; i <= 'z'; i++) {
            WWW_FORM_URL.set(i);
        }
        for (int i = 'A'; i <= 'Z'; i++) {
            WWW_FORM_URL.set(i);
        }
        for (int i = '0'; i <= '9'; i++) {
            WWW_FORM_URL.set(i);
        }
        // Safe characters.
        WWW_FORM_URL.set('-');
        WWW_FORM_URL.set('_');
        WWW_FORM_URL.set('.');
        WWW_FORM_URL.set('*');
        WWW_FORM_URL.set(' '); // encoded to %20
    }
	
    /**
     * Encodes the string's bytes in the platform default charset. Negative bytes are shifted into
     * 0–255 so that non-ASCII bytes index the table and escape correctly: byte -61 becomes 195 and
     * is written %C3, and "a b/c" becomes a%20b%2Fc. A null input returns null.
     */
    public static final String encode(String string) {
        if (string == null) return null;
        byte[] bytes = string.getBytes();
        int size = bytes.length;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        for (int i = 0; i < size; i++) {
            int b = bytes[i];
            if (b < 0) b = 256 + b;
            if (WWW_FORM_URL.get(b)) {
                if (b == ' ') {
                    buffer.write('%');
                    buffer.write('2');
                    buffer.write('0');
                } else {
                    buffer.write(b);
                }
            } else {
                // percent-escape every other byte as two upper-case hex digits
                buffer.write('%');
                char hex1 = Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16));
                char hex2 = Character.toUpperCase(Character.forDigit(b & 0xF, 16));
                buffer.write(hex1);
                buffer.write(hex2);
            }
        }
        return new String(buffer.toByteArray());
    }
}
