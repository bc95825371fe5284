package com.dorsatec.data.document;

/**
 * A version record of a document's content.
 */
public class DocumentVersion {
}
