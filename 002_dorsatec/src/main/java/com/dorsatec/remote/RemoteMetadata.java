/*
 * Metadata view over an index map supplied by the caller, which it reads and writes in place
 * without copying. Setting values changes only that map; nothing reaches the server until the
 * owning model's save posts the map. getAll hands back the live map itself.
 */
package com.dorsatec.remote;

import com.dorsatec.DocumentModel;
import com.dorsatec.document.facets.Metadata;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@RemoteCompatible
public class RemoteMetadata implements Metadata {

    private static final Logger log = LoggerFactory.getLogger(RemoteMetadata.class);

    private Map<String, String> indexes;
    private DocumentModel doc;

    public RemoteMetadata(DocumentModel doc, Map<String, String> indexes) {
        this.indexes = indexes;
        this.doc = doc;
    }


    @Override
    public void set(String index, String value) {
        indexes.put(index, value);
    }

    @Override
    public void set(Map<String, String> indexesIn) {
        log.debug("{} -> {}", this, indexesIn);
        indexes.putAll(indexesIn);
    }



    @Override
    public String get(String index) {
        // An exact-key match comes first. Otherwise a scan ignoring case returns the first
        // matching key in the map's iteration order, so with {"Ref":"A1"}, get("ref") returns
        // "A1".
        Object value =  indexes.get(index);

        if(value == null) { // case insensitive lookup...
            for (String key : indexes.keySet()) {
                if(key.equalsIgnoreCase(index)) {
                    return indexes.get(key);
                }
            }
        }
        return value == null ? null : value.toString();
    }



    @Override
    public Map<String, String> getAll() {
        return indexes;
    }

    @Override
    public String toString() {
        return doc.toString();
    }
}
