package com.dorsatec.document.facets;

import com.dorsatec.Facet;
import com.dorsatec.data.document.DocumentNote;

import java.util.List;

@Facet
public interface Notes {
    /**
     * Adds a simple note
     */
    long add(String text);

    /**
     * Adds a note
     */
    long add(DocumentNote note);

    /**
     * Adds a note under a numeric subject.
     */
    long add(String text, Integer subject);

    /**
     * Removes a note by id
     */
    void remove(long noteId);

    /**
     * Lists all notes
     */
    List<DocumentNote> getAll();
    
    boolean hasAny();
}
