/*
 * Remote-callable facet for a document's string name-value metadata, set singly or from a map and
 * read singly or as a whole map.
 */
package com.dorsatec.document.facets;

import com.dorsatec.Facet;
import com.dorsatec.remote.RemoteCompatible;

import java.util.Map;

@Facet
public interface Metadata {
    @RemoteCompatible
    void set(String name, String value);

    @RemoteCompatible
    void set(Map<String, String> data);

    @RemoteCompatible
    String get(String name);

    @RemoteCompatible
    Map<String, String> getAll();
}
