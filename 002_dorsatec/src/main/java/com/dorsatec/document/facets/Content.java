/*
 * Document content facet that stores files by path, with versions, checkin and checkout, lock
 * ownership, PDF handling, checksums and links. Calls without a path act on the main file. Calls
 * with a version read either the live file or an archived copy. The members marked
 * @RemoteCompatible are the path primitives read, length and write, plus getChecksum.
 */
package com.dorsatec.document.facets;

import com.dorsatec.Facet;
import com.dorsatec.StorageStream;
import com.dorsatec.data.document.DocumentVersion;
import com.dorsatec.data.party.Party;
import com.dorsatec.remote.RemoteCompatible;
import com.dorsatec.utils.FileObject;
import com.dorsatec.utils.PermLink;

import java.io.InputStream;
import java.util.List;

@Facet
public interface Content {
    void checkin();

    void checkout();

    void checkin(String version, String comment, InputStream is);

    void updatePdf(InputStream is);

    void updatePdf(InputStream is, String comment);

    String getText();

    void checkin(String version, InputStream is);

    /**
     * Unlike read, this yields null for a missing path instead of attempting the read.
     */
    StorageStream safeRead(String path);

    @RemoteCompatible
    StorageStream read(String path);

    StorageStream read();

    StorageStream readVersion(String version);

    StorageStream readVersion(String version, String path);

    long length();

    @RemoteCompatible
    long length(String path);

    long write(InputStream is);

    @RemoteCompatible
    long write(String path, InputStream is);

    /**
     * The base implementation ignores the mime type and writes only path and stream.
     */
    @Deprecated
    long write(String path, InputStream is, String mimeType);

    void copy(String orig, String dest);


    void delete();

    void delete(String path);

    void deleteAll(String path);

    List<DocumentVersion> getVersions();

    String getCurrentVersion();

    void restore(String version, String description);

    void removeVersion(String version);

    Party getLockOwner();

    /**
     * True when the version string denotes the live content rather than an archived copy.
     */
    boolean isLatest(String version);

    long getContentSize();

    String getMimeType();

    FileObject getContent();

    FileObject getPdf();

    boolean isLockOwner();

    boolean exists(String path);

    boolean exists(String path, String version);

    PermLink getPermLink();

    PermLink getPermLink(String path);

    List<FileObject> getAll();

    /**
     * Takes the version as a number, unlike the string versions used elsewhere.
     */
    void copy(long version, String orig, String dest);

    void checkin(String version, String comment);

    void checkin(String comment);

    void update(String path, InputStream is, String comment);

    void update(InputStream is, String comment);

    void add(DocumentVersion version);

    @RemoteCompatible
    String getChecksum(String path);

    /**
     * The base class's private no-argument helper passes null as the comment.
     */
    void createBaseVersion(String comment);

    PermLink getDownloadLink();

	PermLink getDownloadLink(String path);

    /**
     * Returns null when no PDF form of the content exists.
     */
    InputStream readPdf();

    String readString();

    long writePdf(InputStream in);
}
