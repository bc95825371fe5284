/*
 * Content facet for a remote document: read, length, write and getChecksum each build a URL from
 * the model's doc id and the given path, execute one request on the shared RemoteSessionImpl, and
 * return the response body or its stream. Every other operation calls notSupported and throws
 * IllegalStateException, so callers of this facet can rely only on those four methods.
 */
package com.dorsatec.remote;

import com.dorsatec.StorageStream;
import com.dorsatec.data.document.DocumentVersion;
import com.dorsatec.data.party.Party;
import com.dorsatec.document.facets.AbstractContent;
import com.dorsatec.utils.FileObject;
import com.dorsatec.utils.PermLink;
import com.dorsatec.utils.http.HttpResponse;

import java.io.InputStream;
import java.util.List;

/**
 * Interface to the document content repository
 */

public class RemoteContent extends AbstractContent {

    /**
     * The same session the owning RemoteDocumentModel was built with; every request goes through
     * it.
     */
    private final RemoteSessionImpl session;

    public RemoteContent(RemoteDocumentModel model, RemoteSessionImpl session) {
        super(model);
        this.session = session;
    }



    @Override
    @RemoteCompatible
    public StorageStream read(String path) {
        // The response's input stream is handed to the StorageStream, so the caller is the one who
        // consumes it.
        HttpResponse response = session.get("/public/file/" + model.getDocId() + "/dummy?path=" + path).execute();
        return new StorageStream(response.getInputStream());
    }

    @Override
    @RemoteCompatible
    public long length(String path) {
        // The server replies with the length as text; a non-numeric body makes Long.valueOf throw
        // NumberFormatException.
        return Long.valueOf(session.get("/document/file/" + model.getDocId() + "/dummy?length=true&path=" + path).execute().getString());
    }

    @Override
    @RemoteCompatible
    public long write(String path, InputStream is) {
        // The stream is sent as the request body, and the reply text is parsed as a long for the
        // return value.
        HttpResponse response = session.post("/public/file/" + model.getDocId() + "?path=" + path, is).execute();
        return Long.valueOf(response.getString());
    }

    @Override
    @RemoteCompatible
    public String getChecksum(String path) {
        // The checksum is the response text as the server sends it, with no parsing.
        return session.get("/document/file/" + model.getDocId() + "/dummy?checksum=true&path=" + path).execute().getString();
    }


    @Override
    public String getCurrentVersion() {
        // RemoteDocumentModel's value resolver calls this for the "version" key, so that key
        // throws too.
        return notSupported();
    }

    @Override
    public void checkin() {
        notSupported();
    }

    @Override
    public void checkout() {
        notSupported();
    }

    @Override
    public void checkin(String version, String comment, InputStream is) {
        notSupported();
    }

    @Override
    public void copy(String from, String to) {
        notSupported();
    }


    @Override
    public void delete(String path) {
        notSupported();
    }

    @Override
    public void deleteAll(String path) {
        notSupported();
    }


    @Override
    public List<DocumentVersion> getVersions() {
        return notSupported();
    }

    @Override
    public void restore(String oldVersion, String newVersion) {
        notSupported();
    }

    @Override
    public void removeVersion(String version) {
        notSupported();
    }

    @Override
    public Party getLockOwner() {
        return notSupported();
    }

    @Override
    public String getMimeType() {
        return notSupported();
    }

    @Override
    public String getText() {
        return notSupported();
    }

    @Override
    public boolean isLockOwner() {
        return notSupported();
    }

    @Override
    public boolean exists(String path) {
        return notSupported();
    }

    @Override
    public PermLink getPermLink() {
        return notSupported();
    }

    @Override
    public PermLink getPermLink(String path) {
        return notSupported();
    }

    @Override
    public List<FileObject> getAll() {
        return notSupported();
    }

    @Override
    public void copy(long fromDocId, String from, String to) {
        notSupported();
    }

    @Override
    public void checkin(String version, String comment) {
        notSupported();
    }

    @Override
    public void update(String path, InputStream is, String comment) {
        notSupported();
    }

    @Override
    public void add(DocumentVersion version) {
        notSupported();
    }

    @Override
    public void createBaseVersion(String comment) {
        notSupported();
    }

    @Override
    public PermLink getDownloadLink(String path) {
        return notSupported();
    }
    /**
     * The generic return type lets methods of any return type write "return notSupported();". It
     * never returns normally.
     */
    public <T> T notSupported() {
        throw new IllegalStateException("Not Supported");
    }
}
