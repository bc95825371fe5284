package com.dorsatec.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * STAND-IN for the document server, which is not part of this repository and cannot be had here.
 * It answers the requests that the client code (PaperTrail, the Remote* classes, FormClient) makes,
 * over the JDK's own HTTP server on 127.0.0.1, keeping everything in memory; it starts from the
 * seed.json beside it. Run it alone with the port as its only argument.
 */
public class DocumentServer {

	private static final Pattern PQL = Pattern.compile("(?is)\\s*SELECT\\s+.*?\\s+FROM\\s+'([^']*)'(?:\\s+WHERE\\s+(.*))?");
	private static final Pattern CONDITION = Pattern.compile("(\\w+)\\s*=\\s*'((?:[^']|'')*)'");

	private final Gson gson = new GsonBuilder().create();
	private final HttpServer server;
	private final JsonObject seed;
	private final AtomicLong ids = new AtomicLong(1);
	private long lastTimestamp;
	private final Map<String, JsonObject> users = new LinkedHashMap<>();
	private final Map<String, Set<String>> groups = new LinkedHashMap<>();
	private final Map<String, JsonObject> nodes = new LinkedHashMap<>();
	private final Map<Long, Doc> docs = new TreeMap<>();
	private final Map<String, byte[]> temp = new HashMap<>();
	private JsonObject me;

	/** A stored document. **/
	private static class Doc {
		long docId;
		String filename;
		JsonObject node;
		String createdBy;
		Date createdDate = new Date();
		Date lastModified = new Date();
		String status = "Current";
		Map<String, String> indexes = new LinkedHashMap<>();
		Map<String, byte[]> files = new HashMap<>();
		List<String> allocations = new ArrayList<>();
	}

	/** An error answer. **/
	private static class Failure extends RuntimeException {
		final int status;

