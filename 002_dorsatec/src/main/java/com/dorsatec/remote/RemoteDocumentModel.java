/*
 * Document model backed by a remote session. The constructor fetches a DocumentDetail once, and
 * the getters read from that snapshot. Facet accessors build a new remote facet object on each
 * call, each bound to this model. save posts the current metadata indexes to an edit_indexes
 * action, then logs the change. Most other operations throw IllegalStateException through
 * notSupported, while a few return fixed values (null, false) or ignore their arguments.
 */
package com.dorsatec.remote;

import com.dorsatec.AbstractDocumentModel;
import com.dorsatec.CopyOptions;
import com.dorsatec.DocumentDTO;
import com.dorsatec.DocumentDetail;
import com.dorsatec.DocumentLogger;
import com.dorsatec.DocumentModel;
import com.dorsatec.NodeModel;
import com.dorsatec.Session;
import com.dorsatec.data.document.Document;
import com.dorsatec.data.document.DocumentStatus;
import com.dorsatec.data.party.User;
import com.dorsatec.document.facets.Allocations;
import com.dorsatec.document.facets.Attachments;
import com.dorsatec.document.facets.Audits;
import com.dorsatec.document.facets.Content;
import com.dorsatec.document.facets.Email;
import com.dorsatec.document.facets.Form;
import com.dorsatec.document.facets.Links;
import com.dorsatec.document.facets.Metadata;
import com.dorsatec.document.facets.Notes;
import com.dorsatec.document.facets.Ownership;
import com.dorsatec.document.facets.Security;
import com.dorsatec.document.facets.Signature;
import com.dorsatec.document.facets.Workflow;
import com.dorsatec.kernel.messaging.MessageListener;
import com.dorsatec.utils.FileObject;
import com.dorsatec.utils.FileUtils;
import com.dorsatec.utils.ValueResolver;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;

public class RemoteDocumentModel extends AbstractDocumentModel {


    /**
     * Snapshot taken at construction and not refreshed, so its values reflect the server state at
     * that moment.
     */
    DocumentDetail detail;
    private RemoteSessionImpl session;
    /**
     * Kept exactly as passed in and used for save and the resolver's "docId"/"id" keys. getDocId
     * instead returns the detail's numeric id.
     */
    private String docId;

    public RemoteDocumentModel(RemoteSessionImpl session, String docId) {
        this.session = session;
        this.docId = docId;
        // Two steps: fetch the details response text, then pass it to the session with
        // DocumentDetail.class to build the detail. Constructing a model therefore costs a round
        // trip.
        detail = session.get(DocumentDetail.class, session.get("/document/details/" + docId).execute().getString());
    }


    @Override
    public Links links() {
        // Callers receive null for links and must check for it.
        return null;
    }

    @Override
    public Allocations parties() {
        return new RemotePartyImpl(this);
    }

    @Override
    public Content content() {
        return new RemoteContent(this, session);
    }

    @Override
    public Signature signature() {
        return new RemoteSignatureImpl(this);
    }

    @Override
    public Workflow workflow() {
        return new RemoteWorkflowImpl(this);
    }

    @Override
    public Metadata metadata() {
        // RemoteMetadata writes straight into the map it is given, so edits made through separate
        // metadata() calls reach save only when detail.getIndexes() returns the same map each
        // time.
        return new RemoteMetadata(this, detail.getIndexes());
    }

    @Override
    public String getNodePath() {
        return detail.getNode();
    }

    @Override
    public int getNodeId() {
        return detail.getNodeId();
    }

    @Override
    public DocumentDetail getDocumentDetail() {
        return detail;
    }

    @Override
    public User getCreatedBy() {
        // Resolves the detail's raw creator value to a User through the session.
        return session.resolveUser(detail.getCreatedBy());
    }

    @Override
    public DocumentModel save() {
        // Form fields: "docId" plus one "indexes.<key>" entry per index. For example, index Ref=A1
        // becomes indexes.Ref=A1.
        Map<String, String> fields = new HashMap<>();
        fields.put("docId", docId);
        for (String key : metadata().getAll().keySet()) {
            fields.put("indexes." + key, metadata().get(key));
        }

        // maybeThrowError raises on a failed response before anything is logged. close releases
        // the response either way that execution continues.
        session.post("/action/execute/edit_indexes", fields).execute().maybeThrowError().close();

        DocumentLogger.update(this, "save", metadata().getAll());
        return this;
    }

    @Override
    public DocumentModel save(boolean removeFromDirtyList) {
        // The flag is ignored; both overloads perform the same post.
        return save();
    }

    @Override
    public long getDocId() {
        return detail.getDocId();
    }

    @Override
    public String getFilename() {
        return detail.getFilename();
    }

    @Override
    public Date getCreatedDate() {
        return detail.getCreatedDate();
    }

    @Override
    public Date getLastModified() {
        return detail.getLastModified();
    }

    @Override
    public Long getSize() {
        return detail.getContentSize();
    }

    @Override
    public void delete() {
        notSupported();
    }

    @Override
    public DocumentStatus getStatus() {
        // Enum.valueOf needs the server's status text to match a constant name exactly; otherwise
        // it throws IllegalArgumentException, or NullPointerException when the status is null.
        return DocumentStatus.valueOf(detail.getStatus());
    }

    @Override
    public Session getSession() {
        return session;
    }

    @Override
    public boolean hasForm() {
        return false;
    }

    @Override
    public boolean canCheckout() {
        return false;
    }

    @Override
    public String getContentProfileId() {
        return detail.getContentProfileId();
    }

