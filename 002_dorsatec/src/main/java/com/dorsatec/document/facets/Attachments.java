package com.dorsatec.document.facets;

import com.dorsatec.AttachmentDTO;
import com.dorsatec.Facet;
import com.dorsatec.data.document.DocumentAttachment;
import com.dorsatec.utils.FileObject;

import java.io.InputStream;
import java.util.List;

/**
 * Named attachments stored with a document.
 */
@Facet
public interface Attachments {

    /**
     * Adds an attachment
     */
    AttachmentDTO add(String name, InputStream is, String mimeType);

    /**
     * Adds an attachment by copying from a source
     */
    void add(AttachmentDTO attachment);

    /**
     * Adds a list of attachments
     */
    void addAll(List<AttachmentDTO> attachments);


    /**
     * Adds an attachment
     */
    AttachmentDTO add(String name, InputStream is);

    /**
     * Removes an attachment
     */
    void remove(String name);

    /**
     * Gets an attachment
     */
    InputStream get(String name);

    /**
     * Gets all attachments
     */
    List<AttachmentDTO> getAll();

    /**
     * Returns each attachment's content as a file object.
     */
    List<FileObject> getAllContent();

    /**
     * Gets the metadata object for an attachment
     */
    AttachmentDTO getMetadata(String name);

    boolean exists(String name);

    void add(DocumentAttachment att);

    public List<DocumentAttachment> list();
}
