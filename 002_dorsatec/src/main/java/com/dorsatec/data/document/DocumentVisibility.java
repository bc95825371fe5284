package com.dorsatec.data.document;

/**
 * Who may see a document.
 */
public class DocumentVisibility {
}