		Failure(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	public DocumentServer(int port) throws IOException {
		seed = JsonParser.parseReader(new InputStreamReader(DocumentServer.class.getResourceAsStream("seed.json"),
				StandardCharsets.UTF_8)).getAsJsonObject();
		for (JsonElement user : seed.getAsJsonArray("users")) {
			addUser(user.getAsJsonObject().deepCopy());
		}
		for (JsonElement group : seed.getAsJsonArray("groups")) {
			Set<String> members = new LinkedHashSet<>();
			group.getAsJsonObject().getAsJsonArray("members").forEach(m -> members.add(m.getAsString()));
			groups.put(group.getAsJsonObject().get("name").getAsString(), members);
		}
		seed.getAsJsonArray("nodes").forEach(n -> node(n.getAsString(), true));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * The password of a user, for the host stand-in, which logs users in without asking them.
	 */
	public synchronized String password(String login) {
		return users.get(login).get("password").getAsString();
	}

	public static void main(String[] args) throws IOException {
		DocumentServer server = new DocumentServer(args.length > 0 ? Integer.parseInt(args[0]) : 8085);
		System.out.println("Document server stand-in on " + server.getUrl() + " (login admin / admin)");
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		int status = 200;
		byte[] answer;
		try {
			Object result = answer(ex);
			answer = result instanceof byte[] ? (byte[]) result
					: (result instanceof String ? (String) result : gson.toJson(result)).getBytes(StandardCharsets.UTF_8);
		} catch (Failure f) {
			status = f.status;
			answer = f.getMessage() == null ? new byte[0] : error(f.getMessage());
		} catch (RuntimeException e) {
			status = 500;
			answer = error(String.valueOf(e));
		}
		ex.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(answer);
		}
	}

	private byte[] error(String message) {
		JsonObject json = new JsonObject();
		json.addProperty("errorMessage", message);
		return json.toString().getBytes(StandardCharsets.UTF_8);
	}

	private Object answer(HttpExchange ex) throws IOException {
		List<String> path = new ArrayList<>();
		for (String part : ex.getRequestURI().getRawPath().split("/")) {
			if (!part.isEmpty()) {
				// in a path a plus is itself, not a space as in a form
				path.add(decode(part.replace("+", "%2B")));
			}
		}
		Map<String, String> query = parse(ex.getRequestURI().getRawQuery());
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		Map<String, String> form = type != null && type.contains("x-www-form-urlencoded")
				? parse(new String(body, StandardCharsets.UTF_8)) : new LinkedHashMap<>();
		String route = ex.getRequestMethod() + " " + path.get(0) + "/" + (path.size() > 1 ? path.get(1) : "");
		String last = path.get(path.size() - 1);
		try {
			me = signedIn(ex);
		} catch (Failure f) {
			// The client reads a rejected session's current user as an empty body: "no user".
			throw "GET party/currentUser".equals(route) ? new Failure(401, null) : f;
		}
		switch (route) {
		case "POST party/authenticate":
			JsonObject user = users.get(form.get("login"));
			return String.valueOf(user != null && user.get("password").getAsString().equals(form.get("password")));
		case "GET party/currentUser":
			return publicUser(me);
		case "GET party/query":
			return queryParties(query.getOrDefault("query", ""), query.get("partyType"));
		case "POST dao/create":
			return "User".equals(last) ? createUser(form) : createNode(form);
		case "POST dao/update":
			return updateUser(last, form);
		case "GET dao/resolve":
			JsonObject found = "User".equals(path.get(2)) ? findUser(last) : nodes.get(last);
			return found == null ? "" : "User".equals(path.get(2)) ? publicUser(found) : found;
		case "POST dao/action":
			groups.computeIfAbsent(form.get("group"), g -> new LinkedHashSet<>()).add(user(form.get("user")).get("login").getAsString());
			return "";
		case "GET dao/listFull":
		case "GET capture/structure":
			if (query.containsKey("user")) {
				user(query.get("user"));
			}
			return items(new ArrayList<>(nodes.values()));
		case "GET dao/query":
			String[] filter = last.split("=", 2);
			return items(listValues(filter[0], filter[1], null));
		case "GET listIndex/query":
			return items(listValues("listIndexId", query.get("listIndexId"), query.getOrDefault("filter", "")));
		case "POST temp/file":
			String tempId = "tmp-" + ids.getAndIncrement();
			temp.put(tempId, body);
			return tempId;
		case "POST action/execute":
			return execute(last, form);
		case "GET document/details":
			return details(doc(last));
		case "GET document/file":
		case "GET public/file":
			Doc doc = doc(path.get(2));
			String at = query.getOrDefault("path", "source");
			if (route.startsWith("GET public") && !doc.files.containsKey(at)) {
				// The client reads a missing file as zero length.
				throw new Failure(404, null);
			}
			byte[] file = file(doc, at);
			if ("true".equals(query.get("length"))) {
				return String.valueOf(file.length);
			}
			return "true".equals(query.get("checksum")) ? checksum(file) : file;
		case "POST public/file":
			write(doc(path.get(2)), query.getOrDefault("path", "source"), body);
			return String.valueOf(body.length);
		case "GET document/pql":
			return items(rows(query.get("query"), query.get("columns"), null, null));
		case "GET document/query":
			return queryDocuments(query);
		case "POST workflow/completeTask":
			completeTask(doc(last), form);
			return "";
		case "GET workflow/nodeById":
			return task(last);
		case "GET signature/fields":
			return file(doc(last), "fields.json");
		case "POST signature/design":
			doc(last).files.put("fields.json", body);
			return "";
		case "POST signature/sign":
			return sign(doc(last), JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject(),
					"true".equals(query.get("save")));
		case "GET signature/info":
			return info(doc(last));
		case "GET token/generate":
			return UUID.randomUUID().toString();
		default:
			throw new Failure(404, "No such request: " + route);
		}
	}

	private JsonObject signedIn(HttpExchange ex) {
		String login = ex.getRequestHeaders().getFirst("username");
		String password = ex.getRequestHeaders().getFirst("password");
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		if (auth != null && auth.startsWith("Basic ")) {
			String[] pair = new String(Base64.getDecoder().decode(auth.substring(6)), StandardCharsets.UTF_8).split(":", 2);
			login = pair[0];
			password = pair.length > 1 ? pair[1] : null;
		}
		JsonObject user = login == null ? null : users.get(login);
		if (user == null || !user.has("password") || !user.get("password").getAsString().equals(password)) {
			throw new Failure(401, "Invalid username or password");
		}
		return user;
	}

	private static String decode(String text) {
		return URLDecoder.decode(text, StandardCharsets.UTF_8);
	}

	private static Map<String, String> parse(String text) {
		Map<String, String> map = new LinkedHashMap<>();
		if (text != null && !text.isEmpty()) {
			for (String pair : text.split("&")) {
				String[] kv = pair.split("=", 2);
				map.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
			}
		}
		return map;
	}

	private static JsonObject items(Object list) {
		JsonObject json = new JsonObject();
		json.add("items", new Gson().toJsonTree(list));
		return json;
	}

	private static String name(JsonObject json) {
		return json.get("name").getAsString();
	}

	// ---- parties

	private void addUser(JsonObject user) {
		user.addProperty("userId", ids.getAndIncrement());
		users.put(user.get("login").getAsString(), user);
	}

	private JsonObject findUser(String loginOrName) {
		JsonObject user = users.get(loginOrName);
		return user != null ? user : users.values().stream().filter(u -> name(u).equals(loginOrName)).findFirst().orElse(null);
	}

	private JsonObject user(String loginOrName) {
		JsonObject user = findUser(loginOrName);
		if (user == null) {
			throw new Failure(404, "Unknown user: " + loginOrName);
		}
		return user;
	}

	private static JsonObject publicUser(JsonObject user) {
		JsonObject json = user.deepCopy();
		json.remove("password");
		return json;
	}

	private JsonObject createUser(Map<String, String> form) {
		if (findUser(form.get("login")) != null) {
			throw new Failure(400, "User exists: " + form.get("login"));
		}
		JsonObject user = new JsonObject();
		form.forEach(user::addProperty);
		addUser(user);
		return publicUser(user);
	}

	private JsonObject updateUser(String userId, Map<String, String> form) {
		JsonObject user = users.values().stream().filter(u -> u.get("userId").getAsString().equals(userId)).findFirst()
				.orElseThrow(() -> new Failure(404, "Unknown user: " + userId));
		form.forEach(user::addProperty);
		return publicUser(user);
	}

	private List<Map<String, String>> queryParties(String text, String type) {
		List<String> names = new ArrayList<>();
		if (type == null || type.toLowerCase().contains("user")) {
			users.values().forEach(u -> names.add(name(u)));
		}
		if (type == null || type.toLowerCase().contains("group")) {
			names.addAll(groups.keySet());
		}
		return names.stream().filter(n -> n.toLowerCase().contains(text.toLowerCase()))
				.map(n -> Map.of("name", n)).collect(Collectors.toList());
	}

	// ---- nodes and lists

	private JsonObject node(String fullPath, boolean create) {
		JsonObject node = nodes.get(fullPath);
		if (node == null && create) {
			int slash = fullPath.lastIndexOf('/');
			JsonObject parent = slash < 0 ? null : node(fullPath.substring(0, slash), true);
			node = new JsonObject();
			node.addProperty("nodeId", ids.getAndIncrement());
			node.addProperty("name", fullPath.substring(slash + 1));
			node.addProperty("fullPath", fullPath);
			node.addProperty("nodeTypeId", "FOLDER");
			if (parent != null) {
				node.addProperty("parentNodeId", parent.get("nodeId").getAsLong());
			}
			nodes.put(fullPath, node);
		}
		return node;
	}

	private JsonObject createNode(Map<String, String> form) {
		String path = form.get("name");
		if (form.get("parentNodeId") != null) {
			JsonObject parent = nodes.values().stream().filter(n -> n.get("nodeId").getAsString().equals(form.get("parentNodeId")))
					.findFirst().orElseThrow(() -> new Failure(404, "Unknown node: " + form.get("parentNodeId")));
			path = parent.get("fullPath").getAsString() + "/" + path;
		}
		if (nodes.containsKey(path)) {
			throw new Failure(400, "Node exists: " + path);
		}
		JsonObject node = node(path, true);
		node.addProperty("nodeTypeId", form.get("nodeTypeId"));
		return node;
	}

	private List<JsonObject> listValues(String key, String id, String filter) {
		List<JsonObject> values = new ArrayList<>();
		for (JsonElement el : seed.getAsJsonArray("listValues")) {
			JsonObject value = el.getAsJsonObject();
			if (value.has(key) && value.get(key).getAsString().equals(id)
					&& (filter == null || value.get("value").getAsString().toLowerCase().contains(filter.toLowerCase()))) {
				values.add(value);
			}
		}
		return values;
	}

	// ---- documents

	private Doc doc(String docId) {
		Doc doc = docId.matches("[0-9]+") ? docs.get(Long.valueOf(docId)) : null;
		if (doc == null) {
			throw new Failure(404, "Document " + docId + " not found");
		}
		return doc;
	}

	private JsonObject details(Doc doc) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		JsonObject json = new JsonObject();
		json.addProperty("docId", doc.docId);
		json.addProperty("filename", doc.filename);
		json.addProperty("node", doc.node.get("fullPath").getAsString());
		json.addProperty("nodeId", doc.node.get("nodeId").getAsLong());
		json.addProperty("createdBy", doc.createdBy);
		json.addProperty("createdDate", format.format(doc.createdDate));
		json.addProperty("lastModified", format.format(doc.lastModified));
		byte[] source = doc.files.get("source");
		if (source != null) {
			json.addProperty("contentSize", source.length);
			String ext = doc.filename.contains(".") ? doc.filename.substring(doc.filename.lastIndexOf('.') + 1) : "file";
			json.addProperty("contentProfileId", ext.toUpperCase());
		}
		if (doc.files.containsKey("pdf")) {
			json.addProperty("imageProfileId", "PDF");
		}
		json.addProperty("status", doc.status);
		json.addProperty("visibility", "Public");
		json.add("indexes", gson.toJsonTree(doc.indexes));
		json.add("allocations", gson.toJsonTree(doc.allocations));
		return json;
	}

