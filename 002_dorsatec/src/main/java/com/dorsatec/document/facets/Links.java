package com.dorsatec.document.facets;

import com.dorsatec.DocumentModel;
import com.dorsatec.Facet;
import com.dorsatec.LinkDocument;

import java.util.List;

/**
 * Links between this document and others, each with an optional description.
 */
@Facet
public interface Links {

    /**
     * Adds a link to a document
     */
    void add(Object property, String description);

    /**
     * Adds a simple link
     */
    void add(Object property);

    /**
     * Removes a link by document and description
     */
    void remove(Object property, String description);

    /**
     * Checks whether this document is linked to the provided one
     */
    boolean contains(Object property);


    /**
     * Removes the links to the provided document
     */
    void remove(Object property);


    /**
     * Removes all links to this document
     */
    void removeAll();

    /**
     * Lists all linked documents
     */
    List<DocumentModel> getAll();

    /**
     * Checks whether this document has any links
     */
    boolean hasAny();


    /**
     * Lists all links with  data
     */
    List<LinkDocument> getAllData();


    /**
     * Lists the links together with their documents.
     */
    List<LinkDocument> getDocumentLinks();
}
