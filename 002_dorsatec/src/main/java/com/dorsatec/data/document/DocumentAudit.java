package com.dorsatec.data.document;

/**
 * An audit record of a document.
 */
public class DocumentAudit {
}
