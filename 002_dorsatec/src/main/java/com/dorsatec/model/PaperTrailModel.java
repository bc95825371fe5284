/*
 * Base class for models stored as documents through the kernel's Session. Its fields travel as
 * document metadata via the cached Mapper, and its node path comes from that Mapper. The finders
 * build SQL-like query strings with quote-doubled literals and turn the first result, or all of
 * them, into models. insert creates a document whose content is a PDF rendered from toString and
 * whose indexes are the mapped fields. save updates the held document's metadata when there is one
 * and otherwise inserts. loadFrom keeps the document and copies its metadata into the fields.
 */
package com.dorsatec.model;

import com.dorsatec.DocumentDTO;
import com.dorsatec.DocumentModel;
import com.dorsatec.Session;
import com.dorsatec.kernel.Kernel;
import com.dorsatec.remote.RemoteCompatible;
import com.dorsatec.utils.Identifiable;
import com.dorsatec.utils.WaitUtils;
import com.dorsatec.utils.pdf.PdfUtils;
import com.dorsatec.utils.reflection.FieldWrapper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.Transient;

@RemoteCompatible
public class PaperTrailModel implements Model, Identifiable {
    /**
     * Document id as a string, set by loadFrom and insert.
     */
    protected String id;
    @Transient
    protected DocumentModel model;

    public PaperTrailModel() {}

    public PaperTrailModel(DocumentModel model) {
        loadFrom(model);
    }

    public static <T> T findById(Class<T> clz, String id) {
        Session session = Kernel.get(Session.class);
        // For example, node "Invoice", id index "id" and id a'b give: SELECT * FROM 'Invoice'
        // WHERE id = 'a''b'. Only the first match is returned; no match gives null.
        String query = "SELECT * FROM '" +  Mapping.getTable(clz) + "' WHERE " + Mapping.getId(clz) + " = '" + escapeLiteral(id) + "'";
        List<DocumentModel> doc = session.query(query);
        if(doc != null && !doc.isEmpty()){
            return doc.get(0).toModel((Class<? extends Model>) clz);
        }
        return null;
    }   

    public static <T> T findBy(Class<T> clz, String field, String value) {
        Session session = Kernel.get(Session.class);
        // field is a Java field name, translated to its index key through the Mapper's mapping.
        String query = "SELECT * FROM '" +  Mapping.getTable(clz) + "' WHERE " + Mapping.mapper(clz).getMapping().get(field) + " = '" + escapeLiteral(value) + "'";
        List<DocumentModel> doc = session.query(query);
        if(doc != null && !doc.isEmpty()){
            return doc.get(0).toModel((Class<? extends Model>) clz);
        }
        return null;
    }   

    public static <T> List<T> queryBy(Class<? extends Model> clz, String field, String value) {
        Session session = Kernel.get(Session.class);
        String query = "SELECT * FROM '" +  Mapping.getTable(clz) + "' WHERE " + Mapping.mapper(clz).getMapping().get(field) + " = '" + escapeLiteral(value) + "'";
        List<DocumentModel> doc = session.query(query);
        List<T> models = new ArrayList<>();
        if(doc != null && !doc.isEmpty()){
            // Never returns null; no match gives an empty list.
            doc.forEach(it -> models.add((T)it.toModel(clz)));
            return models;
        }
        return models;
    }   

    private static String escapeLiteral(String value) {
        // Doubling single quotes keeps a value inside the quoted literal. Null passes through and
        // is concatenated as the text null.
        return value == null ? null : value.replace("'", "''");
    }

    public String getNodePath() {
        return Mapping.getTable(getClass());
    }

    @Override
    public void loadFrom(DocumentModel model) {
        this.model = model;
        // Concatenating with "" turns the document id into a string whatever its type.
        this.id = model.getDocId() + "";
        // Runs the Mapper's getters, so each model-typed field triggers its own findById query.
        Mapping.load(this, model.metadata().getAll());
    }

    @Override
    public PaperTrailModel insert() {
        // Fields are read before the document exists; the id is taken from the new document only
        // after it is saved.
        Map fields = getFields();
        this.model = Kernel.get(Session.class).createDocument(getNodePath(), 
        new DocumentDTO().filename(createFilename()).content(createPDF()).indexes(fields));
        this.model.save();
        this.id = this.model.getDocId() + "";
        return this;
    }

    @Override
    public PaperTrailModel update() {
        return save();
    }

    @Override
    public void delete() {
        // Needs a backing document from loadFrom or insert.
        this.model.delete();
    }

    public InputStream createPDF() {
        return PdfUtils.createPdf(getContentString());
    }

    public String createFilename() {
        return getClass().getSimpleName()+".pdf";
    }

    public PaperTrailModel save() {
        if (this.model != null) {
           // Writes the current mapped fields into the held document's metadata, then saves that
           // document.
           this.model.metadata().set(getFields());
           this.model.save();
        } else {
            insert();
        } 
        return this;
    }

    public PaperTrailModel reload() {
        Session session = Kernel.get(Session.class);

        // Builds a new instance from the stored document and leaves this one unchanged; needs a
        // backing document.
        return session.getDocument(this.model.getDocId()).toModel(getClass());
    }

    public PaperTrailModel waitFor() {
        WaitUtils.untilTrue(() -> {
            // Polls until a query by this model's id finds a document, with 30000 as the limit
            // passed to WaitUtils.
            return findById(getClass(), getId()) != null;
        }, 30000);
        return this;
    }

    /**
     * Reads the field annotated with Id, or without one the document id held in the id field.
     */
    public String getId() {
        FieldWrapper idField = Mapping.mapper(getClass()).idField;
        // With an @Id field, its value's toString is used, so that value must be non-null.
        return idField == null ? id : idField.get(this).toString();
    }

    public String getContentString() {
        // The PDF content defaults to toString.
        return toString();
    }

    public Map<String, String> getFields() {
        return Mapping.save(this);
    }
}
