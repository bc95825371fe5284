/*
 * Document facet that records audit entries from an action name, an action with a target id, or a
 * prepared entry. It lists them and turns checking of individual actions off and on.
 */
package com.dorsatec.document.facets;

import com.dorsatec.Facet;
import com.dorsatec.data.document.DocumentAudit;

import java.util.List;

@Facet
public interface Audits {
    DocumentAudit add(String action);

    DocumentAudit add(DocumentAudit audit);

    DocumentAudit add(String action, String targetId);

    public List<DocumentAudit> getAll();

    /**
     * Disables checking of actions on this document
     */
    void disableAudit(String action);

    void enableAudit(String action);
}
