package com.dorsatec.data.document;

/**
 * An attachment record of a document.
 */
public class DocumentAttachment {
}
