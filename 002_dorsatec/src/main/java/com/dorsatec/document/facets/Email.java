/*
 * Document facet that exposes a stored email message: sender, recipients, subject, body, headers,
 * content parts and attachments. Each is read from the current content or, where a version
 * parameter exists, from that version. Attachments can be checked, listed, sized and streamed by
 * path or by version and name.
 */
package com.dorsatec.document.facets;

import com.dorsatec.AttachmentDTO;
import com.dorsatec.Facet;
import com.dorsatec.utils.FileObject;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

@Facet
public interface Email {
    List<AttachmentDTO> getAttachments();


    InputStream getAttachment(String path);

    InputStream getAttachment(String version, String name);

    String getBody();


    Map<String, Object> getData();

    List<Map<String, Object>> getHeaders();

    Map<String, FileObject> getContentParts();

    Map<String, String> getTo();

    Map<String, String> getCC();

    Map<String, String> getFrom();

    String getSubject();

    /**
     * Returns the parsed message object from the utils package, not this facet.
     */
    com.dorsatec.utils.Email getEmail();

    com.dorsatec.utils.Email getEmail(String version);


    /**
     * Checks if a named attachment exists
     */
    boolean containsAttachment(String path);

    long getAttachmentLength(String path);

    long getAttachmentLength(String version, String name);

    String getAttachmentList();

    Map<String, Object> getData(String name);

    boolean isEmail();

}
