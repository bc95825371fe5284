/*
 * Carries the data a notification template needs about a document, and is built by one of three
 * static getDto factories. Each factory fills indexes from the model's metadata and url from the
 * PermLinkBuilder view link obtained through Kernel. The allocation version records the assigned
 * user and the creator. The note version credits everything to the note's author. The model-only
 * version copies the document's own indexes into properties instead. template and diarizedFor are
 * set only through their setters, never by the factories.
 */
package com.dorsatec.notification;

import com.dorsatec.DocumentModel;
import com.dorsatec.PermLinkBuilder;
import com.dorsatec.data.document.Document;
import com.dorsatec.data.document.DocumentAllocation;
import com.dorsatec.data.document.DocumentNote;
import com.dorsatec.data.party.User;
import com.dorsatec.kernel.Kernel;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class NotificationDTO {

    private long docId;
    private String template;
    private String filename;
    private String createdBy;
    private Date startDate;
    private String node;
    private Date diarizedFor;
    private Date createdDate;
    private String from;
    private String user;
    private String url;
    private String comment;
    private String allocationUser;
    private String allocationCreator;

    private User userObj;

    /**
     * Set by each factory to the map returned by metadata().getAll(), by direct field assignment
     * rather than through setIndexes.
     */
    private Map<String, String> indexes;

    /**
     * Starts as an empty map so getDto(DocumentModel) can putAll into it straight away;
     * setProperties may replace it with any map, including null.
     */
    private Map<String,Serializable> properties = new HashMap<>();

    public String getFilename()
    {
        return filename;
    }

    public void setFilename(String filename)
    {
        this.filename = filename;
    }

    public String getCreatedBy()
    {
        return createdBy;
    }

    public void setCreatedBy(String createdBy)
    {
        this.createdBy = createdBy;
    }

    public String getNode()
    {
        return node;
    }

    public void setNode(String node)
    {
        this.node = node;
    }

    public long getDocId()
    {
        return docId;
    }

    public void setDocId(long docId)
    {
        this.docId = docId;
    }

    public Date getStartDate()
    {
        return startDate;
    }

    public void setStartDate(Date startDate)
    {
        this.startDate = startDate;
    }

    public User getUserObj()
    {
        return userObj;
    }

    public void setUserObj(User userObj)
    {
        this.userObj = userObj;
    }

    public Date getDiarizedFor()
    {
        return diarizedFor;
    }

    public void setDiarizedFor(Date diarizedFor)
    {
        this.diarizedFor = diarizedFor;
    }

    public Date getCreatedDate()
    {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate)
    {
        this.createdDate = createdDate;
    }

    public String getFrom()
    {
        return from;
    }

    public void setFrom(String from)
    {
        this.from = from;
    }

    public String getUser()
    {
        return user;
    }

    public void setUser(String user)
    {
        this.user = user;
    }

    public String getUrl()
    {
        return url;
    }
    
    public void setUrl(String url)
    {
        this.url = url;
    }

    public String getComment()
    {
        return comment;
    }

    public void setComment(String comment)
    {
        this.comment = comment;
    }

    public String getTemplate()
    {
        return template;
    }

    public void setTemplate(String template)
    {
        this.template = template;
    }

    public Map<String, String> getIndexes()
    {
        return indexes;
    }

    public void setIndexes(Map<String, String> indexes)
    {
        this.indexes = indexes;
    }

    /**
     * Builds a DTO for an allocation. user and userObj come from the allocated user, while
     * createdBy and from both come from the allocation's creator.
     */
    public static NotificationDTO getDto(DocumentAllocation alloc, DocumentModel doc)
    {
        NotificationDTO dto = new NotificationDTO();
        dto.indexes = doc.metadata().getAll();
        // A null allocation comment becomes an empty string, so templates always get a non-null
        // comment here.
        dto.setComment(alloc.getComment() == null ? "" : alloc.getComment());
        dto.setDocId(alloc.getDocument().getDocId());
        dto.setCreatedBy(alloc.getCreatedBy().getName());
        dto.setFilename(alloc.getDocument().getFilename());
        dto.setNode(alloc.getDocument().getNode().getFullPath());
        dto.setStartDate(alloc.getStartDate());
        dto.setCreatedDate(alloc.getCreatedDate());
        dto.setUser(alloc.getUser().getName());
        dto.setFrom(alloc.getCreatedBy().getName());
        dto.setUserObj(alloc.getUser());
        // The link is built from the allocation's own docId, while the docId field comes from the
        // allocation's document; both are expected to name the same document.
        dto.setUrl(Kernel.get(PermLinkBuilder.class).getViewLink(alloc.getDocId()).getUrl());
        return dto;
    }

    /**
     * Builds a DTO for a note. The note text becomes the comment, and no start date or userObj is
     * set.
     */
    public static NotificationDTO getDto(DocumentNote note, DocumentModel doc)
    {
        NotificationDTO dto = new NotificationDTO();
        dto.indexes = doc.metadata().getAll();
        dto.setComment(note.getNote());
        dto.setDocId(note.getDocument().getDocId());
        dto.setCreatedBy(note.getCreatedBy().getName());
        dto.setFilename(note.getDocument().getFilename());
        dto.setNode(note.getDocument().getNode().getFullPath());
        dto.setCreatedDate(note.getCreatedDate());
        // user, from and createdBy are all the note's creator, so a note notification names its
        // author in every sender and recipient field.
        dto.setUser(note.getCreatedBy().getName());
        dto.setFrom(note.getCreatedBy().getName());
        dto.setUrl(Kernel.get(PermLinkBuilder.class).getViewLink(note.getDocument().getDocId()).getUrl());
        return dto;
    }

    /**
     * Builds a DTO from the document alone. comment, user, from and startDate stay null.
     */
    public static NotificationDTO getDto(DocumentModel model)
    {
        NotificationDTO dto = new NotificationDTO();
        Document doc = model.getDoc();
        dto.indexes = model.metadata().getAll();
        dto.setDocId(doc.getDocId());
        dto.setCreatedBy(doc.getCreatedBy().getName());
        dto.setFilename(doc.getFilename());
        dto.setNode(doc.getNode().getFullPath());
        dto.setCreatedDate(doc.getCreatedDate());
        // The document's index values are added to the existing properties map rather than
        // replacing it.
        dto.getProperties().putAll(doc.getIndexes());
        dto.setUrl(Kernel.get(PermLinkBuilder.class).getViewLink(doc.getDocId()).getUrl());
        return dto;
    }

    public Map<String, Serializable> getProperties()
    {
        return properties;
    }

    public void setProperties(Map<String, Serializable> properties)
    {
        this.properties = properties;
    }
}
