/*
 * Base for document signature facets that read their state from the wrapped document. Enablement,
 * transaction id and status come from document metadata. Field definitions come from JSON files in
 * the document content: "fields.json" for the form's fields and "saved.json" for saved entries.
 * Each parsed field is marked disabled unless it belongs to the current user. Subclasses must set
 * doc before any method runs, because every method reads through it.
 */
package com.dorsatec.remote;

import com.dorsatec.DocumentModel;
import com.dorsatec.document.facets.Signature;
import com.dorsatec.signature.SignatureField;
import com.dorsatec.utils.Is;
import com.dorsatec.utils.JSON;
import com.dorsatec.utils.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;

public abstract class AbstractSignature implements Signature {

    protected DocumentModel doc;

    @Override
    public boolean isEnabled() {
        // Signing counts as enabled as soon as the "txId" metadata value is non-empty.
        return !Is.empty(getTxId());
    }

    @Override
    public String getTxId() {
        return doc.metadata().get("txId");
    }

    @Override
    public String getStatus() {
        return doc.metadata().get("signature_status");
    }

    @Override
    public Map<String, SignatureField> getSavedFields() {
        return getFields("saved.json");
    }

    @Override
    public Map<String, String> getSavedValues() {
        Map<String, String> values = new HashMap<>();
        // Saved fields without a fieldName are skipped. The rest are applied oldest first, so a
        // later entry for the same fieldName overwrites an earlier one.
        getSavedFields().values().stream()
                .filter(f -> !Is.empty(f.fieldName))
                .sorted((s1, s2) -> {
                    // Null timestamps sort first. For example, entries with timestamps null, t1
                    // and t2 (t1 before t2) for fieldName "sig" are applied in that order, and the
                    // t2 entry's value is kept.
                    if (s1.timestamp == null)
                        return s2.timestamp == null ? 0 : -1;
                    if (s2.timestamp == null)
                        return 1;
                    return s1.timestamp.compareTo(s2.timestamp);
                })
                .forEach(it -> values.put(it.fieldName, Utils.def(it.value, it.user)));
        return values;
    }

    @Override
    public Map<String, String> getDefaultValues() {
        Map<String, String> values = new HashMap<>();
        getFields().values().stream()
                .filter(f -> !Is.empty(f.fieldName))
                .forEach(it -> values.put(it.fieldName, it.value));
        return values;
    }


    /**
     * Parses every map-valued top-level entry of the stream into a SignatureField keyed by its id;
     * the stream is closed whether parsing succeeds or throws.
     */
    public Map<String, SignatureField> getFields(InputStream stream) {
        try {
            JSON json = new JSON(stream);
            Map<String, SignatureField> fields = new HashMap<>();
            for (Object o : json.values()) {
                if (o != null && o instanceof Map) {
                    JSON sig = (JSON) o;
                    SignatureField field = new SignatureField(sig);
                    // Fields that belong to someone other than the current user of doc are flagged
                    // disabled.
                    field.disabled = !field.isCurrentUsersField(doc);
                    fields.put(field.id, field);
                }
            }
            return fields;
        } finally {
            IOUtils.closeQuietly(stream);
        }
    }

    @Override
    public Map<String, SignatureField> getFields() {
        Map<String, SignatureField> map = getFields("fields.json");
        // order changes only the tab values of the field objects held in the map, not the map's
        // iteration order.
        order(map);
        return map;
    }

    /**
     * Sorts a copy of the fields by their natural order and gives each field lacking a tab its
     * position in that order. For example, the third field with a null tab gets tab 2, while
     * fields that already have a tab keep it.
     */
    private void order(Map<String, SignatureField> fields) {
        List<SignatureField> list = new ArrayList<>(fields.values());
        Collections.sort(list);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).tab == null)
                list.get(i).tab = i;
        }
    }

    public Map<String, SignatureField> getFields(String path) {
        // A missing content file yields an empty map rather than an error, so both field lookups
        // simply return nothing for an unsigned document.
        if (!doc.content().exists(path))
            return new HashMap<>();
        return getFields(doc.content().read(path));
    }

}
