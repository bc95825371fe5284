/*
 * Document facet that copies or moves a document into another node, optionally applying a document
 * template.
 */
package com.dorsatec.document.facets;

import com.dorsatec.DocumentDTO;
import com.dorsatec.Facet;

@Facet
public interface Node {

    void copyTo(Object folder, DocumentDTO template);
    void copyTo(Object folder);

    void moveTo(Object node, DocumentDTO template);
    void moveTo(Object node);
}