	private byte[] file(Doc doc, String path) {
		byte[] file = doc.files.get(path);
		if (file == null) {
			throw new Failure(404, "No file " + path + " in document " + doc.docId);
		}
		return file;
	}

	private void write(Doc doc, String path, byte[] bytes) {
		doc.files.put(path, bytes);
		doc.lastModified = new Date();
	}

	private static String checksum(byte[] bytes) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private Doc newDoc(String node, String filename, Map<String, String> form) {
		Doc doc = new Doc();
		doc.docId = ids.getAndIncrement();
		doc.node = node(node, true);
		doc.filename = filename;
		doc.createdBy = name(me);
		form.forEach((k, v) -> {
			if (k.startsWith("index.")) {
				doc.indexes.put(k.substring(6), v);
			}
		});
		docs.put(doc.docId, doc);
		return doc;
	}

	private byte[] upload(String tempId) {
		byte[] bytes = temp.remove(tempId);
		if (bytes == null) {
			throw new Failure(400, "Unknown temporary file: " + tempId);
		}
		return bytes;
	}

	private Object execute(String action, Map<String, String> form) {
		Doc doc;
		switch (action) {
		case "import":
			doc = newDoc(form.get("node"), form.get("file.filename"), form);
			write(doc, "source", upload(form.get("file.url")));
			break;
		case "create_document":
			doc = newDoc(form.get("node"), form.get("file.filename"), form);
			break;
		case "new_form":
			JsonObject design = null;
			for (JsonElement f : seed.getAsJsonArray("forms")) {
				design = name(f.getAsJsonObject()).equals(form.get("form")) ? f.getAsJsonObject() : design;
			}
			if (design == null) {
				throw new Failure(404, "Unknown form: " + form.get("form"));
			}
			doc = newDoc("Forms", form.get("form"), form);
			doc.files.put("fields.json", design.get("fields").toString().getBytes(StandardCharsets.UTF_8));
			break;
		default:
			doc = doc(String.valueOf(form.get("docId")));
			change(doc, action, form);
		}
		if ("delete_file".equals(action)) {
			return Map.of("result", "deleted", "filename", doc.filename);
		}
		return details(doc);
	}

