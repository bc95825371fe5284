/*
 * Declares a service contract that turns a named form input stream into an FDF and fetches
 * editable or previewable FDF forms by numeric id.
 */
package com.dorsatec.form;

import com.dorsatec.kernel.service.ServiceInterface;
import com.dorsatec.utils.pdf.FDF;

import java.io.InputStream;

@ServiceInterface
public interface FormServer {
    public FDF processForm(InputStream is, String name);
    public FDF getEditableForm(long id) throws Exception;
    public FDF getPreviewableForm(long id) throws Exception;
}
