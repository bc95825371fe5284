/*
 * Declares a service contract that builds a PermLink for a document model, given a test flag.
 */
package com.dorsatec.form;

import com.dorsatec.DocumentModel;
import com.dorsatec.kernel.service.ServiceInterface;
import com.dorsatec.utils.PermLink;

@ServiceInterface
public interface FormPermLinkBuilder {
    public PermLink getPermLink(DocumentModel model, boolean test);
}