	private void change(Doc doc, String action, Map<String, String> form) {
		switch (action) {
		case "edit_indexes":
			form.forEach((k, v) -> {
				if (k.startsWith("indexes.")) {
					doc.indexes.put(k.substring(8), v);
				}
			});
			break;
		case "update":
			byte[] content = upload(form.get("file.url"));
			write(doc, "source", content);
			doc.files.put("versions/" + form.get("version") + "/source", content);
			doc.filename = form.getOrDefault("file.filename", doc.filename);
			doc.status = "Current";
			break;
		case "check_out":
			doc.status = "Out";
			break;
		case "allocate":
			for (String to : form.getOrDefault("to", "").split(",")) {
				allocate(doc, to.trim());
			}
			break;
		case "delete_file":
			docs.remove(doc.docId);
			break;
		case "signature_send":
			doc.indexes.put("txId", UUID.randomUUID().toString());
			doc.indexes.put("signature_status", "Sent");
			break;
		case "complete_task":
			completeTask(doc, form);
			break;
		default:
			throw new Failure(400, "Unknown action: " + action);
		}
	}

	private void allocate(Doc doc, String to) {
		JsonObject workflow = workflow(to);
		if (workflow != null) {
			doc.indexes.put("workflow_id", workflow.getAsJsonArray("tasks").get(0).getAsJsonObject().get("id").getAsString());
		} else if (findUser(to) != null || groups.containsKey(to)) {
			doc.allocations.add(findUser(to) != null ? name(findUser(to)) : to);
		} else {
			throw new Failure(400, "Cannot allocate to " + to + ": no such user, group or workflow");
		}
	}

