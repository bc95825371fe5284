/*
 * Form contract: render a PDF, report whether that is possible, and give an edit path.
 */
package com.dorsatec.document.facets;

import java.io.InputStream;

public interface Form {
    InputStream createPdf();

    boolean canCreatePDF();

    String getEditPath();
}
