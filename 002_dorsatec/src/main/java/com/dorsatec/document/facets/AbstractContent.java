/*
 * Implements the content facet's convenience calls by routing them to path-based primitives that
 * subclasses supply: read, write, exists, delete, length, update and the versioned checkin. The
 * main file lives at the path "source". A rendered PDF copy goes under "pdf", unless the
 * document's own filename ends in .pdf, in which case the main file itself is the PDF. Older
 * versions are addressed as versions/<version>/<path>, and isLatest decides when a version string
 * means the live content instead.
 */
package com.dorsatec.document.facets;

import com.dorsatec.DocumentModel;
import com.dorsatec.StorageStream;
import com.dorsatec.remote.RemoteCompatible;
import com.dorsatec.utils.FileObject;
import com.dorsatec.utils.PermLink;
import com.dorsatec.utils.Utils;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

@RemoteCompatible
public abstract class AbstractContent implements Content {
    /**
     * Path of the main stored file; every overload without a path argument resolves to it.
     */
    protected static final String DEFAULT_PATH = "source";
    /**
     * Document whose filename, size and image and form flags steer the PDF handling below.
     */
    protected DocumentModel model;

    public AbstractContent(DocumentModel model) {
        this.model = model;
    }

    @Override
    public void checkin(String comment) {
        // With no current version the calculation starts from 0.1, which Utils.newMinor advances;
        // the result is passed to the two-argument checkin.
        String newVersion = Utils.newMinor(getCurrentVersion() == null ? "0.1" : getCurrentVersion());
        this.checkin(newVersion, comment);
    }

    @Override
    public void update(InputStream is, String comment) {
        update(DEFAULT_PATH, is, comment);
    }


    @Override
    public void updatePdf(InputStream is) {
        updatePdf(is, null);
    }

    @Override
    public void updatePdf(InputStream is, String comment) {
        // The filename must not be null here. The check ignores case, so report.PDF counts as a
        // PDF and the upload replaces the main file rather than the pdf path.
        if (model.getFilename().toLowerCase().endsWith(".pdf")) {
            this.update(DEFAULT_PATH, is, comment);
        } else {
            update("pdf", is, comment);
        }
    }

    /**
     * Uploads a new file version
     */
    @Override
    public void checkin(String version, InputStream is) {
        checkin(version, null, is);
    }

    @Override
    public StorageStream safeRead(String path) {
        // Returns null instead of reading when the path is absent, so callers must check for null.
        if (exists(path)) {
            return read(path);
        }
        return null;
    }

    @Override
    public StorageStream read() {
        return read(DEFAULT_PATH);
    }


    @Override
    public InputStream readPdf() {

        // A PDF original is returned as the main file. Otherwise the pdf path is read only when
        // the model reports an image, and null comes back in every other case.
        if (model.getFilename().toLowerCase().endsWith(".pdf")) {
            return read();
        }
        if (model.hasImage()) {
            return read("pdf");
        }

        return null;
    }

    @Override
    public String readString() {
        // Reads the whole main file with IOUtils.toString using the platform default charset. The
        // stream is closed whether or not reading fails, and an IOException is rethrown unchecked.
        InputStream in = read();
        try {
            return IOUtils.toString(in);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    @Override
    public long writePdf(InputStream in) {

        // For a PDF original the upload overwrites the main file directly and no swf cleanup takes
        // place.
        if (model.getFilename().toLowerCase().endsWith(".pdf")) {
            return write(in);
        }

        // a new PDF makes any previously rendered swf stale
        long n = write("pdf", in);
        if (exists("swf"))
            delete("swf");

        return n;
    }


    @Override
    public StorageStream readVersion(String version) {
        return readVersion(version, DEFAULT_PATH);
    }

    @Override
    public StorageStream readVersion(String version, String path) {
        // The live path serves the latest version; for example, version 1.2 with path pdf reads
        // versions/1.2/pdf.
        if (isLatest(version)) {
            return read(path);
        }
        return read("versions/" + version + "/" + path);
    }

    @Override
    public long length() {
        return length(DEFAULT_PATH);

    }

    @Override
    public long write(InputStream is) {
        return write(DEFAULT_PATH, is);
    }

    @Override
    @Deprecated
    public long write(String path, InputStream is, String mimeType) {
        // The mime type is dropped; only the path and stream reach the two-argument write.
        return write(path,is);
    }

    @Override
    public void delete() {
        this.delete(DEFAULT_PATH);
    }

    @Override
    public boolean exists(String path, String version) {
        if (isLatest(version)) {
            return exists(path);
        }
        return exists("versions/" + version + "/" + path);
    }


    @Override
    public boolean isLatest(String version) {
        // An empty string, "latest", or 0.1 while no version is recorded all count as current. For
        // example, isLatest("0.1") is true before the first checkin but false once
        // getCurrentVersion returns a value.
        return Utils.isEmpty(version) || "latest".equals(version) || ("0.1".equals(version) && Utils.isEmpty(getCurrentVersion()));
    }


    @Override
    public long getContentSize() {
        // A missing size on the model is reported as 0 rather than failing.
        if (model.getSize() == null) {
            return 0;
        }
        return model.getSize();
    }

    private void createBaseVersion() {
        createBaseVersion(null);
    }

    @Override
    public FileObject getContent() {
        return new FileObject(read(), model.getFilename());
    }

    @Override
    public FileObject getPdf() {
        // The download name swaps the extension for .pdf, so letter.docx becomes letter.pdf.
        // Sources are tried in order: the pdf path when the model has an image, then a PDF
        // generated by the form, then the main file when the filename ends in pdf; otherwise null.
        String filename = FilenameUtils.removeExtension(model.getFilename()) + ".pdf";
        if (model.hasImage()) {
            return new FileObject(read("pdf"), filename);
        } else if (model.hasForm()) {
            return new FileObject(model.form().createPdf(), filename);
        } else if (model.hasContent() && model.getFilename().toLowerCase().endsWith("pdf")) {
            return new FileObject(read(), filename);
        }
        return null;
    }

    @Override
    public PermLink getDownloadLink() {
        return getDownloadLink(DEFAULT_PATH);
    }
}