	// ---- workflows

	private JsonObject workflow(String name) {
		for (JsonElement wf : seed.getAsJsonArray("workflows")) {
			if (name(wf.getAsJsonObject()).equals(name)) {
				return wf.getAsJsonObject();
			}
		}
		return null;
	}

	private JsonObject task(String taskId) {
		for (JsonElement wf : seed.getAsJsonArray("workflows")) {
			for (JsonElement task : wf.getAsJsonObject().getAsJsonArray("tasks")) {
				if (task.getAsJsonObject().get("id").getAsString().equals(taskId)) {
					return task.getAsJsonObject();
				}
			}
		}
		throw new Failure(404, "Unknown task: " + taskId);
	}

	private void completeTask(Doc doc, Map<String, String> form) {
		form.forEach((k, v) -> {
			if (!k.equals("docId") && !k.equals("formName")) {
				doc.indexes.put(k, v);
			}
		});
		String current = doc.indexes.getOrDefault("workflow_id", "");
		String next = "";
		for (JsonElement wf : seed.getAsJsonArray("workflows")) {
			JsonArray tasks = wf.getAsJsonObject().getAsJsonArray("tasks");
			for (int i = 0; i < tasks.size(); i++) {
				if (tasks.get(i).getAsJsonObject().get("id").getAsString().equals(current) && i + 1 < tasks.size()) {
					next = tasks.get(i + 1).getAsJsonObject().get("id").getAsString();
				}
			}
		}
		doc.indexes.put("workflow_id", next);
	}

	// ---- queries

	private static String value(Doc doc, JsonObject details, String column) {
		if (details.has(column) && details.get(column).isJsonPrimitive()) {
			return details.get(column).getAsString();
		}
		for (Map.Entry<String, String> index : doc.indexes.entrySet()) {
			if (index.getKey().equalsIgnoreCase(column)) {
				return index.getValue() == null ? "" : index.getValue();
			}
		}
		return "";
	}

