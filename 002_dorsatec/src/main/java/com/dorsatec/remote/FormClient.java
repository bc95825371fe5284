/*
 * Drives a signature form over HTTP as one user: it logs in, loads the form's fields, fills and
 * signs them locally, then posts the JSON back. The constructor logs in and resolves doc, but only
 * load() sets json. Every fill, sign, save and debug call therefore needs open() or load() first.
 * A FormClient built by spawnForm has no fields until load() is called. On load, fields not owned
 * by the current user are moved from json into other, so later filling and signing touch only the
 * user's own fields. Console output is printed only when the class logger allows it, or when trace
 * is on.
 */
package com.dorsatec.remote;

import com.dorsatec.DocumentModel;
import com.dorsatec.Repository;
import com.dorsatec.Session;
import com.dorsatec.kernel.Kernel;
import com.dorsatec.utils.CollectionUtils;
import com.dorsatec.utils.ExecutorUtils;
import com.dorsatec.utils.Is;
import com.dorsatec.utils.JSON;
import com.dorsatec.utils.Utils;
import com.dorsatec.utils.ValidationException;
import com.dorsatec.utils.http.HttpSettings;
import com.dorsatec.utils.http.HttpUtils;
import com.dorsatec.utils.image.ImageUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.PasswordAuthentication;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FormClient {

    public static final String ANSI_RESET = "\u001B[0m";
    public static final String ANSI_BLACK = "\u001B[30m";
    public static final String ANSI_RED = "\u001B[31m";
    public static final String ANSI_GREEN = "\u001B[32m";
    public static final String ANSI_YELLOW = "\u001B[33m";
    public static final String ANSI_BLUE = "\u001B[34m";
    public static final String ANSI_PURPLE = "\u001B[35m";
    public static final String ANSI_CYAN = "\u001B[36m";
    public static final String ANSI_WHITE = "\u001B[37m";
    private static final Logger log = LoggerFactory.getLogger(FormClient.class);
    /**
     * ANSI_GRAY reuses the black escape code.
     */
    public static final String ANSI_GRAY = ANSI_BLACK;
    public HttpSettings http;
    /**
     * Holds the loaded form as field id mapped to the field's JSON object, and is the body posted
     * by save and fillAndSave.
     */
    public JSON json;
    public String docId;
    /**
     * Holds fields taken out of json on load: virtual fields and fields that belong to other
     * users, keyed by id.
     */
    public Map<String, JSON> other = new HashMap<>();

    private DocumentModel doc;

    private boolean trace;

    /**
     * docId must be assigned before login, because login looks up the document by it.
     */
    public FormClient(HttpSettings http, String docId) {
        this.http = http;
        this.docId = docId;
        login(http.username, http.password);
    }

    public static FormClient open(HttpSettings http, long docId) {
        return new FormClient(http, docId + "").load();
    }

    public static FormClient open(HttpSettings http, String docId) {
        return new FormClient(http, docId).load();
    }

    /**
     * Creates a new form on the server and reads its docId from the response. Any failure is
     * reported as a ValidationException naming the form and user, and the returned client is
     * logged in but not loaded.
     */
    public static FormClient spawnForm(HttpSettings http, String name) {
        String docId = null;
        try {
            docId = http.post("/action/execute/new_form", CollectionUtils.toMap("form", name))
                    .execute()
                    .maybeThrowError()
                    .getJson()
                    .getAsJsonObject()
                    .get("docId")
                    .getAsString();
        } catch (Exception e) {
            throw new ValidationException("Failed to spawn " + name + " using " + http.username);
        }
        return new FormClient(http, docId);
    }

    /**
     * Prefers the user of a session from Kernel, then the user of the document's session, and
     * finally http.username. Any exception along the way falls through to http.username.
     */
    public String getUsername() {
        try {
            Session session = Kernel.safeGet(Session.class);
            if (session != null) {
                return session.getUser().getName();
            }
            if (doc != null) {
                return doc.getSession().getUser().getName();
            }
        } catch (Exception e) {
        }
        return http.username;
    }

    private void debug(String msg) {
        if (log.isDebugEnabled()) {
            System.out.println(ANSI_PURPLE + getUsername() + ANSI_RESET + " " + msg);
        }
    }

    private void info(String msg) {
        if (log.isInfoEnabled()) {
            System.out.println(ANSI_PURPLE + getUsername() + ANSI_RESET + " " + msg);
        }
    }

    /**
     * Sets basic authentication on http, then picks a session. A local session is kept if its
     * login matches, ignoring case. If the login differs, a new session is opened through the
     * Repository when one is available. Otherwise a RemoteSessionImpl is used.
     */
    public FormClient login(String login, String password) {

        http.basic(login, password);

        // reuse the local session, log in again when the user differs, otherwise use a remote session
        Session session = Kernel.safeGet(Session.class);
        if (session != null && !(session instanceof RemoteSessionImpl)) {
            if (!session.getUser().getLogin().equalsIgnoreCase(login)) {
                Repository repo = Kernel.safeGet(Repository.class);
                if (repo != null) {
                    session = repo.login(login, password);
                }
            }
        } else {
            session = new RemoteSessionImpl(http.host, http.username, http.password);
        }

        // doc is resolved before the user check, so an unknown document may fail here before the
        // credential error below is reached.
        doc = session.getDocument(docId);

        if (session.getUser() == null)
            throw new ValidationException("Invalid username pass: " + login);

        debug("Login: " + doc.toString());

        return this;
    }


    public FormClient login(PasswordAuthentication credentials) {
        return login(credentials.getUserName(), new String(credentials.getPassword()));
    }

    public FormClient load() {
        return load(http.get("/signature/fields/" + docId)
                .execute()
                .maybeThrowError()
                .getInputStream());
    }

    /**
     * Moves a field aside: it is kept in other and dropped from json.
     */
    private void other(String id, JSON fld) {
        other.put(id, fld);
        json.remove(id);
    }

    /**
     * Parses the field JSON and keeps only fields the current user may edit. For example, with
     * user and creator both "ann", owners "{Creator}", "" and "ann" stay, while owner "bob" or any
     * virtual field goes to other.
     */
    public FormClient load(InputStream in) {
        String name = doc.getSession().getUser().getName();
        String creator = doc.getDocumentDetail().getCreatedBy();
        json = new JSON(in);
        // Iterates over a copy of the keys, because other() removes entries from json during the
        // loop.
        new HashSet<>(json.keySet()).forEach(id -> {
            if (!(json.get(id) instanceof JSON))
                return;

            JSON fld = (JSON) json.get(id);
            String owner = fld.getString("name");

            // virtual fields and fields owned by another user are moved aside
            if (fld.getString("type").equals("virtual")) {
                other(id, fld);
            } else if (
                    "{Creator}".equals(owner) && creator.equals(name) ||
                            Is.empty(owner) ||
                            name.equals(owner)
            ) {
                // ok
            } else {
                other(id, fld);
            }
        });
        IOUtils.closeQuietly(in);
        return this;
    }

    public Map getInfo() {
        // Returns the server's info JSON for the document as a map; errors are not checked before
        // parsing.
        String json = http.get("/signature/info/" + docId).execute().getString();

        return new JSON(json);
    }


    public FormClient signAndSave(String field, String name) {
        return signAndSave(field, name, new HashMap());
    }

    /**
     * Signs with no reason, then saves. An empty indexes map skips filling, but the post still
     * happens.
     */
    public FormClient signAndSave(String field, String name, Map indexes) {
        sign(field, name, null);
        save(indexes, null);
        return this;
    }

    /**
     * Maps a fieldName to its key in json. A name that is not any field's fieldName is used as the
     * key itself.
     */
    private String findFieldId(Object name) {
        return Utils.def(getFieldMap().get(name), name.toString());
    }

    public Collection<JSON> getFieldList() {
        List<JSON> list = new ArrayList<>();
        json.values().forEach(it -> {
            if (it instanceof JSON)
                list.add((JSON) it);
        });
        return list;
    }

    public List<JSON> getSignatureFields() {
        return getFieldList()
                .stream()
                .filter(f -> f.getString("type").equals("signature"))
                .collect(Collectors.toList());
    }

    public FormClient sign(String field) {
        return sign(field, doc.getSession().getUser().getName(), null);
    }

    /*
        This signs a field, and that is it.
     */
    public FormClient sign(String field, String name, String reason) {

        // The field may be given by fieldName or by id.
        field = findFieldId(field);

        JSON fld = (JSON) json.get(field);

        // When no field matches, the first signature field is signed instead. A form with no
        // signature fields is returned unchanged.
        if (fld == null) {
            // select the first one
            List<JSON> signatures = getSignatureFields();
            if (signatures.isEmpty())
                return this;
            fld = signatures.get(0);
        }

        debug("Signing " + fld.getString("fieldName") + "");
        fld.put("reason", reason);
        // The signature image is rendered from the name text and stored in base64 in the field's
        // "img" entry.
        fld.put("img", ImageUtils.toBase64(ImageUtils.toImage(name)));
        return this;
    }


    /**
     * Posts the form design first, then triggers the "signature_send" action. The second request
     * runs only if the first did not throw.
     */
    public FormClient send(InputStream stream) {
        debug("Sending");
        http.post("/signature/design/" + docId, stream)
                .execute()
                .maybeThrowError()
                .close();

        http.post("/action/execute/signature_send", CollectionUtils.toMap("docId", docId))
                .execute()
                .maybeThrowError()
                .close();
        return this;
    }

    public FormClient debug() {

        // Rows are keyed by fieldName plus id, so the sorted output groups fields by fieldName.
        // Each id is shown by its first 8 characters, which requires ids of at least 8 characters.
        Map<String, String> map = new HashMap<>();
        json.values().forEach(it -> {
            if (it instanceof JSON) {
                JSON field = (JSON) it;
                String desc = "";

                String fieldName = field.get("fieldName") == null ? "" : field.get("fieldName").toString();
                String name = field.get("name") == null ? "" : field.get("name").toString();
                String label = field.get("label") == null ? "" : field.get("label").toString();
                desc += ANSI_BLUE + StringUtils.rightPad(fieldName, 30) + ANSI_RESET;
                desc += ANSI_GREEN + StringUtils.rightPad(name, 20) + ANSI_RESET;
                String val = field.get("value") == null ? "" : field.get("value").toString();
                desc += StringUtils.rightPad(val, 20);
                desc += ANSI_BLUE + StringUtils.rightPad(label, 20) + ANSI_RESET;
                desc += ANSI_GREEN + StringUtils.rightPad(field.get("id").toString().substring(0, 8), 9) + ANSI_RESET;

                desc += ANSI_CYAN + StringUtils.rightPad(field.getString("type"), 10) + ANSI_RESET;
                map.put(fieldName + field.get("id").toString(), desc);
            }
        });
        map.keySet().stream().sorted().forEach(key -> {
            System.out.println(map.get(key));
        });
        return this;
    }


    public FormClient send(String json) {
        // The name is resolved as a classpath resource relative to FormClient.
        return send(FormClient.class.getResourceAsStream(json));
    }

    public FormClient complete(Map indexes) {
        if (indexes.isEmpty())
            return this;
        return fill(indexes);
    }

    /**
     * Applies both maps in turn through fill; where both have a value for the same field, the
     * second map's value is written last.
     */
    public FormClient fill(Map indexes, Map other) {
        fill(indexes);
        fill(other);
        return this;
    }

    public FormClient traceOn() {
        trace = true;
        return this;
    }

    public FormClient traceOff() {
        trace = false;
        return this;
    }

    /**
     * Like fill, but a radio field whose label does not match is left unchanged instead of
     * cleared. A matched radio also removes its key from indexes.
     */
    public FormClient fillLabels(Map indexes) {
        getFieldList().forEach(field -> {
            String key = field.getString("fieldName");
            String val = indexes.get(key) == null ? null : indexes.get(key).toString();
            if (!Is.empty(val)) {
                if (field.getString("type").equalsIgnoreCase("radio")) {
                    if (val.equalsIgnoreCase(field.getString("label"))) {
                        if (trace)
                            System.out.println(ANSI_CYAN + key + ANSI_RESET + " " + val);
                        field.put("value", val);
                        indexes.remove(key);
                    }
                } else {
                    if (trace)
                        System.out.println(ANSI_CYAN + key + ANSI_RESET + " " + val);
                    field.put("value", val);
                    indexes.remove(key);
                }
            }
        });

        json.remove(findFieldId("_properties"));
        return this;
    }

    /**
     * Touches only radio fields: it sets the value on a matching label and never clears a field or
     * changes indexes.
     */
    public FormClient check(Map indexes) {
        getFieldList().stream().forEach(field -> {
            String key = field.getString("fieldName");
            String val = indexes.get(key) == null ? null : indexes.get(key).toString();
            if (!Is.empty(val) && field.getString("type").equalsIgnoreCase("radio")) {
                if (val.equalsIgnoreCase(field.getString("label"))) {
                    if (trace)
                        System.out.println(ANSI_CYAN + key + ANSI_RESET + " " + val);
                    field.put("value", val);
                }
            }
        });
        return this;
    }

    /**
     * Fills fields by fieldName from indexes and removes each non-radio key once used, so the
     * caller's map is changed. A later non-radio field with the same fieldName is therefore not
     * filled. Radio keys stay so that every option in the group sees them. For example, with "yes"
     * for gender, the option labelled "Yes" gets "yes" and every other option gets "". Empty or
     * missing values leave the field unchanged.
     */
    public FormClient fill(Map indexes) {
        getFieldList().stream().forEach(field -> {
            String key = field.getString("fieldName");
            String val = indexes.get(key) == null ? null : indexes.get(key).toString();
            if (!Is.empty(val)) {
                if (field.getString("type").equalsIgnoreCase("radio")) {
                    if (val.equalsIgnoreCase(field.getString("label"))) {
                        if (trace)
                            System.out.println(ANSI_CYAN + key + ANSI_RESET + " " + val);
                        field.put("value", val);
                    } else {
                        field.put("value", "");
                    }
                } else {
                    if (trace)
                        System.out.println(ANSI_CYAN + key + ANSI_RESET + " " + val);
                    field.put("value", val);
                    indexes.remove(key);
                }
            }
        });

        // The "_properties" entry is removed from json before it is posted.
        json.remove(findFieldId("_properties"));
        return this;
    }

    public FormClient save() {
        // Posts the whole current json with save=true; it needs load() to have run, otherwise json
        // is null.
        http.post("/signature/sign/" + docId + "?save=true", new ByteArrayInputStream(json.toString().getBytes()))
                .execute()
                .maybeThrowError()
                .close();
        return this;
    }

    public FormClient save(Map<String, String> indexes, String password) {
        complete(indexes);

        return save();
    }


    /**
     * Builds a map from fieldName to key for every JSON-valued entry that has a fieldName.
     */
    private Map<String, String> getFieldMap() {
        Map map = new HashMap<>();
        json.keySet().forEach(key -> {

                    if (json.get(key) instanceof JSON) {
                        JSON m = (JSON) json.get(key);
                        if (m.containsKey("fieldName")) {
                            map.put(m.get("fieldName").toString(), key);
                        } else {
                            m.put("signature1", key);
                        }
                    }
                }
        );
        return map;
    }

    public FormClient fillAndSave(Map<String, String> values) {
        debug("Filling");
        fill(values);

        http.post("/signature/sign/" + docId + "?fill=true", new ByteArrayInputStream(json.toString().getBytes()))
                .execute()
                .maybeThrowError()
                .close();
        return this;
    }

    /**
     * Fetches the fields from the server again; the loaded json is neither used nor changed.
     */
    public JSON getFields() {
        return new JSON(http.get("/signature/fields/" + docId).execute().getString());
    }

    public String token() {
        return token(Collections.emptyMap());
    }

    public String token(Map params) {
        return token(params, "/web/eSign");
    }

    /**
     * Requests a token for the page and appends "?", the docId and, when params is not empty, "&"
     * followed by the encoded params.
     */
    public String token(Map params, String page) {
        String token = http.get("/token/generate?url=" + page)
                .execute().getString();
        return token + "?" + docId + (params.isEmpty() ? "" : "&" + HttpUtils.encode(params));
    }

    public String open() {
        return open("/web/eSign", Collections.emptyMap());
    }

    public String open(String page) {
        return open(page, Collections.emptyMap());

    }

    public String open(String page, Map params) {
        // Runs the "open" command on the tokenized URL and returns the docId rather than the URL.
        ExecutorUtils.execute(new String[]{"open", token(params, page)}, 1000);
        return docId;
    }

    /**
     * Adds docId and formName to the caller's params map, then posts "complete_task". Any failure
     * is rethrown as a ValidationException that keeps the cause.
     */
    public FormClient workflowForm(String name, Map params) {
        info("Form: " + name);
        params.put("docId", docId);
        params.put("formName", name);

        try {
            http.post("/action/execute/complete_task", params)
                    .execute()
                    .maybeThrowError()
                    .close();
        } catch (Exception e) {
            throw new ValidationException("Failed complete form " + name + " using " + http.username, e);
        }
        return this;
    }
}