    @Override
    public String getImageProfileId() {
        return detail.getImageProfileId();
    }

    @Override
    public void moveTo(Object node) {
        notSupported();
    }

    @Override
    public DocumentModel copyTo(Object node, DocumentDTO dto) {
        return notSupported();
    }

    @Override
    public <T> T f(Class<T> facet) {
        return notSupported();
    }

    @Override
    public Attachments attachments() {
        return notSupported();
    }

    @Override
    public Audits audits() {
        return notSupported();
    }

    @Override
    public Email email() {
        return notSupported();
    }

    @Override
    public Notes notes() {
        return notSupported();
    }

    @Override
    public Security security() {
        return notSupported();
    }

    @Override
    public boolean isEventsEnabled() {
        return false;
    }

    @Override
    public void setEventsEnabled(boolean eventsEnabled) {

    }

    @Override
    public boolean isNew() {
        return false;
    }

    @Override
    public void disableRule(String rule) {
        notSupported();
    }

    @Override
    public ValueResolver getValueResolver() {
        // Keys are compared case-insensitively in the order below. Any unmatched key falls through
        // to a metadata index lookup, which also ignores case, so "REF" can return index Ref.
        return new ValueResolver() {
            @Override
            public Object resolveVariable(String key) {
                if("docId".equalsIgnoreCase(key) || "id".equalsIgnoreCase(key)) {
                    return String.valueOf(docId);
                }else if ("createdDate".equalsIgnoreCase(key) || "created".equalsIgnoreCase(key) || "date".equalsIgnoreCase(key)) {
                    return getCreatedDate();
                } else if ("lastModified".equalsIgnoreCase(key)) {
                    return getLastModified();
                } else if ( "createdBy".equalsIgnoreCase(key) || "creator".equalsIgnoreCase(key)) {
                    // Returns the detail's raw creator value, not the User that getCreatedBy
                    // resolves.
                    return getDocumentDetail().getCreatedBy();
                } else if ("visibility".equalsIgnoreCase(key)) {
                    return detail.getVisibility();
                } else if ("filename".equalsIgnoreCase(key)) {
                    return getFilename();
                } else if ("basename".equalsIgnoreCase(key)) {
                    // For "dir/report.pdf": basename gives "report", _name gives "dir/report"
                    // because removeExtension keeps the directory, and ext gives "pdf".
                    return FilenameUtils.getBaseName(getFilename());
                } else if ("_name".equalsIgnoreCase(key)) {
                    return FilenameUtils.removeExtension(getFilename());
                } else if ("ext".equalsIgnoreCase(key)) {
                    return FilenameUtils.getExtension(getFilename());
                } else if ("status".equalsIgnoreCase(key)) {
                    return getStatus().toString();
                } else if ("version".equalsIgnoreCase(key)) {
                    // This goes through RemoteContent.getCurrentVersion, which throws
                    // IllegalStateException.
                    return content().getCurrentVersion();
                } else if ("size".equalsIgnoreCase(key)) {
                    return getSize();
                } else if ("sizeFormatted".equalsIgnoreCase(key)) {
                    // The null check comes first, so the comparison with 0 only unboxes a non-null
                    // Long. A zero or missing size gives "0 bytes".
                    if (getSize() == null || getSize() == 0) {
                        return "0 bytes";
                    }
                    return FileUtils.formatBytes(getSize());
                }else{
                    return metadata().get(key);
                }
            }
        };
    }

    @Override
    public String viewLink() {
        return notSupported();
    }

    @Override
    public String editPath() {
        return notSupported();
    }

    @Override
    public FileObject exportDocumentArchive() {
        return notSupported();
    }

    @Override
    public File export() {
        return notSupported();
    }

    @Override
    public void on(String event, MessageListener listener) {
        notSupported();
    }

    @Override
    public void applyRule(String rule, Map<String, String> properties) {
        notSupported();
    }

    @Override
    public DocumentModel copyTo(Object node, DocumentDTO dto, CopyOptions options) {
        return notSupported();
    }

    @Override
    public Map<String, Object> getDefaultEventHeaders() {
        return notSupported();
    }

    @Override
    public void setDefaultEventHeaders(Map<String, Object> defaultEventHeaders) {

    }

    <T> T notSupported() {
        throw new IllegalStateException("Not Supported");
    }

    @Override
    public String exportXML() {
        return notSupported();
    }

    @Override
    public Form form() {
        return notSupported();
    }

    @Override
    public String interpolateQuery(String expr) {
        return notSupported();
    }

    @Override
    public Ownership ownership() {
        return notSupported();
    }


    @Override
    public void enableRule(String rule) {
        notSupported();
    }

    @Override
    public boolean hasPdf() {
        return notSupported();
    }

    @Override
    public void archive() {
        notSupported();
    }

    @Override
    public void dispatch(String event, Map props) {
        notSupported();
    }

    @Override
    public void markDirty() {
        notSupported();
    }



    @Override
    public Document getDoc() {
        return notSupported();
    }

    @Override
    public NodeModel getNode() {
        return notSupported();
    }

    @Override
    public DocumentDTO getDTO() {
        return notSupported();
    }

    @Override
    public String toString() {
        // For node "/a", filename "x.pdf" and id 7 this gives "Doc[/a/x.pdf (7)]".
        return new StringBuilder()
                .append("Doc[").append(detail.getNode())
                .append("/").append(detail.getFilename())
                .append(" (").append(detail.getDocId()).append(")")
                .append("]").toString();
    }

}