	/**
	 * The rows of "SELECT .. FROM 'folder' [WHERE index = 'value' [AND ..]]", one value a column.
	 */
	private List<List<String>> rows(String pql, String columns, String sort, String dir) {
		Matcher m = PQL.matcher(pql == null ? "" : pql);
		if (!m.matches()) {
			throw new Failure(400, "Cannot parse query: " + pql);
		}
		String folder = m.group(1);
		Map<String, String> where = new LinkedHashMap<>();
		Matcher c = CONDITION.matcher(m.group(2) == null ? "" : m.group(2));
		while (c.find()) {
			where.put(c.group(1), c.group(2).replace("''", "'"));
		}
		List<Doc> found = new ArrayList<>();
		for (Doc doc : docs.values()) {
			String node = doc.node.get("fullPath").getAsString();
			JsonObject details = details(doc);
			if ((node.equals(folder) || node.startsWith(folder + "/"))
					&& where.entrySet().stream().allMatch(w -> value(doc, details, w.getKey()).equals(w.getValue()))) {
				found.add(doc);
			}
		}
		if (sort != null && !sort.isEmpty()) {
			Comparator<Doc> order = Comparator.comparing(d -> value(d, details(d), sort),
					(a, b) -> a.matches("-?[0-9]+") && b.matches("-?[0-9]+") ? Long.compare(Long.parseLong(a), Long.parseLong(b)) : a.compareTo(b));
			found.sort("DESC".equalsIgnoreCase(dir) ? order.reversed() : order);
		}
		List<List<String>> rows = new ArrayList<>();
		for (Doc doc : found) {
			JsonObject details = details(doc);
			List<String> row = new ArrayList<>();
			for (String column : columns.split(",")) {
				row.add(value(doc, details, column.trim()));
			}
			rows.add(row);
		}
		return rows;
	}

	private JsonObject queryDocuments(Map<String, String> query) {
		List<List<String>> rows = rows(query.get("query"), query.get("columns"), query.get("sort"), query.get("dir"));
		int start = Math.min(rows.size(), Integer.parseInt(query.getOrDefault("start", "0")));
		int end = Math.min(rows.size(), start + Integer.parseInt(query.getOrDefault("limit", "50")));
		JsonObject json = items(rows.subList(start, end));
		json.addProperty("count", rows.size());
		return json;
	}

	// ---- signatures

	private JsonObject fields(Doc doc) {
		byte[] json = doc.files.get("fields.json");
		return json == null ? new JsonObject() : JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonObject();
	}

	/**
	 * Keeps the posted values in fields.json and sets them as indexes; a save also records each
	 * filled or signed field in saved.json with the signing user and a timestamp.
	 */
	private JsonObject sign(Doc doc, JsonObject posted, boolean save) {
		JsonObject fields = fields(doc);
		byte[] savedJson = doc.files.get("saved.json");
		JsonObject saved = savedJson == null ? new JsonObject() : JsonParser.parseString(new String(savedJson, StandardCharsets.UTF_8)).getAsJsonObject();
		for (Map.Entry<String, JsonElement> entry : posted.entrySet()) {
			if (!entry.getValue().isJsonObject()) {
				continue;
			}
			JsonObject field = entry.getValue().getAsJsonObject();
			JsonObject stored = fields.has(entry.getKey()) ? fields.getAsJsonObject(entry.getKey()) : new JsonObject();
			field.entrySet().forEach(e -> stored.add(e.getKey(), e.getValue()));
			fields.add(entry.getKey(), stored);
			String value = field.has("value") ? field.get("value").getAsString() : "";
			if (!value.isEmpty() && field.has("fieldName")) {
				doc.indexes.put(field.get("fieldName").getAsString(), value);
			}
			if (save && (!value.isEmpty() || field.has("img"))) {
				JsonObject record = new JsonObject();
				record.add("id", stored.get("id"));
				record.add("fieldName", stored.get("fieldName"));
				record.add("name", stored.get("name"));
				record.addProperty("value", value);
				record.addProperty("user", name(me));
				lastTimestamp = Math.max(lastTimestamp + 1, System.currentTimeMillis());
				record.addProperty("timestamp", lastTimestamp);
				saved.add(entry.getKey(), record);
			}
		}
		doc.files.put("fields.json", fields.toString().getBytes(StandardCharsets.UTF_8));
		if (save) {
			doc.files.put("saved.json", saved.toString().getBytes(StandardCharsets.UTF_8));
		}
		return details(doc);
	}

	private JsonObject info(Doc doc) {
		JsonObject json = new JsonObject();
		json.addProperty("txId", doc.indexes.get("txId"));
		json.addProperty("status", doc.indexes.get("signature_status"));
		JsonArray owners = new JsonArray();
		fields(doc).entrySet().stream().filter(e -> e.getValue().isJsonObject() && e.getValue().getAsJsonObject().has("name"))
				.map(e -> e.getValue().getAsJsonObject().get("name").getAsString())
				.filter(n -> !n.isEmpty()).distinct().forEach(owners::add);
		json.add("owners", owners);
		return json;
	}
}
