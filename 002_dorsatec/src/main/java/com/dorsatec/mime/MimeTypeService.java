/*
 * Declares a service contract that gives a content profile or MIME type string for a file name.
 */
package com.dorsatec.mime;

import com.dorsatec.data.document.Profile;
import com.dorsatec.kernel.service.ServiceInterface;

@ServiceInterface
public interface MimeTypeService {
    public Profile getContentProfileFromFileName(String fileName);
    public String getMimeType(String fileName);
}
