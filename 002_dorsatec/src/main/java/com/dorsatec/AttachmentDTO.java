package com.dorsatec;

/**
 * An attachment of a document, as handed to and from the Attachments facet.
 */
public class AttachmentDTO {
}
