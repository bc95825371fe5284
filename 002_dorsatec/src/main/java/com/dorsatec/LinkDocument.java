package com.dorsatec;

/**
 * A link from a document to another one, with its data.
 */
public class LinkDocument {
}
